/*
 * Dialog button handler that cancels the pending HTTP authentication request held in its handler;
 * the dialog and button arguments are ignored.
 */
package app.webview.listeners;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

import kotlin.jvm.internal.Intrinsics;

public final class HttpAuthCancelListener implements DialogInterface.OnClickListener {
    public final HttpAuthHandler handler;

    public HttpAuthCancelListener(HttpAuthHandler httpAuthHandler) {
        this.handler = httpAuthHandler;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        HttpAuthHandler httpAuthHandler = this.handler;
        // Throws here if no handler was supplied, before cancel can be reached.
        Intrinsics.checkNotNullParameter(httpAuthHandler, "$handler");
        httpAuthHandler.cancel();
    }
}
