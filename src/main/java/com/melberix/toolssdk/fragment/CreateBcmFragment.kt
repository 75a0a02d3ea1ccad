/*
 * Hosts a web-based creation tool inside a fragment and manages its loading, saving and exit flow.
 * The companion factories put the launch arguments in a Bundle. onViewCreated calls loadCMTools,
 * which reads them back, builds a CMToolsManager tied to the web view, and picks one loading
 * route. The manager reports back through the session and orientation listener methods. A finished
 * load dismisses the full-screen loading pop, and a failed load turns it into an error view whose
 * retry runs loadCMTools again. Exit requests come from the back key outside portrait or from an
 * EXIT button event; both open a quit popup that can check for changes, save and then finish the
 * activity.
 */
package com.melberix.toolssdk.fragment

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
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import com.melberix.toolssdk.R
import com.melberix.toolssdk.activity.CreateBcmActivity
import com.melberix.toolssdk.constant.CMTStatus
import com.melberix.toolssdk.manager.CMToolsManager
import com.melberix.toolssdk.manager.StageType
import com.melberix.toolssdk.model.dsbridge.DeviceOption
import com.melberix.toolssdk.model.dsbridge.GetBcmChangeStateResult
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.SaveResult
import com.melberix.toolssdk.model.dsbridge.ToolsData
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.toolssdk.model.dsbridge.UserData
import com.melberix.toolssdk.model.pickcat.PickCatQuitPopConfig
import com.melberix.toolssdk.utils.CTWorkUtils
import com.melberix.toolssdk.utils.NekoPostMessageManager
import com.melberix.toolssdk.view.CMToolSessionListener
import com.melberix.toolssdk.view.CMToolsOrientationChangeListener
import com.melberix.toolssdk.view.ToolsWebView
import com.melberix.toolssdk.view.dialog.BcmStateChangeTipsPop
import com.melberix.toolssdk.view.dialog.CreateBcmPageQuitePop
import com.melberix.toolssdk.view.dialog.LoadingDialog
import com.melberix.toolssdk.view.dialog.PickCatQuitPop
import com.melberix.toolssdk.view.pop.LoadingFullScreenPop
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView

/**
 * Open class: subclasses can override published, the load routes, the save and publish hooks, the
 * popup builders and initTestConfig. This fragment is both the session listener and the
 * orientation listener of the manager it builds.
 */
open class CreateBcmFragment : Fragment(), CMToolSessionListener, CMToolsOrientationChangeListener {

