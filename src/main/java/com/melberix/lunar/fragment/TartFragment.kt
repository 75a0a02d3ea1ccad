/*
 * Hosts a web-based C++ tool editor in a fragment: it creates a CppToolsHelper bound to the
 * layout's webview, loads a work either by numeric id or by work and course URLs, and overlays a
 * top quit menu and a share popup. Host screens configure it through setCppWorkInfo,
 * setSidebarButtons, setButtonCallback and setCppToolListener, then call loadCppTools. The
 * helper's load callback builds the left bar, hands the loaded view to the listener and hides the
 * loading views. Quit saves the work and share runs the helper's share step, each with a loading
 * tip until its callback returns. Subclasses change behaviour through open hooks such as
 * clickSubmit, clickRedo, beforeLoadWork and setImEntranceView.
 */
package com.melberix.lunar.fragment

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.live.R
import com.melberix.lunar.bean.CppShareReqBean
import com.melberix.lunar.bean.CreateData
import com.melberix.lunar.coursemodule.utils.ButtonCallback
import com.melberix.lunar.coursemodule.utils.CppGuideHelper
import com.melberix.lunar.coursemodule.utils.ToolsCallback
import com.melberix.lunar.coursemodule.utils.cpp.CppToolsHelper
import com.melberix.lunar.data.ShortLink
import com.melberix.lunar.databinding.FragmentTartBinding
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.QrCodeUtil
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.ShortLinkUtil
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.putTextIntoClip
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.view.BcmQuitTopPopupView
import com.melberix.lunar.view.ClassQuitTopItem
import com.melberix.lunar.view.share.EditorSharePopupView
import com.melberix.toolssdk.constant.CMTStatus
import com.melberix.toolssdk.constant.ErrorLoadModel
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult
import com.melberix.toolssdk.view.pop.LoadingFullScreenPop
import com.prinetia.xzz.http.RetrofitManager
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import okhttp3.internal.toLongOrDefault
import org.json.JSONException

/**
 * Open so subclasses can override the hooks; newInstance in the companion always builds this base
 * class itself.
 */
open class TartFragment : BaseFragment2() {
    /**
     * Created on demand by initData, loadCppTools or setButtonCallback, whichever runs first, so a
     * button callback set early stays on the same helper that later loads the work.
     */
    var cppToolsHelper: CppToolsHelper? = null
        private set
    var binding: FragmentTartBinding? = null
        private set

    /**
     * loadCppTools loads by id only when this parses to a Long above 0; clickShare overwrites it
     * with the id returned by the share step.
     */
    @JvmField
    var workId: String? = null
    private var workUrl: String? = null
    private var courseUrl: String? = null

    /**
     * Sidebar flags read each time initLeftBarView runs; hasExit starts true, but
     * setSidebarButtons replaces every flag, so an omitted hasExit there becomes false.
     */
    private var hasExit: Boolean = true
    private var hasReturn: Boolean = false
    private var hasComplete: Boolean = false
    private var hasViewBack: Boolean = false
    private var hasTips: Boolean = false
    private var hasTask: Boolean = false
    private var hasHelp: Boolean = false

    /**
     * Set by setSidebarButtons so that loadSuccess builds the left bar when buttons were
     * configured before loading finished.
     */
    private var needInitLeftBar: Boolean = false

    /**
     * Run by the error view's retry button; while null, retry does nothing.
     */
    private var retryCallback: (() -> Unit)? = null
    private var cppToolsListener: CppToolListener? = null

    /**
     * Keeps the guide overlay to at most one showing per fragment instance, as nothing here resets
     * it to false.
     */
    var isShowGuideView: Boolean = false
    var guidesChecked: Boolean = false        // whether the guides were checked
    private var shareUrl: String? = null

