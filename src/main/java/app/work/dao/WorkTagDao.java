package app.work.dao;

import java.util.ArrayList;
import java.util.Set;

/**
 * Reads and stores the tags of work specs (table WorkTag).
 */
public interface WorkTagDao {
    /** The distinct tags of one work spec. */
    ArrayList getTagsByWorkSpecId(String workSpecId);

    /** Stores each tag for the work spec; a tag it already has is kept once. */
    void insertTags(String workSpecId, Set<String> tags);
}
