/*
 * Serves as several unrelated callbacks, with kind selecting branches in parseKey and onCompleted.
 * parseKey turns Tink proto key serializations into HMAC or XChaCha20Poly1305 key objects, and
 * parse reads a loaded-image entry of a JSON report. extract reports the app's target SDK for
 * version info, and apply turns a database open timeout into a StoreSyncException. onCompleted
 * uploads stored error reports or sets an SDK flag, and invoke is the decoding half of the pair
 * encoded by FeatureStarter.invoke.
 */
package app.listeners;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Base64;
import android.util.JsonReader;

import androidx.arch.core.util.Function;
import androidx.compose.ui.graphics.colorspace.DoubleFunction;

import com.facebook.FacebookSdk;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.Utility;
import com.facebook.internal.instrument.InstrumentUtility;
import com.facebook.internal.instrument.errorreport.ErrorReportData;
import com.google.crypto.tink.Key;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.aead.XChaCha20Poly1305Key;
import com.google.crypto.tink.aead.XChaCha20Poly1305Parameters;
import com.google.crypto.tink.internal.KeyParser;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.internal.Serialization;
import com.google.crypto.tink.mac.HmacKey;
import com.google.crypto.tink.mac.HmacParameters;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.util.SecretBytes;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import errorreports.ErrorReportsCallback;

import eventstore.DatabaseStore;

import eventsync.StoreSyncException;

import hmac.HmacSerialization;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;

import reportjson.ReportJsonParser;

import reportmodel.LoadedImage;

import transforms.Transformer;

public final class ModeDispatcher implements DoubleFunction, Function, LibraryVersionComponent.VersionExtractor<Context>, FeatureManager.Callback, DatabaseStore.Function, KeyParser.KeyParsingFunction, Transformer.Step, ReportJsonParser.ObjectParser {
    /**
     * In parseKey, 7 selects XChaCha20Poly1305 and any other value selects HMAC. In onCompleted, 3
     * selects the app-switch flag and any other value selects error-report upload.
     */
    public final int kind;

    public ModeDispatcher(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        Throwable th = (Throwable) obj;
        // Always throws, so a failed open mapped through this function surfaces as a timeout
        // carrying the original cause.
        throw new StoreSyncException("Timed out while trying to open db.", th);
    }

