// Stand-in for compose material (androidx.compose.material, not served): the opt-in marker the pull-refresh
// callers name.
package androidx.compose.material

@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalMaterialApi
