/*
 * Applies a message change to the referenced IM view, doing nothing once that view is gone.
 */
package cn.melberix.cv.imview

import cn.melberix.cv.imview.entity.Message

internal object MineIMStateUpdate : (Message, Boolean) -> Unit {
    override fun invoke(message: Message, isRemove: Boolean) {
        CvIMManager.imViewRef?.get()?.run {
            // True removes the message; false updates it.
            if (isRemove) {
                removeData(message)
            } else {
                updateData(message)
            }
        }
    }
}
