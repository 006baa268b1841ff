// Stand-in for the Facebook SDK's private callback that finishes a model task once its rule file is on disk.
package model;

import com.facebook.appevents.internal.FileDownloadTask;

import java.io.File;

/** Kind 0: the rule file of [entry] is ready, so the entry gets its model and rules. */
public final class RuleFileCallback implements FileDownloadTask.Callback {
    public final int kind;
    public final ModelRegistry.Entry entry;
    public final ModelWeights weights;

    public RuleFileCallback(int kind, ModelRegistry.Entry entry, ModelWeights weights) {
        this.kind = kind;
        this.entry = entry;
        this.weights = weights;
    }

    @Override
    public void onComplete(File file) {
        entry.model = weights;
        entry.ruleFile = file;
    }
}
