/*
 * One-column container cell whose item list is restricted to SsNoMoreFeedsItem entries.
 */
package com.melberix.lunar.sourcespace.bean

import com.melberix.lunar.bean.BaseCell2

class SsNoMoreFeedsCell2(
    type: String = "container-oneColumn",
    list: List<SsNoMoreFeedsItem>? = null
) : BaseCell2(
    type = type,
    items = list
)
