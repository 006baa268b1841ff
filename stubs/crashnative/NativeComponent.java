// Stand-in for Firebase Crashlytics' native (NDK) crash component type (not a dependency here).
package crashnative;

/** Reports crashes of native code. */
public interface NativeComponent {
}
