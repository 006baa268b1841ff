/*
 * Detects the soft keyboard on each layout pass by comparing the root view's height with the
 * bottom of its visible window frame. When the hidden part exceeds the threshold, it marks the
 * keyboard visible, notifies the listener and pads the root view's bottom by the hidden height
 * minus a baseline and a theme offset. It then scrolls the focused page element to the centre.
 * When the hidden part shrinks again, it reports the keyboard closed and restores the wrapper's
 * saved bottom padding. The keyboardDiff holder is shared with whoever created the listener and
 * keeps the baseline gap.
 */
package app.webview.listeners;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.appmysite.baselibrary.webview.AMSWebView;

import logging.AppLogUtil;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import com.appmysite.baselibrary.theme.ThemeConfig;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Holds the gap between root height and visible bottom measured while the keyboard is closed;
     * written below and subtracted when the open padding is computed.
     */
    public final Ref.IntRef keyboardDiff;
    public final AMSWebView webView;

    public KeyboardLayoutListener(AMSWebView aMSWebView, Ref.IntRef intRef) {
        this.webView = aMSWebView;
        this.keyboardDiff = intRef;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        AMSWebView aMSWebView = this.webView;
        Intrinsics.checkNotNullParameter(aMSWebView, "this$0");
        Ref.IntRef keyboardDiff = this.keyboardDiff;
        Intrinsics.checkNotNullParameter(keyboardDiff, "$keyboardDiff");
        try {
            Rect rect = new Rect();
            View view5 = aMSWebView.rootView;
            if (view5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rootView1");
                throw null;
            }
            view5.getWindowVisibleDisplayFrame(rect);
            View view7 = aMSWebView.rootView;
            if (view7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rootView1");
                throw null;
            }
            int height = view7.getHeight();
            // Pixels of the root view lying below the visible frame; for example, height 2000 with
            // frame bottom 1200 gives 800.
            int i2 = height - rect.bottom;
            double d = i2;
            // The keyboard is considered open when it hides more than 15% of the view
            double d2 = height * 0.15d;
            // The baseline is refreshed only while closed and under the threshold, so a gap
            // measured with the keyboard open never replaces it.
            if (!(d > d2) && !aMSWebView.keyboardVisible) {
                keyboardDiff.element = i2;
            }
            if (d > d2) {
                // The keyboardVisible flag makes the opening work run once per keyboard
                // appearance; later layout passes while it stays open change nothing.
                if (aMSWebView.webView != null && !aMSWebView.keyboardVisible) {
                    KeyboardStateListener keyboardStateListener = aMSWebView.keyboardListener;
                    if (keyboardStateListener != null) {
                        keyboardStateListener.onKeyboardOpened();
                    }
                    aMSWebView.keyboardVisible = true;
                    // Example: gap 800, baseline 100 and theme offset 50 give a bottom padding of
                    // 650.
                    int i3 = (i2 - keyboardDiff.element) - ThemeConfig.keyboardOffset;
                    StringBuilder sb = new StringBuilder();
                    sb.append(height);
                    sb.append('-');
                    View view8 = aMSWebView.rootView;
                    if (view8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rootView1");
                        throw null;
                    }
                    sb.append(view8.getRootView().getHeight());
                    sb.append("- ");
                    sb.append(aMSWebView.bottomPadding);
                    AppLogUtil.log("KeyBoardOpenedWebView", sb.toString());
                    View view9 = aMSWebView.rootView;
                    if (view9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rootView1");
                        throw null;
                    }
                    view9.setPadding(0, 0, 0, i3);
                    View view10 = aMSWebView.rootView;
                    if (view10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rootView1");
                        throw null;
                    }
                    view10.setFitsSystemWindows(true);
                    WebView webView = aMSWebView.webView;
                    if (webView != null) {
                        webView.evaluateJavascript("if (document.activeElement) { document.activeElement.scrollIntoView({behavior: \"smooth\", block: \"center\", inline: \"nearest\"}); }", null);
                    }
                }
            } else if (aMSWebView.keyboardVisible) {
                KeyboardStateListener keyboardStateListener2 = aMSWebView.keyboardListener;
                if (keyboardStateListener2 != null) {
                    keyboardStateListener2.onKeyboardClosed();
                }
                aMSWebView.keyboardVisible = false;
                View view11 = aMSWebView.rootView;
                if (view11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView1");
                    throw null;
                }
                // Restores the padding stored on the wrapper rather than zero, so its original
                // bottom inset comes back.
                view11.setPadding(0, 0, 0, aMSWebView.bottomPadding);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
