package ij

/** The coroutine scope, under the shrunken name the coroutine lambdas write. */
typealias c0_2 = kotlinx.coroutines.CoroutineScope
