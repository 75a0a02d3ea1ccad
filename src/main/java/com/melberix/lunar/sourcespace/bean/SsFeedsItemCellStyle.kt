/*
 * Style for feed item cells; offset defaults to dimen's dp_18 value.
 */
package com.melberix.lunar.sourcespace.bean

import com.melberix.live.R
import com.melberix.lunar.util.dimen

data class SsFeedsItemCellStyle(
    val offset: Int = dimen(R.dimen.dp_18)
) : BaseCellStyle()
