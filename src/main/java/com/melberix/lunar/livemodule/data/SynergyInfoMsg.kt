package com.melberix.lunar.livemodule.data

/**
 * 协同资源消息
 */
data class SynergyInfoMsg(
    var code: Int = 0,
    var type: Int = 0,
    var data: List<SynergyResource>? = null,
    var userId: String? = null
) : IMHandlerMsg
