package app.work.dao;

import androidx.work.Data;

/**
 * A row of the WorkProgress table: the last progress a work spec reported.
 */
public final class WorkProgress {
    /**
     * The work spec id is the key, so each spec has one progress row.
     */
    public final String workSpecId;
    public final Data progress;

    public WorkProgress(String workSpecId, Data progress) {
        this.workSpecId = workSpecId;
        this.progress = progress;
    }
}
