/*
 * Gives Gson the FeaturedMedia type for deserializing a JSON object.
 */
package com.solrotor.app566126.base.utils

import com.solrotor.app566126.network.response.FeaturedMedia
import com.google.gson.reflect.TypeToken

class FeaturedMediaTypeToken : TypeToken<FeaturedMedia>()