    /**
     * Lazily created service used by enableWorkShare.
     */
    private val mCommonService: CommonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }
    /**
     * Null if first read while the fragment has no context; initView reads it first, which creates
     * it and adds it to cppRoot.
     */
    val topQuitMenu: BcmQuitTopPopupView? by lazy {
         context?.let {
             BcmQuitTopPopupView(
                 it,
                 isLocalCpp(),
                 showSubmit = false,
                 showFeedback = false,
                 showSetting = false,
                 isSupportEngineerCourse = supportEngineerCourse(),
                 callback = object : BcmQuitTopPopupView.BcmQuitCallback {
                     override fun bcmQuitShare(view: View) {
                         // Inside runCatching, an exception from dismiss or clickShare is
                         // swallowed rather than crashing the menu click.
                         runCatching {
                             topQuitMenu?.dismiss()
                             clickShare()
                         }
                     }

                     override fun bcmQuitSubmit(view: View) {
                         // check whether the study partner data has changed
                         if (isStudyPartnerChecking) {
                             // Submit and redo are refused while isStudyPartnerChecking is true;
                             // onStop clears that flag.
                             toastError(R.string.check_hint)
                             return
                         }
                         runCatching {
                             topQuitMenu?.dismiss()
                             clickSubmit()
                         }
                     }

                     override fun bcmQuitRedo(view: View) {
                         // check whether the study partner data has changed
                         if (isStudyPartnerChecking) {
                             toastError(R.string.check_hint)
                             return
                         }
                         runCatching {
                             topQuitMenu?.dismiss()
                             clickRedo()
                         }
                     }

                     override fun bcmQuit(view: View) {
                         runCatching {
                             // reportExitEvent may throw JSONException; runCatching absorbs it,
                             // and in that case the dismiss and clickQuit below are not run.
                             reportExitEvent()
                             topQuitMenu?.dismiss()
                             clickQuit()
                         }
                     }

                     // These callbacks are empty; the menu is built with showFeedback and
                     // showSetting set to false.
                     override fun bcmFeedback(view: View) {
                     }

                     override fun onClickSetting(view: View) {
                     }

                     override fun bcmChangeAssistVisible(view: ClassQuitTopItem) {
                     }
                 }
             )
         }
    }

    // study partner check state (false = unchanged, may submit; true = changed, needs reset)
    var isStudyPartnerChecking = false
    /**
     * Both are read once, when topQuitMenu is first created, so overriding them affects only that
     * construction.
     */
    open fun isLocalCpp() = true
    open fun supportEngineerCourse() = false
    @Throws(JSONException::class)
    open fun reportExitEvent() {
    }


    companion object {
        /**
         * Null strings are left out of the bundle, so reading them back gives null; of these keys
         * this class reads only workName, when quitting or sharing, while work ids and URLs reach
         * the fields through setCppWorkInfo.
         */
        fun newInstance(
            workId: String?,
            workName: String?,
            workUrl: String?,
            courseUrl: String?,
            enableSafeArea: Boolean
        ): TartFragment {
            val args = Bundle()
            workId?.let { args.putString("workId", it) }
            workName?.let { args.putString("workName", it) }
            workUrl?.let { args.putString("workUrl", it) }
            courseUrl?.let { args.putString("courseUrl", it) }
            args.putBoolean("enableSafeArea", enableSafeArea)
            val fragment = TartFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Lazily built share popup shown by clickShare; copy-link fetches a short link for the current
     * workId, and permission requests continue the action with an empty callback.
     */
    val editorSharePopupView: EditorSharePopupView? by lazy {
        context?.let {
            EditorSharePopupView(
                it,
                callback = object : EditorSharePopupView.ShareCallback {
                    override fun onSuccess() {
                    }

                    override fun onCancel() {
                    }

                    override fun onFail() {
                        toastError(string(R.string.net_error))
                    }

                    override fun checkPermission(action: Int) {
                        editorSharePopupView?.continueExecute(action) {}
                    }

                    override fun onCopyLink() {
                        getWorkShareInfo(workId)
                    }
                }
            )
        }
    }

    /**
     * Both layouts must contain the views FragmentTartBinding expects, since initView binds
     * whichever one is inflated.
     */
    override fun contentViewId(): Int {
        val layoutResId = if (PadUtil.isPad(requireContext())) {
            R.layout.fragment_tart_pad
        } else {
            R.layout.fragment_tart
        }
        return layoutResId
    }

    override fun initView(view: View?) {
        super.initView(view)
        // binding stays null when no view is passed, and every later binding?. call then does
        // nothing.
        binding = view?.let { FragmentTartBinding.bind(view) }
        binding?.cppRoot?.addView(
            topQuitMenu, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    override fun initData() {
        // Reuses a helper created earlier by setButtonCallback or loadCppTools and registers it as
        // a lifecycle observer.
        if (cppToolsHelper == null) {
            cppToolsHelper = CppToolsHelper()
        }
        cppToolsHelper?.let { lifecycle.addObserver(it) }
        initLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Touching editorSharePopupView here creates it if it did not exist yet.
        editorSharePopupView?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Callbacks are registered before loading starts; then the loading tip shows, the
     * beforeLoadWork hook runs, and the work loads. Example: workId "123" calls loadWork("123"),
     * while "0", "abc" or null fall back to the URL overload, because toLongOrDefault yields 0 for
     * text that is not a number.
     */
    fun loadCppTools(context: Context) {
        if (cppToolsHelper == null) {
            cppToolsHelper = CppToolsHelper()
        }
        cppToolsHelper?.init(
            context,
            binding?.cppWebview,
            true,
            object : ToolsCallback {
                override fun loadSuccess() {
                    // The left bar is built here only if setSidebarButtons ran before loading
                    // finished; a later call builds it directly.
                    if (needInitLeftBar) {
                        initLeftBarView(hasReturn)
                    }
                    cppToolsHelper?.toolManager?.getWRCppView()?.let { cppToolsListener?.onCppLoadFinish(it) }
                    hideLoading()
                    hideToolLoading()
                }

                override fun loadFail(code: Int, errorMsg: String) {
                    // The error view stays visible so its back and retry buttons can be used.
                    showError(code)
                    cppToolsListener?.onCppLoadFailed(code, errorMsg)
                    hideLoading()
                }

                override fun sessionEvent(event: ToolsEvent) {
                    cppToolsListener?.onCppSessionEvent(event)
                }

                // switch between landscape and portrait
                override fun changeOrientation(landscape: Boolean): Boolean {
                    changeActivityOrientation(landscape)
                    // Always reports true after requesting the orientation.
                    return true
                }
            }
        )
        showLoading()
        beforeLoadWork()
        val workId = workId
        if (workId != null && workId.toLongOrDefault(0L) > 0) {
            cppToolsHelper?.loadWork(workId)
        } else {
            cppToolsHelper?.loadWork(workUrl = workUrl, courseUrl = courseUrl)
        }
    }

    private fun showError(code: Int) {
        // Code 31613 gets a fixed ErrorLoadModel with its own message and false as the last
        // argument; every other code is mapped by CMTStatus.getLoadErrorStr.
        val status = if (code == 31613) {
            ErrorLoadModel(code, "登录态失效，请退出后重新打开编辑器", false)
        } else {
            CMTStatus.getLoadErrorStr(code)
        }
        binding?.vLoading?.visibility = View.VISIBLE
        binding?.vLoading?.showError(status)
    }

    fun hideToolLoading() {
        // vLoading is the full-screen error and loading view, separate from the loading tip hidden
        // by hideLoading.
        binding?.vLoading?.stopAnim()
        binding?.vLoading?.visibility = View.GONE
    }

    private fun initLoading() {
        // Has effect only if binding is already set when initData runs: back finishes the host
        // activity, and retry runs retryCallback.
        binding?.vLoading?.apply {
            listener = object : LoadingFullScreenPop.ButtonOnClickListener {
                override fun onBack() {
                    activity?.finish()
                }

                override fun onRetry() {
                    retryCallback?.invoke()
                }
            }
        }
    }

    fun showLoading(tip: String? = null) {
        // Posting to the UI thread lets helper callbacks call this from any thread; when detached,
        // activity is null and nothing shows. A null tip falls back to the default hint string.
        activity?.runOnUiThread {
            binding?.loading?.setText(R.id.ftv_tip, tip ?: getString(R.string.home_development_hint))
            binding?.loading?.showLoading()
        }
    }

    fun  hideLoading() {
        activity?.runOnUiThread {
            binding?.loading?.hide()
        }
    }

    // switch between landscape and portrait
    private fun changeActivityOrientation(landscape: Boolean) {
        // Does nothing when the fragment is detached.
        activity?.requestedOrientation =
            if (landscape) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    private fun initLeftBarView(isRecordModel: Boolean) {
        // Callers pass hasReturn as isRecordModel. leftType 0 asks to show the IM entrance and may
        // start the guide; any other value asks to hide it and marks guidesChecked. The base
        // setImEntranceView never invokes the callback, so this block runs only when a subclass
        // calls it.
        cppToolsHelper?.setLeftBar(hasExit, hasReturn, hasComplete, hasViewBack, hasTips) { leftType, _ ->
            setImEntranceView(leftType == 0) {
                if (leftType == 0) {
                    if (isRecordModel) return@setImEntranceView  // no guide in record mode
                    if (isShowGuideView) return@setImEntranceView
                    // Set before the guide is built, so a repeated callback cannot stack a second
                    // overlay.
                    isShowGuideView = true

                    binding?.let { vb ->
                        // cppRoot hosts the guide overlay
                        val cppRoot: ConstraintLayout? = vb.cppRoot

                        if (cppRoot != null) {
                            // The guide reads the flags as they are now, so setPermanentTaskHelp
                            // must run before this point to take effect.
                            CppGuideHelper.Builder(activity, cppToolsHelper)
                                .setOverlayView(cppRoot)
                                 .hasComplete(hasComplete)
                                 .hasViewBack(hasViewBack)
                                 .hasTaskTip(hasTips)
                                 .hasTask(hasTask)
                                 .hasHelp(hasHelp)
                                .onAllFinished { onAllGuidesFinished() }
                                .show()
                        }
                    }
                } else {
                    guidesChecked = true
                }
            }
        }
    }

    /**
     * Hook run once the guide overlay reports all its steps finished.
     */
    open fun onAllGuidesFinished() {}

    open fun setImEntranceView(isShow: Boolean, callback: () -> Unit) {
    }

    override fun onStop() {
        super.onStop()
        // Clearing the flag on stop lets submit and redo work again when the screen returns.
        isStudyPartnerChecking = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the helper after the fragment's own teardown.
        cppToolsHelper?.destroy()
    }

    /**
     * Takes effect only if called before loadCppTools, which reads these fields when it starts
     * loading.
     */
    fun setCppWorkInfo(workId: String?, workUrl: String?, courseUrl: String?) {
        this.workId = workId
        this.workUrl = workUrl
        this.courseUrl = courseUrl
    }

    fun setSidebarButtons(
        hasExit: Boolean = false,
        hasReturn: Boolean = false,
        hasComplete: Boolean = false,
        hasViewBack: Boolean = false,
        hasTips: Boolean = false,
        hasTask: Boolean = false
    ) {
        this.hasExit = hasExit
        this.hasReturn = hasReturn
        this.hasComplete = hasComplete
        this.hasViewBack = hasViewBack
        this.hasTips = hasTips
        this.hasTask = hasTask

        // If loading already finished, the bar is rebuilt now; otherwise loadSuccess builds it
        // from the flags above.
        needInitLeftBar = true
        if (cppToolsHelper?.isLoadComplete == true) {
            initLeftBarView(hasReturn)
        }
    }

    fun setPermanentTaskHelp(hasHelp: Boolean) {
        this.hasHelp = hasHelp
    }

    // hook called before the work is loaded
    open fun beforeLoadWork() {
    }

    /**
     * Replaces any earlier callback; only one is kept.
     */
    fun setRetryCallback(callback: () -> Unit) {
        this.retryCallback = callback
    }

    fun setButtonCallback(callback: ButtonCallback) {
        // Creates the helper if needed, so the callback can be set before initData or
        // loadCppTools.
        if (cppToolsHelper == null) {
            cppToolsHelper = CppToolsHelper()
        }
        cppToolsHelper?.setButtonCallback(callback)
    }

    fun saveCppToolWork(workName: String?, callback: ((SaveWorkResult?) -> Unit)?) {
        // Does nothing when the helper is null, in which case the callback never runs; the result
        // handed on may be null.
        cppToolsHelper?.saveWork(workName) { callback?.invoke(it) }
    }

    fun shareCppToolWork(workName: String?, callback: ((SaveWorkResult?) -> Unit)?) {
        cppToolsHelper?.shareWork(workName) { callback?.invoke(it) }
    }

    fun resetCppWork(workData: String?, loadCallback: (Boolean) -> Unit) {
        // The helper reloads from the given data and reports success or failure through
        // loadCallback.
        cppToolsHelper?.reloadWork(workData, loadCallback)
    }

    fun setCppToolListener(cppToolsListener: CppToolListener) {
        this.cppToolsListener = cppToolsListener
    }

    fun showTopMenu() {
        topQuitMenu?.show()
    }

    /**
     * Quit button click (subclasses may override to add pre-checks)
     */
    open fun clickQuit() {
        // The activity finishes once saving calls back, even if the result is null; if the helper
        // is null the callback never runs and the tip stays shown.
        showLoading(getString(R.string.save_work_hint))

        saveCppToolWork(arguments?.getString("workName")) {
            hideLoading()
            activity?.finish()
        }
    }

    /**
     * Redo button click (subclasses may override to add pre-checks)
     */
    open fun clickRedo() {
    }

    /**
     * Submit button click (subclasses may override)
     */
    open fun clickSubmit() {
    }

    /**
     * Share button click
     */
    open fun clickShare() {
        // Runs the helper's share step under the workName argument, then enables sharing for the
        // returned id and opens the share popup.
        showLoading(getString(R.string.save_work_hint))

        shareCppToolWork(arguments?.getString("workName")) { result ->
            hideLoading()
            // A null result or a detached fragment ends here quietly, after the tip has been
            // hidden.
            if (result == null || context == null) return@shareCppToolWork
            // The stored workId is what the popup's copy-link action later sends to
            // getWorkShareInfo.
            workId = result.work_id
            shareUrl = result.work_url
            // enable sharing of the work first
            workId?.toLongOrNull()?.let { workId ->
                enableWorkShare(workId)
            } ?: return@shareCppToolWork
            XPopup.Builder(context)
                .hasStatusBar(false)
                .hasNavigationBar(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .popupWidth(ScreenUtils.getScreenHeight())
                .popupHeight(ScreenUtils.getScreenWidth())
                .popupAnimation(PopupAnimation.NoAnimation)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onShow(popupView: BasePopupView) {
                        // Fills the popup only if it is an EditorSharePopupView; failures while
                        // filling are swallowed by runCatching.
                        runCatching {
                            (popupView as? EditorSharePopupView)?.let { popupView ->
                                popupView.setWorkName(result.work_name)
                                    .showCopyLink()
                                    .updateUserAvatar(MelbeRixHelper.getCachedUserInfo()?.avatar_url)
                                // The logo bitmap is drawn into the QR code, which is 200dp in
                                // size and set on the popup once generated.
                                val logoBmp = BitmapFactory.decodeResource(
                                    popupView.context.resources,
                                    R.drawable.share_ic_qr_logo
                                )
                                QrCodeUtil.generateCppQrCode(
                                    result.work_id,
                                    result.work_url,
                                    result.work_name,
                                    dimen(R.dimen.dp_200),
                                    logoBmp
                                ) { bmp, _ ->
                                    popupView.setImageQrcode(bmp)
                                }

                            }
                        }
                    }
                })
                .asCustom(editorSharePopupView)
                .show()
        }
    }

    fun getWorkShareInfo(workId: String?) {
        val data = CreateData()
        // The workType set on data is not passed to the request below.
        data.workType = 1006
        RetrofitManager.get()
            .create(CommonService::class.java)
            .obtainWorkShareUrl("0", "0", "0", "0", workId ?: "", "cpp")
            .compose(bindRxLifeCycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                val shareUrl = it.body()?.shareUrl

                // A missing or empty share URL throws inside flatMap, which sends the chain to the
                // failure callbacks and shows the share-fail toast.
                if (shareUrl.isNullOrEmpty()) {
                    throw Exception("获取分享链接失败")
                }
                // The long share URL is converted to a short link, and only that short link is
                // copied.
                ShortLinkUtil.convertToShortLink(shareUrl, "1")
            }.subscribe(object : CommonSubcriber<ShortLink>() {
                override fun onSuccess(shortLink: ShortLink) {
                    // The fragment may have detached while the requests ran, so it copies nothing
                    // then.
                    if (context == null) return
                    putTextIntoClip(context, shortLink.shortUrl)
                    toastSuccess("复制成功")
                }

                override fun onFailure(code: String, msg: String) {
                    toastError(R.string.share_fail)
                }

                override fun onNetError(code: String, msg: String) {
                    toastError(R.string.share_fail)
                }
            })
    }

    /**
     * Reports true to the optional callback on success and false on either failure path; with a
     * null callback the result is ignored.
     */
    fun enableWorkShare(workId: Long?, callback: ((Boolean) -> Unit)? = null) {
        mCommonService.enableCppWorkShare(
            CppShareReqBean(
                work_id = workId,
                enable = true
            )
        )
            .compose(bindRxLifeCycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonSubcriber<ResponseBody>() {
                override fun onSuccess(bean: ResponseBody) {
                    callback?.invoke(true)
                }

                override fun onFailure(code: String, msg: String) {
                    callback?.invoke(false)
                }

                override fun onNetError(code: String, msg: String) {
                    callback?.invoke(false)
                }
            })
    }

    /**
     * Returns the helper's id, which may differ from the workId field, and null when no helper
     * exists.
     */
    fun getWorkId() = cppToolsHelper?.workId
}
