/*
 * Click handler for a category that only logs; the category is ignored.
 */
package com.solrotor.app566126.ui.activities

import com.solrotor.app566126.network.response.Categories
import logging.AppLogUtil

val CategoryClickLambda: (categories: Categories) -> Unit = {
    AppLogUtil.log("Clicked", "true")
}
