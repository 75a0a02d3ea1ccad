/*
 * Handles robot-course works, those whose contentType equals ROBOT_COURSE; every other content
 * type goes straight to nextHandler. For robot courses, an unsubmitted photo work (photoWorkState
 * 2) or a set photoWorkClick also forwards. Only otherwise does this handler return its own
 * result. The Bcm and challenge handlers also read ROBOT_COURSE to choose their rejected styling.
 */
package com.melberix.lunar.model.chain

import com.melberix.lunar.bean.ComplexStatusBean
import com.melberix.lunar.bean.StatusResultBean

/**
 * @desc 机器人作品状态
 */
class RobotWorkStateHandler(@JvmField val isNewVersionUI: Boolean = true) : AbstractStatusHandler() {

    companion object {
        val ROBOT_COURSE = "5"// 机器人课
        @JvmField var PHOTO_STATE_NO_SUBMIT = 2// 未提交
    }

    override fun handleStatus(bean: ComplexStatusBean?): StatusResultBean? {
        bean?.run {
            if (ROBOT_COURSE == contentType) {
                if (photoWorkState != null && photoWorkState == PHOTO_STATE_NO_SUBMIT) { //机器人照片作品 未提交
                    return nextHandler?.handleStatus(this)
                }
                if (photoWorkClick) {
                    return nextHandler?.handleStatus(this)
                } else {
                    val statusResultBean = StatusResultBean()
                    statusResultBean.stringRes = 2131888012
                    statusResultBean.textColorRes = if (isNewVersionUI) 2131100130 else 2131100112
                    statusResultBean.tintBgColorRes = 2131100139
                    return statusResultBean
                }
            } else {
                return nextHandler?.handleStatus(this)
            }
        }
        return null
    }

}
