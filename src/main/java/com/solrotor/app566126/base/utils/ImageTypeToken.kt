/*
 * Gives Gson the Image type for deserializing a JSON object.
 */
package com.solrotor.app566126.base.utils

import com.solrotor.app566126.network.response.Image
import com.google.gson.reflect.TypeToken

class ImageTypeToken : TypeToken<Image>()
