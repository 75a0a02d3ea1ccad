package com.melberix.lunar.interact

/**
 * Runs once the commit flow ends (committed, declined or failed): the play fragment hidden for the
 * commit is shown again.
 */
class CommitWorkContinueHandler(private val f: InteractFragment) : () -> Unit {
    override fun invoke() {
        f.bcmPlayFragment?.apply {
            if (f.isShowVideo) {
                onShow()
            }
        }
    }
}
