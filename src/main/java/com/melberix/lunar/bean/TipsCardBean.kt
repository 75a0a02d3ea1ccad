/*
 * Tracks one tips card: its teacher message, its current and next state, and its position.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.fragment.MineCourseBaseFragment

class TipsCardBean {
    var ecTeacherMsg: EcTeacherMsg?= null
    /**
     * Both states start at MineCourseBaseFragment.TIPS_CARD_STATE_DISAPPEAR, and locate_index
     * starts at -1, outside any list index.
     */
    var currentState: Int = MineCourseBaseFragment.TIPS_CARD_STATE_DISAPPEAR
    var nextState: Int = MineCourseBaseFragment.TIPS_CARD_STATE_DISAPPEAR
    var locate_index: Int = -1
}
