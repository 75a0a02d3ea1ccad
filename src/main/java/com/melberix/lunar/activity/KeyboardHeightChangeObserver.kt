/*
 * Turns keyboard height changes into a visible flag for the activity: any positive height means
 * shown.
 */
package com.melberix.lunar.activity

import com.melberix.lunar.view.KeyboardHeightObserver

class KeyboardHeightChangeObserver(
    private val activity: NewCourseStepActivity
) : KeyboardHeightObserver {

    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        activity.onKeyboardVisibilityChange(height > 0)
    }
}
