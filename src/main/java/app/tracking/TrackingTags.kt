/*
 * Holds a WorkManager logging tag, built by Logger.tagWithPrefix from a fixed name.
 */
package app.tracking

import androidx.work.Logger

object TrackingTags {
    val TAG = Logger.tagWithPrefix("ConstraintTrkngWrkr")
}
