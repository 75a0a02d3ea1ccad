/*
 * Maps a console localization failure to false, ignoring the error code and message.
 */
package com.melberix.lunar.coursemodule.utils

class SetEditorConsoleLocalizationFail(
    private val result: ((Boolean) -> Unit)?
) : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, errorMessage: String) {
        result?.invoke(false)
    }
}
