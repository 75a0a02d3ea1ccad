package cn.melberix.ui.web.inter

import cn.melberix.ui.web.core.OnReturnValue

/**
 * Bridge between native code and page JavaScript; each object is registered under a namespace,
 * which is also the key for removing it.
 */
interface IDSWeb {
    /**
     * 是否有方法在js文件中
     * @param name String
     * @param callback OnReturnValue<Boolean>
     */
    fun hasJavascriptMethod(name: String?, callback: OnReturnValue<Boolean>?)

    /**
     * 立即判断 是否有方法在js文件中
     * @param name String
     * @param callback OnReturnValue<Boolean>
     */
    fun hasJavascriptMethodNow(name: String?, callback: OnReturnValue<Boolean>?)

    fun addJavascriptObject(obj: Any?, namespace: String?)

    fun removeJavascriptObject(namespace: String?)

    fun <T> callHandler(name: String, data: Array<Any?>?, handler: OnReturnValue<T>?)

    fun callHandler(name: String, data: Array<Any?>?)

    fun <T> callHandler(name: String, handler: OnReturnValue<T>?)
}
