/*
 * Forwards a message and its integer type to the current IM view's addData, and does nothing when
 * no view is available.
 */
package cn.melberix.cv.imview

import cn.melberix.cv.imview.entity.Message

/**
 * @Description IM View中增加数据的处理器
 *
 */
internal object CvIMViewAddDataHandler : (Message, Int) -> Unit {

    override fun invoke(msg: Message, type: Int) {
        CvIMManager.imViewRef?.get()?.addData(msg, type)
    }
}
