/*
 * Click listener that calls commitCppWork with the captured workId, ignoring the view.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

internal fun CheckCommitStatusCommitClick(`$this`: CSTartFragment, workId: Long): (View) -> Unit = { `$this`.commitCppWork(workId) }
