/*
 * Wraps three course checks for callers. phoneDetection reads the unsupported-system fields from
 * one of three course item types and decides whether the caller may go on; if not, it shows
 * PhoneDetectionPop, at most once per 500 ms. getNextLinkStatus asks CommonService for the next
 * link status and always hands the caller a bean or null. showTransitionPop takes that bean: for
 * three reason types it shows a blocking TransitionPopupView and waits for its dismissal;
 * otherwise it shows a toast and finishes at once.
 */
package com.melberix.lunar.util

import android.content.Context
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.enums.PopupAnimation
import com.melberix.lunar.bean.CourseItem
import com.melberix.lunar.bean.NextLinkStatusBean
import com.melberix.lunar.bean.NextLinkStatusRequest
import com.melberix.lunar.bean.SectionContent
import com.melberix.lunar.homecourse.bean.response.HomeCourseResponse
import com.melberix.lunar.pop.PhoneDetectionPop
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.view.TransitionPopupView
import com.melberix.lunar.view.jumpToCourseDetailActivity
import com.prinetia.xzz.http.RetrofitManager

/**
 * Shared, top-level timestamp used by phoneDetection to throttle its popup. Because it starts at
 * 0, the first call is never throttled.
 */
@JvmField
var lastCheckTime = 0L


/**
 * Returns true when the item may proceed and false when it is blocked. Passing any other type, or
 * a null receiver, gives true.
 */
fun Context?.phoneDetection(data: Any): Boolean {
    val systemUnsupported: Boolean?
    val unsupportedSystemTitle: String?
    val unsupportedSystemCurrentSystem: String?
    val unsupportedSystemMessage: String?
    val addTeacherTitle: String?
    val addTeacherButton: String?
    val addTeacherImage: String?
    if (data is CourseItem) {
        // All three supported types expose the same field names, so each branch copies the same
        // seven values.
        systemUnsupported = data.systemUnsupported
        unsupportedSystemTitle = data.unsupportedSystemTitle
        unsupportedSystemCurrentSystem = data.unsupportedSystemCurrentSystem
        unsupportedSystemMessage = data.unsupportedSystemMessage
        addTeacherTitle = data.addTeacherTitle
        addTeacherButton = data.addTeacherButton
        addTeacherImage = data.addTeacherImage
    } else if (data is SectionContent) {
        systemUnsupported = data.systemUnsupported
        unsupportedSystemTitle = data.unsupportedSystemTitle
        unsupportedSystemCurrentSystem = data.unsupportedSystemCurrentSystem
        unsupportedSystemMessage = data.unsupportedSystemMessage
        addTeacherTitle = data.addTeacherTitle
        addTeacherButton = data.addTeacherButton
        addTeacherImage = data.addTeacherImage
    } else if (data is HomeCourseResponse.CourseCardItem) {
        systemUnsupported = data.systemUnsupported
        unsupportedSystemTitle = data.unsupportedSystemTitle
        unsupportedSystemCurrentSystem = data.unsupportedSystemCurrentSystem
        unsupportedSystemMessage = data.unsupportedSystemMessage
        addTeacherTitle = data.addTeacherTitle
        addTeacherButton = data.addTeacherButton
        addTeacherImage = data.addTeacherImage
    } else {
        // Unknown data types count as supported, so the popup strings are never used here.
        systemUnsupported = false
        unsupportedSystemTitle = ""
        unsupportedSystemCurrentSystem = ""
        unsupportedSystemMessage = ""
        addTeacherTitle = ""
        addTeacherButton = ""
        addTeacherImage = ""
    }

    // The popup needs a live Context; with a null or destroyed receiver the method falls through
    // to return true even if the system is unsupported.
    if (systemUnsupported == true && this != null && !isDestroy()) {
        // Throttles repeated taps, for example calls at t=1000 and t=1300 ms: the first shows the
        // popup and sets lastCheckTime=1000; the second sees 300 <= 500 and shows nothing.
        if (System.currentTimeMillis() - lastCheckTime > 500) {
            lastCheckTime = System.currentTimeMillis()

            PhoneDetectionPop.showPop(
                this,
                unsupportedSystemTitle,
                unsupportedSystemCurrentSystem,
                unsupportedSystemMessage,
                addTeacherTitle,
                addTeacherButton,
                addTeacherImage
            )
        }
        // Blocking does not depend on the throttle: a suppressed popup still returns false.
        return false
    } else {
        return true
    }
}

//交互过渡页过渡中转
fun Context?.showTransitionPop(
    bean: NextLinkStatusBean?,
    jump: Boolean = false,
    result: (Boolean) -> Unit
) {
    // Nothing runs, including the result callback, when isDestroy() is true.
    if (!isDestroy()) {
        // Only these reason types get the transition popup; any other value, or a null bean, takes
        // the toast path below.
        if (bean?.reasonType == "AFTER_COMPLETE_COURSE" || bean?.reasonType == "AFTER_SUBMIT_WORK" || bean?.reasonType == "AFTER_START_COURSE") {
            with(CvPopup.with(this!!)) {
                config(
                    PopupOptions().isDestroyOnDismiss(true)
                        .isViewMode(true)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .setOnDismissCallback {
                            // The popup cannot be dismissed by back press or outside touch, so
                            // result(true) and the optional jump wait for TransitionPopupView to
                            // dismiss itself.
                            result(true)
                            if (jump) {
                                jumpToCourseDetailActivity()
                            }
                        }
                ).asCustom(TransitionPopupView(this@showTransitionPop, bean)).show()
            }
        } else {
            // On this path the callback fires after the toast and the optional jump, synchronously
            // in this call.
            toastNormal("存在数据更新,请主动选择环节学习")
            if (jump) {
                jumpToCourseDetailActivity()
            }
            result(true)
        }
    }
}

/**
 * Sends the four ids as a NextLinkStatusRequest and reports the answer through result, where null
 * means the request failed.
 */
fun getNextLinkStatus(
    cls: Long?,
    courseId: Long?,
    sectionId: Long?,
    stageId: Long?,
    result: (NextLinkStatusBean?) -> Unit
) {
    RetrofitManager.get().create(CommonService::class.java)
        .checkNextLinkStatus(NextLinkStatusRequest(cls, courseId, sectionId, stageId))
        .compose(ThreadScheduler.compose())
        .subscribe(object : CommonSubcriber<NextLinkStatusBean>() {
            override fun onSuccess(bean: NextLinkStatusBean?) {
                result(bean)
            }

            override fun onFailure(code: String?, message: String?) {
                result(null)
            }

            // Network errors are routed to onFailure, so callers cannot tell them apart from
            // server failures; both give null.
            override fun onNetError(code: String?, message: String?) {
                onFailure(code, message)
            }
        })
}
