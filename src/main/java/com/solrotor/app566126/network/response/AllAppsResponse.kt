package com.solrotor.app566126.network.response

/**
 * One page of the user's apps (UserApi user/user-app).
 */
data class AllAppsResponse(val data: List<AppItem>? = null, val total: Int? = null) {
    /**
     * Only the id and name of each app are kept, and either may be null.
     */
    data class AppItem(val id: String? = null, val app_name: String? = null)
}
