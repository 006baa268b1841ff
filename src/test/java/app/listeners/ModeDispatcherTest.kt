/*
 * Tests ModeDispatcher, whose constructor number picks its job as used here: 0 parses stored keys
 * and report JSON and does several small jobs, 7 parses an XChaCha20-Poly1305 key, and 3 sets an
 * SDK flag. hmacKeyData builds a serialized Tink HMAC key with a SHA-256 hash, a 16-byte tag and
 * fixed key bytes. Only the version, output prefix and id vary, so each test changes one thing.
 * The parsing tests check the typed parameters and key bytes that come back. The rejection tests
 * cover a wrong version and a key type the chosen mode does not take.
 */
package app.listeners

import android.util.Base64
import android.util.JsonReader
import com.facebook.FacebookSdk
import com.google.crypto.tink.InsecureSecretKeyAccess
import com.google.crypto.tink.aead.XChaCha20Poly1305Key
import com.google.crypto.tink.aead.XChaCha20Poly1305Parameters
import com.google.crypto.tink.internal.ProtoKeySerialization
import com.google.crypto.tink.mac.HmacKey
import com.google.crypto.tink.mac.HmacParameters
import com.google.crypto.tink.proto.HashType
import com.google.crypto.tink.proto.HmacParams
import com.google.crypto.tink.proto.KeyData.KeyMaterialType
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.shaded.protobuf.ByteString
import eventsync.StoreSyncException
import host.AppTestRunner
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import reportmodel.LoadedImage
import java.io.StringReader
import java.security.GeneralSecurityException

@RunWith(AppTestRunner::class)
class ModeDispatcherTest {
    private val access = InsecureSecretKeyAccess.get()
    /**
     * The bytes run from 0 to 31, so the key size read back is 32.
     */
    private val keyBytes = ByteArray(32) { it.toByte() }

    private fun hmacKeyData(version: Int, prefix: OutputPrefixType, id: Int?) = ProtoKeySerialization.create(
        "type.googleapis.com/google.crypto.tink.HmacKey",
        com.google.crypto.tink.proto.HmacKey.newBuilder().setVersion(version)
            .setParams(HmacParams.newBuilder().setHash(HashType.SHA256).setTagSize(16))
            .setKeyValue(ByteString.copyFrom(keyBytes)).build().toByteString(),
        KeyMaterialType.SYMMETRIC, prefix, id
    )

    @Test
    fun storedHmacKeyIsParsed() {
        // A TINK prefix with id 42 must come back as the TINK variant, carrying an id requirement
        // of 42.
        val key = ModeDispatcher(0).parseKey(hmacKeyData(0, OutputPrefixType.TINK, 42), access) as HmacKey
        assertEquals(HmacParameters.HashType.SHA256, key.parameters.hashType)
        assertEquals(16, key.parameters.cryptographicTagSizeBytes)
        assertEquals(32, key.parameters.keySizeBytes)
        assertEquals(HmacParameters.Variant.TINK, key.parameters.variant)
        assertEquals(42, key.idRequirementOrNull)
        // The key bytes can only be read with the secret access token.
        assertArrayEquals(keyBytes, key.keyBytes.toByteArray(access))
    }

    @Test
    fun badStoredKeysAreRejected() {
        try {
            // Version 1 is refused; only version 0 parses here.
            ModeDispatcher(0).parseKey(hmacKeyData(1, OutputPrefixType.TINK, 42), access)
            fail("a version 1 key was accepted")
        } catch (expected: GeneralSecurityException) {
        }
        val xChaCha = ProtoKeySerialization.create(
            "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key",
            com.google.crypto.tink.proto.XChaCha20Poly1305Key.newBuilder().setKeyValue(ByteString.copyFrom(keyBytes)).build().toByteString(),
            KeyMaterialType.SYMMETRIC, OutputPrefixType.RAW, null
        )
        // Mode 0 rejects an XChaCha20-Poly1305 key with IllegalArgumentException, not with a
        // security exception.
        assertTrue(runCatching { ModeDispatcher(0).parseKey(xChaCha, access) }.exceptionOrNull() is IllegalArgumentException)

        val key = ModeDispatcher(7).parseKey(xChaCha, access) as XChaCha20Poly1305Key
        // A RAW output prefix maps to NO_PREFIX, which carries no id requirement.
        assertEquals(XChaCha20Poly1305Parameters.Variant.NO_PREFIX, key.parameters.variant)
        assertNull(key.idRequirementOrNull)
        assertArrayEquals(keyBytes, key.keyBytes.toByteArray(access))
    }

    @Test
    fun loadedImageIsReadFromReportJson() {
        // The uuid travels Base64-encoded in the JSON and must come back as the original text.
        val uuid = Base64.encodeToString("0a1b2c".toByteArray(), Base64.NO_WRAP)
        val json = """{"baseAddress":4096,"size":2048,"name":"libapp.so","uuid":"$uuid","arch":"arm64"}"""
        val image = ModeDispatcher(0).parse(JsonReader(StringReader(json))) as LoadedImage
        assertEquals("libapp.so", image.name)
        assertEquals(2048L, image.size)
        assertEquals(4096L, image.baseAddress)
        assertEquals("0a1b2c", image.uuid)

        val missing = runCatching { ModeDispatcher(0).parse(JsonReader(StringReader("""{"name":"x"}"""))) }
        // uuid and arch are absent too but are not listed, so only baseAddress and size are
        // required here.
        assertEquals("Missing required properties: baseAddress size", missing.exceptionOrNull()!!.message)
    }

    @Test
    fun smallerJobsOfTheDispatcher() {
        val cause = IllegalStateException("locked")
        // apply does not return a value; it throws a StoreSyncException whose cause is the
        // exception passed in.
        val thrown = runCatching { ModeDispatcher(0).apply(cause) }.exceptionOrNull() as StoreSyncException
        assertSame(cause, thrown.cause)

        val app = RuntimeEnvironment.getApplication()
        // extract returns the app's target SDK version as a decimal string.
        assertEquals(app.applicationInfo.targetSdkVersion.toString(), ModeDispatcher(0).extract(app))

        FacebookSdk.ignoreAppSwitchToLoggedOut = false
        // With false the flag stays false; the call with true then sets it.
        ModeDispatcher(3).onCompleted(false)
        assertEquals(false, FacebookSdk.ignoreAppSwitchToLoggedOut)
        ModeDispatcher(3).onCompleted(true)
        assertEquals(true, FacebookSdk.ignoreAppSwitchToLoggedOut)

        // sRGB decoding: linear near zero, the power curve above, the sign kept
        assertEquals(1.0, ModeDispatcher(0).invoke(1.0), 1e-12)
        // 0.02 is below the decoding threshold, so it is only divided by 12.92.
        assertEquals(0.02 / 12.92, ModeDispatcher(0).invoke(0.02), 1e-12)
        // Decoding -0.5 works on 0.5: (0.5 + 0.055) / 1.055 is about 0.5261, raised to 2.4 gives
        // 0.2140, and then the sign is restored.
        assertEquals(-0.2140, ModeDispatcher(0).invoke(-0.5), 1e-4)
    }
}
