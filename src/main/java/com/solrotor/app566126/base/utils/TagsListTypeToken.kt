/*
 * Gives Gson the generic type ArrayList<Tags> for deserializing JSON arrays.
 */
package com.solrotor.app566126.base.utils

import com.solrotor.app566126.network.response.Tags
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class TagsListTypeToken : TypeToken<ArrayList<Tags>>()
