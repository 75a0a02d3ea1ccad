/*
 * Adds a fragment to a container in one call, with slide animations and a back-stack entry by
 * default, and then commits it.
 */
package com.melberix.lunar.util

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.melberix.lunar.R

fun FragmentTransaction.addNext(
    fragment: Fragment,
    tag: String? = null,
    addToBackStack: Boolean = true,
    useAnimation: Boolean = true,
    @IdRes containerId: Int = R.id.fragment_container_view
) {
    // The order is enter, exit, pop enter, pop exit, so going back reverses the slide.
    if (useAnimation) {
        setCustomAnimations(
            R.anim.slide_in_right,
            R.anim.slide_out_left,
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
    }

    add(containerId, fragment, tag)

    if (addToBackStack) {
        addToBackStack(tag)
    }

    // The commit is scheduled to run later, not at once.
    commit()
}
