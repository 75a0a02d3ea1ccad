/*
 * Phone version of the curriculum screen, giving only the phone layout.
 */
package com.melberix.lunar.activity.curriculum

import com.melberix.lunar.R

/**
 * phone课表
 */
class PhoneCurriculumActivity : BaseCurriculumActivity() {
    override fun contentViewId(): Int {
        return R.layout.activity_curriculum_test
    }
}
