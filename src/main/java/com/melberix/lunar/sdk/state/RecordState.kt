package com.melberix.lunar.sdk.state

import android.graphics.drawable.Drawable

/** How the screen recorder's finish button looks at one moment of a recording. */
data class RecordState(
    val buttonText: String,
    val buttonTextColor: Int,
    val iconRes: Int,
    val currentDuration: Int,
    val isIconHidden: Boolean,
    val background: Drawable?,
    val isProgressVisible: Boolean
)
