/*
 * Gives Gson the generic type ArrayList<Value> for deserializing JSON arrays.
 */
package com.solrotor.app566126.base.utils

import com.solrotor.app566126.network.response.Value
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class ValueListTypeToken : TypeToken<ArrayList<Value>>()
