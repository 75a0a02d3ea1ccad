/*
 * Hosts a tool page built by CMToolsManager2 inside this fragment's view and drives its load,
 * save, publish and exit flows. Companion factories put the work source and tool settings into the
 * arguments. When the view is created, loadCMTools reads those arguments, builds the manager with
 * this fragment as session and orientation listener, and calls loadWork to choose which page to
 * open. Lifecycle callbacks and activity results are forwarded to the manager. Exit begins with a
 * back press outside portrait or an EXIT button event: a quit popup leads to publish-state checks,
 * saving, and finishing the host activity.
 */
package com.melberix.toolssdk.fragment.kn

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import com.melberix.toolssdk.R
import com.melberix.toolssdk.activity.CreateBcmActivity
import com.melberix.toolssdk.constant.CMTStatus
import com.melberix.toolssdk.evolving.CMToolsManager2
import com.melberix.toolssdk.evolving.android.callweb.CTPostMessageManger
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.manager.StageType
import com.melberix.toolssdk.model.dsbridge.DeviceOption
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.SaveResult
import com.melberix.toolssdk.model.dsbridge.ToolsData
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.toolssdk.model.dsbridge.UserData
import com.melberix.toolssdk.model.pickcat.PickCatQuitPopConfig
import com.melberix.toolssdk.utils.CTWorkUtils
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.view.CMToolSessionListener
import com.melberix.toolssdk.view.CMToolsOrientationChangeListener
import com.melberix.toolssdk.view.WebViewShouldInterceptRequestCallback
import com.melberix.toolssdk.view.dialog.BcmStateChangeTipsPop
import com.melberix.toolssdk.view.dialog.CreateBcmPageQuitePop
import com.melberix.toolssdk.view.dialog.LoadingDialog
import com.melberix.toolssdk.view.dialog.PickCatQuitPop
import com.melberix.toolssdk.view.pop.LoadingFullScreenPop
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView

/**
 * Passes itself to the manager builder, so the manager reports load progress, session events and
 * orientation requests through the overrides below. The class is open so subclasses can replace
 * hooks such as onWorkSaved, initTestConfig and the load methods.
 */
open class CreateBcmFragment2: Fragment(), CMToolSessionListener, CMToolsOrientationChangeListener  {

