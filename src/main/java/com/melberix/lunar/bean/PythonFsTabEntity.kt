/*
 * Adapts a title and selected and unselected icon resource ids to the tab layout's
 * CustomTabEntity, each defaulting to empty or zero.
 */
package com.melberix.lunar.bean

import com.flyco.tablayout.listener.CustomTabEntity

class PythonFsTabEntity(
    private val tabTitle: String = "",
    private val tabSelectedIcon: Int = 0,
    private val tabUnSelectedIcon: Int = 0
) : CustomTabEntity {

    override fun getTabTitle(): String = tabTitle

    override fun getTabSelectedIcon(): Int = tabSelectedIcon

    override fun getTabUnselectedIcon(): Int = tabUnSelectedIcon
}
