/*
 * Style for feed title cells; offset defaults to dimen's dp_14 value.
 */
package com.melberix.lunar.sourcespace.bean

import com.melberix.live.R
import com.melberix.lunar.util.dimen

data class SsFeedsTitleCellStyle(
    val offset: Int = dimen(R.dimen.dp_14)
) : BaseCellStyle()
