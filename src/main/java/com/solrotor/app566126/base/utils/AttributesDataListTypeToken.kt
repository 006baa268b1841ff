/*
 * Gives Gson the generic type ArrayList<AttributesData> for deserializing JSON.
 */
package com.solrotor.app566126.base.utils

import com.solrotor.app566126.network.response.AttributesData
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class AttributesDataListTypeToken : TypeToken<ArrayList<AttributesData>>()
