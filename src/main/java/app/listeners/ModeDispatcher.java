package app.listeners;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Base64;
import android.util.JsonReader;

import arch.Mapper;

import checks.NullChecks;

import collections.ListSorting;

import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import encoders.JsonEncoder;

import errorreports.ErrorReport;
import errorreports.ErrorReportComparator;
import errorreports.ErrorReportFileFilter;
import errorreports.ErrorReportsCallback;

import eventstore.DatabaseStore;

import eventsync.StoreSyncException;

import hmac.HmacKeyData;
import hmac.HmacParams;
import hmac.HmacSerialization;

import instrument.ConnectivityUtil;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import keyproto.HmacKeyProto;
import keyproto.OutputPrefix;
import keyproto.XChaChaKeyProto;

import keyserial.KeyParsers;
import keyserial.ProtoKeyData;
import keyserial.Serialization;
import keyserial.TypeUrlBytes;

import org.json.JSONArray;

import platform.SdkConfig;
import platform.UserSettings;

import reportjson.ReportJsonParser;

import reportmodel.CrashReportModel;
import reportmodel.LoadedImage;

import sdk.FeatureGate;
import sdk.SdkUtils;

import secrets.ByteSequence;
import secrets.SecretKeyBytes;

import transforms.Transformer;

import transport.PayloadEncoding;

import versions.LibraryVersions;

import xchacha.XChaChaKey;
import xchacha.XChaChaParameters;
import xchacha.XChaChaSerialization;

/**
 * Dispatches on kind; parseKey handles HMAC keys by default and XChaCha20-Poly1305 keys for kind
 * 7.
 */
public final class ModeDispatcher implements Handler, Mapper, LibraryVersions.VersionExtractor, FeatureGate.Callback, DatabaseStore.Function, KeyParsers.Parser, Transformer.Step, ReportJsonParser.ObjectParser {
    public final int kind;

    public ModeDispatcher(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        Throwable th = (Throwable) obj;
        PayloadEncoding encoding = DatabaseStore.ENCODING;
        // Always throws, wrapping the cause so a database open timeout surfaces as a sync failure.
        throw new StoreSyncException("Timed out while trying to open db.", th);
    }

