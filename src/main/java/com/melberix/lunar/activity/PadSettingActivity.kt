/*
 * Swaps in the pad settings layout; everything else stays in BaseSettingActivity.
 */
package com.melberix.lunar.activity

import com.melberix.lunar.R

class PadSettingActivity : BaseSettingActivity() {
    override fun contentViewId(): Int = R.layout.pad_activity_setting
}
