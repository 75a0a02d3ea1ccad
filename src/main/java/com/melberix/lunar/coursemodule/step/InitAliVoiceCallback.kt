/*
 * Callback for speech init results that ignores the success flag.
 */
package com.melberix.lunar.coursemodule.step

object InitAliVoiceCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
    }
}
