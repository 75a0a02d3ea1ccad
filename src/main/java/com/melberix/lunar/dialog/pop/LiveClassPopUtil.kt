/*
 * Shows two XPopup dialogs for live classes: a prompt for camera and microphone permissions, and a
 * reminder that a live class is starting, shown over the current top activity.
 * checkLivePermissionDialog finds which permissions are missing and lists only those in a
 * RequestPermissionPop. When the user agrees, it passes the request to EasyPermissions with
 * request code 101, and the caller's callback gets the dialog result either way.
 * showLiveClassBeginDialog keeps one reminder in popupView, dismissing a visible earlier one
 * before building a new one, and a click on the reminder opens the course detail screen.
 */
package com.melberix.lunar.dialog.pop

import android.Manifest
import android.app.Activity
import com.melberix.lunar.activity.NewCourseStepActivity
import com.melberix.lunar.activity.course.BaseCourseDetailActivityV2
import com.melberix.lunar.bean.course.LiveCourseBeginBean
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean
import com.melberix.lunar.coursemodule.data.CourseMode
import com.melberix.lunar.dialog.pop.view.LiveClassBeginPop
import com.melberix.lunar.util.ActivityUtils
import com.melberix.lunar.util.PermissionUtils
import com.melberix.lunar.util.ToastUtil
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import pub.devrel.easypermissions.EasyPermissions

object LiveClassPopUtil {
    var popupView: BasePopupView? = null

    /**
     * Returns true only when both permissions are already granted. Otherwise it shows the dialog
     * and returns false, and the caller learns the outcome later through function. hasReject picks
     * the other title and adds a button that leads to settings.
     */
    fun checkLivePermissionDialog(ctx: Activity, hasReject: Boolean, function: ((agree: Boolean) -> Unit)?): Boolean {
        val needPermissionDes = mutableListOf<RequestPermissionPop.PermissionBean>()
        val permission = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )
        val permissionDes = arrayOf(
            RequestPermissionPop.addCamPermissionBean(),
            RequestPermissionPop.addMicPermissionBean()
        )
        // permission and permissionDes are paired by index, so the two arrays must keep the same
        // order and length. For example, with the camera granted and the microphone missing, only
        // the microphone bean is added.
        for (index in permission.indices) {
            if (!PermissionUtils.hasPermission(ctx, permission[index])) {
                needPermissionDes.add(permissionDes[index])
            }
        }
        MLog.d("checkLivePermissionDialog", "hasReject = $hasReject permission size = ${needPermissionDes.size}")
        if (needPermissionDes.isNotEmpty()) {
            val requestDialog = RequestPermissionPop(ctx, arrayListOf(), needPermissionDes, false)
            XPopup.Builder(ctx).dismissOnBackPressed(false).dismissOnTouchOutside(false).autoDismiss(false).popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(
                    requestDialog.listenClick { result, _, permissionBeans ->
                        if (result && !permissionBeans.isNullOrEmpty()) {
                            // The request asks for the whole permission array, including any
                            // permission that is already held. It is made only when the user
                            // agreed and the dialog returned a non-empty list.
                            EasyPermissions.requestPermissions(ctx, "需要权限，请同意授权", 101, *permission)
                        }
                        function?.invoke(result)
                    }
                )
                .show()

            // post queues the title and button changes on the dialog view's message queue, so they
            // run after show() has been called on the popup.
            requestDialog.post {
                requestDialog.setTitle(
                    if (hasReject) {
                        2131887465
                    } else {
                        2131887464
                    },
                    18f
                )
                if (hasReject) {
                    requestDialog.initGoSettingBtn()
                }
            }
        }
        return needPermissionDes.isEmpty()
    }

    fun showLiveClassBeginDialog(liveCourseBeginBean: LiveCourseBeginBean) {
        MLog.d("MainActivityV2", "show live course tip dialog =====")
        // Only one reminder exists at a time. A visible earlier one is closed before popupView is
        // replaced.
        if (popupView?.isShow == true) {
            popupView?.dismiss()
        }
        // Without a top activity, nothing is shown.
        val topActivity = ActivityUtils.get().topActivity ?: return
        // The reminder is skipped while the user is already on a course step screen in live mode.
        // The toast is only a debug notice.
        if (topActivity is NewCourseStepActivity && topActivity.isLiveMode()) {
            MLog.w("MainActivityV2", "user in live cancel live tip dialog")
            ToastUtil.toastDebug("仅测试环境提示:直播中，取消直播开课提醒")
            return
        }
        popupView = XPopup.Builder(topActivity)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .autoDismiss(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(
                LiveClassBeginPop(topActivity!!, liveCourseBeginBean.attendeeList, liveCourseBeginBean.courseStatus == 3) {
                    // On click, a single-item course list is built for the detail screen, with
                    // classType 1 and normal mode fixed. A null package or term id becomes 0.
                    val courseDetail = CourseDownloadRelativeBean()
                    courseDetail.courseId = liveCourseBeginBean.courseId
                    courseDetail.courseName = liveCourseBeginBean.courseName
                    courseDetail.classType = 1
                    courseDetail.mode = CourseMode.TYPE_NORMAL

                    courseDetail.packageId = liveCourseBeginBean.packageId ?: 0L
                    courseDetail.termId = liveCourseBeginBean.termId ?: 0L

                    BaseCourseDetailActivityV2.launch(topActivity, topActivity.localClassName, arrayListOf(courseDetail))
                    // When the reminder was opened over a course detail screen, that screen is
                    // finished after launching, so the new detail screen takes its place.
                    if (topActivity is BaseCourseDetailActivityV2) {
                        MLog.w("MainActivityV2", "user in CourseDetailActivityV2 cancel live tip dialog")
                        topActivity.finish()
                    }
                }
            ).show()
    }
}
