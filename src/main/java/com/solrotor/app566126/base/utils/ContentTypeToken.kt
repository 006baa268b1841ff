/*
 * Gives Gson the Content type for deserializing a JSON object.
 */
package com.solrotor.app566126.base.utils

import com.solrotor.app566126.network.response.Content
import com.google.gson.reflect.TypeToken

class ContentTypeToken : TypeToken<Content>()
