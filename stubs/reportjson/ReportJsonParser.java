// Stand-in for Firebase Crashlytics' report JSON reader (CrashlyticsReportJsonTransform, not a dependency here):
// the parser type of one JSON object and the reading of an array of them.
package reportjson;

import android.util.JsonReader;

import java.io.IOException;

import reportmodel.ReportList;

/** Reads crash reports from JSON. */
public final class ReportJsonParser {
    private ReportJsonParser() {
    }

    /** Reads one JSON object into a report part. */
    public interface ObjectParser {
        Object parse(JsonReader reader) throws IOException;
    }

    /** Reads a JSON array, each element with [parser]. */
    public static ReportList parseArray(JsonReader reader, ObjectParser parser) throws IOException {
        ReportList list = new ReportList();
        reader.beginArray();
        while (reader.hasNext()) {
            list.add(parser.parse(reader));
        }
        reader.endArray();
        return list;
    }
}