    companion object {

        /**
         * Lives in the companion, so when set it overrides the "ToolsData" argument in loadCMTools
         * for every instance created afterwards, not just one.
         */
        var testToolType: String? = null


        /**
         * Loads a work by id. Every factory writes the same "ToolsData", "ToolMode" and
         * "showPublishButton" keys and differs only in the source key. "isLandscape" is written
         * only when non-null.
         */
        fun get(
            workId: Long,
            isLandscape: Boolean?,
            toolType: String,
            toolMode: String,
            showPublishButton: Boolean
        ) =
            CreateBcmFragment2().apply {

                arguments = Bundle().apply {
                    putLong("workId", workId)
                    putString("ToolsData", toolType)
                    putString("ToolMode", toolMode)
                    isLandscape?.let {
                        putBoolean("isLandscape", isLandscape)
                    }
                    putBoolean("showPublishButton", showPublishButton)
                }
            }


        /**
         * Puts no "workId", so loadWork reads the default of -1 and loadCreatePage sends only the
         * URL.
         */
        fun get(
            workUrl: String,
            isLandscape: Boolean?,
            toolType: String,
            toolMode: String,
            showPublishButton: Boolean
        ) =
            CreateBcmFragment2().apply {

                arguments = Bundle().apply {
                    putString("workUrl", workUrl)
                    putString("ToolsData", toolType)
                    putString("ToolMode", toolMode)
                    isLandscape?.let {
                        putBoolean("isLandscape", isLandscape)
                    }
                    putBoolean("showPublishButton", showPublishButton)
                }
            }


        fun getCourse(
            courseUrl: String,
            isLandscape: Boolean?,
            toolType: String,
            toolMode: String,
            showPublishButton: Boolean
        ) =
            CreateBcmFragment2().apply {

                arguments = Bundle().apply {
                    putString("workCourse", courseUrl)
                    putString("ToolsData", toolType)
                    putString("ToolMode", toolMode)
                    isLandscape?.let {
                        putBoolean("isLandscape", isLandscape)
                    }
                    putBoolean("showPublishButton", showPublishButton)
                }
            }


        /**
         * Puts no id, URL or course, so loadWork's first branch matches and the template page is
         * loaded.
         */
        fun getTemplate(
            templateId: String,
            isLandscape: Boolean?,
            toolType: String,
            toolMode: String,
            showPublishButton: Boolean
        ) =
            CreateBcmFragment2().apply {

                arguments = Bundle().apply {
                    putString("workTemplateId", templateId)
                    putString("ToolsData", toolType)
                    putString("ToolMode", toolMode)
                    isLandscape?.let {
                        putBoolean("isLandscape", isLandscape)
                    }
                    putBoolean("showPublishButton", showPublishButton)
                }
            }


        /**
         * loadWork routes this to loadMiaoCodePage, since its first branch needs a template id and
         * this factory sets none.
         */
        fun getMiaoCode(
            miaoCode: String,
            isLandscape: Boolean?,
            toolType: String,
            toolMode: String,
            showPublishButton: Boolean
        ) =
            CreateBcmFragment2().apply {

                arguments = Bundle().apply {
                    putString("workNemoMiaoCode", miaoCode)
                    putString("ToolsData", toolType)
                    putString("ToolMode", toolMode)
                    isLandscape?.let {
                        putBoolean("isLandscape", isLandscape)
                    }
                    putBoolean("showPublishButton", showPublishButton)
                }
            }


        fun getTestFullUrl(
            testFullUrl: String,
            isLandscape: Boolean?,
            toolType: String,
            toolMode: String,
            showPublishButton: Boolean
        ) =
            CreateBcmFragment2().apply {

                arguments = Bundle().apply {
                    putString(CreateBcmActivity.WORK_TEST_FULL_URL, testFullUrl)
                    putString("ToolsData", toolType)
                    putString("ToolMode", toolMode)
                    isLandscape?.let {
                        putBoolean("isLandscape", isLandscape)
                    }
                    putBoolean("showPublishButton", showPublishButton)
                }
            }


        /**
         * Same arguments as the id-based get, plus CreateBcmActivity.WORK_FROM_LOCAL set to true.
         */
        fun getLocal(
            workId: Long,
            isLandscape: Boolean?,
            toolType: String,
            toolMode: String,
            showPublishButton: Boolean
        ) =
            CreateBcmFragment2().apply {

                arguments = Bundle().apply {
                    putLong("workId", workId)
                    putString("ToolsData", toolType)
                    putString("ToolMode", toolMode)
                    isLandscape?.let {
                        putBoolean("isLandscape", isLandscape)
                    }
                    putBoolean("showPublishButton", showPublishButton)
                    putBoolean(CreateBcmActivity.WORK_FROM_LOCAL, true)
                }
            }
    }


    /**
     * Stays null until loadCMTools builds it, and stays null if the context was missing then.
     * Every use goes through ?., so those calls do nothing while it is null.
     */
    var cmToolsManager: CMToolsManager2? = null

