/*
 * One picker entry: type 1 is a draw tool, other types are colors, and select changes on tap.
 */
package com.melberix.toolssdk.activity.ai_image

import androidx.annotation.DrawableRes

data class SelectDrawToolsModel(
    val type: Int,
    val color: Int? = null,
    @DrawableRes val imageRes: Int? = null,
    var select: Boolean = false
) {
    companion object
}
