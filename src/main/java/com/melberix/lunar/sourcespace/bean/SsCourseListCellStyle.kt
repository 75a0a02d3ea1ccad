/*
 * Style whose offset defaults to dimen's value for the dp_16 resource.
 */
package com.melberix.lunar.sourcespace.bean

import com.melberix.live.R
import com.melberix.lunar.util.dimen

@Deprecated("TODO")
data class SsCourseListCellStyle(
    val offset: Int = dimen(R.dimen.dp_16),
) : BaseCellStyle()