    companion object {
        /**
         * 获取Fragment
         * 新建
         */
        operator fun get(
             workId: Long,
             isLandscape: Boolean?,
             toolType: String,
             toolMode: String,
             showPublishButton: Boolean,
        ): CreateBcmFragment {
            // Each factory writes exactly one source key plus the shared keys. isLandscape is
            // stored only when it is non-null; when it is omitted, getBoolean in loadCMTools
            // returns false.
            val createBcmFragment = CreateBcmFragment()
            val bundle = Bundle()
            // Read back with a default of -1, so passing -1 here looks the same to loadCMTools as
            // passing no id at all.
            bundle.putLong("workId", workId)
            // The tool type goes under the key "ToolsData". loadCMTools reads it back into
            // toolType unless testToolType is set.
            bundle.putString("ToolsData", toolType)
            bundle.putString("ToolMode", toolMode)
            if (isLandscape != null) {
                bundle.putBoolean("isLandscape", isLandscape)
            }
            bundle.putBoolean("showPublishButton", showPublishButton)
            createBcmFragment.arguments = bundle
            return createBcmFragment
        }

        /**
         * 获取Fragment
         * 作品详情页面进入, 需要传入作品地址url:
         */
        fun get(
             workUrl: String,
             isLandscape: Boolean?,
             toolType: String,
             toolMode: String,
             showPublishButton: Boolean,
        ): CreateBcmFragment {
            // No workId is stored, so loadCMTools reads -1 and this URL reaches loadCreatePage as
            // fileUrl.
            val createBcmFragment = CreateBcmFragment()
            val bundle = Bundle()
            bundle.putString("workUrl", workUrl)
            bundle.putString("ToolsData", toolType)
            bundle.putString("ToolMode", toolMode)
            if (isLandscape != null) {
                bundle.putBoolean("isLandscape", isLandscape)
            }
            bundle.putBoolean("showPublishButton", showPublishButton)
            createBcmFragment.arguments = bundle
            return createBcmFragment
        }

        /**
         * 获取Fragment
         * 作品详情页面进入, 需要传入课程地址courseUrl:
         */
        fun getCourse(
             courseUrl: String,
             isLandscape: Boolean?,
             toolType: String,
             toolMode: String,
             showPublishButton: Boolean,
        ): CreateBcmFragment {
            val createBcmFragment = CreateBcmFragment()
            val bundle = Bundle()
            // Stored under "workCourse" and passed to the manager as courseUrl.
            bundle.putString("workCourse", courseUrl)
            bundle.putString("ToolsData", toolType)
            bundle.putString("ToolMode", toolMode)
            if (isLandscape != null) {
                bundle.putBoolean("isLandscape", isLandscape)
            }
            bundle.putBoolean("showPublishButton", showPublishButton)
            createBcmFragment.arguments = bundle
            return createBcmFragment
        }

        /**
         * 获取Fragment
         * 模板页面进入, 需要传入模板id
         */
        fun getTemplate(
             templateId: String,
             isLandscape: Boolean?,
             toolType: String,
             toolMode: String,
             showPublishButton: Boolean,
        ): CreateBcmFragment {
            val createBcmFragment = CreateBcmFragment()
            val bundle = Bundle()
            // loadCMTools takes the template route only when there is also no workId, workUrl or
            // workCourse. This key also makes isTemplateWork true when the id is non-empty.
            bundle.putString("workTemplateId", templateId)
            bundle.putString("ToolsData", toolType)
            bundle.putString("ToolMode", toolMode)
            if (isLandscape != null) {
                bundle.putBoolean("isLandscape", isLandscape)
            }
            bundle.putBoolean("showPublishButton", showPublishButton)
            createBcmFragment.arguments = bundle
            return createBcmFragment
        }

        /**
         * 获取Fragment
         * 喵喵码页面进入, 需要传入喵喵码miaoCode
         */
        fun getMiaoCode(
             miaoCode: String,
             isLandscape: Boolean?,
             toolType: String,
             toolMode: String,
             showPublishButton: Boolean,
        ): CreateBcmFragment {
            val createBcmFragment = CreateBcmFragment()
            val bundle = Bundle()
            // The key "workNemoMiaoCode" is checked second in loadCMTools. It wins over the test
            // URL, local and normal routes, but loses to a template-only launch.
            bundle.putString("workNemoMiaoCode", miaoCode)
            bundle.putString("ToolsData", toolType)
            bundle.putString("ToolMode", toolMode)
            if (isLandscape != null) {
                bundle.putBoolean("isLandscape", isLandscape)
            }
            bundle.putBoolean("showPublishButton", showPublishButton)
            createBcmFragment.arguments = bundle
            return createBcmFragment
        }

        /**
         * 开发测试使用
         * 获取Fragment
         * 作品详情页面进入, 需要传入完整的url:
         * CreateBcmActivity.WORK_TEST_FULL_URL
         */
        fun getTestFullUrl(
             testFullUrl: String,
             isLandscape: Boolean?,
             toolType: String,
             toolMode: String,
             showPublishButton: Boolean,
        ): CreateBcmFragment {
            val createBcmFragment = CreateBcmFragment()
            val bundle = Bundle()
            // Uses the activity's constant as the key, so the same key works for both launch
            // paths. It is checked after the code route and before the local flag.
            bundle.putString(CreateBcmActivity.WORK_TEST_FULL_URL, testFullUrl)
            bundle.putString("ToolsData", toolType)
            bundle.putString("ToolMode", toolMode)
            if (isLandscape != null) {
                bundle.putBoolean("isLandscape", isLandscape)
            }
            bundle.putBoolean("showPublishButton", showPublishButton)
            createBcmFragment.arguments = bundle
            return createBcmFragment
        }

        fun getLocal(
             workId: Long,
             isLandscape: Boolean?,
             toolType: String,
             toolMode: String,
             showPublishButton: Boolean,
        ): CreateBcmFragment {
            val createBcmFragment = CreateBcmFragment()
            val bundle = Bundle()
            bundle.putLong("workId", workId)
            bundle.putString("ToolsData", toolType)
            bundle.putString("ToolMode", toolMode)
            if (isLandscape != null) {
                bundle.putBoolean("isLandscape", isLandscape)
            }
            bundle.putBoolean("showPublishButton", showPublishButton)
            // This flag sends loadCMTools to loadWorkByLocal instead of loadUrl. The workId stays
            // in the Bundle, so the id is passed to the local loader.
            bundle.putBoolean(CreateBcmActivity.WORK_FROM_LOCAL, true)
            createBcmFragment.arguments = bundle
            return createBcmFragment
        }

        /**
         * It lives in the companion, so every instance in the process shares it. When it is
         * non-null, it overrides the argument tool type on every loadCMTools call, retries
         * included.
         */
        var testToolType: String? = null
    }

