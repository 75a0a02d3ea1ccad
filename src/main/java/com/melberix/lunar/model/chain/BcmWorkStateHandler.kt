/*
 * Decides the status label for a work's bcmWorkStatus within the status chain. Not submitted
 * forwards to nextHandler, and rejected or under review is answered here. Passed forwards only
 * once bcmWorkClick is set; otherwise it returns a final result flagged isBcmWorkFinalStatus. A
 * null bean, or any status outside the four constants, returns null without consulting
 * nextHandler. isNewVersionUI chooses between two color values in the branches that set colors.
 */
package com.melberix.lunar.model.chain

import com.melberix.lunar.bean.ComplexStatusBean
import com.melberix.lunar.bean.StatusResultBean

/**
 * @desc Bcm作品状态
 */
class BcmWorkStateHandler(@JvmField val isNewVersionUI: Boolean = true) : AbstractStatusHandler() {

    /**
     * These codes are mutable instance fields, so changing one alters which branch a status
     * matches, for this handler only.
     */
    @JvmField var STATE_REVIEW = 0 // 审核中

    @JvmField var STATE_PASS = 1 // 已通过

    @JvmField var STATE_NO_PASS = 2 // 未通过

    @JvmField var STATE_NO_SUBMIT = 3 // 未提交

    override fun handleStatus(bean: ComplexStatusBean?): StatusResultBean? {
        bean?.run {
            if (bcmWorkStatus == STATE_NO_SUBMIT) {
                return nextHandler?.handleStatus(this)
            }
            if (bcmWorkStatus == STATE_NO_PASS) {
                val statusResultBean = StatusResultBean()
                // Robot-course content, meaning contentType equal to ROBOT_COURSE, gets a
                // different string and different old-UI colors than other content; the new-UI
                // colors are the same for both.
                if (RobotWorkStateHandler.ROBOT_COURSE == contentType) {
                    statusResultBean.stringRes = 2131886247
                    statusResultBean.textColorRes = if (isNewVersionUI) 2131100130 else 2131100007
                    statusResultBean.tintBgColorRes = if (isNewVersionUI) 2131100139 else 2131100106
                } else {
                    statusResultBean.stringRes = 2131886246
                    statusResultBean.textColorRes = if (isNewVersionUI) 2131100130 else 2131099745
                    statusResultBean.tintBgColorRes = if (isNewVersionUI) 2131100139 else 2131100110
                }
                return statusResultBean
            }
            if (bcmWorkStatus == STATE_REVIEW) {// 未审核通过 也就是审核中
                val statusResultBean = StatusResultBean()
                statusResultBean.stringRes = 2131886248
                statusResultBean.textColorRes = if (isNewVersionUI) 2131100130 else 2131100112
                statusResultBean.tintBgColorRes = 2131100139
                return statusResultBean
            }
            if (bcmWorkStatus == STATE_PASS) {
                if (bcmWorkClick) {
                    return nextHandler?.handleStatus(this)
                } else {
                    val statusResultBean = StatusResultBean()
                    statusResultBean.stringRes = 2131886247
                    statusResultBean.textColorRes = if (isNewVersionUI) 2131100130 else 2131100007
                    statusResultBean.tintBgColorRes = if (isNewVersionUI) 2131100139 else 2131100106
                    // The flag marks this passed-but-not-clicked result, whose string and colors
                    // match the robot-course rejected case above.
                    statusResultBean.isBcmWorkFinalStatus = true
                    return statusResultBean
                }
            }
        }
        return null
    }

}
