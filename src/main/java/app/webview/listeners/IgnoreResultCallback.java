package app.webview.listeners;

import android.webkit.ValueCallback;


/**
 * The value handed back by the WebView is discarded.
 */
public final class IgnoreResultCallback implements ValueCallback {
    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
    }
}
