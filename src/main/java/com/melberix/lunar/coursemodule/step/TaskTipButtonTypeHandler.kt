/*
 * Picks which toolbar button to locate and forwards its screen Rect to result through
 * cppToolsHelper.
 */
package com.melberix.lunar.coursemodule.step

import android.graphics.Rect

import com.melberix.lunar.coursemodule.utils.CMButtonType

internal class TaskTipButtonTypeHandler(
    private val fragment: CSTartFragment,
    private val result: (Rect) -> Unit
) : (Boolean?) -> Unit {
    override fun invoke(it: Boolean?) {
        // The button is TIPS unless the taskbar is permanent. In that case true selects HELP, and
        // false or null selects TASKS.
        var buttonType = CMButtonType.TIPS
        if (fragment.isTaskbarPermanent()) {
            buttonType = if (it == true) CMButtonType.HELP else CMButtonType.TASKS
        }
        fragment.cppToolsHelper?.getButtonLocation(buttonType, TaskTipRectCallback(result))
    }
}
