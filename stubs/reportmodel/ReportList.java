// Stand-in for Firebase Crashlytics' report list type (ImmutableList, not a dependency here).
package reportmodel;

import java.util.ArrayList;

/** The parts of a crash report read from one JSON array, in order. */
public final class ReportList extends ArrayList<Object> {
}
