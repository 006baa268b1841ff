/*
 * Handles the string result of a height-measuring script run in the wrapped web view. A non-empty
 * result is parsed as an integer, scaled by the screen density into pixels and logged. After that,
 * the wrapper's keyboard listener, if one is set, is told that a height was measured.
 */
package app.webview.listeners;

import android.webkit.ValueCallback;

import com.appmysite.baselibrary.webview.AMSWebView;

import logging.AppLogUtil;

import kotlin.jvm.internal.Intrinsics;

public final class JsHeightCallback implements ValueCallback {
    public final AMSWebView webView;

    public JsHeightCallback(AMSWebView aMSWebView) {
        this.webView = aMSWebView;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
        AMSWebView aMSWebView = this.webView;
        Intrinsics.checkNotNullParameter(aMSWebView, "this$0");
        try {
            // Null or empty results are skipped. A non-numeric string makes parseInt throw, and
            // the catch prints it, so the listener is not notified. Example: "300" at density 2.0
            // logs 600.
            if (!(str == null || str.length() == 0)) {
                Intrinsics.checkNotNullExpressionValue(str, "value");
                String message = "Javascript height webview is ----- " + str + "--- "
                        + ((int) (Integer.parseInt(str) * aMSWebView.getResources().getDisplayMetrics().density));
                Intrinsics.checkNotNullParameter(message, "message");
                AppLogUtil.log("Base Library", message);
                KeyboardStateListener keyboardStateListener = aMSWebView.keyboardListener;
                if (keyboardStateListener != null) {
                    keyboardStateListener.onHeightMeasured();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
