// Stand-in for the Facebook SDK's ExceptionAnalyzer, whose on-switch is private: only that switch.
package shield;

/** Whether exceptions of the SDK's own modules are analysed and reported. */
public final class ModuleCrashShield {
    public static volatile boolean enabled;

    private ModuleCrashShield() {
    }
}
