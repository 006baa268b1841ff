/*
 * Gives Gson ArrayList<Any>, so array elements parse as untyped values.
 */
package com.solrotor.app566126.network

import java.util.ArrayList

class GetCartProductsTypeToken : com.google.gson.reflect.TypeToken<ArrayList<Any>>()
