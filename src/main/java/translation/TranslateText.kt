package translation

import helpers.AlertHelper

/** Hands [text] to [callback] in the app's chosen language (see AlertHelper.translate). */
fun translateText(text: String, callback: (String) -> Unit) = AlertHelper.translate(text, callback)