    /**
     * Set in onCreateView and handed to the manager builder. It is null before the view exists.
     */
    protected var webView: ToolsWebView? = null

    /**
     * Replaced on every loadCMTools call, including a retry from the loading pop. It stays null if
     * the context was missing, which turns every forwarding call below into a no-op.
     */
    private var cmToolsManager: CMToolsManager? = null
    /**
     * A constant true, so closePage always goes through the quit popup.
     */
    private val isShowTopPopupWindow: Boolean = true
    private var quitePop: CreateBcmPageQuitePop? = null
    /**
     * Null by default, which getPickCatQuitPopConfig treats as unpublished. showPublishTips needs
     * it to be exactly true.
     */
    open val published: Boolean? = null

    /**
     * Kept so getBcmChangeState can avoid stacking a second change-tips dialog while one is
     * showing.
     */
    private var bcmStateChangePop: BasePopupView? = null
    /**
     * Defaults that stay in place when the Bundle lacks "ToolsData" or "ToolMode".
     */
    private var toolType: String = "KN"
    private var toolMode: String = "normal"
    private var showPublishButton: Boolean = false

    /**
     * Set by closePage and dismissed by the quit and publish callbacks. Its isShow state stops
     * duplicate quit popups.
     */
    protected var topPopupWindow: BasePopupView? = null
    /**
     * Created once by showLoadingDialog and then reused. It shows the loading state, then either
     * disappears on a finished load or shows an error text on failure.
     */
    private var basePopupView: LoadingFullScreenPop? = null
    /**
     * Rebuilt on every showSavingDialog call. Both save paths dismiss it in their success and
     * failure callbacks.
     */
    private var savingDialog: LoadingDialog? = null

    open fun fullScreen() {
        // Assigning systemUiVisibility replaces the decor view's previous flags instead of adding
        // to them.
        val decorView = activity?.window?.decorView
        val uiOptions: Int = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
        decorView?.systemUiVisibility = uiOptions
    }

