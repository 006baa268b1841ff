package listeners;

import android.location.Location;
import android.util.Log;
import android.view.View;

import app.appearance.AppearanceSettings;

import callbacks.Function0Callback;
import callbacks.Function1Callback;

import com.solrotor.app566126.MainActivity;
import com.solrotor.app566126.ui.activities.HomeActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.tasks.OnSuccessListener;

import crashnative.NativeComponent;
import crashnative.NativeComponentProxy;

import deferred.ComponentProvider;
import deferred.DeferredValue;

import graphics.StyleSpec;

import insets.InsetValues;

import io.sentry.SentryOptions;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.j0_2;
import io.sentry.r1_2;
import io.sentry.s1_2;
import io.sentry.y1_2;

import mapsui.MapListenersNode;

import runtime.EnvironmentConfig;
import runtime.IntHolder;
import runtime.KotlinChecks;

import viewcompat.InsetsListener;
import viewcompat.WindowInsetsState;

/**
 * One class implements several single-method callbacks. source is cast differently in each one, so
 * an instance must be created with the type its callback expects.
 */
public final class NativeCallbackHandler implements OnSuccessListener, GoogleMap.OnMyLocationClickListener, s1_2, y1_2.a_2, InsetsListener, DeferredValue.Handler, GoogleMap.OnMapLoadedCallback {
    public final Object source;

    public NativeCallbackHandler(Object obj) {
        this.source = obj;
    }

    @Override // deferred.DeferredValue.Handler
    public final void onNativeComponentReady(ComponentProvider provider) {
        NativeComponentProxy proxy = (NativeComponentProxy) this.source;
        proxy.getClass();
        // Level 3 is Log.DEBUG, so the message appears only when debug logging is enabled for this
        // tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        NativeComponent component = (NativeComponent) provider.get();
        // The component becomes visible to readers of componentRef only from this point.
        proxy.componentRef.set(component);
    }

    @Override // io.sentry.y1_2.a_2
    public final void b(SentryOptions options) {
        EnvironmentConfig env = (EnvironmentConfig) this.source;
        SentryOptions androidOptions = (SentryAndroidOptions) options;
        int stableFlag = MainActivity.$stable;
        KotlinChecks.checkParameter(env, "$env");
        KotlinChecks.checkParameter(androidOptions, "options");
        // env.value must hold a String, or the cast fails before the environment is set.
        androidOptions.setEnvironment((String) env.value);
    }

    @Override // io.sentry.s1_2
    public final void c(r1_2 scope) {
        scope.c((j0_2) this.source);
    }

    @Override // viewcompat.InsetsListener
    public final WindowInsetsState onApplyInsets(View view, WindowInsetsState windowInsets) {
        IntHolder titleBarHeight = (IntHolder) this.source;
        int stableFlag = HomeActivity.$stable;
        KotlinChecks.checkParameter(titleBarHeight, "$titleBarHeight");
        KotlinChecks.checkParameter(view, "view");
        InsetValues systemBars = windowInsets.getInsets(7);
        KotlinChecks.checkExpression(systemBars, "windowInsets.getInsets(W\u2026Compat.Type.systemBars())");
        titleBarHeight.value = systemBars.top;
        int left = systemBars.left;
        int right = systemBars.right;
        int bottom = systemBars.bottom;
        // Top padding stays 0 because the top inset goes to titleBarHeight instead. Left, right
        // and bottom insets become padding.
        view.setPadding(left, 0, right, bottom);
        // A top inset of 0 falls back to 140, so the title bar never gets zero height.
        if (titleBarHeight.value == 0) {
            titleBarHeight.value = 140;
        }
        // The same height and bottom inset go to both AppearanceSettings and ScreenMetrics, so the
        // two always agree.
        AppearanceSettings.titleBarHeight = titleBarHeight.value;
        StyleSpec style = ScreenMetrics.style;
        ScreenMetrics.topInset = AppearanceSettings.titleBarHeight;
        AppearanceSettings.bottomInset = bottom;
        ScreenMetrics.bottomInset = bottom;
        return WindowInsetsState.CONSUMED;
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback
    public final void onMapLoaded() {
        MapListenersNode node = (MapListenersNode) this.source;
        KotlinChecks.checkParameter(node, "this$0");
        ((Function0Callback) node.clickListeners.onMapLoadedDelegate.getValue()).invoke();
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnMyLocationClickListener
    public final void onMyLocationClick(Location it) {
        MapListenersNode node = (MapListenersNode) this.source;
        KotlinChecks.checkParameter(node, "this$0");
        KotlinChecks.checkParameter(it, "it");
        ((Function1Callback) node.clickListeners.onMyLocationClickDelegate.getValue()).invoke(it);
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        Function1Callback translation = (Function1Callback) this.source;
        String translatedText = (String) obj;
        KotlinChecks.checkParameter(translation, "$translation");
        KotlinChecks.checkExpression(translatedText, "translatedText");
        translation.invoke(translatedText);
    }
}
