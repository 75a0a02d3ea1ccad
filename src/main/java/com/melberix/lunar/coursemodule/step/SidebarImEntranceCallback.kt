/*
 * Passes the container and icon size to the fragment's imHelper, which shows the IM entrance view
 * inside that container.
 */
package com.melberix.lunar.coursemodule.step

import android.widget.LinearLayout

internal class SidebarImEntranceCallback(
    private val fragment: CSKNNewClassFragment,
) : (LinearLayout, Int) -> Unit {

    override fun invoke(container: LinearLayout, iconSize: Int) {
        fragment.imHelper.showIMEntranceView(container, iconSize)
    }
}
