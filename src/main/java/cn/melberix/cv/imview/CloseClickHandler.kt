/*
 * Close action that removes the cached segment line, then runs the optional callback.
 */
package cn.melberix.cv.imview

internal class CloseClickHandler(private val clickCloseCallback: (() -> Unit)?) :
    () -> Unit {
    override fun invoke() {
        CvIMManager.messageCache?.removeSegmentLine()
        clickCloseCallback?.invoke()
    }
}
