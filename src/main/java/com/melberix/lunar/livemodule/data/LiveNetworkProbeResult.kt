package com.melberix.lunar.livemodule.data

import com.melberix.lunar.bean.NoProguard

/**
 * 直播网络探测结果
 */
open class LiveNetworkProbeResult: NoProguard {

    /**
     * 错误码
     */
    var errorCode: Int? = null
}
