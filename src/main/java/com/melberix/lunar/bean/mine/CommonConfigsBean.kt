/*
 * Wraps a response code, a list of configuration entries and an optional star total.
 */
package com.melberix.lunar.bean.mine

data class CommonConfigsBean(
    var code: Int,
    val commonConfigs: List<AutoConfigBean>?,
    var totalStars: Int?
)
