// Shrunken name of kotlinx.coroutines' CoroutineScope.
package ij

typealias c0_2 = kotlinx.coroutines.CoroutineScope
