// Shrunken name of compose ui-graphics' Color.
package k1

typealias u_2 = androidx.compose.ui.graphics.Color
