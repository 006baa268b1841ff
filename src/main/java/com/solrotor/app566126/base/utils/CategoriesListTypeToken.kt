/*
 * Gives Gson the generic type ArrayList<Categories> for deserializing JSON arrays.
 */
package com.solrotor.app566126.base.utils

import com.solrotor.app566126.network.response.Categories
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class CategoriesListTypeToken : TypeToken<ArrayList<Categories>>()
