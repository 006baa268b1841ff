// Stand-in for the Android data transport's event store (SQLiteEventStore, not a dependency here): only its
// function type, a step run on the store's database or cursor.
package eventstore;

/** The transport's event database. */
public final class DatabaseStore {
    private DatabaseStore() {
    }

    /** A step run on the store's database, cursor or failure. */
    public interface Function {
        Object apply(Object input);
    }
}
