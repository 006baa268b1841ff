// Stand-in for Firebase Crashlytics' deferred proxy of the native component (not a dependency here): the slot
// the component is put in once it becomes available.
package crashnative;

import java.util.concurrent.atomic.AtomicReference;

/** Stands for the native component until it is available. */
public final class NativeComponentProxy {
    public final AtomicReference<NativeComponent> componentRef = new AtomicReference<>();
}
