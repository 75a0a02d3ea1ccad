package com.melberix.lunar.interact

/**
 * Runs when the reload after a reset is dismissed: the play fragment hidden for the reset dialog is
 * shown again.
 */
class ResetLessonReloadingCallback(private val f: InteractFragment) : () -> Unit {
    override fun invoke() {
        f.bcmPlayFragment?.apply {
            if (f.isShowVideo) {
                onShow()
            }
        }
    }
}
