/*
 * Does for chanllengeStatus what BcmWorkStateHandler does for bcmWorkStatus. Not submitted goes to
 * nextHandler, and rejected or under review is answered here. Passed forwards only after
 * homeworkClick is set; otherwise it returns a result flagged isChanllengeWorkFinalStatus. The
 * passed gate reads homeworkClick, not a challenge-named flag. A null bean or an unlisted status
 * yields null and skips the rest of the chain.
 */
package com.melberix.lunar.model.chain

import com.melberix.lunar.bean.ComplexStatusBean
import com.melberix.lunar.bean.StatusResultBean

class ChanllengeWorkStateHandler(@JvmField val isNewVersionUI: Boolean = true) : AbstractStatusHandler() {

    /**
     * These hold the same code values as BcmWorkStateHandler, as mutable per-instance fields.
     */
    @JvmField var STATE_REVIEW = 0 // 审核中

    @JvmField var STATE_PASS = 1 // 已通过

    @JvmField var STATE_NO_PASS = 2 // 未通过

    @JvmField var STATE_NO_SUBMIT = 3 // 未提交

    override fun handleStatus(bean: ComplexStatusBean?): StatusResultBean? {
        bean?.run {
            // 未提交则进入下一个handler
            if (chanllengeStatus == STATE_NO_SUBMIT) {
                return nextHandler?.handleStatus(this)
            }
            if (chanllengeStatus == STATE_NO_PASS) {
                val statusResultBean = StatusResultBean()
                // Rejected robot-course work reuses the string value of the passed branch below,
                // 2131886301, while other content gets 2131886300; their old-UI colors differ as
                // well.
                if (RobotWorkStateHandler.ROBOT_COURSE == contentType) {
                    statusResultBean.stringRes = 2131886301
                    statusResultBean.textColorRes = if (isNewVersionUI) 2131100130 else 2131100007
                    statusResultBean.tintBgColorRes = if (isNewVersionUI) 2131100139 else 2131100106
                } else {
                    statusResultBean.stringRes = 2131886300
                    statusResultBean.textColorRes = if (isNewVersionUI) 2131100130 else 2131099745
                    statusResultBean.tintBgColorRes = if (isNewVersionUI) 2131100139 else 2131100110
                }
                return statusResultBean
            }
            // 未审核通过 也就是审核中
            if (chanllengeStatus == STATE_REVIEW) {
                val statusResultBean = StatusResultBean()
                statusResultBean.stringRes = 2131886302
                statusResultBean.textColorRes = if (isNewVersionUI) 2131100130 else 2131100112
                // Under review uses the same tint value whichever UI version is set.
                statusResultBean.tintBgColorRes = 2131100139
                return statusResultBean
            }
            if (chanllengeStatus == STATE_PASS) {
                if (homeworkClick) {
                    return nextHandler?.handleStatus(this)
                } else {
                    val statusResultBean = StatusResultBean()
                    statusResultBean.stringRes = 2131886301
                    statusResultBean.textColorRes = if (isNewVersionUI) 2131100130 else 2131100007
                    statusResultBean.tintBgColorRes = if (isNewVersionUI) 2131100139 else 2131100106
                    // Without this flag, a caller could not tell this result from the robot-course
                    // rejected one, which shares its string and colors.
                    statusResultBean.isChanllengeWorkFinalStatus = true
                    return statusResultBean
                }
            }
        }
        return null
    }

}
