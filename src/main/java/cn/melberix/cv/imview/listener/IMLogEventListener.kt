package cn.melberix.cv.imview.listener

/**
 * 描述:提供给应用层调用日志的接口
 */
interface IMLogEventListener {

    /**
     * The parameter map may hold null values.
     */
    fun onLogEvent(eventName: String, params: Map<String, Any?>)

}
