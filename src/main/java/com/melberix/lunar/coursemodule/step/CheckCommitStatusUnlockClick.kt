/*
 * Click listener that reports the step unlock, then advances with next().
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

internal fun CheckCommitStatusUnlockClick(`$this`: CSTartFragment): (View) -> Unit = {
    `$this`.reportStepUnlock(`$this`)
    `$this`.next()
}
