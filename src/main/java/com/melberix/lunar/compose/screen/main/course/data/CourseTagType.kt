/*
 * Maps each packageAttribute code to a tag label plus text and background color resources.
 */
package com.melberix.lunar.compose.screen.main.course.data

import com.melberix.lunar.R

/**
 * 课包形式标签，type 为接口的 packageAttribute
 */
enum class CourseTagType(val type: Int, val tagName: String, val tagColorId: Int, val tagBgColorId: Int) {
    /**
     * Type 0 carries an empty label, unlike the three named forms.
     */
    NotSupported(0, "", R.color.color_93989d, R.color.color_F6F7F8),
    Live(1, "直播课", R.color.color_FF5B57, R.color.color_FFDBD6),
    Recorded(2, "录播课", R.color.color_2462E7, R.color.color_F6F8FB),
    Ai(3, "AI课", R.color.color_06BDA9, R.color.colorF4FBE9)
}
