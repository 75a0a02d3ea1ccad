/*
 * Converts a dimension resource to whole pixels, truncating the fraction, or returns 0 without a
 * context.
 */
package cn.melberix.ui.tasktip.utils

import android.content.Context
import androidx.annotation.DimenRes

internal fun dimension(context: Context?, @DimenRes dimenId: Int) = context?.resources?.getDimension(dimenId)?.toInt() ?: 0
