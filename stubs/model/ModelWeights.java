// Stand-in for the Facebook SDK's on-device Model, whose constructor and weight-name mapping are private: the
// weights by name, and the renames applied to names read from a weights file.
package model;

import com.facebook.appevents.ml.MTensor;

import java.util.HashMap;
import java.util.Map;

/** The weights of one on-device model. */
public final class ModelWeights {
    /** Weight names as stored in a file, mapped to the names the model uses. */
    public static final HashMap<String, String> KEY_ALIASES = new HashMap<>();

    public final Map<String, MTensor> weights;

    public ModelWeights(Map<String, MTensor> weights) {
        this.weights = weights;
    }
}
