/*
 * Host hooks for screenshots: notice of a received snapshot message, and a request that hands back
 * a Bitmap through a nullable callback.
 */
package cn.melberix.cv.imview.listener

import android.graphics.Bitmap
import cn.melberix.cv.imview.entity.Message

interface IMScreenShotListener {

    /**
     * 用户收到截图消息通知
     */
    fun onReceiveSnapShotMessage(msg: Message?)

    /**
     * 请求老师获取截图
     */
    fun getScreenShot(callback: ((bitmap: Bitmap) -> Unit)?)
}
