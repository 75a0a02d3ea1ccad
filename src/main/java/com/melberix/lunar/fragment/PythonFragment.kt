package com.melberix.lunar.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.hardware.camera2.CameraManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.melberix.cmadview.CmAdData
import com.melberix.cmadview.CmAdView
import com.melberix.cmadview.RealAdView
import com.melberix.lunar.R
import com.melberix.lunar.bean.LoadingConfig
import com.melberix.lunar.bean.PySettingBean
import com.melberix.lunar.coursemodule.utils.ButtonCallback
import com.melberix.lunar.coursemodule.utils.PythonToolsHelper
import com.melberix.lunar.coursemodule.utils.ToolsCallback
import com.melberix.lunar.coursemodule.utils.keyboard.BluetoothKeyBoardManager
import com.melberix.lunar.download.resourcedb.PythonDB
import com.melberix.lunar.download.resourcedb.ResourceDatabase
import com.melberix.lunar.listener.PyKeyboardSelectedCallback
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.pop.LoadingPopup
import com.melberix.lunar.router
import com.melberix.lunar.sdk.screenrecorder.ScreenRecordViewManager
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.toastError
import com.melberix.lunar.view.BcmQuitTopPopupView
import com.melberix.lunar.view.ClassQuitTopItem
import com.melberix.lunar.view.PythonSettingPopupView
import com.melberix.lunar.view.share.EditorSharePopupView
import com.melberix.lunar.viewmodel.PythonVM
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.utils.util.isPadDevice
import com.lanreza.commonui.xpopup.core.BasePopupView

/**
 * Python 工具页：在 python_view 中承载 Python 编辑器（PythonToolsHelper），提供侧边栏按钮、顶部退出菜单、
 * 设置弹窗、保存/分享、录屏打卡。PythonActivity 直接使用，课程中的 Python 步骤（CSPythonFragment）继承它。
 */
open class PythonFragment : BaseFragment2() {

    companion object {
        /**
         * The screen-record manager of the Python page on screen. It lives in the companion
         * because the host activity and the sidebar callbacks reach it without the fragment.
         */
        @JvmStatic
        var screenRecordViewManager: ScreenRecordViewManager? = null

        @JvmStatic
        fun newInstance(
            dbId: String?,
            workName: String?,
            isScreenRecord: Boolean,
            workSource: String?,
            loadingConfig: LoadingConfig?,
            courseId: String?,
            linkId: String?,
            checkInLinkId: Long?
        ): PythonFragment {
            val fragment = PythonFragment()
            fragment.arguments = Bundle().apply {
                putString("db_id", dbId)
                putString("work_name", workName)
                putBoolean("isScreenRecord", isScreenRecord)
                putString("work_source", workSource)
                loadingConfig?.let { putSerializable("loading_config", it) }
                putString("course_id", courseId)
                putString("link_id", linkId)
                putLong("check_in_link_id", checkInLinkId ?: 0L)
            }
            return fragment
        }
    }

    var pythonToolsHelper: PythonToolsHelper? = null
    var viewmodel: PythonVM? = null
    var bluetoothKeyBoardManager: BluetoothKeyBoardManager? = null

    /** The container the Python tool web view is placed in. */
    var python_view: FrameLayout? = null

    /** The view shown in the page body when the tool is not full screen. */
    var pythonViewBackup: View? = null

    private var pythonRoot: ConstraintLayout? = null
    private var loadingPopup: BasePopupView? = null
    private var adView: RealAdView? = null

    var buttonCallback: ButtonCallback? = null
        set(value) {
            field = value
            pythonToolsHelper?.setButtonCallback(value)
        }
    var pythonRecordListener: PythonRecordListener? = null
    var pythonToolListener: PythonToolListener? = null

    /** The keyboard the editor types with: VIRTUAL, SYSTEM or EXTERNAL. */
    var currentKeyboardType: String = "VIRTUAL"

