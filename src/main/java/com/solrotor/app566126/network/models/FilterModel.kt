/*
 * Holds two nullable string lists, one for category and one for tag filters.
 */
package com.solrotor.app566126.network.models

class FilterModel {
    var filterCategoryPostHashList: ArrayList<String>? = null
    var filterTagPostHashList: ArrayList<String>? = null
}
