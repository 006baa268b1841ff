// Stand-in for the Facebook SDK's private model task list (ModelManager.TaskHandler): one entry per use case.
package model;

import java.io.File;

/** The on-device model tasks. */
public final class ModelRegistry {
    private ModelRegistry() {
    }

    /** One use case: its model version, where its rule file comes from, and the model and rules once ready. */
    public static final class Entry {
        public final String name;
        public final int version;
        public final String ruleUrl;
        public ModelWeights model;
        public File ruleFile;

        public Entry(String name, int version, String ruleUrl) {
            this.name = name;
            this.version = version;
            this.ruleUrl = ruleUrl;
        }
    }
}
