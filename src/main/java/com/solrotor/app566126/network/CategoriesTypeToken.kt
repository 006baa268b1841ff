/*
 * Gives Gson the generic type List<TagItem> for deserializing JSON arrays.
 */
package com.solrotor.app566126.network

import com.google.gson.reflect.TypeToken
import app.pagelist.TagItem

class CategoriesTypeToken : TypeToken<List<TagItem>>()
