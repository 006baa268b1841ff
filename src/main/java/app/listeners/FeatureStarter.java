/*
 * Bundles several unrelated callbacks in one class, and the int kind picks the branch only inside
 * onCompleted, while apply, parse and invoke ignore it. apply turns a database cursor into a boxed
 * Boolean. parse reads one thread entry of a JSON report into a ReportThread. onCompleted reacts
 * to the result of a feature check. invoke is the encoding half of a transfer-function pair whose
 * decoding half is ModeDispatcher.invoke.
 */
package app.listeners;

import android.database.Cursor;
import android.util.JsonReader;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;

import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphRequestBatch;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.Utility;
import com.facebook.internal.Validate;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.InstrumentUtility;
import com.facebook.internal.instrument.crashreport.CrashHandler;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.facebook.internal.instrument.threadcheck.ThreadCheckHandler;

import eventstore.DatabaseStore;

import instrument.InstrumentCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import reportjson.ReportJsonParser;

import reportmodel.ReportList;
import reportmodel.ReportThread;

import reportparsers.SwitchingParser;

import shield.ModuleCrashShield;

public final class FeatureStarter implements DoubleFunction, FeatureManager.Callback, DatabaseStore.Function, ReportJsonParser.ObjectParser {
    /**
     * Fixed at construction. onCompleted treats 2 as the custom-tabs flag case and every other
     * value as the crash-instrumentation case.
     */
    public final int kind;

    public FeatureStarter(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        // Answers whether the query returned at least one row.
        Cursor cursor = (Cursor) obj;
        // The result is boxed as a Boolean because apply returns Object, and a cursor with no rows
        // gives false.
        return cursor.getCount() > 0;
    }

    @Override
    public final Object parse(JsonReader jsonReader) throws IOException {
        // Reads exactly one JSON object. The three wanted fields may come in any order, and a
        // repeated key overwrites the earlier value.
        jsonReader.beginObject();
        String name = null;
        ReportList frames = null;
        Integer importance = null;
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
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
                    // Frames arrive as a JSON array whose items are parsed by SwitchingParser in
                    // mode 5.
                    frames = ReportJsonParser.parseArray(jsonReader, new SwitchingParser(5));
                    break;
                default:
                    // Unknown keys are skipped, so extra fields in the report do not stop parsing.
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // All missing fields are collected rather than failing on the first, e.g. an object with
        // only name gives "Missing required properties: importance frames".
        String missing = "";
        if (name == null) {
            missing = " name";
        }
        if (importance == null) {
            missing = missing.concat(" importance");
        }
        if (frames == null) {
            missing = missing.concat(" frames");
        }
        if (missing.isEmpty()) {
            // Reached only when all three fields were set, so unboxing importance cannot hit null.
            return new ReportThread(name, importance.intValue(), frames);
        }
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }

    @Override
    public final void onCompleted(boolean z) {
        // Any kind other than 2 runs the crash-instrumentation setup, and a false z does nothing.
        switch (this.kind) {
            default:
                if (z) {
                    // Sends pending exception reports (when auto logging is on) and installs the
                    // SDK's crash handler once, in front of the current default handler.
                    CrashHandler.Companion.enable();
                    FeatureManager gate = FeatureManager.INSTANCE;
                    // Pending reports are uploaded only when auto logging is on and data
                    // processing is unrestricted, but CrashShieldHandler.enable still runs
                    // whenever CrashShield is on.
                    if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
                        ModuleCrashShield.enabled = true;
                        if (FacebookSdk.getAutoLogAppEventsEnabled() && !Utility.isDataProcessingRestricted()) {
                            File reportDir = InstrumentUtility.getInstrumentReportDir();
                            // Matches files named by the analysis prefix, then one or more digits,
                            // then .json. A missing directory and a null listing both become an
                            // empty array.
                            File[] listFiles = reportDir == null ? new File[0] : reportDir.listFiles((dir, name) -> name.matches(String.format("^%s[0-9]+.json$", InstrumentUtility.ANALYSIS_REPORT_PREFIX)));
                            if (listFiles == null) {
                                listFiles = new File[0];
                            }
                            ArrayList arrayList = new ArrayList();
                            for (File file : listFiles) {
                                Intrinsics.checkNotNullParameter(file, "file");
                                InstrumentData data = InstrumentData.Builder.load(file);
                                // Invalid report files are skipped and produce no request.
                                if (data.isValid()) {
                                    JSONObject jSONObject = new JSONObject();
                                    try {
                                        jSONObject.put("crash_shield", data.toString());
                                        String tag = GraphRequest.TAG;
                                        // Each report becomes a POST to the app's instruments
                                        // path, with the report text under crash_shield. A
                                        // JSONException drops just that report.
                                        String format = String.format("%s/instruments", Arrays.copyOf(new Object[]{FacebookSdk.getApplicationId()}, 1));
                                        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
                                        arrayList.add(GraphRequest.Companion.newPostRequest(null, format, jSONObject, new InstrumentCallback(data, 0)));
                                    } catch (JSONException unused) {
                                    }
                                }
                            }
                            // All requests go out in one batch on the SDK executor, and nothing is
                            // sent when no file was valid.
                            if (!arrayList.isEmpty()) {
                                GraphRequestBatch requestBatch = new GraphRequestBatch(arrayList);
                                String tag = GraphRequest.TAG;
                                Validate.notEmptyAndContainsNoNulls(requestBatch, "requests");
                                new GraphRequestAsyncTask(requestBatch).executeOnExecutor(FacebookSdk.getExecutor(), new Void[0]);
                            }
                        }
                        CrashShieldHandler.enable();
                    }
                    FeatureManager gate2 = FeatureManager.INSTANCE;
                    // Thread checking has its own feature flag, independent of CrashShield.
                    if (FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)) {
                        ThreadCheckHandler.enable();
                    }
                }
                return;
            case 2:
                if (z) {
                    // Kind 2 only records a true result, and a false result leaves the flag
                    // unchanged.
                    FacebookSdk.hasCustomTabsPrefetching = true;
                    return;
                } else {
                    FacebookSdk config = FacebookSdk.INSTANCE;
                    return;
                }
        }
    }

    // Gamma encoding with a linear segment near zero; the sign is kept.
    @Override
    public final double invoke(double d) {
        double d2;
        double d3;
        // Works on the magnitude and restores the sign at the end, so -x maps to the negative of
        // x's result.
        if (d < 0.0d) {
            d2 = -d;
        } else {
            d2 = d;
        }
        // Below the threshold the value is scaled linearly. Above it a power curve and offset are
        // applied, e.g. 0.214 gives 0.214^0.41667 ≈ 0.526, minus 0.0521 is 0.474, divided by
        // 0.9479 ≈ 0.500, which ModeDispatcher.invoke maps back to about 0.214.
        if (d2 < 0.0031308049535603718d) {
            d3 = 0.07739938080495357d;
        } else {
            d3 = 0.9478672985781991d;
            d2 = Math.pow(d2, 0.4166666666666667d) - 0.05213270142180095d;
        }
        return Math.copySign(d2 / d3, d);
    }
}
