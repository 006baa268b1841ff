/*
 * Gives Gson a nullable ArrayList of nullable strings to deserialize.
 */
package com.solrotor.app566126.base.utils

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class StringListTypeToken : TypeToken<ArrayList<String?>?>()
