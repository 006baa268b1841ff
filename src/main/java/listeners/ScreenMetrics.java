package listeners;

/**
 * The system insets of the screen, as the insets listener measured them: the top one (the title
 * bar's height) and the bottom one.
 */
public final class ScreenMetrics {
    /**
     * Static and mutable; both are 0 until the insets listener first writes them.
     */
    public static int topInset;
    public static int bottomInset;

    private ScreenMetrics() {
    }
}
