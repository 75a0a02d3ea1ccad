/*
 * A no-argument action that clears the unread state through CvIMManager.
 */
package cn.melberix.cv.imview

internal object ClearUnreadAction : () -> Unit {
    override fun invoke() {
        CvIMManager.clearUnRead()
    }

}
