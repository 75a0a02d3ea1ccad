/*
 * Hosts a Python coding-judge tool inside a fragment. It picks a tablet or phone layout, finds the
 * loading, empty and container views, and moves a quit popup onto the activity's decor view so it
 * covers the whole window. loadPythonOjTools creates or reuses a ToolsOJHelper and routes the
 * helper's button and load callbacks back into this fragment. It loads the tool only when the
 * network is available and shows an error screen otherwise. Most open hooks (quit, report params,
 * IM view, submit result dialog, voice call listener) do nothing here, so subclasses supply the
 * behaviour.
 */
package com.melberix.lunar.coursemodule.step

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import cn.melberix.cv.imview.CvIMManager
import cn.melberix.ui.tasktip.CourseTipManager
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.bean.StudyPartnerStatus
import com.melberix.lunar.bean.oj.OJSubmitResultBean
import com.melberix.lunar.bean.oj.OJToolsBean
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.R
import com.melberix.lunar.coursemodule.utils.dialog.ojstep.OJStepDialogHelper
import com.melberix.lunar.coursemodule.utils.keyboard.BluetoothKeyBoardManager
import com.melberix.lunar.coursemodule.utils.toolssdk.oj.ToolsOJHelper
import com.melberix.lunar.coursemodule.utils.toolssdk.oj.interfaces.IToolsOJCallback
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.fragment.BaseFragment2
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.view.BcmQuitTopPopupView
import com.melberix.lunar.view.LoadView2
import com.melberix.toolssdk.utils.CTWorkUtils
import com.melberix.utils.util.isPadDevice

open class PythonOjFragment : BaseFragment2() {
    var loading: LoadView2? = null
        private set
    private var pythonEmptyView: View? = null
    var python_oj_view: FrameLayout? = null
        private set
    private var pythonRoot: ConstraintLayout? = null
    /**
     * Created by either initData or loadPythonOjTools, whichever runs first; both create it only
     * when it is null, so the same instance is reused afterwards.
     */
    var toolsOJHelper: ToolsOJHelper? = null
        private set

    open fun initVoiceCallListener() {

    }