    val permissions: Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        }

    private var showSave = true
    private var showReset = false
    private var showVideo = false
    private var showTask = false

    val workId: String? get() = pythonToolsHelper?.workId
    val workUrl: String? get() = pythonToolsHelper?.workUrl

    /** The top menu shown by the sidebar's more button; added over the page in initView. */
    val topQuitMenu: BcmQuitTopPopupView? by lazy {
        context?.let {
            BcmQuitTopPopupView(
                it,
                isLocalModel = isLocalPython(),
                showSubmit = false,
                showPhotoCodeEnter = false,
                showSetting = true,
                showShare = true,
                callback = PythonFragmentTopQuitMenuCallback(this)
            )
        }
    }

    /** Share sheet of the saved work; permissions and copy-link go back to this fragment. */
    val bcmShareView: EditorSharePopupView by lazy {
        EditorSharePopupView(requireContext(), BcmShareCallback(this))
    }

    /** True for the free Python tool; a course step works on the course's material. */
    open fun isLocalPython(): Boolean = true

    override fun contentViewId(): Int =
        if (isPadDevice(requireContext())) R.layout.fragment_python_pad else R.layout.fragment_python

    override fun initView(contentView: View?) {
        super.initView(contentView)
        pythonRoot = contentView?.findViewById(R.id.python_root)
        python_view = contentView?.findViewById(R.id.python_view)
        pythonViewBackup = python_view
        adView = contentView?.findViewById(R.id.python_ad_view)
        pythonRoot?.addView(
            topQuitMenu,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    fun getPythonRoot(): ViewGroup? = pythonRoot

    override fun initData() {
        if (pythonToolsHelper == null) {
            pythonToolsHelper = PythonToolsHelper()
        }
        pythonToolsHelper?.let { lifecycle.addObserver(it) }
        viewmodel = ViewModelProvider(this)[PythonVM::class.java]
        viewmodel?.pythonDB = initPythonData()
        viewmodel?.pySetting = viewmodel?.pySetting ?: PySettingBean()
    }

    /**
     * The free tool works on the local record the activity names by db_id, or on none when the
     * work is opened by id or url.
     */
    open fun initPythonData(): PythonDB? {
        val dbId = arguments?.getString("db_id")
        if (dbId.isNullOrEmpty()) return null
        return runCatching { ResourceDatabase.getInstance().pythonDao().queryPythonByUuid(dbId) }.getOrNull()
    }

    /** The work to open: its id when it has one, else the file url. */
    fun setPythonWorkInfo(workId: String?, workUrl: String?) {
        if (pythonToolsHelper == null) {
            pythonToolsHelper = PythonToolsHelper()
        }
        pythonToolsHelper?.workId = workId
        pythonToolsHelper?.workUrl = workUrl
    }

    /** The name the work is saved under. */
    fun setFileName(name: String) {
        viewmodel?.pythonDB?.title = name
    }

    /**
     * Chooses the sidebar: the more (exit) button with save, the return button with reset (screen
     * record), the guide video and the task tip. Applied now if the tool has loaded, otherwise when
     * it does.
     */
    fun setSidebarButtons(showSave: Boolean, showReset: Boolean, showVideo: Boolean = false, showTask: Boolean = false) {
        this.showSave = showSave
        this.showReset = showReset
        this.showVideo = showVideo
        this.showTask = showTask
        pythonToolsHelper?.setLeftBar(
            isExit = showSave,
            isReturn = showReset,
            isComplete = false,
            isViewBack = showVideo,
            isTips = showTask,
            buttonCallback = { code, result -> LeftBarInitLogger(code, result) }
        )
    }

    /**
     * Builds the Python tool inside python_view and opens the work. In screen-record mode the
     * record controls are put over the page once the tool has loaded.
     */
    open fun loadPythonTools(context: Context, isPlayMode: Boolean) {
        val container = python_view ?: return
        if (pythonToolsHelper == null) {
            pythonToolsHelper = PythonToolsHelper()
        }
        val helper = pythonToolsHelper ?: return
        helper.setButtonCallback(buttonCallback)
        helper.init(context, container, !isLocalPython(), true, object : ToolsCallback {
            override fun loadSuccess() {
                hideLoading()
                helper.getSidebarWidth(LoadSuccessLog)
                setSidebarButtons(showSave, showReset, showVideo, showTask)
                if (isPlayMode && isLocalPython()) {
                    screenRecordViewManager?.showScreenRecordController(null)
                    screenRecordViewManager?.notifyEditorLoadFinished()
                }
                helper.getPythonToolsManager()?.getWRCppView()?.let { web: IToolsWebView ->
                    pythonToolListener?.onPyLoadFinish(web)
                }
            }

            override fun loadFail(errCode: Int, errMsg: String) {
                loadError(errCode, errMsg)
            }

            override fun sessionEvent(event: ToolsEvent) {
                pythonToolListener?.onPySessionEvent(event)
            }

            override fun changeOrientation(isVertical: Boolean): Boolean {
                activity?.requestedOrientation =
                    if (isVertical) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                return true
            }
        })
        bluetoothKeyBoardManager = bluetoothKeyBoardManager ?: BluetoothKeyBoardManager(context, helper)
        if (isPlayMode && isLocalPython()) {
            createScreenRecordManager()
        }
        showLoading()
        helper.loadWork(viewmodel?.pythonDB?.savedContent)
    }

    private fun createScreenRecordManager() {
        val root = pythonRoot ?: return
        val host: FragmentActivity = activity ?: return
        val loadingConfig = arguments?.getSerializable("loading_config") as? LoadingConfig
        val cameraManager = host.applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        screenRecordViewManager = ScreenRecordViewManager(
            root,
            host,
            cameraManager,
            false,
            arguments?.getString("course_id")?.toLongOrNull(),
            arguments?.getLong("check_in_link_id")?.takeIf { it != 0L },
            true,
            { host.finish() },
            null,
            null,
            loadingConfig?.videoGuideUrl,
            loadingConfig?.audioGuideUrl,
            loadingConfig?.picGuideUrl
        )
    }

    /** The tool failed to load; the page says so and offers to leave. */
    open fun loadError(errCode: Int, errorMsg: String) {
        hideLoading()
        initFailed()
    }

    /** The tool web view could not start: tell the user and close the page. */
    fun initFailed() {
        hideLoading()
        toastError("Python工具加载失败，请稍后重试")
        activity?.finish()
    }

    fun hasWorkId(): Boolean = pythonToolsHelper?.hasWorkId() ?: false

    /** Saves the work in the tool; the callback gets null when nothing was saved. */
    fun toolsSave(callback: ((SaveWorkResult?) -> Unit)?) {
        val helper = pythonToolsHelper
        if (helper == null) {
            callback?.invoke(null)
            return
        }
        helper.saveWork(null, PythonFragmentToolsSaveCallback(callback))
    }

    @JvmOverloads
    fun showLoading(messageRes: Int? = null) {
        val ctx = context ?: return
        hideLoading()
        val popup = LoadingPopup(ctx, 0, isPadDevice(ctx))
        messageRes?.let { popup.setTitle(ctx.getString(it)) }
        loadingPopup = XPopup.Builder(ctx)
            .hasShadowBg(false)
            .dismissOnTouchOutside(false)
            .asCustom(popup)
            .show()
    }

    fun hideLoading() {
        loadingPopup?.dismiss()
        loadingPopup = null
    }

    /** A failed save: offer to try again. */
    fun showSaveErrorDialog(retry: (() -> Unit)?) {
        val ctx = context ?: return
        CvCommonCenterPopupViewV2.showPopup(
            ctx,
            CvCommonCenterPopupViewV2.defaultPopupOptions,
            PopupViewParams(
                title = ctx.getString(R.string.python_save_failed_title),
                content = ctx.getString(R.string.python_save_failed_content),
                secondaryText = ctx.getString(R.string.cancel),
                primaryText = ctx.getString(R.string.retry),
                primaryCallback = PythonFragmentShowSaveErrorDialogCallback(retry)
            )
        )
    }

    open fun reportExitEvent() {
        CmHelper.sendPyClassQuit(context)
    }

    /** Quit: the work is saved first, then the page closes whatever the save gives. */
    open fun clickQuite() {
        showLoading(R.string.save_work_hint)
        toolsSave {
            hideLoading()
            activity?.finish()
        }
    }

    open fun clickSubmit() {
    }

    /** Share: the work is saved, then the share sheet shows its QR code and link. */
    open fun clickShare() {
        showLoading(R.string.save_work_hint)
        toolsSave { result ->
            hideLoading()
            val ctx = context ?: return@toolsSave
            if (result == null) {
                toastError(R.string.share_fail)
                CmHelper.sendPyClassShare(ctx, "failure")
                return@toolsSave
            }
            viewmodel?.pythonDB?.shareWorkId = result.work_id
            XPopup.Builder(ctx)
                .hasStatusBar(false)
                .hasNavigationBar(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .setPopupCallback(ClickShareCallback(this, result))
                .asCustom(bcmShareView)
                .show()
        }
    }

    /** Redo: the work goes back to its file url. */
    open fun clickRedo() {
        val helper = pythonToolsHelper ?: return
        helper.reloadWork { success ->
            CmHelper.sendPyClassRedo(context, if (success) "success" else "failure")
            viewmodel?.resetStatus?.postValue(success)
        }
    }

    open fun onTopMenuAssistClick(view: ClassQuitTopItem) {
    }

    fun showPySettingPopup() {
        val ctx = context ?: return
        val setting = viewmodel?.pySetting ?: PySettingBean().also { viewmodel?.pySetting = it }
        XPopup.Builder(ctx)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .setPopupCallback(PythonSettingPopupCallback(this))
            .asCustom(
                PythonSettingPopupView(ctx, setting, PythonSettingListener(this), object : PyKeyboardSelectedCallback {
                    override fun onSelectedKeyboardType(keyboardType: String) {
                        pythonToolsHelper?.setKeyboardType(keyboardType, KeyboardTypeSelectedCallback(this@PythonFragment, keyboardType))
                    }
                })
            )
            .show()
    }

    /** Copies the share link of the saved work. */
    fun doCopyLink() {
        val shareWorkId = viewmodel?.pythonDB?.shareWorkId ?: workId ?: return
        viewmodel?.obtainCopyLink(shareWorkId) { success, url -> CopyLinkCallback(this)(success, url ?: "") }
    }

    /** Shows the ads over the page; a tap opens the ad's action. */
    fun showAdView(ads: ArrayList<CmAdData>) {
        val view = adView ?: return
        val ctx = context ?: return
        if (ads.isEmpty()) return
        view.bindCmAdViewConfig(
            CmAdView.builder(ctx, MelbeRixHelper.getUserId().toString(), "PYTHON_IDE")
                .isPadDevice(isPadDevice(ctx))
                .listenAdClickAction { adBean: CmAdData, _: Map<String, Any?> ->
                    router(ctx, CmAdView.getAdAction(adBean))
                }
                .listenAdCloseAction { _: CmAdData, _: Map<String, Any?> ->
                    view.visibility = View.GONE
                }
                .build()
        )
        view.bindAdData(ads)
        view.visibility = View.VISIBLE
    }

    fun fragmentOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        pythonToolsHelper?.onActivityResult(requestCode, resultCode, data)
        bcmShareView.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        hideLoading()
        bluetoothKeyBoardManager?.release()
        pythonToolsHelper?.destroy(context?.hashCode()?.toString())
        screenRecordViewManager?.onDestroy()
        screenRecordViewManager = null
    }
}
