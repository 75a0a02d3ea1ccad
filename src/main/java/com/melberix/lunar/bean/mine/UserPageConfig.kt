package com.melberix.lunar.bean.mine

import com.melberix.lunar.bean.NoProguard
import kotlinx.serialization.Serializable

/**
 * Either list may be null, so readers must handle a null section.
 */
@Serializable
data class UserPageConfig(
    var top: List<ItemVO>?,
    var others: List<OtherVO>?
) : NoProguard
