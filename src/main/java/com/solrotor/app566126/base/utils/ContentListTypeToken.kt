/*
 * Gives Gson the generic type ArrayList<Content> for deserializing JSON arrays.
 */
package com.solrotor.app566126.base.utils

import com.solrotor.app566126.network.response.Content
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class ContentListTypeToken : TypeToken<ArrayList<Content>>()
