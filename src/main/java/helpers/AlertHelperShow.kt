package helpers

/** A message for the user in the chosen language, under the name the login screen calls ([AlertHelper.translate]). */
fun AlertHelper.show(text: String, callback: (String) -> Unit) = translate(text, callback)
