/*
 * Returns the fragment's current call state on each call, or null while courseAnchor is null.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus

internal class SidebarCallStateProvider(
    private val fragment: CSKNNewClassFragment,
) : () -> VCStatus? {

    override fun invoke(): VCStatus? {
        return fragment.courseAnchor?.currentCallState
    }
}
