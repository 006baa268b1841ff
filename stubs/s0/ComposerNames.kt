// Shrunken names of compose runtime's Composer.
package s0

typealias j_2 = androidx.compose.runtime.Composer
