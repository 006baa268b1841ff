package host

import io.sentry.ISpan
import io.sentry.NoOpHub
import io.sentry.NoOpLogger
import io.sentry.SentryTracer
import io.sentry.TransactionContext
import io.sentry.android.core.ActivityFramesTracker
import io.sentry.android.core.ActivityLifecycleIntegration
import io.sentry.android.core.BuildInfoProvider
import io.sentry.android.core.LoadClass
import io.sentry.android.core.SentryAndroidOptions
import org.robolectric.RuntimeEnvironment

/** Sentry's activity tracing integration for this app, as the tests hand it to callbacks. */
fun activityIntegration() = ActivityLifecycleIntegration(
    RuntimeEnvironment.getApplication(), BuildInfoProvider(NoOpLogger.getInstance()),
    ActivityFramesTracker(LoadClass(), SentryAndroidOptions())
)

/** The initial-display and full-display spans of a screen load, both running. */
fun displaySpans(): Pair<ISpan, ISpan> {
    // With NoOpHub, finishing the tracer sends nothing, so only the spans' state and dates matter
    // to the tests.
    val tracer = SentryTracer(TransactionContext("Main", "ui.load"), NoOpHub.getInstance())
    // Both children start unfinished, so a test can finish either one first.
    return tracer.startChild("ui.load.initial_display") to tracer.startChild("ui.load.full_display")
}
