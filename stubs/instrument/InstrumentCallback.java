// Stand-in for the Facebook SDK's private callback of a crash-shield report upload: the sent report is deleted
// once the server took it.
package instrument;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.InstrumentData;

/** Kind 0: deletes the uploaded report when the upload succeeded. */
public final class InstrumentCallback implements GraphRequest.Callback {
    public final InstrumentData data;
    public final int kind;

    public InstrumentCallback(InstrumentData data, int kind) {
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        if (response.getError() == null) {
            data.clear();
        }
    }
}
