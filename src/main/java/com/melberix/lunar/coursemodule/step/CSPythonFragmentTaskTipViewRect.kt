/*
 * Builds a callback that chooses a toolbar button and asks the tools helper for its rectangle,
 * which reaches exec through a logging wrapper; nothing happens if the helper is null.
 */
package com.melberix.lunar.coursemodule.step

import android.graphics.Rect
import com.melberix.lunar.coursemodule.utils.CMButtonType

fun CSPythonFragmentTaskTipViewRect(
    fragment: CSPythonFragment,
    exec: (Rect) -> Unit
): (Boolean?) -> Unit {
    return {
        // With a permanent taskbar, true gives HELP and false or null gives TASKS; otherwise TIPS
        // is used.
        val buttonType = if (fragment.isTaskbarPermanent) {
            if (it == true) {
                CMButtonType.HELP
            } else {
                CMButtonType.TASKS
            }
        } else {
            CMButtonType.TIPS
        }
        fragment.pythonToolsHelper?.getButtonLocation(buttonType, CSPythonFragmentTaskTipViewRectResult(exec))
    }
}
