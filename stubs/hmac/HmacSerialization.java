// Stand-in for Tink's internal HmacProtoSerialization, whose enum converters are private: the stored hash and
// output-prefix values as HMAC parameters.
package hmac;

import com.google.crypto.tink.mac.HmacParameters;
import com.google.crypto.tink.proto.HashType;
import com.google.crypto.tink.proto.OutputPrefixType;

import java.security.GeneralSecurityException;

/** Reads HMAC parameters from their stored (proto) form. */
public final class HmacSerialization {
    private HmacSerialization() {
    }

    /** The hash of a stored key. */
    public static HmacParameters.HashType toHashType(HashType hash) throws GeneralSecurityException {
        switch (hash) {
            case SHA1:
                return HmacParameters.HashType.SHA1;
            case SHA224:
                return HmacParameters.HashType.SHA224;
            case SHA256:
                return HmacParameters.HashType.SHA256;
            case SHA384:
                return HmacParameters.HashType.SHA384;
            case SHA512:
                return HmacParameters.HashType.SHA512;
            default:
                throw new GeneralSecurityException("Unable to parse HashType: " + hash.getNumber());
        }
    }

    /** How tags of a stored key are prefixed. */
    public static HmacParameters.Variant toVariant(OutputPrefixType prefix) throws GeneralSecurityException {
        switch (prefix) {
            case TINK:
                return HmacParameters.Variant.TINK;
            case CRUNCHY:
                return HmacParameters.Variant.CRUNCHY;
            case LEGACY:
                return HmacParameters.Variant.LEGACY;
            case RAW:
                return HmacParameters.Variant.NO_PREFIX;
            default:
                throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefix.getNumber());
        }
    }
}
