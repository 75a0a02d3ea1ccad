/*
 * Runnable that applies the stored receiver lambda to the stored receiver when run.
 */
package cn.melberix.cv.imview.ui

class CvIMViewRunOnUiThreadRunnable<T>(
    private val uiBlock: T.() -> Unit,
    private val receiver: T,
) : Runnable {
    override fun run() {
        uiBlock.invoke(receiver)
    }
}
