/*
 * Passed to refreshToken on a retry, and ignores the outcome.
 */
package com.melberix.lunar.coursemodule.step

object InitAliVoiceRetryCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
    }
}
