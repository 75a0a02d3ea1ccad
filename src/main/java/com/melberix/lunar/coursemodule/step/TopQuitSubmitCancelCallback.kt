package com.melberix.lunar.coursemodule.step

/**
 * The student looks at the study partner's suggestions instead of submitting: the top menu closes.
 */
class TopQuitSubmitCancelCallback(private val fragment: CSNemoFragment) : () -> Unit {
    override fun invoke() {
        fragment.topQuitMenu.dismiss()
    }
}