    @Override
    public final android.support.v4.media.a_2 parseKey(Serialization serialization) throws GeneralSecurityException {
        switch (this.kind) {
            default:
                ProtoKeyData hmacKeyData = (ProtoKeyData) serialization;
                TypeUrlBytes hmacTypeUrl = HmacSerialization.TYPE_URL_BYTES;
                // The type URL must match exactly; any other serialization is rejected with
                // IllegalArgumentException, not GeneralSecurityException.
                if (hmacKeyData.typeUrl.equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                    try {
                        HmacKeyProto keyProto = HmacKeyProto.parseFrom(hmacKeyData.value, ExtensionRegistryLite.getEmptyRegistry());
                        if (keyProto.getVersion() != 0) {
                            throw new GeneralSecurityException("Only version 0 keys are accepted");
                        }
                        HmacParams.Builder paramsBuilder = new HmacParams.Builder();
                        // The key size is taken from the stored key bytes rather than from the
                        // parameters message.
                        paramsBuilder.keySize = keyProto.getKeyValue().size();
                        paramsBuilder.tagSize = keyProto.getParams().getTagSize();
                        paramsBuilder.hashType = HmacSerialization.toHashType(keyProto.getParams().getHash());
                        paramsBuilder.variant = HmacSerialization.toVariant(hmacKeyData.outputPrefixType);
                        HmacKeyData.Builder keyBuilder = new HmacKeyData.Builder();
                        keyBuilder.parameters = paramsBuilder.build();
                        keyBuilder.keyBytes = new SecretKeyBytes(ByteSequence.copyOf(keyProto.getKeyValue().o()));
                        keyBuilder.idRequirement = hmacKeyData.idRequirement;
                        return keyBuilder.build();
                    } catch (InvalidProtocolBufferException | IllegalArgumentException unused) {
                        throw new GeneralSecurityException("Parsing HmacKey failed");
                    }
                }
                throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
            case 7:
                ProtoKeyData xChaChaKeyData = (ProtoKeyData) serialization;
                TypeUrlBytes xChaChaTypeUrl = XChaChaSerialization.TYPE_URL_BYTES;
                if (xChaChaKeyData.typeUrl.equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
                    try {
                        XChaChaKeyProto keyProto = XChaChaKeyProto.parseFrom(xChaChaKeyData.value, ExtensionRegistryLite.getEmptyRegistry());
                        if (keyProto.getVersion() != 0) {
                            throw new GeneralSecurityException("Only version 0 keys are accepted");
                        }
                        OutputPrefix outputPrefix = xChaChaKeyData.outputPrefixType;
                        // Output prefix ordinals map to variants: 1 is TINK, 2 and 4 stay CRUNCHY,
                        // 3 is NO_PREFIX; any other ordinal is rejected.
                        int ordinal = outputPrefix.ordinal();
                        XChaChaParameters.Variant variant = XChaChaParameters.Variant.CRUNCHY;
                        if (ordinal == 1) {
                            variant = XChaChaParameters.Variant.TINK;
                        } else if (ordinal != 2) {
                            if (ordinal == 3) {
                                variant = XChaChaParameters.Variant.NO_PREFIX;
                            } else if (ordinal != 4) {
                                throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefix.getNumber());
                            }
                        }
                        // The key bytes are copied into a new sequence before being wrapped as
                        // secret bytes.
                        return XChaChaKey.create(variant, new SecretKeyBytes(ByteSequence.copyOf(keyProto.getKeyValue().o())), xChaChaKeyData.idRequirement);
                    } catch (InvalidProtocolBufferException unused2) {
                        // Unlike the HMAC branch, an IllegalArgumentException here is not
                        // converted and propagates as is.
                        throw new GeneralSecurityException("Parsing XChaCha20Poly1305Key failed");
                    }
                }
                throw new IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
        }
    }

    @Override
    public final Object parse(JsonReader jsonReader) throws IOException {
        JsonEncoder encoder = ReportJsonParser.ENCODER;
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
                    // Flag 2 is Base64.NO_WRAP; the decoded bytes are read as UTF-8 text.
                    byte[] decode = Base64.decode(jsonReader.nextString(), 2);
                    builder.uuid = new String(decode, CrashReportModel.UTF_8);
                    break;
                case "baseAddress":
                    builder.baseAddress = jsonReader.nextLong();
                    break;
                default:
                    // Unknown fields are skipped; missing fields are left for the builder to
                    // reject.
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
        // An empty string stands for an unavailable application info.
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    @Override
    public final void onCompleted(boolean z) {
        switch (this.kind) {
            default:
                if (z) {
                    SdkConfig config = SdkConfig.INSTANCE;
                    if (UserSettings.isAutoLoggingEnabled() && !SdkUtils.isDataProcessingRestricted()) {
                        File reportDir = ConnectivityUtil.getReportDir();
                        // A missing directory yields an empty array rather than null.
                        File[] listFiles = reportDir == null ? new File[0] : reportDir.listFiles(new ErrorReportFileFilter());
                        NullChecks.checkExpression(listFiles, "reportDir.listFiles { dir, name ->\n      name.matches(Regex(String.format(\"^%s[0-9]+.json$\", InstrumentUtility.ERROR_REPORT_PREFIX)))\n    }");
                        ArrayList arrayList = new ArrayList();
                        for (File file : listFiles) {
                            ErrorReport report = new ErrorReport(file);
                            String message = report.message;
                            // Reports that could not be read, with no message or timestamp, are
                            // left out.
                            if (!(message == null || report.timestamp == null)) {
                                arrayList.add(report);
                            }
                        }
                        // Sorting happens before the cap so the same ordering decides which
                        // reports fit in the first 1000.
                        ListSorting.sortWith(arrayList, new ErrorReportComparator());
                        // At most 1000 reports are sent at once.
                        JSONArray jSONArray = new JSONArray();
                        for (int i = 0; i < arrayList.size() && i < 1000; i++) {
                            jSONArray.put(arrayList.get(i));
                        }
                        // The callback gets the full list, not only the reports placed in the
                        // array.
                        ConnectivityUtil.sendReports("error_reports", jSONArray, new ErrorReportsCallback(arrayList));
                        return;
                    }
                    return;
                }
                return;
            case 3:
                if (z) {
                    // Kind 3 only marks app switching as ignored; a false result changes nothing.
                    SdkConfig.appSwitchIgnored = true;
                    return;
                } else {
                    SdkConfig config = SdkConfig.INSTANCE;
                    return;
                }
        }
    }

    // Gamma decoding with a linear segment near zero; the sign is kept.
    @Override
    public final double transform(double d) {
        double d2;
        double d3;
        if (d < 0.0d) {
            d2 = -d;
        } else {
            d2 = d;
        }
        // Below 0.04045 the curve is linear, e.g. 0.02 gives 0.02 * 0.0774 = 0.00155.
        if (d2 < 0.04045d) {
            d3 = 0.07739938080495357d;
        } else {
            d3 = 1.0d;
            // Above the threshold, e.g. d = 1.0 gives (0.9479 + 0.0521)^2.4 = 1.0.
            d2 = Math.pow(0.9478672985781991d * d2 + 0.05213270142180095d, 2.4d);
        }
        return Math.copySign(d2 * d3, d);
    }
}
