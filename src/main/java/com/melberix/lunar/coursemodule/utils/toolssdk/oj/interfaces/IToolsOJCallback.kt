/*
 * Hooks a host implements to react to tool button presses, page load outcome and study-partner
 * status.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj.interfaces

import com.melberix.lunar.bean.StudyPartnerStatus

interface IToolsOJCallback {
    fun onButtonViewBack()
    fun onButtonSubmit()
    fun onButtonTips()
    fun onButtonExit()
    fun onLoadResult(success: Boolean)
    fun onStudyPartnerEvent(status: StudyPartnerStatus)
}
