/*
 * Returns the fragment's knRoot view group on each call, or null while binding is null.
 */
package com.melberix.lunar.coursemodule.step

import android.view.ViewGroup

internal class SidebarContainerProvider(
    private val fragment: CSKNNewClassFragment,
) : () -> ViewGroup? {

    override fun invoke(): ViewGroup? {
        return fragment.binding?.knRoot
    }
}
