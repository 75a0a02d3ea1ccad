/*
 * Maps videoSignStatus to a label within the status chain. Not uploaded forwards to nextHandler,
 * and unchecked is answered here. Checked forwards once videoWorkClick is set; otherwise it
 * returns a final result flagged isVideoSignFinalStatus. A null bean or any other status value
 * returns null without reaching nextHandler.
 */
package com.melberix.lunar.model.chain

import com.melberix.lunar.bean.ComplexStatusBean
import com.melberix.lunar.bean.StatusResultBean

/**
 * @desc 视频签名走查状态
 */
class VideoSignStateHandler(@JvmField val isNewVersionUI: Boolean = true) : AbstractStatusHandler() {

    @JvmField var STATE_UNUPLOAD = 0 // 未上传

    @JvmField var STATE_UNCHECK = 1 // 未走查

    @JvmField var STATE_CHECKED = 2 // 已走查

    override fun handleStatus(bean: ComplexStatusBean?): StatusResultBean? {
        bean?.run {
            if (videoSignStatus == STATE_UNUPLOAD) {
                return nextHandler?.handleStatus(this)
            }
            if (videoSignStatus == STATE_UNCHECK) {
                val statusResultBean = StatusResultBean()
                // editorType 2 and 8 share one string value, and every other editorType gets the
                // other; for example, editorType 8 gives 2131888683.
                statusResultBean.stringRes = when {
                    editorType == 2 -> 2131888683
                    editorType == 8 -> 2131888683
                    else -> 2131888682
                }
                statusResultBean.textColorRes = if (isNewVersionUI) 2131100130 else 2131100112
                // The tint stays the same in both UI versions for the unchecked state.
                statusResultBean.tintBgColorRes = 2131100139
                return statusResultBean
            }
            if (videoSignStatus == STATE_CHECKED) {
                if (videoWorkClick) {
                    return nextHandler?.handleStatus(this)
                } else {
                    val statusResultBean = StatusResultBean()
                    // This uses the same editorType split as the unchecked case, with its own pair
                    // of values.
                    statusResultBean.stringRes = when {
                        editorType == 2 -> 2131888685
                        editorType == 8 -> 2131888685
                        else -> 2131888684
                    }
                    statusResultBean.textColorRes = if (isNewVersionUI) 2131100130 else 2131100007
                    statusResultBean.tintBgColorRes = if (isNewVersionUI) 2131100139 else 2131100106
                    statusResultBean.isVideoSignFinalStatus = true
                    return statusResultBean
                }
            }
        }
        return null
    }

}
