package com.solrotor.app566126.network.response

/**
 * The JSON body of a failed call: {"message": ...}.
 */
data class ErrorBody(val message: String? = null)
