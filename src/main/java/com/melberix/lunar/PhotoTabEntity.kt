/*
 * Tab descriptor with a fixed title string and 0 for both icon ids.
 */
package com.melberix.lunar

import com.melberix.tablayout.listener.CustomTabEntity

class PhotoTabEntity : CustomTabEntity {

    override fun getTabTitle() = "照片"

    override fun getTabSelectedIcon() = 0

    override fun getTabUnselectedIcon() = 0

}
