/*
 * Logs whether a script evaluation reported valid CSS, judged from the string result the web view
 * hands back.
 */
package app.webview.listeners;

import android.webkit.ValueCallback;

import logging.AppLogUtil;

import kotlin.jvm.internal.Intrinsics;

public final class CssValidationCallback implements ValueCallback {
    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
        // Only the exact string "true" counts as valid; null or any other text logs the invalid
        // message.
        if (Intrinsics.areEqual(str, "true")) {
            AppLogUtil.log("Base Library", "CSS is valid.");
        } else {
            AppLogUtil.log("Base Library", "CSS is invalid or there was an error accessing CSS rules.");
        }
    }
}
