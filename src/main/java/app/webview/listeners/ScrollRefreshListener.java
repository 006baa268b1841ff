/*
 * On every scroll change, switches the swipe-to-refresh gesture on or off and resets its trigger
 * distance to 20. The gesture is off whenever the web view is missing. Nothing is touched when the
 * refresh layout is null.
 */
package app.webview.listeners;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.appmysite.baselibrary.webview.AMSWebView;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollRefreshListener implements ViewTreeObserver.OnScrollChangedListener {
    public final AMSWebView webView;

    public ScrollRefreshListener(AMSWebView aMSWebView) {
        this.webView = aMSWebView;
    }

    @Override // android.view.ViewTreeObserver.OnScrollChangedListener
    public final void onScrollChanged() {
        AMSWebView aMSWebView = this.webView;
        Intrinsics.checkNotNullParameter(aMSWebView, "this$0");
        SwipeRefreshLayout swipeRefreshLayout = aMSWebView.swipeRefresh;
        if (swipeRefreshLayout != null) {
            View view = aMSWebView.webView;
            boolean enabled = true;
            // Pull-to-refresh only while the page is scrolled to the very top
            if (view != null && view.getScrollY() == 0) {
                View view2 = aMSWebView.webView;
                // A zero offset alone is not enough: if the content can still scroll upward, the
                // gesture stays off, so a downward pull scrolls the page instead of refreshing.
                if (view2 != null && view2.canScrollVertically(-1)) {
                    enabled = false;
                }
            } else {
                enabled = false;
            }
            swipeRefreshLayout.setEnabled(enabled);
        }
        SwipeRefreshLayout swipeRefreshLayout2 = aMSWebView.swipeRefresh;
        if (swipeRefreshLayout2 != null) {
            swipeRefreshLayout2.setDistanceToTriggerSync(20);
        }
    }
}
