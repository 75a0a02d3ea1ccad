package com.melberix.boxtool.status

/**
 *
 * @Description :BoxStatus 状态
 */
data class BoxStatus(var code: Int? = null, var message: String? = null)
