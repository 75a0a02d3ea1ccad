/*
 * Callback that advances the fragment with next(), ignoring the Boolean it receives.
 */
package com.melberix.lunar.coursemodule.step

internal fun CheckCommitStatusNextCallback(`$this`: CSTartFragment): (Boolean) -> Unit = { `$this`.next() }
