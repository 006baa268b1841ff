// Stand-in for the Facebook SDK's on-device model manager, whose download handling is private: the folder the
// model files are kept in, handed on to the SDK's public com.facebook.appevents.ml.Utils.getMlDir().
package model;

import com.facebook.appevents.ml.Utils;

import java.io.File;

/** Keeps the SDK's on-device models. */
public final class ModelManager {
    public static final ModelManager INSTANCE = new ModelManager();

    private ModelManager() {
    }

    /** The folder of the model and rule files. */
    public static File getModelDir() {
        return Utils.getMlDir();
    }
}
