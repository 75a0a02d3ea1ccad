/*
 * Asks the current IM view, if one exists, to clear all its data.
 */
package cn.melberix.cv.imview

/**
 * @Description IM View中清除数据的处理器
 *
 */
internal object CvIMViewClearDataHandler : () -> Unit {

    override fun invoke() {
        CvIMManager.imViewRef?.get()?.clearData()
    }
}
