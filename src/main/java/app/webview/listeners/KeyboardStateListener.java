package app.webview.listeners;

/**
 * Hears the web view's soft-keyboard changes and the page height measured by JavaScript.
 */
public interface KeyboardStateListener {
    /**
     * This is called after JavaScript reports the page height, separately from keyboard changes.
     */
    void onHeightMeasured();

    void onKeyboardOpened();

    void onKeyboardClosed();
}
