package app.webview.listeners;

import android.webkit.ValueCallback;

import com.appmysite.baselibrary.webview.AMSBrowser;

/**
 * The value handed back by the WebView is discarded. The method only reads a static field.
 */
public final class IgnoreResultCallback implements ValueCallback {
    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        int i = AMSBrowser.stateFlags;
    }
}
