/*
 * Dialog button handler that answers an HTTP authentication challenge with the credentials typed
 * into two text fields. On click it saves the username and password in the web view under the
 * given host and realm, then lets the pending handler proceed with the same pair. The field texts
 * are read at click time, not when the listener is built, so the dialog's latest input is used.
 * Constructor arguments come in the order view, host, realm, username field, password field,
 * handler.
 */
package app.webview.listeners;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

public final class HttpAuthLoginListener implements DialogInterface.OnClickListener {
    public final String host;
    public final HttpAuthHandler handler;
    public final String realm;
    public final EditText usernameField;
    public final EditText passwordField;
    public final WebView view;

    public HttpAuthLoginListener(WebView webView, String str, String str2, EditText editText, EditText editText2, HttpAuthHandler httpAuthHandler) {
        this.view = webView;
        this.host = str;
        this.realm = str2;
        this.usernameField = editText;
        this.passwordField = editText2;
        this.handler = httpAuthHandler;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        WebView webView = this.view;
        Intrinsics.checkNotNullParameter(webView, "$view");
        String str = this.host;
        Intrinsics.checkNotNullParameter(str, "$host");
        String str2 = this.realm;
        Intrinsics.checkNotNullParameter(str2, "$realm");
        EditText editText = this.usernameField;
        Intrinsics.checkNotNullParameter(editText, "$txtUsername");
        EditText editText2 = this.passwordField;
        Intrinsics.checkNotNullParameter(editText2, "$txtPassword");
        HttpAuthHandler httpAuthHandler = this.handler;
        Intrinsics.checkNotNullParameter(httpAuthHandler, "$handler");
        // Saving comes before proceed, so the pair is stored under this host and realm before the
        // request continues; each field's text is read afresh for both calls.
        webView.setHttpAuthUsernamePassword(str, str2, editText.getText().toString(), editText2.getText().toString());
        httpAuthHandler.proceed(editText.getText().toString(), editText2.getText().toString());
    }
}
