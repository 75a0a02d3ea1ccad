/*
 * Turns a Boolean callback into a no-argument one that always passes false.
 */
package com.melberix.lunar.coursemodule.step

internal fun CheckCppResultFalseCallback(checkCallback: (Boolean) -> Unit): () -> Unit = { checkCallback(false) }
