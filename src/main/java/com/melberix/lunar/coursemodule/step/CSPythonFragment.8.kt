package com.melberix.lunar.coursemodule.step

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.OnlineStatus
import com.melberix.cmlog.CMLog
import com.melberix.lunar.IMAssistWindowManager
import com.melberix.lunar.R
import com.melberix.lunar.assist.view.AssistWindowSuppressReason
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.ICourseStepParser
import com.melberix.lunar.coursemodule.im.IMCatGuideHelper
import com.melberix.lunar.coursemodule.im.IMDataAwareStep
import com.melberix.lunar.coursemodule.im.IMWorkMsgInterface
import com.melberix.lunar.coursemodule.utils.GuideArrowSide
import com.melberix.lunar.coursemodule.utils.RectAnchoredGuideOverlay
import com.melberix.lunar.event.AdaptNotchEvent
import com.melberix.lunar.fragment.PythonFragment
import com.melberix.lunar.fragment.PythonToolListener
import com.melberix.lunar.pythonpartner.PythonPartnerManager
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.PythonWorkCollectUtil
import com.melberix.lunar.util.dimen
import com.melberix.toolssdk.model.dsbridge.cpp.CppExecuteRegExpResultItem
import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult
import com.prinetia.xzz.utils.SPUtil
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class CSPythonFragment : PythonFragment(), ICourseStep, IMDataAwareStep, IMWorkMsgInterface, PythonToolListener {

    private var pythonWorkCollectUtil: PythonWorkCollectUtil? = null

    private var failWorkId: String? = null
    private var xuebanShowing: Boolean = false
    private var guideHasFinished: Boolean = false
    private var assistWindowManager: IMAssistWindowManager? = null

    /**
     * Held until partnerManager exists; a second request before then replaces the first, so only
     * the latest callback is kept.
     */
    private var getStudyPartnerCatViewCallback: ((View) -> Unit)? = null
    private var getStudyPartnerCatViewIgnoreVisibilityCallback: ((View) -> Unit)? = null

    /**
     * Runs once every guide is done: it shows the task tips, the keyboard guide and the IM guide,
     * then lets the assist window appear.
     */
    fun onAllGuidesComplete() {
        initLongTimeNoTouchHelper()
        this.lifecycleScope.launch {
            if (isTaskTipsConfigured()) {
                if (!isTaskTipsAutoShow()) {
                    showNoNeedShowTipGuide()
                } else {
                    showOnTaskTipReady()
                }
            }
            bluetoothKeyBoardManager?.showGuide()
            bluetoothKeyBoardManager?.setToastEnabled(true)
            showImCatGuide()
            // Set before the GUIDE suppression is lifted, so the assist window resumes only after
            // the guides have finished.
            guideHasFinished = true
            assistWindowManager?.suppressAssistWindow(AssistWindowSuppressReason.GUIDE, false)
            assistWindowManager?.resume()
        }
    }

    fun showImCatGuide() {
        // No guide when IM is disabled or unknown; the IM cat is preferred and the partner cat is
        // the fallback.
        if (parser?.dynamicCourse?.im?.imEnabled != true) return
        if (canShowImCatView()) {
            getImCatView { catView ->
                val courseId = parser?.courseItem?.courseId
                IMCatGuideHelper.showIMGuideBubble(context, courseId, catView)
            }
        } else {
            getStudyPartnerCatView { catView ->
                val courseId = parser?.courseItem?.courseId
                IMCatGuideHelper.showIMGuideBubble(context, courseId, catView)
            }
        }
    }

    private var partnerManager: PythonPartnerManager<CppExecuteRegExpResultItem>? = null

    // 获取学伴猫界面
    fun getStudyPartnerCatView(callback: (View) -> Unit) {
        // If partnerManager is not ready yet, the callback is stored instead of being dropped.
        if (partnerManager == null) {
            getStudyPartnerCatViewCallback = callback
        } else {
            partnerManager?.getCatView(callback)
        }
    }

    // 获取学伴猫界面（忽略用户可见状态）
    fun getStudyPartnerCatViewIgnoreVisibility(callback: (View) -> Unit) {
        if (partnerManager == null) {
            getStudyPartnerCatViewIgnoreVisibilityCallback = callback
        } else {
            partnerManager?.getCatViewIgnoreVisibility(callback)
        }
    }

    /**
     * Keeps both the IM cat and the partner cat unread counts in step before reporting exposure.
     */
    override fun onUnreadCountChange(count: Int, isVoiceMessage: Boolean) {
        changeUnreadCount(count, isVoiceMessage)
        // 学伴猫未读数更新回调
        partnerManager?.updateUnreadCount(count, isVoiceMessage)
        reportImExposure()
    }

    // 首次展示“联系老师”的引导气泡
    fun showImCatBubble() {
        // Only shown while this step is in front and an activity is attached.
        if (!isStepShowInFront()) {
            return
        }
        val activity = activity ?: return
        // The key is per user, so each account sees this bubble once; the flag is cleared only
        // when the overlay callback runs, so the bubble returns until it is dismissed.
        val spKey = MelbeRixHelper.userId + "_video_assist_close_guide"
        val firstIn = SPUtil.getInstance().getBoolean(spKey, true)
        if (!firstIn) {
            return
        }
        // IM 猫能否显示，不能则使用学伴猫
        if (canShowImCatView()) {
            getImCatViewIgnoreVisibility { catView ->
                val errorView = ImageView(context)
                errorView.setImageResource(R.drawable.lunar_ic_xueban_error_bubble)
                errorView.x = catView.x
                errorView.y = catView.y
                // When xuebanShowing is false, a placeholder image is added at the cat's position
                // and the overlay anchors to it; otherwise the overlay anchors to the cat itself
                // and the placeholder is never added.
                if (!xuebanShowing) {
                    pythonRoot?.addView(
                        errorView,
                        ViewGroup.LayoutParams(
                            dimen(com.melberix.live.R.dimen.dp_40),
                            dimen(com.melberix.live.R.dimen.dp_40)
                        )
                    )
                }
                hideUnreadView()
                RectAnchoredGuideOverlay.showWithOutMask(
                    activity = activity,
                    targetView = if (xuebanShowing) catView else errorView,
                    tipText = "点击这里可以联系老师哦",
                    arrowSide = GuideArrowSide.LEFT,
                    dismissOnTouchOutside = false,
                    callback = {
                        pythonRoot?.removeView(errorView)
                        SPUtil.getInstance().putBoolean(spKey, false)
                    }
                )
            }
        } else {
            getStudyPartnerCatViewIgnoreVisibility { catView ->
                val errorView = ImageView(context)
                errorView.setImageResource(R.drawable.lunar_ic_xueban_error_bubble)
                errorView.x = catView.x
                errorView.y = catView.y
                if (!xuebanShowing) {
                    pythonRoot?.addView(
                        errorView,
                        ViewGroup.LayoutParams(
                            dimen(com.melberix.live.R.dimen.dp_40),
                            dimen(com.melberix.live.R.dimen.dp_40)
                        )
                    )
                }
                hideUnreadView()
                RectAnchoredGuideOverlay.showWithOutMask(
                    activity = activity,
                    targetView = if (xuebanShowing) catView else errorView,
                    tipText = "点击这里可以联系老师哦",
                    arrowSide = GuideArrowSide.LEFT,
                    dismissOnTouchOutside = false,
                    callback = {
                        pythonRoot?.removeView(errorView)
                        SPUtil.getInstance().putBoolean(spKey, false)
                    }
                )
            }
        }
    }

    override fun onTeacherStatusChange(status: OnlineStatus) {
        changeTeacherStatusChange(status)
        // 学伴猫在线老师状态变换回调
        partnerManager?.updateOnlineStatus(status)
    }

    @SuppressLint("CheckResult")
    override fun onReceiveWorkMessage(msg: Message) {
        CMLog.createCustomLog()
            .addIndex("msgID", msg.id)
            .addIndex("step", "开始保存作品")
            .commitLogAndException("onReceiveWorkMessage", "CSPythonFragment")

        /**
         * @param ideType 来源
         * @param workId 作品 id，为空时发送空串
         * @param errorType 错误类型，为空表示无错误
         */
        fun sendWorkMsg(
            ideType: String,
            workId: String?,
            errorType: Int?
        ) {
            CMLog.createCustomLog()
                .addIndex("msgID", msg.id)
                .addIndex("workId", workId)
                .addIndex("errorType", errorType?.toString())
                .addIndex("step", "发送消息给老师")
                .commitLogAndException(
                    "onReceiveWorkMessage",
                    "CSPythonFragment"
                )
            // Null link or id is sent as an empty string.
            val staticLink = parser?.staticLink?.name ?: ""
            val activityStepId = workId ?: ""

            CvIMManager.sendWorkMessage(staticLink, activityStepId, ideType, errorType, msg.id)
        }

        // Sent as the source for every work message from this step.
        val ideType = "2"
        // 如果没在 前台 直接发送
        if (!isStepShowInFront()) {
            sendWorkMsg(ideType, workId, 1)
            return
        }
        // A null result means the save failed; errorType is 2 if this step is still in front, or 1
        // if it left the front while saving.
        saveWork(drafted = false) {
            if (it != null) {
                sendWorkMsg(ideType, it.work_id, null)
            } else {
                sendWorkMsg(
                    ideType,
                    failWorkId,
                    if (isStepShowInFront()) 2 else 1
                )
                // Cleared after use so a later failure does not resend the same id.
                failWorkId = null
            }
        }
    }

    /**
     * @param action 0：上报发送消息，1：上报查看作品
     */
    fun reportPythonWorkCollectOnSendTextMessage(
        errorMsg: String?,
        action: Int?,
        isVoiceOrPictureMessage: String?
    ) {
        // Reports only while in front; actions other than 0 and 1 are ignored.
        if (!isStepShowInFront()) {
            return
        }
        when (action) {
            0 -> pythonWorkCollectUtil?.reportImSendMessage(errorMsg, isVoiceOrPictureMessage)
            1 -> pythonWorkCollectUtil?.reportImCheckWork(errorMsg, isVoiceOrPictureMessage)
            else -> {}
        }
    }

    override fun onImAutoSaveWork() {
        // Runs the interface's default handling first, then saves a non-draft copy whose result is
        // ignored.
        super<IMDataAwareStep>.onImAutoSaveWork()
        CMLog.createCustomLog()
            .commitLogAndException("onImAutoSaveWork", "CSPythonFragment")
        saveWork(drafted = false) { }
    }

    override fun adaptNotch() {
        EventBus.getDefault().post(AdaptNotchEvent(needAdapterCMTeachToolsExpandView = false))
    }

    override fun getScreenShotRootView(clearTempContent: Boolean?): View {
        // Throws if called before python_view is created.
        return python_view!!
    }
}
