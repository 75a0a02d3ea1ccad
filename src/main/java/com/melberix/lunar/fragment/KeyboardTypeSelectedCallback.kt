/*
 * Saves the type on the fragment only when selected is true. False or null keep the previous type.
 */
package com.melberix.lunar.fragment

class KeyboardTypeSelectedCallback(private val fragment: PythonFragment, private val type: String) : (Boolean?) -> Unit {
    override fun invoke(selected: Boolean?) {
        if (selected == true) {
            fragment.currentKeyboardType = type
        }
    }
}
