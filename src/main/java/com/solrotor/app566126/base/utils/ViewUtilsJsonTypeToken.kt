/*
 * Gives Gson the type Any?, yielding untyped maps, lists or primitives.
 */
package com.solrotor.app566126.base.utils

class ViewUtilsJsonTypeToken : com.google.gson.reflect.TypeToken<Any?>()
