// Stand-in for a library's transformation step type that the app's code names but no served library has under
// this name.
package transforms;

/** A chain of transformations. */
public final class Transformer {
    private Transformer() {
    }

    /** One step: input to output. */
    public interface Step {
        Object apply(Object input);
    }
}
