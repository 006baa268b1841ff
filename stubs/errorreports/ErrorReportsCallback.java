// Stand-in for the Facebook SDK's private callback of an error-report upload: the sent reports are deleted once
// the server took them.
package errorreports;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.errorreport.ErrorReportData;

import java.util.List;

/** Deletes the uploaded error reports when the upload succeeded. */
public final class ErrorReportsCallback implements GraphRequest.Callback {
    public final List<ErrorReportData> reports;

    public ErrorReportsCallback(List<ErrorReportData> reports) {
        this.reports = reports;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        if (response.getError() == null) {
            for (ErrorReportData report : reports) {
                report.clear();
            }
        }
    }
}
