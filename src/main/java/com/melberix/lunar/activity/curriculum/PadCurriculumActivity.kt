/*
 * Pad version of the curriculum screen, giving only the pad layout.
 */
package com.melberix.lunar.activity.curriculum

import com.melberix.lunar.R

/**
 * pad课表
 */
class PadCurriculumActivity : BaseCurriculumActivity() {
    override fun contentViewId(): Int {
        return R.layout.activity_pad_curriculum_test
    }
}