    override fun contentViewId(): Int {
        // Tablets get the tools layout and phones the plain one; whichever is used must contain
        // python_oj_view, because loadPythonOjTools reads it with !!.
        return if (isPadDevice(context)) {
            R.layout.coursemodule_fragment_python_oj_tools
        } else {
            R.layout.coursemodule_fragment_python_oj
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loading = view.findViewById(cn.melberix.cv.imview.R.id.loading)
        pythonEmptyView = view.findViewById(R.id.pythonEmptyView)
        python_oj_view = view.findViewById(R.id.python_oj_view)
        pythonRoot = view.findViewById(R.id.pythonRoot)
        (topQuitMenu?.parent as? ViewGroup)?.removeView(topQuitMenu)
        // The popup was just detached from any earlier parent, since addView throws when a view
        // already has a parent. With a decor view it fills the whole window; otherwise it falls
        // back to pythonRoot. In both cases -1 means MATCH_PARENT.
        val rootView = activity?.window?.decorView as? ViewGroup
        if (rootView == null) {
            pythonRoot?.addView(topQuitMenu, ViewGroup.LayoutParams(-1, -1))
        } else {
            rootView.addView(topQuitMenu, ViewGroup.LayoutParams(-1, -1))
            // Only the first BcmQuitTopPopupView among the decor view's children is raised to the
            // dp_17 elevation, so it draws above other views at lower elevation.
            for (i in rootView.children) {
                if (i is BcmQuitTopPopupView) {
                    i.elevation = dimen(com.melberix.live.R.dimen.dp_17).toFloat()
                    break
                }
            }
        }
        // The quit menu shows no submit-work button here; code is submitted through the tool's own
        // onButtonSubmit callback.
        topQuitMenu?.setShowSubmitWorkBtn(false)

    }

    var taskTipManager: CourseTipManager? = null
    var submitFailCount = 0

    /**
     * A lazy value is computed once. If it is first read before the fragment has a context, or
     * before toolsOJHelper exists, it stays null for good.
     */
    val bluetoothKeyBoardManager: BluetoothKeyBoardManager? by lazy {
        context?.let {
            toolsOJHelper?.let { ojHelper ->
                BluetoothKeyBoardManager(it, ojHelper)
            }
        }
    }

    private var pythonOjToolListener: PythonOjToolListener? = null

    fun setPythonOjToolListener(listener: PythonOjToolListener) {
        pythonOjToolListener = listener
    }

    var ojStepDialogHelper: OJStepDialogHelper? = null
        private set

    // 退出对话框
    val topQuitMenu: BcmQuitTopPopupView? by lazy {
        context?.let {
            BcmQuitTopPopupView(it, showFeedback = false, showSetting = true, showShare = false,
                    showRefresh = false, callback = object : BcmQuitTopPopupView.BcmQuitCallback {
                override fun bcmQuitSubmit(view: View) {
                }

                override fun bcmQuitShare(view: View) {
                }

                // The popup is dismissed before the action runs. runCatching swallows any
                // exception from either step, so a failed redo or quit does not crash the popup
                // callback.
                override fun bcmQuitRedo(view: View) {
                    kotlin.runCatching {
                        topQuitMenu?.dismiss()
                        clickRedo()
                    }
                }

                override fun bcmQuit(view: View) {
                    kotlin.runCatching {
                        topQuitMenu?.dismiss()
                        clickQuite()
                    }
                }

                override fun onClickSetting(view: View) {
                    topQuitMenu?.dismiss()
                    toolsOJHelper?.showSettingsDialog {

                    }
                }
            }, bgColor = color(R.color.color_404040))
        }
    }


    open fun clickQuite() {
    }

    /**
     * Stops both the tool's audio and IM audio before asking. The dialog's consume slot acts as
     * Cancel and its free slot as Continue; continuing resets the code and console behind a
     * loading view, then shows a toast chosen by the success flag.
     */
    private fun clickRedo() {
        toolsOJHelper?.stopAllAudioPlay {

        }
        CvIMManager.stopAudio()
        ojStepDialogHelper?.showCommonDialog(context, headType = PopupViewParams.PopupHeadIconType.TYPE_QUESTION, content = string(R.string.course_module_redo_content), consumeCatCoin = string(R.string.cancel), consumeCallback = {
            // no op
        }, freeCatCoin = string(R.string.course_module_continue_redo), freeCallback = {
            showLoading()
            toolsOJHelper?.resetCodeAndConsole {
                hideLoading()
                if (it) {
                    toastSuccess(R.string.course_module_redo_success)
                } else {
                    toastError(R.string.course_module_redo_failed)
                }
            }
        })
    }

    override fun initData() {
        if (toolsOJHelper == null) {
            toolsOJHelper = ToolsOJHelper()
        }
        if (ojStepDialogHelper == null) {
            ojStepDialogHelper = OJStepDialogHelper()
        }
    }

    open fun setCommonReportParams() {

    }

    open fun showOrHideImView(isVisible: Boolean) {
    }

    /**
     * Posts to the UI thread, so helper callbacks may call it from any thread. If the activity is
     * gone, nothing happens. A null resId shows the default loading text.
     */
    fun showLoading(@StringRes resId: Int? = null) {
        activity?.runOnUiThread {
            loading?.setText(com.melberix.live.R.id.ftv_tip, resId ?: R.string.content_loading)
            loading?.showLoading()
        }
    }

    fun hideLoading() {
        activity?.runOnUiThread {
            // Hiding the loader also hides the empty view for good, because nothing in this class
            // shows it again.
            pythonEmptyView?.visibility = View.GONE
            loading?.hide()
        }
    }

    open fun loadError(errorMsg: String) {
        hideLoading()

        MLog.d("PythonFragment", "loadError")
        // The error screen's action is wired to clickQuite, and its tip text is replaced with the
        // fixed not-supported message.
        loading?.showError(true) {
            clickQuite()
        }
        loading?.errorView?.findViewById<TextView>(R.id.ftv_tip)?.text = getString(R.string.course_module_not_support_python_tips)
    }

    /**
     * Audio is stopped first so the tip's own audio does not overlap it. Without a taskTipManager,
     * this only stops the audio.
     */
    fun onTips() {
        CvIMManager.stopAudio()
        toolsOJHelper?.stopAllAudioPlay {

        }
        taskTipManager?.onClickTipsView(false)
    }


    /**
     * Stops all audio, then saves the current code through the helper.
     */
    open fun viewBack() {
        CvIMManager.stopAudio()
        toolsOJHelper?.stopAllAudioPlay {

        }
        toolsOJHelper?.saveCode {

        }
    }

    open fun showOjSubmitResultDialog(result: OJSubmitResultBean?) {
    }

    /**
     * Every activity result is passed unchanged to the helper.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        toolsOJHelper?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The popup lives in the activity's decor view, which outlives this fragment. It is therefore
     * removed here and its click listener cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        (topQuitMenu?.parent as? ViewGroup)?.removeView(topQuitMenu)
        topQuitMenu?.setOnClickListener(null)
    }

    /**
     * Must be called after onViewCreated, because python_oj_view is dereferenced with !!. The
     * helper receives this fragment's lifecycle.
     */
    fun loadPythonOjTools(context: Context, oJToolsBean: OJToolsBean) {
        if (toolsOJHelper == null) {
            toolsOJHelper = ToolsOJHelper()
        }

        toolsOJHelper?.init(
            context, lifecycle, CTWorkUtils.WORK_ENTER_FROM_COURSE,
            true, python_oj_view!!, toolsCallback = object : IToolsOJCallback {
                // The loader is hidden in both cases. A failure switches to the error screen, and
                // only success notifies pythonOjToolListener.
                override fun onLoadResult(isSuccess: Boolean) {
                    hideLoading()
                    if (!isSuccess) {
                        loadError("工具加载失败")
                    } else {
                        pythonOjToolListener?.onPyOjLoadFinish()
                    }
                }

                // The tool's exit button stops all audio and opens the quit popup instead of
                // leaving directly.
                override fun onButtonExit() {
                    CvIMManager.stopAudio()
                    toolsOJHelper?.stopAllAudioPlay {

                    }
                    topQuitMenu?.show()
                }

                override fun onButtonTips() {
                    onTips()
                }

                override fun onButtonViewBack() {
                    viewBack()
                }

                override fun onButtonSubmit() {
                    toolsOJHelper?.stopAllAudioPlay {

                    }
                    val ctx = context ?: return
                    // The start callback shows the submitting text. The result callback hides the
                    // loader and hands the result, which may be null, to showOjSubmitResultDialog.
                    toolsOJHelper?.submitCode(
                        context = ctx,
                        resultBean = null,
                        startCallback = {
                            showLoading(R.string.coursemodule_content_submiting)
                        },
                        resultCallback = {
                            hideLoading()
                            showOjSubmitResultDialog(it)
                        })
                }

                override fun onStudyPartnerEvent(studyPartnerStatus: StudyPartnerStatus) {
                    // visible is a nullable Boolean: true shows the IM view, false hides it, and
                    // null leaves it unchanged.
                    if (studyPartnerStatus.visible == true) {
                        showOrHideImView(true)
                    } else if (studyPartnerStatus.visible == false) {
                        showOrHideImView(false)
                    }
                }
            })
        // Report params are set after init but before load, so they are in place before the tool
        // starts loading.
        setCommonReportParams()
        // 加载工具
        if (NetUtils.isNetworkAvailable(context)) {
            showLoading()
            toolsOJHelper?.load(oJToolsBean)
        } else {
            // Without a network the tool is never loaded, and the error screen is shown instead.
            loadError("网络连接异常")
        }
        // Runs whether or not loading was started.
        initVoiceCallListener()
    }

}
