package common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier

/** A list or grid item spans the width it is given. */
fun Modifier.tagItemStyle(): Modifier = fillMaxWidth()
