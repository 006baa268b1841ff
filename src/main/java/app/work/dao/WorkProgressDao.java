package app.work.dao;

/**
 * Stores the progress of work specs (table WorkProgress).
 */
public interface WorkProgressDao {
    /** Drops the progress of one work spec. */
    void deleteByWorkSpecId(String workSpecId);

    /** Stores a progress, replacing the one the work spec had. */
    void insert(WorkProgress workProgress);

    /** Drops every stored progress. */
    void deleteAll();
}
