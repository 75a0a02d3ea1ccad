/*
 * Sends typed input text as a text message with type 0.
 */
package cn.melberix.cv.imview

internal object SendTextFromInput : (String) -> Unit {
    override fun invoke(it: String) {
        CvIMManager.sendHelper?.sendTextMessage(it, 0)
    }
}
