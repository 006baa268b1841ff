package app.work.dao;

/**
 * A row of the WorkTag table: one tag given to one work spec.
 */
public final class WorkTag {
    /**
     * A spec can have many tags, and each tag and spec pair is its own row.
     */
    public final String tag;
    public final String workSpecId;

    public WorkTag(String tag, String workSpecId) {
        this.tag = tag;
        this.workSpecId = workSpecId;
    }
}