    @Override
    public final Key parseKey(Serialization serialization, SecretKeyAccess access) throws GeneralSecurityException {
        switch (this.kind) {
            default:
                ProtoKeySerialization hmacKeyData = (ProtoKeySerialization) serialization;
                // The type URL must match exactly, and a mismatch throws IllegalArgumentException
                // rather than GeneralSecurityException.
                if (hmacKeyData.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                    try {
                        com.google.crypto.tink.proto.HmacKey keyProto = com.google.crypto.tink.proto.HmacKey.parseFrom(hmacKeyData.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                        // This GeneralSecurityException is not caught by the catch below, so it
                        // reaches the caller with its own message.
                        if (keyProto.getVersion() != 0) {
                            throw new GeneralSecurityException("Only version 0 keys are accepted");
                        }
                        HmacParameters.Builder paramsBuilder = HmacParameters.builder();
                        // The key size comes from the stored key bytes, e.g. a 32-byte key value
                        // sets a 32-byte key size. Tag size, hash and variant come from the
                        // proto's params and the output prefix.
                        paramsBuilder.setKeySizeBytes(keyProto.getKeyValue().size());
                        paramsBuilder.setTagSizeBytes(keyProto.getParams().getTagSize());
                        paramsBuilder.setHashType(HmacSerialization.toHashType(keyProto.getParams().getHash()));
                        paramsBuilder.setVariant(HmacSerialization.toVariant(hmacKeyData.getOutputPrefixType()));
                        HmacKey.Builder keyBuilder = HmacKey.builder();
                        keyBuilder.setParameters(paramsBuilder.build());
                        // Copying the key bytes needs the caller's secret access token.
                        keyBuilder.setKeyBytes(SecretBytes.copyFrom(keyProto.getKeyValue().toByteArray(), SecretKeyAccess.requireAccess(access)));
                        keyBuilder.setIdRequirement(hmacKeyData.getIdRequirementOrNull());
                        return keyBuilder.build();
                    } catch (InvalidProtocolBufferException | IllegalArgumentException unused) {
                        // Malformed proto bytes, and parameters the builders reject with
                        // IllegalArgumentException, are both reported as this
                        // GeneralSecurityException.
                        throw new GeneralSecurityException("Parsing HmacKey failed");
                    }
                }
                throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
            case 7:
                ProtoKeySerialization xChaChaKeyData = (ProtoKeySerialization) serialization;
                if (xChaChaKeyData.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
                    try {
                        com.google.crypto.tink.proto.XChaCha20Poly1305Key keyProto = com.google.crypto.tink.proto.XChaCha20Poly1305Key.parseFrom(xChaChaKeyData.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                        if (keyProto.getVersion() != 0) {
                            throw new GeneralSecurityException("Only version 0 keys are accepted");
                        }
                        OutputPrefixType outputPrefix = xChaChaKeyData.getOutputPrefixType();
                        // Maps the prefix type by ordinal: 1 gives TINK, 3 gives NO_PREFIX, and 2
                        // and 4 keep CRUNCHY. Any other ordinal is rejected, e.g. ordinal 0 throws
                        // with the prefix's number.
                        int ordinal = outputPrefix.ordinal();
                        XChaCha20Poly1305Parameters.Variant variant = XChaCha20Poly1305Parameters.Variant.CRUNCHY;
                        if (ordinal == 1) {
                            variant = XChaCha20Poly1305Parameters.Variant.TINK;
                        } else if (ordinal != 2) {
                            if (ordinal == 3) {
                                variant = XChaCha20Poly1305Parameters.Variant.NO_PREFIX;
                            } else if (ordinal != 4) {
                                throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefix.getNumber());
                            }
                        }
                        // The id requirement comes straight from the serialization, so it can be
                        // null.
                        return XChaCha20Poly1305Key.create(variant, SecretBytes.copyFrom(keyProto.getKeyValue().toByteArray(), SecretKeyAccess.requireAccess(access)), xChaChaKeyData.getIdRequirementOrNull());
                    } catch (InvalidProtocolBufferException unused2) {
                        // Only proto parse errors are converted here, and exceptions from create
                        // propagate unchanged.
                        throw new GeneralSecurityException("Parsing XChaCha20Poly1305Key failed");
                    }
                }
                throw new IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
        }
    }

    @Override
    public final Object parse(JsonReader jsonReader) throws IOException {
        // Fields go into a builder as they are read, so keys can come in any order and a repeated
        // key keeps its last value.
        LoadedImage.Builder builder = new LoadedImage.Builder();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            nextName.getClass();
            switch (nextName) {
                case "name":
                    String nextString = jsonReader.nextString();
                    if (nextString != null) {
                        builder.name = nextString;
                        break;
                    } else {
                        throw new NullPointerException("Null name");
                    }
                case "size":
                    builder.size = jsonReader.nextLong();
                    break;
                case "uuid":
                    // uuid is stored Base64 encoded and kept as the decoded bytes read as UTF-8
                    // text.
                    byte[] decode = Base64.decode(jsonReader.nextString(), 2);
                    builder.uuid = new String(decode, StandardCharsets.UTF_8);
                    break;
                case "baseAddress":
                    builder.baseAddress = jsonReader.nextLong();
                    break;
                default:
                    // Other keys are skipped.
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        return builder.build();
    }

    @Override
    public final String extract(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Falls back to an empty string when the context has no ApplicationInfo.
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    @Override
    public final void onCompleted(boolean z) {
        switch (this.kind) {
            default:
                // Any kind other than 3 uploads stored error reports when the result is true and
                // auto logging is allowed. A false result does nothing.
                if (z) {
                    FacebookSdk config = FacebookSdk.INSTANCE;
                    if (FacebookSdk.getAutoLogAppEventsEnabled() && !Utility.isDataProcessingRestricted()) {
                        File reportDir = InstrumentUtility.getInstrumentReportDir();
                        // Picks files named by the error-report prefix, then digits, then .json. A
                        // missing report directory gives an empty array.
                        File[] listFiles = reportDir == null ? new File[0] : reportDir.listFiles((dir, name) -> name.matches(String.format("^%s[0-9]+.json$", InstrumentUtility.ERROR_REPORT_PREFIX)));
                        Intrinsics.checkNotNullExpressionValue(listFiles, "reportDir.listFiles { dir, name ->\n      name.matches(Regex(String.format(\"^%s[0-9]+.json$\", InstrumentUtility.ERROR_REPORT_PREFIX)))\n    }");
                        ArrayList arrayList = new ArrayList();
                        for (File file : listFiles) {
                            ErrorReportData report = new ErrorReportData(file);
                            // Invalid report files are dropped before sorting.
                            if (report.isValid()) {
                                arrayList.add(report);
                            }
                        }
                        // Reports are ordered by ErrorReportData.compareTo before the first 1000
                        // are taken.
                        CollectionsKt.sortWith(arrayList, (a, b) -> ((ErrorReportData) a).compareTo((ErrorReportData) b));
                        // At most 1000 reports are sent at once.
                        JSONArray jSONArray = new JSONArray();
                        for (int i = 0; i < arrayList.size() && i < 1000; i++) {
                            jSONArray.put(arrayList.get(i));
                        }
                        // The callback receives the whole sorted list, including reports past the
                        // first 1000.
                        InstrumentUtility.sendReports("error_reports", jSONArray, new ErrorReportsCallback(arrayList));
                        return;
                    }
                    return;
                }
                return;
            case 3:
                if (z) {
                    // Kind 3 sets the flag only on a true result.
                    FacebookSdk.ignoreAppSwitchToLoggedOut = true;
                    return;
                } else {
                    FacebookSdk config = FacebookSdk.INSTANCE;
                    return;
                }
        }
    }

    // Gamma decoding with a linear segment near zero; the sign is kept.
    @Override
    public final double invoke(double d) {
        double d2;
        double d3;
        // Works on the magnitude and copies the sign back, as FeatureStarter.invoke does.
        if (d < 0.0d) {
            d2 = -d;
        } else {
            d2 = d;
        }
        // Below the threshold a linear scale is used. Above it, e.g. 0.5 gives (0.9479 × 0.5 +
        // 0.0521)^2.4 = 0.526^2.4 ≈ 0.214, which FeatureStarter.invoke maps back to about 0.5.
        if (d2 < 0.04045d) {
            d3 = 0.07739938080495357d;
        } else {
            d3 = 1.0d;
            d2 = Math.pow(0.9478672985781991d * d2 + 0.05213270142180095d, 2.4d);
        }
        return Math.copySign(d2 * d3, d);
    }
}
