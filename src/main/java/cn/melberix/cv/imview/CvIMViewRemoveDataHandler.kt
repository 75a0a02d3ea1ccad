/*
 * Passes a message to the current IM view's removeData; this is skipped when no view is available.
 */
package cn.melberix.cv.imview

import cn.melberix.cv.imview.entity.Message

/**
 * @Description IM View中移除数据的处理器
 *
 */
internal object CvIMViewRemoveDataHandler : (Message) -> Unit {

    override fun invoke(msg: Message) {
        CvIMManager.imViewRef?.get()?.removeData(msg)
    }
}
