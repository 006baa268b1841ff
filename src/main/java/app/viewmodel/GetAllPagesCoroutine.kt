package app.viewmodel

/** Asks for all pages (getAllPages), under the name the page list screen calls it by. */
fun SplashViewModel.GetAllPagesCoroutine(masterToken: String) = getAllPages(masterToken)