    /**
     * 隐藏虚拟按键
     */
    open fun hideBottomUIMenu() {
        val params: WindowManager.LayoutParams? = activity?.window?.attributes
        // API 30 and above hide the bars through the insets controller and let a swipe show them
        // briefly. Older versions set the legacy hide-navigation and immersive-sticky flags on the
        // window attributes.
        if (Build.VERSION.SDK_INT >= 30) {
            val controller = activity?.window?.decorView?.let {
                ViewCompat.getWindowInsetsController(
                    it
                )
            }
            controller?.hide(WindowInsetsCompat.Type.systemBars())
            controller?.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            params?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        // From API 28, short-edges mode lets content extend into the display cutout area.
        if (Build.VERSION.SDK_INT >= 28) {
            params?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // Writing the attributes back is what makes the changes to params take effect on the
        // window.
        activity?.window?.attributes = params
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, so the window is already immersive before the web view is inflated.
        hideBottomUIMenu()
        fullScreen()
        // Enabled from the start and never disabled here, so back presses are consumed while this
        // fragment is started. In portrait they do nothing.
        activity?.onBackPressedDispatcher?.addCallback(
            this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (canShowExitPop()) {
                        closePage()
                    }
                }
            }
        )
    }

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // Inflated with a null parent. The webView lookup must finish before onViewCreated, because
    // loadCMTools passes that view to the manager.
    val view = inflater.inflate(R.layout.toolsdk_fragment_create_bcm, null)
    webView = view.findViewById(R.id.webView)
    return view
   }

 override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view and webView now exist, so the manager can bind to the web view. initTestConfig
        // runs after loading has started, so it cannot change the arguments of this first load.
        loadCMTools()

        // 初始化测试配置
        initTestConfig()
    }

    /**
     * Registered as a property initializer because launchers must be registered before the
     * fragment is created. It is handed to each manager loadCMTools builds.
     */
    private val register = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Forwards the result to whichever manager is current when the result arrives. If none
        // exists, the result is dropped.
        cmToolsManager?.activityResultCallback(it)
    }

    open fun loadCMTools() {
        // Shown before the arguments are parsed. On a retry, the existing pop is shown again
        // instead of a new one being built.
        showLoadingDialog()

        // getLong returns -1 when the key is missing. workId is null only when arguments itself is
        // null, and a null id also makes the template branch fail.
        val workId = arguments?.getLong("workId", -1)
        val workUrl = arguments?.getString("workUrl", null)
        val workCourse = arguments?.getString("workCourse", null)
        val workTemplateId = arguments?.getString("workTemplateId", null)
        val workNemoMiaoCode = arguments?.getString("workNemoMiaoCode", null)
        val workTestFullUrl = arguments?.getString(CreateBcmActivity.WORK_TEST_FULL_URL, null)
        val isLocal = arguments?.getBoolean(CreateBcmActivity.WORK_FROM_LOCAL, false)

        toolType = arguments?.getString("ToolsData", toolType) ?: toolType

        testToolType?.let {
            toolType = it
        }

        toolMode = arguments?.getString("ToolMode", toolMode) ?: toolMode
        showPublishButton = arguments?.getBoolean("showPublishButton", false) ?: false
        // Bundle.getBoolean returns false for a missing key. So isLandscape is null only without
        // arguments, and false when the factory got a null orientation.
        val isLandscape = arguments?.getBoolean("isLandscape")

        // Missing user data falls back to -1 and an empty name, so the manager is still built for
        // a signed-out state.
        val userId = CMToolsManager.userData?.userId ?: -1L
        val userName = CMToolsManager.userData?.username ?: ""

        // With no context, no manager is built and the loading pop stays up. showLoadingDialog
        // also needs a context, so in that case nothing is shown at all.
        context?.let { context ->
            cmToolsManager = CMToolsManager.Builder()
                .setContext(context)
                .setToolsWebView(webView)
                .setToolsData(ToolsData(toolType, toolMode = toolMode))
                .setUserData(UserData(CMToolsManager.userData?.token, userId, userName))
                .setSessionListener(this)
                .setOrientationListener(this)
                .setEnterFrom(CTWorkUtils.WORK_ENTER_FROM_FREE)
                .build()
            // 注册启动 activity 的 launcher: every manager built here, including on retry, gets it.
            cmToolsManager?.setActivityResultLauncher(register)

            // 只有模板id时加载模板页面，否则依次按喵喵码、测试地址、本地作品、线上作品加载
            when {
                // Example: getTemplate stores only workTemplateId, so workId reads -1, the URL and
                // course are null, and this branch wins. An empty template id still matches here,
                // because only null is ruled out.
                workId == -1L && workUrl == null && workCourse == null && workTemplateId != null -> {
                    loadTemplatePage(workTemplateId, isLandscape)
                }
                workNemoMiaoCode != null -> {
                    loadMiaoCodePage(workNemoMiaoCode, isLandscape)
                }
                workTestFullUrl != null -> {
                    loadTestFullUrl(workTestFullUrl, isLandscape)
                }
                isLocal == true -> {
                    loadCreatePageLocal(workId, workUrl, workCourse, isLandscape)
                }
                else -> {
                    loadCreatePage(workId, workUrl, workCourse, isLandscape)
                }
            }
        }
    }

    /**
     * Builds a normal, course or URL load through one loadUrl call. The manager receives whichever
     * of workId, fileUrl and courseUrl are present.
     */
    open fun loadCreatePage(workId: Long?, workUrl: String?, workCourse: String?, isLandscape: Boolean?) {
        cmToolsManager?.let {
            // Example: an id of 42 becomes "42", while -1 becomes null. The stage type is
            // Landscape only when isLandscape is true; false or null passes null.
            it.loadUrl(
                workId = if (workId == null || workId != -1L) workId.toString() else null,
                fileUrl = workUrl,
                courseUrl = workCourse,
                type = if (isLandscape == true) StageType.Landscape else null
            )
        }
    }

    /**
     * isLandscape is not passed on in this route, or in the code, test URL and local routes below.
     */
    open fun loadTemplatePage(templateId: String, isLandscape: Boolean?) {
        cmToolsManager?.let {
            it.loadTemplateWork(templateId)
        }
    }

    open fun loadMiaoCodePage(miaoCode: String, isLandscape: Boolean?) {
        cmToolsManager?.let {
            it.loadMiaoCodeWork(miaoCode)
        }
    }

    open fun loadTestFullUrl(testFullUrl: String, isLandscape: Boolean?) {
        cmToolsManager?.let {
            it.loadTestFullUrl(testFullUrl)
        }
    }

    open fun loadCreatePageLocal(
        workId: Long?,
        workUrl: String?,
        workCourse: String?,
        isLandscape: Boolean?
    ) {
        cmToolsManager?.let {
            // Only the id reaches the local loader. workUrl and workCourse are ignored in this
            // route.
            it.loadWorkByLocal(workId)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results from the legacy callback path as well as from the registered launcher.
        cmToolsManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        cmToolsManager?.onResume()
    }

    override fun onStop() {
        // The manager is told to stop before the fragment's own stop runs. onDestroy likewise
        // destroys the manager before the fragment is torn down.
        cmToolsManager?.onStop()
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
        cmToolsManager?.onPause()
    }

    override fun onDestroy() {
        cmToolsManager?.destroy()
        // Dismisses the loading pop so it is not left attached after the fragment is gone.
        dismissLoadDialog()
        super.onDestroy()
    }

    override fun toolLoadDidStart() {

    }

    override fun toolLoadDidFinish() {
        // A finished load hides the loading pop. A failed load keeps it on screen in its error
        // state instead.
        dismissLoadDialog()
    }

    override fun toolLoadDidFail(toolsError: IResult<ToolsError>, error: Exception?) {

        Log.e("TAG", "toolLoadDidFail: $toolsError")

        // The status code is mapped to text by CMTStatus. The pop's retry button then reruns
        // loadCMTools.
        showErrorLoad(toolsError.status)
    }

    override fun toolSessionEvent(arg: ToolsEvent) {
        Log.d("TAG", "toolSessionEvent: $arg")

        // Closes only when the event map holds type "BUTTON" and button "EXIT". Any other event is
        // just logged.
        if (arg.value?.get("type") == "BUTTON" && arg.value.get("button") == "EXIT") {
            closePage()
        }
    }

    /**
     * Shared exit entry used by the back key, the EXIT event and subclasses. With no context, it
     * does nothing.
     */
    fun closePage() {
        context?.let { context ->
            if (isShowTopPopupWindow) {
                // A second exit request while the popup is showing does not stack another one on
                // top.
                if (topPopupWindow?.isShow != true) {
                    topPopupWindow = showTopPopupWindow(context)
                }
            } else {
                saveWorkAndFinish()
            }
        }
    }

    /**
     * The popup can also be closed by tapping outside it or pressing back. Doing so takes no save
     * or exit action.
     */
    fun showTopPopupWindow(context: Context): BasePopupView {
        return XPopup.Builder(context)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .asCustom(getTopPopup(context))
            .show()
    }

    /**
     * showPublishButton is read here after loadCMTools has filled it from the arguments. The
     * backpack and history entries are always enabled.
     */
    open fun getPickCatQuitPopConfig(): PickCatQuitPopConfig {
        return PickCatQuitPopConfig(
            showPublishButton = showPublishButton,
            isPublished = published ?: false,
            showBackpack = true,
            showHistory = true
        )
    }

    open fun getTopPopup(context: Context): CreateBcmPageQuitePop {
        // The quit and publish actions close the popup after starting their work. The backpack and
        // history actions leave it open.
        return PickCatQuitPop(context, getPickCatQuitPopConfig(), object : CreateBcmPageQuitePop.CallBack {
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
            override fun openHistoryBackupDialog(view: View?) {
                cmToolsManager?.openHistoryBackupDialog()
            }
        }).also { quitePop = it }
    }

    open fun onPublishSaved(result: SaveResult?) {
        // Override in subclasses
    }

    open fun onWorkSaved(success: Boolean, result: SaveResult?, isNewWork: Boolean) {
        // Override in subclasses
    }

    /**
     * Both the success and the failure of the save finish the activity. onWorkSaved learns the
     * outcome first, and isNewWork is always true here.
     */
    open fun saveWorkAndFinish() {
        fun executeSave() {
            showSavingDialog()
            // Save callbacks: the first gets the SaveResult, and the second gets the failure. The
            // failure path reports null.
            cmToolsManager?.saveWork("", {
                dismissSavingDialog()
                onWorkSaved(true, it, true)
                activity?.finish()

            }, { t, exception ->
                dismissSavingDialog()
                onWorkSaved(false, null, true)
                activity?.finish()
            })
        }

        // Template works ask the manager first. A result with enable set to false finishes the
        // activity without saving, while a null result or true saves as usual.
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
     * Unlike saveWorkAndFinish, this save does not finish the activity. onPublishSaved gets the
     * result on success and null on failure.
     */
    fun onPublishWork() {
        showSavingDialog()
        cmToolsManager?.saveWork("", {
            dismissSavingDialog()
            onPublishSaved(it)
        }, { t, exception ->
            dismissSavingDialog()
            onPublishSaved(null)
        })
    }

    open fun showPublishTips(): Boolean {
        // True only when the publish button is enabled and published is exactly true. A null
        // published value counts as false.
        return showPublishButton && published == true
    }

    /**
     * 退出编辑页面前，判断作品是否有修改
     */
    open fun onQuite() {
        // Already-published works check for unsaved changes before saving. Other works save and
        // finish straight away.
        if (showPublishTips()) {
            getBcmChangeState()
        } else {
            saveWorkAndFinish()
        }
    }

    /**
     * 获取作品改变状态
     */
    open fun getBcmChangeState() {
        // If the manager or its web view reference is gone, nothing happens. The popup has already
        // been dismissed at that point, so the page stays open.
        cmToolsManager?.toolsWebViewReference?.get()?.let { view ->
            NekoPostMessageManager.getBcmChangeState(view,
                { bcmChangeState: GetBcmChangeStateResult? ->
                    if (bcmChangeState?.message == true) {
                        if (bcmStateChangePop?.isShow != true && context != null) {
                            // The dialog is opened only if none is already showing, and
                            // requireContext is called only after the null check above.
                            bcmStateChangePop = showBcmStateChangeDialog(requireContext())
                        }
                    } else {
                        saveWorkAndFinish()
                    }
                }, { _: Int, _: String? -> saveWorkAndFinish() })
        }
    }

    /**
     * 显示作品改变状态提示对话框
     */
    open fun showBcmStateChangeDialog(context: Context): BasePopupView {
        // The first callback saves and finishes, and the second republishes. Each then dismisses
        // the dialog through the field set from this method's return value.
        return XPopup.Builder(context)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .asCustom(BcmStateChangeTipsPop(
                context,
                {
                    saveWorkAndFinish()
                    bcmStateChangePop?.dismiss()
                },
                {
                    onPublishWork()
                    bcmStateChangePop?.dismiss()
                }
            )).show()
    }

    open fun dismissLoadDialog() {
        basePopupView?.dismiss()
    }

    fun showErrorLoad(error: Int) {
        // Swaps the loading pop into its error state. If the pop was never created, nothing is
        // shown.
        basePopupView?.showError(CMTStatus.getLoadErrorStr(error))
    }

    fun showLoadingDialog() {
        // 显示全屏 Loading 按钮默认 Loading 态
        context?.let { context ->
            basePopupView ?: kotlin.run {
                basePopupView = LoadingFullScreenPop.generateXPop(context, object : LoadingFullScreenPop.ButtonOnClickListener {
                    override fun onBack() {
                        activity?.finish()
                    }

                    override fun onRetry() {
                        loadCMTools()
                    }
                })
            }
            basePopupView?.show()
        }
    }

    fun showSavingDialog() {
        // An old dialog that is still showing is dismissed first. A new dialog is then always
        // created and shown, provided a context exists.
        savingDialog?.let {
            if (it.isShowing) {
                dismissSavingDialog()
                savingDialog = null
            }
        }
        savingDialog = context?.let { LoadingDialog(it, "正在保存作品") }
        savingDialog?.show()
    }

    open fun dismissSavingDialog() {
        savingDialog?.dismiss()
    }

     override fun changeOrientation(option: DeviceOption?): Boolean {
        option?.let {
            // Example: orientation 0 requests landscape. Any other value, such as 1, requests
            // portrait, and a null option changes nothing. The method returns true in every case.
            val isLandscape = it.orientation == 0
            activity?.requestedOrientation = if (isLandscape) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        return true
    }


    open fun canShowExitPop(): Boolean {
        // True for every orientation except portrait, including undefined. This is why the back
        // callback in onCreate opens the exit flow only outside portrait.
        return resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * 初始化测试配置
     * 子类可以重写此方法来设置测试相关的配置
     */
    open fun initTestConfig() {
        // 默认为空，子类可以重写
    }

    /**
     * 是否为模板作品
     */
    open fun isTemplateWork(): Boolean {
        // Reads the Bundle again instead of a cached field. Null or empty ids count as not a
        // template, which decides whether saveWorkAndFinish checks save permission first.
        val workTemplateId = arguments?.getString("workTemplateId", null)
        return !workTemplateId.isNullOrEmpty()
    }
}
