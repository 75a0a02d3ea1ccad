package cn.melberix.ui.tasktip.utils

import android.content.Context
import androidx.annotation.DimenRes

/**
 * A dimension of this context in whole pixels (truncated).
 */
internal fun Context.dimension(@DimenRes dimenId: Int) = dimension(this, dimenId)
