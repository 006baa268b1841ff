/*
 * Gives Gson the generic type ArrayList<Values> for deserializing JSON arrays.
 */
package com.solrotor.app566126.base.utils

import com.solrotor.app566126.network.response.Values
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class ValuesListTypeToken : TypeToken<ArrayList<Values>>()
