package io.agora.agoraeduuikit.util

import android.graphics.Color

object FcrColorUtils {
    /** The whiteboard's default ink. */
    val DEF_COLOR_INT: Int = Color.parseColor("#0073FF")
}