    /**
     * Always true, so closePage always takes the popup branch and never saves directly.
     */
    val isShowTopPopupWindow = true
    /**
     * Registered while the fields are initialised, before the fragment starts, which the Activity
     * Result API requires. The launcher is handed to the manager in onViewCreated, and its results
     * come back to the manager here.
     */
    val register = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        cmToolsManager?.activityResultCallback(result)
    }

    /**
     * Fallback tool type and mode, used when the arguments do not carry "ToolsData" or "ToolMode".
     */
    private var toolType: String = "KN"
    private var toolMode: String = "normal"
    private var topPopupWindow: BasePopupView? = null
    /**
     * Nothing shown here assigns it, so it is null unless a subclass sets it. Readers treat null
     * as not published.
     */
    private var published: Boolean? = null
    private var quitePop: CreateBcmPageQuitePop? = null
    private var showPublishButton = false
    private var savingDialog: LoadingDialog? = null
    /**
     * Kept so getBcmChangeState does not open a second state-change dialog while one is showing.
     */
    private var bcmStateChangePop: BasePopupView? = null

    /**
     * 全屏显示，隐藏状态栏
     */
    open fun fullScreen() {
        // Sets flags on the host activity's decor view that hide the status bar and let content
        // lay out under it. Without an activity the call does nothing.
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    /**
     * Changes only the host activity's window. On API 30 and above it hides all system bars
     * through the insets controller, and a swipe shows them briefly. Below API 30 it sets
     * hide-navigation and sticky-immersive flags on the window attributes. On API 28 and above it
     * also lets content extend into the display cutout.
     */
    open fun hideBottomUIMenu() {
        /**
         * 隐藏虚拟按键，并且全屏
         */
        val layoutParams = activity?.window?.attributes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // R == API 30
            // 设置状态栏行为
            activity?.window?.decorView?.let {
                val controller = ViewCompat.getWindowInsetsController(it)
                // 隐藏导航栏和状态栏
                controller?.hide(WindowInsetsCompat.Type.systemBars())
                // "沉浸式"状态下允许用户通过滑动屏幕边缘来显示系统栏，系统栏将在几秒钟后自动消失。
                controller?.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            // 设置状态栏行为
            layoutParams?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        // The edited attributes take effect only when they are assigned back to the window. If
        // there is no activity, layoutParams is null and nothing changes.
        activity?.window?.attributes = layoutParams

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, so it works on the activity window, not the fragment
        // layout.
        hideBottomUIMenu()
        fullScreen()

//获取返回键的事件，监听物理返回按钮点击事件--这里使用callback
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (canShowExitPop()) {
                    closePage()
                }

            }
        })

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.toolsdk_fragment_create_bcm2, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast needs the inflated layout root to be a ViewGroup, because it is the container
        // the manager fills.
        loadCMTools(view as ViewGroup)
        // Runs after loadCMTools, because the manager only exists once it is built. If the context
        // was null it is skipped.
        cmToolsManager?.setActivityResultLauncher(register)
        initTestConfig()
    }

    open fun initTestConfig() {}

    /**
     * Shows the loading popup first, so it covers the page until toolLoadDidFinish dismisses it or
     * toolLoadDidFail turns it into an error view. The tool type comes from testToolType first,
     * then the "ToolsData" argument, then "KN".
     */
    open fun loadCMTools(container: ViewGroup) {
        showLoadingDialog()
        toolType = arguments?.getString("ToolsData", toolType) ?: toolType
        testToolType?.let {
            toolType = it
        }
        toolMode = arguments?.getString("ToolMode", toolMode) ?: toolMode
        showPublishButton = arguments?.getBoolean("showPublishButton", false) ?: false
        val userData = CMToolsManager2.userData
        // Without user data, the manager gets an id of -1 and an empty name.
        val userID = userData?.userId ?: -1L
        val userName = userData?.username ?: ""
        context?.also {
            cmToolsManager = CMToolsManager2.Builder()
                .setContext(it)
                .setExternalContainerView(container, toolType)
                .setToolsData(ToolsData(toolType = toolType, toolMode = toolMode))
                .setUserData(UserData(userData?.token, userID, userName))
                .setSessionListener(this)
                .setOrientationListener(this)
                .setEnterFrom(CTWorkUtils.WORK_ENTER_FROM_FREE)
                .setCameraPrepareListener {
                    // Answers the camera request with true at once; the app does no preparation of
                    // its own.
                    it.invoke(true)
                    ExtLog.dCamera("sdk要使用摄像头")
                }.setCameraCloseCallback {
                    ExtLog.dCamera("通知app摄像头已关闭")
                }
                .setWebViewInterceptCallback(object : WebViewShouldInterceptRequestCallback {
                    // Returns null for every request, so no replacement response is ever supplied.
                    override fun getResponse(
                        view: WebView?,
                        request: WebResourceRequest?
                    ): WebResourceResponse? {
                        CTLog.vLocalSource("加载链接拦截后返回空")
                        return null
                    }

                })
                .build2()

            // Runs only inside the context block, so nothing loads when the fragment has no
            // context.
            loadWork()
        }
    }

    /**
     * Chooses the page from the arguments; the loading popup's retry button also calls it.
     * Example: getTemplate("t1") leaves workId at -1 and URL and course null, so loadTemplatePage
     * runs. getMiaoCode has no template id, so the second branch runs. get(42, ...) falls through
     * to loadCreatePage(42, null, null, ...).
     */
    fun loadWork() {
        val workId = arguments?.getLong("workId", -1)
        val workUrl = arguments?.getString("workUrl", null)
        val workCourse = arguments?.getString("workCourse", null)
        val workTemplateId = arguments?.getString("workTemplateId", null)
        val workNemoMiaoCode = arguments?.getString("workNemoMiaoCode", null)
        val workTestFullUrl = arguments?.getString(CreateBcmActivity.WORK_TEST_FULL_URL, null)
        val workFromLocal = arguments?.getBoolean(CreateBcmActivity.WORK_FROM_LOCAL, false) ?: false
        // Bundle.getBoolean returns false for a missing key, so this is null only when there are
        // no arguments at all.
        val isLandscape = arguments?.getBoolean("isLandscape")

        when {
            workId == -1L && workUrl == null && workCourse == null && workTemplateId != null -> loadTemplatePage(workTemplateId, isLandscape)
            workNemoMiaoCode != null -> loadMiaoCodePage(workNemoMiaoCode, isLandscape)
            else -> loadCreatePage(workId, workUrl, workCourse, isLandscape)
        }
    }

    /**
     * An id of -1 means no id was given and is sent as null, so URL and course loads carry no id.
     * Only an explicit true selects StageType.Landscape; false or null sends no stage type.
     */
    open fun loadCreatePage(workId: Long?, workUrl: String?, course: String?, isLandscape: Boolean?) {
        cmToolsManager?.loadUrl(
            workId = if (workId != -1L) workId.toString() else null,
            workCourse = course,
            workUrl = workUrl,
            stageType = if (isLandscape == true) StageType.Landscape else null,
        )
    }

    /**
     * Passes only the template id; isLandscape is accepted for overrides and not forwarded.
     */
    open fun loadTemplatePage(templateId: String, isLandscape: Boolean?) {
        cmToolsManager?.loadUrl(
            templateId = templateId,
        )
    }

    open fun loadMiaoCodePage(miaoCode: String, isLandscape: Boolean?) {
        cmToolsManager?.loadUrl(
            nemoData = miaoCode,
        )

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results that arrive through the older request-code path; results from the
        // register launcher reach the manager separately.
        cmToolsManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        cmToolsManager?.onResume()
    }

    override fun onStop() {
        // The manager is stopped before the fragment's own onStop runs.
        cmToolsManager?.onStop()
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
        cmToolsManager?.onPause()
    }

    override fun onDestroy() {
        // The manager is destroyed first, then the loading popup is dismissed so it does not stay
        // up after the fragment is gone.
        cmToolsManager?.destroy()
        dismissLoadDialog()
        super.onDestroy()
    }

    override fun toolLoadDidStart() {
    }

    override fun toolLoadDidFinish() {
        dismissLoadDialog()
    }

    override fun toolLoadDidFail(toolsError: IResult<ToolsError>, error: Exception?) {
        Log.e("TAG", "toolLoadDidFail: $toolsError")
        // The popup stays open and switches to an error view whose text CMTStatus builds from the
        // status code. Its buttons then offer retry or back.
        showErrorLoad(toolsError.status)
    }

    override fun toolSessionEvent(arg: ToolsEvent) {
        Log.d("TAG", "toolSessionEvent: $arg")
        // Only events whose value map has type "BUTTON" and button "EXIT" start the exit flow; all
        // other events are only logged.
        if (arg.value?.get("type") == "BUTTON" && arg.value.get("button") == "EXIT") {
            closePage()
        }
    }

    private fun closePage() {
        context?.let {
            if (isShowTopPopupWindow) {
                // A new quit popup is created only when none is showing, so repeated back presses
                // do not stack popups.
                if (topPopupWindow?.isShow != true) {
                    topPopupWindow = showTopPopupWindow(it)
                }
            } else {
                saveWorkAndFinish()
            }
        }
    }

    /**
     * Both outcomes report through onWorkSaved with finishPage true and then finish the activity,
     * so a failed save still closes the page. Template works are checked first, and only an
     * explicit enable == false skips saving. A null result or true still saves.
     */
    open fun saveWorkAndFinish() {
        fun executeSave() {
            showSavingDialog()
            cmToolsManager?.saveWork("", {
                dismissSavingDialog()
                onWorkSaved(true, it, true)
                activity?.finish()
            }, { d, e ->
                dismissSavingDialog()
                onWorkSaved(false, null, true)
                activity?.finish()
            })
        }

        //模版作品才检查
        if (isTemplateWork()) {
            cmToolsManager?.checkWorkSaveEnable { result ->
                if (result?.enable == false) {
                    activity?.finish()
                } else {
                    executeSave()
                }
            }

        } else {
            executeSave()
        }

    }

    /**
     * Saves without finishing the activity. On failure onPublishSaved receives null, so overrides
     * must handle a missing result.
     */
    private fun onPublishWork() {
        showSavingDialog()
        cmToolsManager?.saveWork("", {
            dismissSavingDialog()
            onPublishSaved(it)
        }, { d, e ->
            dismissSavingDialog()
            onPublishSaved(null)
        })
    }

    open fun onWorkSaved(isSuccess: Boolean, result: SaveResult?, finishPage: Boolean) {}

    open fun onPublishSaved(result: SaveResult?) {
    }

    /**
     * When the publish button is shown and the work is marked published, the web page is asked
     * whether its state changed before saving. Otherwise it saves and exits at once.
     */
    open fun onQuite() {
        if (showPublishTips()) {
            getBcmChangeState()
        } else {
            saveWorkAndFinish()
        }
    }

    open fun getBcmChangeState() {
        // If the manager has no view to query, nothing happens. Because the quit popup has already
        // been dismissed by then, the user stays on the page.
        cmToolsManager?.getWRCppView()?.let {
            CTPostMessageManger.getBcmChangeState(it, { result ->
                if (result?.message == true) {
                    // The context check comes before requireContext, which would throw once the
                    // fragment is detached.
                    if (bcmStateChangePop?.isShow != true && context != null) {
                        bcmStateChangePop = showBcmStateChangeDialog(requireContext())
                    }
                } else {
                    saveWorkAndFinish()
                }
            }, { d, e -> saveWorkAndFinish() })
        }
    }

    /**
     * The first action saves and exits; the second publishes and keeps the page open. Both dismiss
     * the dialog through the bcmStateChangePop field assigned by the caller.
     */
    open fun showBcmStateChangeDialog(context: Context): BasePopupView {
        return XPopup.Builder(context)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .asCustom(
                BcmStateChangeTipsPop(
                    context,
                    {
                        saveWorkAndFinish()
                        bcmStateChangePop?.dismiss()
                    },
                    {
                        onPublishWork()
                        bcmStateChangePop?.dismiss()
                    }
                )
            )
            .show()
    }

    open fun getPublished(): Boolean? = published

    /**
     * Example: showPublishButton true and published true gives true; published null or false gives
     * false whatever the button setting is.
     */
    open fun showPublishTips() = showPublishButton && getPublished() == true

    /**
     * True only for a template id that is present and non-empty; a missing or empty id counts as
     * not a template.
     */
    open fun isTemplateWork(): Boolean {
        return arguments?.getString("workTemplateId", null)?.isEmpty()?.not() ?: false
    }


    private fun showTopPopupWindow(context: Context): BasePopupView {
        return XPopup.Builder(context)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .asCustom(getTopPopup(context)).show()
    }


    /**
     * Quit and publish dismiss the popup after starting their flow, while the backpack and history
     * actions leave it open. The popup is also kept in quitePop.
     */
    open fun getTopPopup(context: Context): CreateBcmPageQuitePop {
        val callBack = object : CreateBcmPageQuitePop.CallBack {
            override fun quite(view: View?) {
                onQuite()
                topPopupWindow?.dismiss()
            }

            override fun publishWork(view: View?) {
                onPublishWork()
                topPopupWindow?.dismiss()
            }

            override fun backpack(view: View?) {
                cmToolsManager?.showBackPackPage()
            }

            override fun openHistoryBackupDialog(view: View?){
                cmToolsManager?.openHistoryBackupDialog()
            }
        }
        val quitePop = PickCatQuitPop(context, getPickCatQuitPopConfig(), callBack)
        this.quitePop = quitePop
        return quitePop
    }

    open fun getPickCatQuitPopConfig(): PickCatQuitPopConfig {
        // Passes the publish-button flag, the published state with null read as false, and two
        // fixed true values.
        return PickCatQuitPopConfig(showPublishButton, published ?: false, true, true)
    }


    /**
     * Created once in showLoadingDialog and reused for showing, dismissing and the error state. If
     * it was never created, dismissLoadDialog and showErrorLoad do nothing.
     */
    private var basePopupView: LoadingFullScreenPop? = null

    open fun dismissLoadDialog() {
        basePopupView?.dismiss()
    }

    private fun showErrorLoad(errorCode: Int) {
        basePopupView?.showError(CMTStatus.getLoadErrorStr(errorCode))
    }

    /**
     * Retry calls loadWork on the manager that already exists, without rebuilding it. Back
     * finishes the whole host activity, not just this fragment.
     */
    private fun showLoadingDialog() {
        context?.also {
            if (basePopupView == null) {
                basePopupView = LoadingFullScreenPop.generateXPop(it, object : LoadingFullScreenPop.ButtonOnClickListener {
                    override fun onBack() {
                        activity?.finish()
                    }

                    override fun onRetry() {
                        loadWork()
                    }
                })
            }
            basePopupView?.show()
        }
    }

    private fun showSavingDialog() {
        // Any dialog still showing is dismissed and dropped before a new one is made, so only one
        // saving dialog is tracked at a time.
        if (savingDialog?.isShowing == true) {
            this.dismissSavingDialog()
            savingDialog = null
        }
        savingDialog = context?.let {
            LoadingDialog(it, "正在保存作品")
        }
        savingDialog?.show()
    }

    open fun dismissSavingDialog() {
        savingDialog?.dismiss()
    }


    /**
     * An orientation of 0 requests landscape and any other value portrait. Returns true when an
     * option was given and false for null, with no change made.
     */
    override fun changeOrientation(option: DeviceOption?): Boolean {
        option?.run {
            activity?.requestedOrientation = if (orientation == 0) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            return true
        }
        return false
    }

    open fun canShowExitPop(): Boolean {
        // Any orientation other than portrait, including undefined, allows the exit flow. In
        // portrait the back callback does nothing.
        if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            return true
        }
        return false
    }

}
