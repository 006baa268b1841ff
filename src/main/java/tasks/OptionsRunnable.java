/*
 * Runs one of several jobs on a single target, chosen by kind. Kind 1 gives up on a queued intent
 * by logging a warning and completing its task with null. Kind 2 pushes the current release,
 * ProGuard UUID, SDK version, dist, environment and tags to every options observer. Any other kind
 * closes an app lifecycle integration.
 */
package tasks;

import fcm.ServiceConnectionHelper;

import android.util.Log;

import androidx.room.QueryInterceptorDatabase;

import io.sentry.IOptionsObserver;
import io.sentry.SentryOptions;
import io.sentry.android.core.AppLifecycleIntegration;

import java.io.IOException;
import java.io.UncheckedIOException;

import kotlin.jvm.internal.Intrinsics;

public final class OptionsRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public OptionsRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter((QueryInterceptorDatabase) obj, "this$0");
                throw null;
            case 1:
                ServiceConnectionHelper.QueuedIntent request = (ServiceConnectionHelper.QueuedIntent) obj;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.intent.getAction() + " Releasing WakeLock.");
                // trySetResult leaves a task that has already completed unchanged, so this is
                // harmless if the intent was already handled.
                request.completion.trySetResult(null);
                return;
            case 2:
                SentryOptions options = (SentryOptions) obj;
                // Each observer receives the values as they are at this moment; later changes to
                // the options reach the observers only on another run.
                for (IOptionsObserver observer : options.getOptionsObservers()) {
                    observer.setRelease(options.getRelease());
                    observer.setProguardUuid(options.getProguardUuid());
                    observer.setSdkVersion(options.getSdkVersion());
                    observer.setDist(options.getDist());
                    observer.setEnvironment(options.getEnvironment());
                    observer.setTags(options.getTags());
                }
                return;
            default:
                // Closing the integration removes its lifecycle observer.
                try {
                    ((AppLifecycleIntegration) obj).close();
                } catch (IOException e) {
                    // run() cannot throw a checked exception, so an IOException from close is
                    // rethrown wrapped in UncheckedIOException.
                    throw new UncheckedIOException(e);
                }
                return;
        }
    }
}
