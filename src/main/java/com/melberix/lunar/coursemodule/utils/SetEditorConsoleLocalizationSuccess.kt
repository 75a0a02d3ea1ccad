/*
 * Maps a console localization success to true for the optional result callback.
 */
package com.melberix.lunar.coursemodule.utils

class SetEditorConsoleLocalizationSuccess(
    private val result: ((Boolean) -> Unit)?
) : () -> Unit {
    override fun invoke() {
        result?.invoke(true)
    }
}
