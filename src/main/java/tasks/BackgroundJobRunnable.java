/*
 * Runs one background job chosen by kind, reading its inputs from first and second. Kind 1 records
 * which SDK kits are on the classpath and logs an initialize event when that set changes. Kind 2
 * restarts the view indexing timer, and kind 3 sends one app event through on-device processing.
 * Any kind not listed waits for a messaging token and completes a TaskCompletionSource with it.
 * The second constructor fixes kind to 3.
 */
package tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.room.QueryInterceptorDatabase;

import codeless.ViewIndexScheduler;

import com.facebook.appevents.AppEvent;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager;
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class BackgroundJobRunnable implements Runnable {
    /**
     * Chooses the branch in run(). Any value other than 0 to 3 takes the default branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public BackgroundJobRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        Object first = this.first;
        Object second = this.second;
        switch (kind) {
            case 0:
                QueryInterceptorDatabase queryInterceptor = (QueryInterceptorDatabase) first;
                String sql = (String) second;
                Intrinsics.checkNotNullParameter(queryInterceptor, "this$0");
                Intrinsics.checkNotNullParameter(sql, "$sql");
                throw null;
            case 1:
                Context context = (Context) first;
                AppEventsLoggerImpl logger = (AppEventsLoggerImpl) second;
                Intrinsics.checkNotNullParameter(context, "$context");
                Intrinsics.checkNotNullParameter(logger, "$logger");
                Bundle extras = new Bundle();
                // The two arrays are parallel: classNames[i] is probed, and if it is found,
                // keys[i] is set to 1 in extras and bit i is set in the mask. Both arrays need 11
                // entries in the same order, because the loop stops after index 10.
                String[] classNames = {"com.facebook.core.Core", "com.facebook.login.Login", "com.facebook.share.Share", "com.facebook.places.Places", "com.facebook.messenger.Messenger", "com.facebook.applinks.AppLinks", "com.facebook.marketing.Marketing", "com.facebook.gamingservices.GamingServices", "com.facebook.all.All", "com.android.billingclient.api.BillingClient", "com.android.vending.billing.IInAppBillingService"};
                String[] keys = {"core_lib_included", "login_lib_included", "share_lib_included", "places_lib_included", "messenger_lib_included", "applinks_lib_included", "marketing_lib_included", "gamingservices_lib_included", "all_lib_included", "billing_client_lib_included", "billing_service_lib_included"};
                int index = 0;
                int bitmask = 0;
                // One bit per kit class found on the classpath; logged only when the mask changes.
                while (true) {
                    // next runs one ahead of index, so indexes 0 to 10 are each probed once.
                    int next = index + 1;
                    String className = classNames[index];
                    String key = keys[index];
                    try {
                        // Only ClassNotFoundException is caught, and an absent class leaves its
                        // key out of extras and its bit at 0.
                        Class.forName(className);
                        extras.putInt(key, 1);
                        // Math.pow gives 2^index as a double, so index 2 adds 4. If only indexes 0
                        // and 2 are found, the mask is 1 | 4 = 5.
                        bitmask |= (int) Math.pow(2.0d, index);
                    } catch (ClassNotFoundException unused) {
                    }
                    // After index 10 is handled, next is 11 and the finished mask is compared with
                    // the stored one.
                    if (next > 10) {
                        SharedPreferences sharedPreferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0);
                        // The stored default is 0, so a first run that finds no kits logs nothing.
                        // The new mask is saved before logging, so an unchanged mask on the next
                        // run skips the event.
                        if (sharedPreferences.getInt("kitsBitmask", 0) != bitmask) {
                            sharedPreferences.edit().putInt("kitsBitmask", bitmask).apply();
                            logger.logEvent("fb_sdk_initialize", extras);
                            return;
                        }
                        return;
                    }
                    index = next;
                }
            case 2:
                ViewIndexScheduler scheduler = (ViewIndexScheduler) first;
                TimerTask timerTask = (TimerTask) second;
                // When the class is disabled the job is skipped silently. Throwables go to
                // CrashShieldHandler instead of reaching the executor.
                if (!CrashShieldHandler.isObjectCrashing(ViewIndexScheduler.class)) {
                    try {
                        Intrinsics.checkNotNullParameter(scheduler, "this$0");
                        Intrinsics.checkNotNullParameter(timerTask, "$indexingTask");
                        try {
                            // Any existing timer is cancelled and lastSnapshot is reset to null
                            // before the replacement timer starts.
                            Timer timer = scheduler.indexingTimer;
                            if (timer != null) {
                                timer.cancel();
                            }
                            scheduler.lastSnapshot = null;
                            Timer newTimer = new Timer();
                            // The task runs at once (delay 0) and then every 1000 ms. If
                            // scheduling throws, for example IllegalStateException for a task
                            // already scheduled, the catch logs it and indexingTimer keeps the
                            // cancelled timer.
                            newTimer.scheduleAtFixedRate(timerTask, 0, 1000);
                            scheduler.indexingTimer = newTimer;
                            return;
                        } catch (Exception e) {
                            Log.e(ViewIndexScheduler.TAG, "Error scheduling indexing job", e);
                            return;
                        }
                    } catch (Throwable t) {
                        CrashShieldHandler.handleThrowable(t, ViewIndexScheduler.class);
                        return;
                    }
                } else {
                    return;
                }
            case 3:
                OnDeviceProcessingManager onDeviceProcessing = OnDeviceProcessingManager.INSTANCE;
                String applicationId = (String) second;
                AppEvent event = (AppEvent) first;
                if (!CrashShieldHandler.isObjectCrashing(OnDeviceProcessingManager.class)) {
                    try {
                        Intrinsics.checkNotNullParameter(applicationId, "$applicationId");
                        Intrinsics.checkNotNullParameter(event, "$event");
                        RemoteServiceWrapper remoteService = RemoteServiceWrapper.INSTANCE;
                        // The single event is wrapped in a one-element list for sendCustomEvents.
                        List list = CollectionsKt.listOf(event);
                        // Sending is skipped when RemoteServiceWrapper is disabled. Its failures
                        // are reported under its own class, not under OnDeviceProcessingManager.
                        if (!CrashShieldHandler.isObjectCrashing(RemoteServiceWrapper.class)) {
                            try {
                                RemoteServiceWrapper.sendCustomEvents(applicationId, list);
                                return;
                            } catch (Throwable t) {
                                CrashShieldHandler.handleThrowable(t, RemoteServiceWrapper.class);
                                return;
                            }
                        } else {
                            return;
                        }
                    } catch (Throwable t) {
                        CrashShieldHandler.handleThrowable(t, OnDeviceProcessingManager.class);
                        return;
                    }
                } else {
                    return;
                }
            default:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) first;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) second;
                firebaseMessaging.getClass();
                try {
                    // Tasks.await blocks this thread until the token task ends. The token
                    // completes the source, and any exception, including a failed token task's,
                    // fails the source instead.
                    taskCompletionSource.setResult(Tasks.await(firebaseMessaging.getToken()));
                    return;
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                    return;
                }
        }
    }

    /**
     * Fixes kind to 3, with the application id in second and the event in first, matching the
     * casts in case 3.
     */
    public BackgroundJobRunnable(String applicationId, AppEvent event) {
        kind = 3;
        this.second = applicationId;
        this.first = event;
    }
}
