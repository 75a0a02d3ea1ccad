/*
 * Phone settings screen, reusing the base settings activity with this layout.
 */
package com.melberix.lunar.activity

import com.melberix.lunar.R

class PhoneSettingActivity : BaseSettingActivity() {
    override fun contentViewId(): Int = R.layout.activity_setting

}
