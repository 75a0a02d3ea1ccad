/*
 * Item of type typeNoMoreFeeds whose mutable height and contentPos default to dimen's dp_268 and
 * dp_50 values.
 */
package com.melberix.lunar.sourcespace.bean

import com.melberix.live.R
import com.melberix.lunar.util.dimen

class SsNoMoreFeedsItem(
    type: String = "typeNoMoreFeeds",
    var height: Int = dimen(R.dimen.dp_268),
    var contentPos: Int = dimen(R.dimen.dp_50)
) : BaseCellItem(
    type = type
)
