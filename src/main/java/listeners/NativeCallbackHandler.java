/*
 * A single captured object serves seven callback interfaces, and each method casts it to a
 * different type, so only the method matching what was passed may be invoked. The callbacks
 * install a deferred native crash component into a proxy, set the Sentry environment from a
 * captured reference, and bind a transaction to a scope. Others turn system-bar insets into
 * padding and shared inset values, and forward map-loaded and my-location clicks to delegates held
 * by a map node. The last passes successful translation text to a function.
 */
package listeners;

import android.location.Location;
import android.util.Log;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.appearance.AppearanceSettings;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import crashnative.NativeComponent;
import crashnative.NativeComponentProxy;

import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.ScopeCallback;
import io.sentry.Sentry;
import io.sentry.SentryOptions;
import io.sentry.android.core.SentryAndroidOptions;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import mapsui.MapListenersNode;

public final class NativeCallbackHandler implements OnSuccessListener, GoogleMap.OnMyLocationClickListener, ScopeCallback, Sentry.OptionsConfiguration, OnApplyWindowInsetsListener, Deferred.DeferredHandler, GoogleMap.OnMapLoadedCallback {
    public final Object source;

    public NativeCallbackHandler(Object obj) {
        this.source = obj;
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public final void handle(Provider provider) {
        NativeComponentProxy proxy = (NativeComponentProxy) this.source;
        // getClass() throws on a null proxy before anything is logged or stored.
        proxy.getClass();
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        // The component obtained from the provider is stored in the proxy's componentRef.
        NativeComponent component = (NativeComponent) provider.get();
        proxy.componentRef.set(component);
    }

    @Override // io.sentry.Sentry.OptionsConfiguration
    public final void configure(SentryOptions options) {
        Ref.ObjectRef env = (Ref.ObjectRef) this.source;
        SentryOptions androidOptions = (SentryAndroidOptions) options;
        Intrinsics.checkNotNullParameter(env, "$env");
        Intrinsics.checkNotNullParameter(androidOptions, "options");
        // env.element must hold a String, or the cast fails before the environment is set.
        androidOptions.setEnvironment((String) env.element);
    }

    @Override // io.sentry.ScopeCallback
    public final void run(IScope scope) {
        // Puts the transaction captured at construction onto the scope passed in.
        scope.setTransaction((ITransaction) this.source);
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Ref.IntRef titleBarHeight = (Ref.IntRef) this.source;
        Intrinsics.checkNotNullParameter(titleBarHeight, "$titleBarHeight");
        Intrinsics.checkNotNullParameter(view, "view");
        Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        Intrinsics.checkNotNullExpressionValue(systemBars, "windowInsets.getInsets(W\u2026Compat.Type.systemBars())");
        // The top inset is kept as the title bar height and is not applied as padding; only left,
        // right and bottom are applied to the view.
        titleBarHeight.element = systemBars.top;
        int left = systemBars.left;
        int right = systemBars.right;
        int bottom = systemBars.bottom;
        view.setPadding(left, 0, right, bottom);
        // A top inset of 0 becomes 140, so readers never see a zero title bar height; a top of 63
        // stays 63.
        if (titleBarHeight.element == 0) {
            titleBarHeight.element = 140;
        }
        // Both settings holders receive the same top and bottom values, so either can be read for
        // the current insets.
        AppearanceSettings.titleBarHeight = titleBarHeight.element;
        ScreenMetrics.topInset = AppearanceSettings.titleBarHeight;
        AppearanceSettings.bottomInset = bottom;
        ScreenMetrics.bottomInset = bottom;
        // Returning CONSUMED means child views are not handed these insets again.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback
    public final void onMapLoaded() {
        MapListenersNode node = (MapListenersNode) this.source;
        // The delegate is looked up on every call, so whatever listener the node holds at that
        // moment is the one invoked.
        Intrinsics.checkNotNullParameter(node, "this$0");
        ((Function0) node.clickListeners.onMapLoadedDelegate.getValue()).invoke();
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnMyLocationClickListener
    public final void onMyLocationClick(Location it) {
        MapListenersNode node = (MapListenersNode) this.source;
        // Same delegate lookup as onMapLoaded, with the clicked location passed on.
        Intrinsics.checkNotNullParameter(node, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        ((Function1) node.clickListeners.onMyLocationClickDelegate.getValue()).invoke(it);
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        Function1 translation = (Function1) this.source;
        // The task result must be a String; any other type fails this cast before the callback
        // runs.
        String translatedText = (String) obj;
        Intrinsics.checkNotNullParameter(translation, "$translation");
        Intrinsics.checkNotNullExpressionValue(translatedText, "translatedText");
        translation.invoke(translatedText);
    }
}
