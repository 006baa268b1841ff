/*
 * Gives Gson the AuthorData type for deserializing a JSON object.
 */
package com.solrotor.app566126.base.utils

import com.solrotor.app566126.network.response.AuthorData
import com.google.gson.reflect.TypeToken

class AuthorDataTypeToken : TypeToken<AuthorData>()
