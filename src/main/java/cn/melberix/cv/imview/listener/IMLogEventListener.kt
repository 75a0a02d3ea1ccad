package cn.melberix.cv.imview.listener

/**
 * 描述:提供给应用层调用日志的接口
 */
interface IMLogEventListener {

    /**
     * Both the event name and the parameter map may be null.
     */
    fun onLogEvent(eventName: String?, params: Map<String, Any>?)

}
