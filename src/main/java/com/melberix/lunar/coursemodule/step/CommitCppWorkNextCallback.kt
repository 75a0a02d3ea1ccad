/*
 * Callback that advances with next(), ignoring the Boolean it receives.
 */
package com.melberix.lunar.coursemodule.step

internal fun CommitCppWorkNextCallback(`$this`: CSTartFragment): (Boolean) -> Unit = { `$this`.next() }
