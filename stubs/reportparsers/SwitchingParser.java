// Stand-in for Firebase Crashlytics' report part readers (not a dependency here): kind 5 reads a stack frame.
package reportparsers;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import reportjson.ReportJsonParser;

/** Reads one report part, chosen by kind; a stack frame is kept as its named fields. */
public final class SwitchingParser implements ReportJsonParser.ObjectParser {
    public final int kind;

    public SwitchingParser(int kind) {
        this.kind = kind;
    }

    @Override
    public Object parse(JsonReader reader) throws IOException {
        Map<String, Object> frame = new LinkedHashMap<>();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            JsonToken token = reader.peek();
            if (token == JsonToken.NUMBER) {
                frame.put(name, reader.nextLong());
            } else if (token == JsonToken.STRING) {
                frame.put(name, reader.nextString());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return frame;
    }
}
