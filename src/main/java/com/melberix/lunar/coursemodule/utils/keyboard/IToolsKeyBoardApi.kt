package com.melberix.lunar.coursemodule.utils.keyboard

/**
 * Results arrive only through the callbacks, and each callback carries an isSuccess flag to report
 * failure.
 */
interface IToolsKeyBoardApi {
    /**
     *    获取当前键盘样式
     *    @callback 键盘回调，data 返回给前端的数据，isSuccess 是否成功
     */
    fun getKeyboardType(callback: (data: String, isSuccess: Boolean) -> Unit)

    /**
     *    切换键盘样式
     *    @callback 通知是否切换成功
     */
    fun setKeyboardType(type: String, callback: (isSuccess: Boolean) -> Unit)

}
