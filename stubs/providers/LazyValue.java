// Stand-in for a library's lazily computed value whose type the app's code names but no served library has under
// this name: only the supplier type.
package providers;

/** A value computed when first asked for. */
public final class LazyValue {
    private LazyValue() {
    }

    /** Computes the value. */
    public interface Supplier {
        Object a();
    }
}
