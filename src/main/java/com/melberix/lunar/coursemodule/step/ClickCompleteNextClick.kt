/*
 * Click listener that reports the step unlock before advancing with next().
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

internal fun ClickCompleteNextClick(`$this`: CSTartFragment): (View) -> Unit = {
    `$this`.reportStepUnlock(`$this`)
    `$this`.next()
}
