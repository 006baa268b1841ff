package app.listeners;

import android.database.Cursor;
import android.util.JsonReader;

import checks.NullChecks;

import crash.CrashHandler;

import crashshield.CrashShield;

import encoders.JsonEncoder;

import eventstore.DatabaseStore;

import instrument.ConnectivityUtil;
import instrument.CrashShieldFileFilter;
import instrument.InstrumentCallback;
import instrument.InstrumentData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import logging.AppLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import platform.ApiRequest;
import platform.ApiRequestBatch;
import platform.ApiRequestTask;
import platform.SdkConfig;
import platform.UserSettings;

import reportjson.ReportJsonParser;

import reportmodel.ReportList;
import reportmodel.ReportThread;

import reportparsers.SwitchingParser;

import sdk.Checks;
import sdk.FeatureGate;
import sdk.SdkUtils;

import shield.ModuleCrashShield;

import threadcheck.ThreadChecker;

import transport.PayloadEncoding;

/**
 * Dispatches on kind: each interface method serves one or more kinds, and onCompleted branches on
 * the value passed to the constructor.
 */
public final class FeatureStarter implements Handler, FeatureGate.Callback, DatabaseStore.Function, ReportJsonParser.ObjectParser {
    public final int kind;

    public FeatureStarter(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        // Answers whether the query returned at least one row; the encoding is read but not used.
        Cursor cursor = (Cursor) obj;
        PayloadEncoding encoding = DatabaseStore.ENCODING;
        return cursor.getCount() > 0;
    }

    @Override
    public final Object parse(JsonReader jsonReader) throws IOException {
        JsonEncoder encoder = ReportJsonParser.ENCODER;
        jsonReader.beginObject();
        String name = null;
        ReportList frames = null;
        Integer importance = null;
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            // Forces a NullPointerException if the reader yields a null name instead of falling
            // through to the switch.
            nextName.getClass();
            switch (nextName) {
                case "name":
                    name = jsonReader.nextString();
                    if (name == null) {
                        throw new NullPointerException("Null name");
                    }
                    break;
                case "importance":
                    importance = Integer.valueOf(jsonReader.nextInt());
                    break;
                case "frames":
                    frames = ReportJsonParser.parseArray(jsonReader, new SwitchingParser(5));
                    break;
                default:
                    // Unknown keys are skipped so extra fields in the report do not break parsing.
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // Collects the names of every absent required field so one exception lists them all, e.g.
        // " importance frames".
        String missing = "";
        if (name == null) {
            missing = " name";
        }
        if (importance == null) {
            missing = missing.concat(" importance");
        }
        if (frames == null) {
            missing = com.google.android.gms.internal.mlkit_common.b_2.b(missing, " frames");
        }
        if (missing.isEmpty()) {
            // Only reached when name, importance and frames were all present, so unboxing
            // importance cannot fail.
            return new ReportThread(name, importance.intValue(), frames);
        }
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }

    @Override
    public final void onCompleted(boolean z) {
        // Any kind other than 2 installs crash reporting; kind 2 only toggles prefetching.
        switch (this.kind) {
            default:
                if (z) {
                    // The lock keeps two callers from both seeing no handler and chaining the
                    // default handler twice.
                    synchronized (CrashHandler.LOCK) {
                        SdkConfig config = SdkConfig.INSTANCE;
                        if (UserSettings.isAutoLoggingEnabled()) {
                            // Pending exception reports are sent before the handler is installed,
                            // only when auto logging is enabled.
                            CrashHandler.Companion.sendExceptionReports();
                        }
                        if (CrashHandler.instance != null) {
                            AppLogUtil.warn("fa.c", "Already enabled!");
                        } else {
                            // Wraps the current default handler so it still gets the uncaught
                            // exception after this one runs.
                            CrashHandler.instance = new CrashHandler(Thread.getDefaultUncaughtExceptionHandler());
                            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance);
                        }
                    }
                    FeatureGate gate = FeatureGate.INSTANCE;
                    if (FeatureGate.isEnabled(FeatureGate.Feature.CrashShield)) {
                        ModuleCrashShield.enabled = true;
                        if (UserSettings.isAutoLoggingEnabled() && !SdkUtils.isDataProcessingRestricted()) {
                            File reportDir = ConnectivityUtil.getReportDir();
                            // A missing directory or a failed listing both become an empty array,
                            // so the loop below always runs safely.
                            File[] listFiles = reportDir == null ? new File[0] : reportDir.listFiles(new CrashShieldFileFilter());
                            if (listFiles == null) {
                                listFiles = new File[0];
                            }
                            ArrayList arrayList = new ArrayList();
                            for (File file : listFiles) {
                                NullChecks.checkParameter(file, "file");
                                InstrumentData data = new InstrumentData(file);
                                if (data.isValid()) {
                                    JSONObject jSONObject = new JSONObject();
                                    try {
                                        // A file whose JSON cannot be built is dropped silently;
                                        // the others are still sent.
                                        jSONObject.put("crash_shield", data.toString());
                                        String tag = ApiRequest.TAG;
                                        // Builds the path "<applicationId>/instruments" for each
                                        // request.
                                        String format = String.format("%s/instruments", Arrays.copyOf(new Object[]{SdkConfig.getApplicationId()}, 1));
                                        NullChecks.checkExpression(format, "java.lang.String.format(format, *args)");
                                        arrayList.add(ApiRequest.Companion.newPostRequest(null, format, jSONObject, new InstrumentCallback(data, 0)));
                                    } catch (JSONException unused) {
                                    }
                                }
                            }
                            // No batch is created when no valid file was found, so an empty batch
                            // never reaches requireNotEmpty.
                            if (!arrayList.isEmpty()) {
                                ApiRequestBatch requestBatch = new ApiRequestBatch(arrayList);
                                String tag = ApiRequest.TAG;
                                Checks.requireNotEmpty(requestBatch);
                                new ApiRequestTask(requestBatch).executeOnExecutor(SdkConfig.getExecutor(), new Void[0]);
                            }
                        }
                        // CrashShield is enabled even when reports were not sent because logging
                        // is off or restricted.
                        CrashShield.enabled = true;
                    }
                    FeatureGate gate2 = FeatureGate.INSTANCE;
                    if (FeatureGate.isEnabled(FeatureGate.Feature.ThreadCheck)) {
                        int threadState = ThreadChecker.state;
                    }
                }
                return;
            case 2:
                if (z) {
                    SdkConfig.prefetchingEnabled = true;
                    return;
                } else {
                    SdkConfig config = SdkConfig.INSTANCE;
                    return;
                }
        }
    }

    // Gamma encoding with a linear segment near zero; the sign is kept.
    @Override
    public final double transform(double d) {
        double d2;
        double d3;
        if (d < 0.0d) {
            d2 = -d;
        } else {
            d2 = d;
        }
        // The threshold is the encoded break point; below it the value is divided by the linear
        // slope, so inputs keep their sign through copySign.
        if (d2 < 0.0031308049535603718d) {
            d3 = 0.07739938080495357d;
        } else {
            d3 = 0.9478672985781991d;
            // Above the break point, e.g. d = 1.0 gives (1 - 0.0521) / 0.9479 = 1.0.
            d2 = Math.pow(d2, 0.4166666666666667d) - 0.05213270142180095d;
        }
        return Math.copySign(d2 / d3, d);
    }
}
