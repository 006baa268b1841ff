package com.solrotor.app566126.network.models.userProfile

/**
 * Answer of the profile calls: a message and the user.
 */
data class ProfileData(val message: String? = null, val user: User? = null) {
    /**
     * Every field is nullable with a null default.
     */
    data class User(
        val firstName: String? = null,
        val lastName: String? = null,
        val email_address: String? = null,
        val registerType: Int? = null,
    )
}
