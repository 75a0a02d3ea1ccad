/*
 * Runs one course step that plays a control video: it inflates the step layout, wires a back icon
 * and a nemo icon, and reacts to the lifecycle hooks the base step class calls. During preload it
 * restores a saved playback position from progressMgr and then deletes that saved entry. When the
 * step comes to the front, it clears one entry-source flag and uses setNemoVisible to compute
 * showNemo, which is then combined with isCtrlVisible to set icon visibility. Clicks either jump
 * to the related step through goStep or run the base class's finish-link check. On destroy,
 * progress is saved only if the step was shown, playback did not end and the link is unfinished.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.coursemodule.data.isFromLookBack
import com.melberix.lunar.coursemodule.data.isFromCardClick
import com.melberix.lunar.coursemodule.data.isFromPreviousStepByOrder

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.cmlog.CMLog
import com.melberix.live.R
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.bean.course.checkLinkCanFinish
import com.melberix.lunar.bean.course.checkLinkCannotFinishPopDismiss
import com.melberix.lunar.bean.course.checkLinkCannotFinishPopShow
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.BaseCourseStepFragment
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastWarnLong
import com.melberix.lunar.util.sensors.SensorsCustomReport370

class CSCtrlVideoStepFragment : BaseCourseStepFragment(), View.OnClickListener {
    /**
     * Guards the cleanup in onDestroyView so the handler is cleared only once, even if the view is
     * destroyed more than once.
     */
    private var isRelease = false

    private var mNemoIconView: ImageView? = null
    private var mContainer: ConstraintLayout? = null
    private var iconBack: View? = null

    /**
     * Set to true in onStepShowInFront and back to false in onBeforeStepHide, so it marks whether
     * the step is currently in front.
     */
    var hasShowStep = false
    /**
     * Set at the end of onStepShowInFront and never reset, so it stays true after the first full
     * showing; onDestroy uses it to decide whether to save progress.
     */
    private var hasShowStepAtLeastOnce = false
    private var hasReportComplete = false
    private var isPlayEnd = false
    private var isCtrlVisible = false
    private var lastPlayingStatus = false
    private var preloadMode = true
    /**
     * Holds the restored position parsed from progressMgr's string value; if the stored text does
     * not parse, it becomes 0.
     */
    private var currentProgress = 0L
    /**
     * Invoked on every front showing and nulled in onDestroy.
     */
    private var onErrorCallback: (() -> Unit)? = null

    override var clickQuitCallBack: ((View) -> Unit)? = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val convertView = inflater.inflate(R.layout.fragment_cs_ctrl_video, container, false)
        initView(convertView)
        return convertView
    }
    fun initView(view: View) {
        mNemoIconView = view.findViewById(R.id.open_teaching_aid)
        iconBack = view.findViewById(R.id.iv_cm_course_ctrl_video_back)
        iconBack?.setOnClickListener(this)
        iconBack?.visibility = View.GONE
        mContainer = view.findViewById(R.id.root)
        mNemoIconView?.setOnClickListener(this)
    }

    /**
     * The quit button appears only in live mode; a null parser counts as not live.
     */
    override fun isNeedQuitBtn(): Boolean {
        return parser?.isLiveMode() ?: false
    }



    /**
     * 预加载
     * */
    override fun onStepResourcePreload() {
        super.onStepResourcePreload()
        val detail = currentStepData?.ctrlVideoDetail
        val configUrl = detail?.materialUrl
        // Skipping to the next step returns before the progress restore, so any saved progress for
        // this step stays stored.
        if (detail == null || configUrl == null) {
            goNextStep()
            MLog.w("CSCtrlVideoStepFragment", "ctrlVideoDetail or configUrl is Null")
            return
        }
        // 恢复已保存的视频进度，读取后即清除
        val linkId = parser?.currentLinkId
        val savedProgress = progressMgr?.getNormalVideoProgress(linkId, currentStepData?.id)
        // Example: a saved value of "12000" gives 12000 and "abc" gives 0. The entry is removed
        // right after reading, so a later preload finds nothing and keeps the current value.
        if (savedProgress != null) {
            currentProgress = savedProgress.toLongOrNull() ?: 0L
            progressMgr?.removeNormalVideoProgress(linkId, currentStepData?.id)
        }
        CMLog.createCustomLog()
            .addIndex("ctrlVideoDetail", GsonUtil.parseGson(currentStepData?.ctrlVideoDetail))
            .addIndex("event", "加载智令视频")
            .commitLog(TAG)
    }

    /**
     * 中断预加载
     * */
    override fun interruptReload(callback: () -> Unit): Boolean {
        return super.interruptReload(callback)
    }

    override fun reload(stepData: NormalDetailStep?) {
        super.reload(stepData)
        // Resets the report and preload flags before preload runs again, so a reloaded step
        // behaves like a fresh one.
        hasReportComplete = false
        preloadMode = true
        onStepResourcePreload()
    }

    override fun onStepShowInFront() {
        super.onStepShowInFront()
        hasShowStep = true
        // hasShowStep is already true at this point, so an early return still marks the step as
        // shown; hasShowStepAtLeastOnce is not set in that case.
        if (context == null) {
            MLog.e(TAG, "ctrlvideo context is null")
            return
        }
        keepScreenWake()
        isPlayEnd = false

        // Only the first true flag, in the order look-back, card click, previous step, is cleared;
        // if several are set, the others stay set for the next showing.
        if (currentStepData?.isFromLookBack == true) {
            currentStepData?.isFromLookBack = false
        } else if (currentStepData?.isFromCardClick == true) {
            currentStepData?.isFromCardClick = false
        } else if(currentStepData?.isFromPreviousStepByOrder == true){
            currentStepData?.isFromPreviousStepByOrder = false
        }

        setNemoVisible()
        MLog.d(TAG, "onStepShowInFront")

        onErrorCallback?.invoke()
        onVideoControlViewVisibilityChanged(false)
        // This line depends on showNemo having been computed by setNemoVisible above, so that call
        // must stay before it.
        mNemoIconView?.visibility = if (showNemo && isCtrlVisible) View.VISIBLE else View.GONE
        iconBack?.visibility = if (isCtrlVisible.not()) View.GONE else View.VISIBLE
        hasShowStepAtLeastOnce = true
    }
    override fun onResume() {
        super.onResume()
        isStepShowInFront()
    }

    override fun onPause() {
        super.onPause()
        MLog.d(TAG, "onPause")
    }

    override fun onDestroyView() {
        if (isRelease.not()) {
            isRelease = true
            // Drops every pending callback and message on the main-looper handler; if the handler
            // has not been created yet, the lazy delegate creates it here.
            mCtrlVideoProgressHandler.removeCallbacksAndMessages(null)
        }
        super.onDestroyView()
    }

    override fun onBeforeStepHide() {
        super.onBeforeStepHide()
        hasShowStep = false
        // Preloading is re-enabled only after the step is marked as not shown.
        canPreload()
    }

    private var showNemo = false

    /**
     * 存在下一个创作步骤且配置了跳转nemo时显示图标
     * */
    fun setNemoVisible() {
        parser?.stepFinder?.findIndexByStepId(currentStepData?.id)
        val nextStepData = parser?.stepFinder?.getNextCreationStepData(currentStepData?.id)

        // 如果下一个步骤数据不为空并且是练习步骤，则将 ic_ask_teacher 图标设置为 ic_practice_new
        if (nextStepData != null) {
            // In live mode, or when there is no next creation step, the image is left as the
            // layout or an earlier call set it.
            if (parser?.isLiveMode() == false) {
                if (nextStepData.type == 6) {
                    // 将 ic_ask_teacher 图标设置为 ic_practice_new
                    mNemoIconView?.setImageResource(R.drawable.ic_practice_new)
                } else {
                    // 将 ic_ask_teacher 图标设置为 ic_ask_teacher
                    mNemoIconView?.setImageResource(R.drawable.ic_ask_teacher)
                }
            }
        }
        val hasProgramStep = nextStepData != null
        // Both conditions must hold: a next creation step exists and isToNemo equals 1. A null
        // ctrlVideoDetail makes showNemo false.
        showNemo = hasProgramStep && currentStepData?.ctrlVideoDetail?.isToNemo == 1
        mNemoIconView?.visibility = if (showNemo.not()) View.GONE else View.VISIBLE

        MLog.d(TAG, "unlock status nemo icon status hasProgramStep = $hasProgramStep showNemo $showNemo")
    }

    override fun onDestroy() {
        // Saves progress only when playback did not reach the end, the step was fully shown at
        // least once, and an anchor exists whose link is not finished.
        if (isPlayEnd.not() && hasShowStepAtLeastOnce) {
            courseAnchor?.let { anchor ->
                if (anchor.isLinkFinished.not()) {
                    saveProgressTime()
                }
            }
        }
        MLog.d(TAG, "onDestroy")
        onErrorCallback = null
        super.onDestroy()
    }

    /**
     * Reload is disabled, and the next and previous buttons are handled by this fragment instead
     * of by the base class.
     */
    override fun isReloadEnable(): Boolean = false

    override fun handNextBtnSelf(): Boolean {
        return true
    }

    override fun handPreBtnSelf(): Boolean {
        return true
    }

    @SuppressLint("InvalidWakeLockTag")
    fun keepScreenWake() {
    }

    fun saveProgressTime() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.open_teaching_aid -> {
                SensorsCustomReport370.clickCreationIcon(reportParams)
                CmHelper.sendCSClickGotoNemo(context, reportParams)
                // Falls back to an empty id when there is no related step; if goStep then returns
                // false, the user is shown a warning toast.
                var nextProgramStepId = parser?.stepFinder?.getRelationStepData(currentStepData)?.id ?: ""
                if (goStep(nextProgramStepId).not()) {
                    toastWarnLong(string(R.string.string_none_nemo_step))
                }
            }

            R.id.iv_cm_course_ctrl_video_back -> {
                quite()
            }
        }
    }

    fun quite() {
        // The check passes a state to the block. The cannot-finish popup is shown from that state,
        // and finishLink runs only when checkLinkCanFinish accepts it.
        checkStatesBeforeFinishLink(context) {
            checkLinkCannotFinishPopShow(it)
            if (checkLinkCannotFinishPopDismiss(it)) {
                if (lastPlayingStatus) {
                }
            }
            if (checkLinkCanFinish(it)) {
                finishLink()
            }
        }
    }
    /**
     * Created lazily on first access and bound to the main looper, so its messages run on the UI
     * thread.
     */
    val mCtrlVideoProgressHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    companion object {
        private const val TAG = "CSCtrlVideoStepFragment"
    }
}
