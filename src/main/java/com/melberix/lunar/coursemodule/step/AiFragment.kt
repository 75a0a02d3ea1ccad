/*
 * Hosts one lesson step as an H5 page in a pooled web view and adds native features the page calls
 * for: streaming speech recognition, saving images and videos to the gallery, and picking or
 * uploading photos. The web view is built in onCreate, before any view exists. initView binds the
 * layout, and initData attaches the web view and loads the URL. onPageFinished then swaps the
 * loader for the page or for an error view. Speech runs as a pull loop: a token comes from the
 * view model, NuiManager is initialised with it, and the engine pulls microphone bytes through
 * onNuiNeedAudioData while its events are parsed and pushed to the page. Calls from native code
 * into the page go through callHandler, which first checks that the JavaScript method exists.
 * Subclasses fill in the open hooks, which do nothing here.
 */
package com.melberix.lunar.coursemodule.step

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.media.AudioFormat.CHANNEL_IN_MONO
import android.media.AudioFormat.ENCODING_PCM_16BIT
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider

import cn.melberix.ui.web.MelberixWeb
import cn.melberix.ui.web.client.ICMCustomViewCallback
import cn.melberix.ui.web.core.CompletionHandler
import cn.melberix.ui.web.core.OnReturnValue

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.idst.nui.AsrResult
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeNuiCallback
import com.alibaba.idst.nui.KwsResult
import com.melberix.callmodule.constant.VCStatus
import com.melberix.cmlog.CMLog
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.activity.TakePicActivity
import com.melberix.lunar.bean.AliVoiceTokenData
import com.melberix.lunar.bean.ReloadFilePunchEvent
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.event.HomeEV
import com.melberix.lunar.fragment.BaseFragment2
import com.melberix.lunar.hook.PrivacyProxyResolver
import com.melberix.lunar.speech2text.NuiManager
import com.melberix.lunar.speech2text.Utils
import com.melberix.lunar.ui.CsAiViewMode
import com.melberix.lunar.util.AndroidBug5497Workaround
import com.melberix.lunar.util.DownloadUtil
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.util.RequestPermissionHelperV2
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.ToastUtil
import androidx.core.view.isVisible
import com.melberix.lunar.util.dimen
import com.melberix.lunar.view.LoadView2
import com.melberix.lunar.webview.BackPos
import com.melberix.lunar.webview.DsbrigeChromeV2
import com.melberix.lunar.webview.DsbrigeViewV2
import com.melberix.lunar.webview.DsbrigeViewV22
import com.melberix.lunar.webview.GeneralJS
import com.melberix.lunar.webview.H5TestJS
import com.melberix.lunar.webview.PageFinishedListenerV2
import com.melberix.lunar.webview.WebViewPool
import com.melberix.utils.util.CuMediaSaver
import com.melberix.utils.util.CuScreenUtils
import com.melberix.utils.util.isPadDevice
import com.luck.picture.lib.GlideEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.utils.StyleUtils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the web client's page-finished listener and as the speech engine's callback target. The
 * speech state (recorder, manager, token, accumulated text) is shared by the lifecycle methods,
 * the permission flow and the engine callbacks, so those must agree on who creates and releases
 * the recorder.
 */
open class AiFragment : BaseFragment2(), PageFinishedListenerV2, INativeNuiCallback {
    companion object {
        /**
         * The URL is kept in the arguments Bundle under "url" rather than in a field, so it
         * survives fragment recreation; initData reads it back with the same key.
         */
        fun getAiFragment(url: String): AiFragment {
            return AiFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                }
            }
        }

        // 这些机型显示全屏视频时需要延迟处理
        private val SPECIAL_PHONE_LIST = arrayOf(
            "XD-SDB21-2302",
        )
    }

    /**
     * Holds the web view at index 0 and, while a full-screen video plays, the custom view on top
     * of it. Its padding is cleared by loadUrl and widened by resetHorizontalPadding.
     */
    var fl_content: FrameLayout? = null
        private set
    private var root: ViewGroup? = null

    //底部操作栏
    private var iv_next_step: ImageView? = null
    private var tv_next_step: TextView? = null
    var iv_view_back: ImageView? = null
        private set
    var tv_view_back: TextView? = null
        private set
    var cl_right_tips_btn: View? = null
        private set
    var ll_right_bar: View? = null
        private set

    /**
     * Cycles through three states: loading (set by loadUrl), hidden (page loaded) and error (load
     * failed, with a reload button that calls loadUrl again).
     */
    var loadView: LoadView2? = null
        private set

    /**
     * Created in onCreate, before any layout exists, and only added to fl_content in initData.
     * postMsg, postVoiceMsg and callHandler each handle it being null.
     */
    var dWebView: MelberixWeb? = null
        private set
    private var url: String = ""
    private var viewmodel: CsAiViewMode? = null
    /**
     * Non-null only while the page shows a full-screen view. If a second show request arrives
     * while it is set, that request is told to hide at once instead of stacking a second view.
     */
    var mCustomView: View? = null
    private var mCustomCallBack: ICMCustomViewCallback? = null
    /**
     * Lazy so it is built on first use, which is the H5TestJS registration in createWebView.
     */
    val jsImp by lazy { AiFragmentJsImpl(this) }

    @Volatile
    var cacheWebData: String? = null

    // 标识WebView加载成功
    var isWebLoadSuccess = false

    var isReportComplete = false

    var recordErrorCallback: ((String?) -> Unit)? = null

    /**
     * Each button pair (icon and text) shares one action. Every action first asks the page through
     * callHandler and runs the native step only when the page answers true.
     */
    private fun initClickListener() {
        iv_next_step?.click {
            callOnFinish()
        }
        tv_next_step?.click {
            callOnFinish()
        }
        iv_view_back?.click {
            callOnLookBack()
        }
        tv_view_back?.click {
            callOnLookBack()
        }
        cl_right_tips_btn?.click {
            callOnClickTips()
        }
        // Reload re-runs loadUrl, which resets the success flag and shows the loader again.
        loadView?.errorView?.findViewById<View>(R.id.btn_reload)?.click {
            loadUrl()
        }
    }

    /**
     * Both layouts must contain every ID that initView looks up; a missing one just leaves the
     * matching field null.
     */
    override fun contentViewId(): Int {
        return if (context.isPadDevice()) {
            R.layout.fragment_ai_lesson_pad_new
        } else {
            R.layout.fragment_ai_lesson_new
        }
    }

    /**
     * Must run after initView, because initWebView adds the web view into fl_content, which
     * initView finds; a missing "url" argument falls back to an empty string.
     */
    override fun initData() {
        url = arguments?.getString("url", "") ?: ""
        initWebView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 提前加载WebView
        createWebView()
        // Scoped to this fragment, so token and upload requests share one view model for the
        // fragment's lifetime.
        viewmodel = ViewModelProvider(this).get(CsAiViewMode::class.java)
    }

    override fun initView(view: View?) {
        fl_content = view?.findViewById(R.id.fl_content)
        // This root comes from another module's R class and is handed to AndroidBug5497Workaround
        // to adjust the layout when the keyboard opens.
        root = view?.findViewById(com.melberix.live.R.id.root)
        iv_next_step = view?.findViewById(R.id.iv_next_step)
        tv_next_step = view?.findViewById(R.id.tv_next_step)
        iv_view_back = view?.findViewById(R.id.iv_view_back)
        tv_view_back = view?.findViewById(R.id.tv_view_back)
        cl_right_tips_btn = view?.findViewById(R.id.cl_right_tips_btn)
        ll_right_bar = view?.findViewById(R.id.ll_right_bar)
        loadView = view?.findViewById(cn.melberix.cv.imview.R.id.loading)
        // The loader is put in its loading state while still hidden, so the first visible frame
        // already shows loading once loadUrl makes it visible.
        loadView?.visibility = View.GONE
        loadView?.showLoading()
        ll_right_bar?.gone()
        AndroidBug5497Workaround.assistActivity(root)
        initClickListener()
    }

    // 异步获取语音token后初始化语音识别
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The token is stored before init so onStart can re-initialise after onStop released the
        // engine. On failure it is only logged; startDialog later fetches a token again if none is
        // stored.
        viewmodel?.getToken({
            Log.d(TAG, "获取token成功")
            aliVoiceTokenData = it
            initAliVoice(it.appKey ?: "", it.token ?: "")
        }, { code, msg ->
            Log.e(TAG, "获取token失败")
            CMLog.createCustomLog().addIndex("code", "$code").addIndex("msg", msg)
                .commitLogAndException("AliVoice", "获取token失败")
        })
    }

    /**
     * Runs only with a context and a non-empty appKey and token. Each call builds a new NuiManager
     * and a fresh debug directory named "debug_" plus the current milliseconds under the external
     * cache dir. The optional callback reports whether initialisation finished.
     */
    fun initAliVoice(
        appKey: String,
        token: String,
        callback: (Boolean) -> Unit = {}
    ) {
        if (context != null && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(token)) {
            nuiManager = NuiManager(requireContext())
            mDebugPath = context?.externalCacheDir?.absolutePath + "/debug_" + System.currentTimeMillis()
            Utils.createDir(mDebugPath)

            // On success the retry counter goes back to 3. Failures go to
            // AliVoiceInitFailureHandler, which receives the same callback, credentials and this
            // fragment; the final argument registers this fragment as the engine's event and audio
            // callback.
            nuiManager?.initialize(appKey, token, mDebugPath, {
                Log.d(TAG, "NUI初始化成功")
                callback(true)
                aliVoiceInitRetryTimes = 3
            }, AliVoiceInitFailureHandler(callback, appKey, token, this), this)
        } else {
            // Only an empty token is written to the log as is; a non-empty one is replaced by
            // "***".
            CMLog.createCustomLog().addIndex("event", "语音初始化参数为空").addIndex("appKey", appKey)
                .addIndex("token", if (TextUtils.isEmpty(token)) token else "***")
                .commitLogAndException("AliVoice", "语音识别初始化失败")
        }
    }

    /**
     * Only replaces the stored token and reports success or failure; it does not re-initialise
     * NuiManager, which realStartDialog does when the manager says it is not initialised.
     */
    fun refreshToken(callback: (Boolean) -> Unit) {
        viewmodel?.getToken({
            aliVoiceTokenData = it
            callback(true)
        }, { _, _ ->
            callback(false)
        })
    }

    /**
     * Size of the web view captured after creation. onShowCustomView compares against it to force
     * a relayout.
     */
    var webviewWidth: Int? = null
    var webviewHeight: Int? = null
    /**
     * The web client gets this fragment as its page-finished listener. H5TestJS is registered in
     * the default namespace (null) and GeneralJS under "app", so page scripts reach them under
     * different names. File access is turned off.
     */
    private fun createWebView() {
        val webView = WebViewPool.get()
            .getWebView(requireContext())
        webView.setWebViewClient(DsbrigeViewV2(this))
        webView.addJavascriptObject(H5TestJS(activity, jsImp), null)
        webView.addJavascriptObject(GeneralJS(appJsImp), "app")
        webView.setBackgroundColor(Color.WHITE)
        webView.settings.allowFileAccess(false)

        webView.setWebChromeClient(object : DsbrigeChromeV2() {
            // Undoes onShowCustomView: makes the web view visible again, removes the full-screen
            // view from fl_content, then tells the player the view is gone.
            override fun onHideCustomView() {
                dWebView?.visibility = View.VISIBLE
                if (mCustomView != null) {
                    mCustomView?.visibility = View.GONE
                    fl_content?.removeView(mCustomView)
                }
                mCustomView = null
                mCustomCallBack?.onCustomViewHidden()
                super.onHideCustomView()
            }

            // Models in the special list get a 200 ms delay before the full-screen view is
            // attached, others get 0 ms. The web view is hidden while the custom view fills
            // fl_content.
            override fun onShowCustomView(view: View?, callback: ICMCustomViewCallback?) {
                super.onShowCustomView(view, callback)
                val effectTime = if (isSpecialPhone()) 200L else 0L
                dWebView?.postDelayed({
                    if (mCustomView != null) {
                        // 已有全屏视图时直接通知隐藏
                        callback?.let {
                            it.onCustomViewHidden()
                            return@postDelayed
                        }
                    }
                    mCustomView = view
                    mCustomView?.let {
                        dWebView?.visibility = View.GONE
                        fl_content?.addView(it)
                        mCustomCallBack = callback
                    }
                }, effectTime)

                // Forces a relayout after the switch. Example: cached height 800 and current 800
                // lays the view out at 799; current 600 lays it back out at the cached 800. Either
                // way requestLayout follows. If nothing was cached yet, the current size is cached
                // first; a zero size skips the nudge.
                dWebView?.post {
                    if (webviewHeight == null) {
                        webviewHeight = dWebView?.height
                        webviewWidth = dWebView?.width
                    }
                    if ((webviewHeight ?: 0) > 0 && (webviewWidth ?: 0) > 0) {
                        if (webviewHeight == dWebView?.height) {
                            // 高度没变化时候，缩小高度，强制layout刷新
                            dWebView?.layout(0, 0, dWebView?.width ?: 1, (dWebView?.height ?: 1) - 1)
                        } else {
                            // 高度发生变化时候，恢复缓存的高度，确保layout刷新
                            dWebView?.layout(0, 0, dWebView?.width ?: 1, webviewHeight ?: 1)
                        }
                        dWebView?.requestLayout()
                    }
                }
            }
        })

        // Assigned only after full setup, so callers never see a half-configured view. The posted
        // block reads the size once the view has been attached.
        dWebView = webView
        webView.post {
            // 缓存原来WebView的宽高
            webviewHeight = dWebView?.height
            webviewWidth = dWebView?.width
        }
    }

    /**
     * Index 0 keeps the web view beneath anything added later, such as the full-screen video view.
     */
    private fun initWebView() {
        fl_content?.addView(dWebView, 0)
        loadUrl()
    }

    /**
     * Open so subclasses can change how a load starts; the reload button also calls it. Clearing
     * the padding undoes any earlier resetHorizontalPadding.
     */
    open fun loadUrl() {
        isWebLoadSuccess = false
        loadView?.showLoading()
        dWebView?.loadUrl(url)
        fl_content?.setPadding(0, 0, 0, 0)
    }

    // fl_content左右padding占屏幕宽度的比例
    var mHorizontalPadding = 0.17f

    /**
     * Pairs with onStop: the engine is released on stop and rebuilt here from the stored token. On
     * the very first start the token is usually still being fetched, so this is skipped and
     * onViewCreated does the first init.
     */
    override fun onStart() {
        super.onStart()
        aliVoiceTokenData?.let {
            initAliVoice(it.appKey ?: "", it.token ?: "")
        }
    }

    override fun onStop() {
        super.onStop()
        // Releasing on stop frees the microphone while the fragment is not visible.
        nuiManager?.release()
    }

    override fun onResume() {
        super.onResume()
        // Lets the page react to the app returning to the foreground. If the page lacks the
        // handler, callHandler only logs.
        nativeAppEnterForeground()
    }

    override fun onPause() {
        super.onPause()
        // Lets the page pause its own work when the fragment pauses; it is sent through the same
        // callHandler path as the resume notice.
        nativeAppEnterBackground()
    }

    // H5加载结束
    override fun onPageFinished(webSuc: Boolean) {
        // The loadFinish hook runs first in both cases, so subclasses are told even when the load
        // failed.
        loadFinish()
        if (webSuc) {
            isWebLoadSuccess = true
            loadView?.hide()
        } else {
            // The error text depends on connectivity at that moment: a no-network message when
            // offline, otherwise a generic content error.
            loadView?.let {
                it.showError()
                val errorTextView = it.errorView?.findViewById<TextView>(R.id.tv_web_content)
                errorTextView?.text = getString(
                    if (NetUtils.isNetworkAvailable(context)) {
                        R.string.web_content_wrong
                    } else {
                        R.string.no_network
                    }
                )
            }
        }
    }

    /**
     * h5抛消息
     */
    fun postMsg(type: String, payload: String, function: OnReturnValue<Any?>?) {
        // A toast is shown when no web view exists; otherwise type and payload go to the page's
        // "postMessage" handler, with the page's return value delivered to function when one is
        // given.
        if (dWebView == null) {
            ToastUtil.showDefaultShortToast(
                MainApplication.get().applicationContext, "webview未绑定"
            )
            return
        }

        if (function != null) {
            dWebView!!.callHandler("postMessage", arrayOf(type, payload), function)
        } else {
            dWebView!!.callHandler("postMessage", arrayOf(type, payload))
        }
    }

    // 设置fl_content控件左右padding为屏幕宽度的17%
    fun resetHorizontalPadding() {
        // Example: a screen 1080 px wide gives 1080 × 0.17 = 183.6, truncated to 183 px of padding
        // on each side.
        val horizontalPadding = (ScreenUtils.getScreenWidth() * mHorizontalPadding).toInt()
        fl_content?.setPadding(horizontalPadding, 0, horizontalPadding, 0)
    }

    override fun onDestroy() {
        // Releases everything the fragment owns: the web view, the speech engine, the recorder and
        // the stored token. The EventBus registration is checked first so unregistering never runs
        // for a fragment that was not registered.
        super.onDestroy()
        dWebView?.let {
            clearWebView(it)
        }
        nuiManager?.release()
        mAudioRecorder?.release()
        mAudioRecorder = null
        aliVoiceTokenData = null
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * The view is detached from its parent before being destroyed; JavaScript objects are removed
     * by passing null as the namespace. On API 26+ a DsbrigeViewV22 client is destroyed
     * explicitly, and the chrome client is dropped before the web view is destroyed.
     */
    private fun clearWebView(webView: MelberixWeb) {
        val parent = webView.parent
        if (parent is ViewGroup) {
            parent.removeView(webView)
        }
        webView.currentWebView.stopLoading()
        webView.removeJavascriptObject(null)
        webView.currentWebView.clearHistory()
        if (Build.VERSION.SDK_INT >= 26 && webView.currentWebView.getCmWebViewClient() is DsbrigeViewV22) {
            (webView.currentWebView.getCmWebViewClient() as DsbrigeViewV22).destroy()
        }
        webView.setWebChromeClient(null)
        webView.currentWebView.clearView()
        webView.removeAllViews()
        webView.currentWebView.destroy()
    }

    /**
     * Compared with the type string passed to startDownloadMedia; any other value makes that
     * method do nothing even when permission is granted.
     */
    val DOWNLOAD_TYPE_IMAGE = "Image"
    val DOWNLOAD_TYPE_VIDEO = "Video"

    /**
     * 下载图片或视频
     * [url] 下载地址
     * [type] 下载类型
     */
    fun startDownloadMedia(url: String, type: String) {
        // Without a context nothing happens. The storage permission is asked for first; if it is
        // denied, no download starts and no message is shown.
        if (context == null) {
            return
        }
        RequestPermissionHelperV2.requestPermission(
            context = requireContext(),
            permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            title = RequestPermissionHelperV2.getPermissionTitle(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ),
            content = RequestPermissionHelperV2.getPermissionContent(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ),
            callback = { pass ->
                if (pass) {
                    if (type == DOWNLOAD_TYPE_IMAGE) {
                        downloadAndSaveImage(url)
                    } else if (type == DOWNLOAD_TYPE_VIDEO) {
                        downloadAndSaveVideo(url)
                    }
                }
            }
        )
    }

    /**
     * 支持下载图片
     */
    fun downloadAndSaveImage(url: String) {
        // The temporary file goes to the app cache dir with a millisecond-stamped name such as
        // "image_<millis>.jpg", so repeated downloads do not overwrite each other.
        val fileName = "image_${System.currentTimeMillis()}.jpg"
        val tmpPath = context?.cacheDir.toString() + "/$fileName"
        DownloadUtil.download(url, tmpPath, object : DownloadUtil.OnDownloadListener {
            // The downloaded path is handed straight to saveImageToGallery, which copies it into
            // the shared Pictures folder.
            override fun onDownloadSuccess(path: String) {
                saveImageToGallery(path)
            }

            override fun onDownloadFailed(msg: String) {
                // Toasts are posted to the main dispatcher because download callbacks may arrive
                // off the main thread.
                lifecycleScope.launch(Dispatchers.Main) {
                    ToastUtil.showDefaultShortToast(MainApplication.get().applicationContext, "下载失败")
                }
            }

            override fun onDownloading(progress: Int) {
            }
        })
    }

    /**
     * 保存图片到相册
     * [imagePath] 图片路径
     */
    fun saveImageToGallery(imagePath: String) {
        // Picks the storage route by API level: MediaStore insertion on Android 10+, a direct file
        // copy plus a media scan below that. Each outcome ends in a toast posted on the main
        // thread.
        val resolver = context?.contentResolver
        val fileName = "IMG_${System.currentTimeMillis()}.jpg"
        if (resolver == null) {
            lifecycleScope.launch(Dispatchers.Main) {
                ToastUtil.showDefaultShortToast(MainApplication.get().applicationContext, "保存失败")
            }
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 使用 MediaStore API
            val collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/DownloadedImages")
            }

            // The row is inserted through PrivacyProxyResolver.Proxy; if insertion returns null,
            // the elvis branch shows a failure toast. The success toast is inside the
            // output-stream block, so it appears only when a stream was opened.
            PrivacyProxyResolver.Proxy.insert(resolver, collection, values)?.let { uri ->
                try {
                    resolver.openOutputStream(uri)?.use { outputStream ->
                        FileInputStream(imagePath).use { inputStream ->
                            inputStream.copyTo(outputStream)
                        }
                        lifecycleScope.launch(Dispatchers.Main) {
                            ToastUtil.showDefaultShortToast(MainApplication.get().applicationContext, "保存成功")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    lifecycleScope.launch(Dispatchers.Main) {
                        ToastUtil.showDefaultShortToast(
                            MainApplication.get().applicationContext, "保存失败：${e.message}"
                        )
                    }
                }
            } ?: lifecycleScope.launch(Dispatchers.Main) {
                ToastUtil.showDefaultShortToast(MainApplication.get().applicationContext, "保存失败")
            }

        } else {
            // Android 9 及以下使用传统文件操作
            val picturesDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES)
            // The folder is created on demand; mkdirs failing shows up later as the copy throwing,
            // which the catch turns into a failure toast.
            val appDir = File(picturesDir, "DownloadedImages").apply {
                if (!exists()) mkdirs()
            }

            val destFile = File(appDir, fileName)
            try {
                FileInputStream(imagePath).use { inputStream ->
                    FileOutputStream(destFile).use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }

                // 通知媒体库更新
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(destFile.absolutePath), arrayOf("image/jpeg")
                    , null)
                lifecycleScope.launch(Dispatchers.Main) {
                    ToastUtil.showDefaultShortToast(MainApplication.get().applicationContext, "保存成功")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                lifecycleScope.launch(Dispatchers.Main) {
                    ToastUtil.showDefaultShortToast(
                        MainApplication.get().applicationContext, "保存失败：${e.message}"
                    )
                }
            }
        }
    }

    /**
     * Set from outside and completed by callVideoDownloadComplete with the save result; while it
     * is null the result goes nowhere.
     */
    var videoDownloadCallback: CompletionHandler<Any>? = null

    /**
     * 下载视频并保存
     * [url] 视频下载地址
     */
    fun downloadAndSaveVideo(url: String) {
        // An empty target path is passed, so the saved location is whatever path DownloadUtil
        // reports to onDownloadSuccess. A failure also completes the callback with "fail".
        DownloadUtil.download(url, "", object : DownloadUtil.OnDownloadListener {
            override fun onDownloadSuccess(path: String) {
                saveVideo(path)
            }

            override fun onDownloadFailed(msg: String) {
                lifecycleScope.launch(Dispatchers.Main) {
                    ToastUtil.showDefaultShortToast(MainApplication.get().applicationContext, "下载失败")
                }
                callVideoDownloadComplete(false)
            }

            override fun onDownloading(progress: Int) {
            }
        })
    }

    /**
     * 保存视频
     * [videoPath] 视频路径
     */
    fun saveVideo(videoPath: String) {
        // Completes the callback with "fail" when the fragment is detached; otherwise CuMediaSaver
        // copies the file and both of its outcomes complete the callback before showing a toast.
        if (context == null) {
            callVideoDownloadComplete(false)
            return
        }

        CuMediaSaver.saveMedia(
            requireContext(),
            File(videoPath),
            object : CuMediaSaver.MediaSaveCallback {
                override fun onSuccess(uri: Uri) {
                    callVideoDownloadComplete(true)
                    lifecycleScope.launch(Dispatchers.Main) {
                        ToastUtil.showDefaultShortToast(MainApplication.get().applicationContext, "保存成功")
                    }
                }

                override fun onFailure(error: String) {
                    CMLog.createCustomLog().addIndex("url", url).commitLogAndException("保存视频失败", error)
                    callVideoDownloadComplete(false)
                    lifecycleScope.launch(Dispatchers.Main) {
                        ToastUtil.showDefaultShortToast(MainApplication.get().applicationContext, "保存失败")
                    }
                }
            }
        )
    }

    /**
     * 视频下载完成
     * [state] 是否成功
     */
    fun callVideoDownloadComplete(state: Boolean) {
        // Example: a true state sends {"state":"success"} to the page's completion handler; a
        // false state sends {"state":"fail"}.
        val data = JSONObject().apply {
            put("state", if (state) "success" else "fail")
        }
        videoDownloadCallback?.complete(data)
    }

    private var mDebugPath = ""  // 语音调试数据目录
    /**
     * Set in initAliVoice and released in onStop and onDestroy; a null value makes callNuiStart
     * report failure.
     */
    var nuiManager: NuiManager? = null
        private set
    val TAG = "CSAiFragment"
    private var mAudioRecorder: AudioRecord? = null
    private val SAMPLE_RATE = 16000 // 采样率
    /**
     * 20 ms × 2 bytes per 16-bit sample × 1 channel × 16 samples per ms gives 640 bytes;
     * resetRecord makes the recorder buffer four chunks, 2560 bytes or 80 ms.
     */
    private val WAVE_FRAM_SIZE = 20 * 2 * 1 * SAMPLE_RATE / 1000 // 音频块大小，20ms
    /**
     * Sent to the page as the "status" field of speechRecognitionResult: 1 for a result, 0 for an
     * error message, 2 when dictation stops.
     */
    private val VOICE_STATUS_SUCCESS = 1
    private var VOICE_STATUS_FAIL = 0
    private val VOICE_STATUS_FINISH = 2

    //为了避免拼接上次语音结果，需要每次录音拿到taskId后清空
    private var allContents = ""

    //当前语音识别taskId
    private var curTaskId = ""

    /**
     * Text builds up in allContents. A started event clears it and records the task id, a partial
     * result shows allContents plus the partial, and a sentence end appends the finished sentence.
     * Example: after sentence "ab" ends, a partial "c" sends "abc", and sentence end "cd" makes
     * allContents "abcd" and sends it.
     */
    override fun onNuiEventCallback(
        nuiEvent: Constants.NuiEvent?,
        resultCode: Int,
        wuw_score: Int,
        kwsResult: KwsResult?,
        asrResult: AsrResult?
    ) {
        Log.i(TAG, "event=${nuiEvent} resultCode=$resultCode")
        when (nuiEvent) {
            Constants.NuiEvent.EVENT_TRANSCRIBER_STARTED -> {  //开始识别
                // The task id is read from header.task_id of the raw response.
                val json = JSON.parseObject(asrResult?.allResponse)
                val header = json.getJSONObject("header")
                curTaskId = header.getString("task_id")
                allContents = ""
            }

            Constants.NuiEvent.EVENT_TRANSCRIBER_COMPLETE -> { //识别完成
                Log.i(TAG, asrResult?.allResponse ?: "")
            }

            Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT -> { //一句话识别的中间结果
                val json = JSON.parseObject(asrResult?.allResponse)
                val payload = json.getJSONObject("payload")
                var result: String? = null
                payload?.let {
                    result = it.getString("result")
                }
                Log.i(TAG, "语音识别结果：" + result)
                // Partial results are not stored; each one is resent joined to the sentences
                // finished so far, so the page should replace its text rather than append.
                postVoiceMsg(VOICE_STATUS_SUCCESS, result)
            }

            Constants.NuiEvent.EVENT_SENTENCE_END -> { //一句话分析完成回调
                val json = JSON.parseObject(asrResult?.allResponse)
                val payload = json.getJSONObject("payload")
                var result: String? = null
                payload?.let {
                    result = it.getString("result")
                }
                Log.i(TAG, "语音识别结果：" + result)
                allContents += result
                // An empty result is sent so the page receives the accumulated text that now
                // includes the finished sentence.
                postVoiceMsg(VOICE_STATUS_SUCCESS, "")
            }

            Constants.NuiEvent.EVENT_VAD_START -> {  //一句话VAD头点 检测回调
            }

            Constants.NuiEvent.EVENT_VAD_END -> {  //一句话VAD尾点 检测回调
            }

            Constants.NuiEvent.EVENT_ASR_ERROR -> {  //识别发生错误
                // The page is told about the failure first. Only for the two listed result codes
                // is the response header's status parsed; it stays 0 when parsing is skipped or
                // fails, and that value is logged either way.
                postVoiceMsg(VOICE_STATUS_FAIL, "识别失败，错误码：$resultCode")
                var subStatus = 0
                if (resultCode == 240062 || resultCode == 240075) {
                    try {
                        val json = JSON.parseObject(asrResult?.allResponse)
                        val header = json.getJSONObject("header")
                        subStatus = header.getIntValue("status")
                        if (subStatus == 403 || subStatus == 40000001 || subStatus == 40020106) {
                            // 鉴权失败时刷新token
                            refreshToken {}
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                CMLog.createCustomLog().addIndex("event", "EVENT_ASR_ERROR")
                    .addIndex("resultCode", "$resultCode").addIndex("subStatusCOde", subStatus.toString())
                    .commitLogAndException("AliVoice", "语音识别失败")
            }

            Constants.NuiEvent.EVENT_MIC_ERROR -> {   //音频设备发生错误时回调，音频设备无法使用，请检查麦克风并重试
                CMLog.createCustomLog().addIndex("event", "EVENT_MIC_ERROR")
                    .addIndex("resultCode", "$resultCode").commitLogAndException("AliVoice", "麦克风异常")
                // A recorder is rebuilt so the next start has a fresh device handle.
                resetRecord()
            }

            else -> {
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun resetRecord(){
        try {
            if (mAudioRecorder != null) {
                mAudioRecorder?.release()
                mAudioRecorder = null
            }

            mAudioRecorder = AudioRecord(
                MediaRecorder.AudioSource.DEFAULT,
                SAMPLE_RATE, CHANNEL_IN_MONO, ENCODING_PCM_16BIT, WAVE_FRAM_SIZE * 4
            )
            Log.d(TAG, "AudioRecorder new ...")
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * The engine pulls audio here. It gets -1 when there is no recorder or the recorder failed to
     * initialise, otherwise the number of bytes AudioRecord.read wrote into buffer.
     */
    override fun onNuiNeedAudioData(buffer: ByteArray, len: Int): Int {
        if(mAudioRecorder == null){
            return -1
        } else if (mAudioRecorder!!.state != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "audio recorder not init")
            CMLog.createCustomLog().addIndex("event", "onNuiNeedAudioData error").addIndex("resultCode",
                "AudioRecord.STATE_NOT_INITIALIZED").commitLogAndException("AliVoice", "麦克风状态异常")
            return -1
        }
        return mAudioRecorder?.read(buffer, 0, len) ?: 0
    }

    /**
     * The engine drives the recorder: OPEN starts capture, CLOSE releases it, and PAUSE stops and
     * releases it. Because a pause or close leaves mAudioRecorder null, realStartDialog creates a
     * new one before the next session.
     */
    override fun onNuiAudioStateChanged(state: Constants.AudioState?) {
        try {
            Log.i(TAG, "onNuiAudioStateChanged")
            if (state == Constants.AudioState.STATE_OPEN) {
                Log.i(TAG, "audio recorder start")
                mAudioRecorder?.startRecording()
                Log.i(TAG, "audio recorder start done")
            } else if (state == Constants.AudioState.STATE_CLOSE) {
                Log.i(TAG, "audio recorder close")
                mAudioRecorder?.release()
                mAudioRecorder = null
            } else if (state == Constants.AudioState.STATE_PAUSE) {
                Log.i(TAG, "audio recorder pause")
                mAudioRecorder?.let {
                    it.stop()
                    it.release()
                    mAudioRecorder = null
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
            CMLog.createCustomLog().addIndex("event", "onNuiAudioStateChanged error").commitLogAndException("AliVoice", "麦克风状态异常")
        }
    }

    override fun onNuiAudioRMSChanged(val1: Float) {
    }

    override fun onNuiVprEventCallback(nuiVprEvent: Constants.NuiVprEvent?) {
        Log.i(TAG, "onNuiVprEventCallback event $nuiVprEvent")
    }

    /**
     * Only microphone access is needed to start dictation; the same array feeds the permission
     * dialog's title, content and settings text.
     */
    private val permissions = arrayOf(
        Manifest.permission.RECORD_AUDIO
    )

    /**
     * Without a context it returns at once. With permission granted, a missing appKey or token is
     * fetched first and failure is reported as false. With permission denied, a toast is shown and
     * the callback gets false.
     */
    fun startDialog(callback: (Boolean) -> Unit) {
        if (context == null) {
            return
        }
        RequestPermissionHelperV2.requestPermission(
            context = requireContext(),
            permissions = permissions,
            title = RequestPermissionHelperV2.getPermissionTitle(permissions),
            content = RequestPermissionHelperV2.getPermissionContent(permissions),
            setTitle = RequestPermissionHelperV2.getSetTitle(permissions),
            callback = { pass ->
                if (pass) {
                    if (TextUtils.isEmpty(aliVoiceTokenData?.appKey) || TextUtils.isEmpty(aliVoiceTokenData?.token)) {
                        // token不存在refreshToken
                        refreshToken {
                            if (it) {
                                realStartDialog(callback)
                            } else {
                                callback(false)
                            }
                        }
                    } else {
                        realStartDialog(callback)
                    }
                } else {
                    lifecycleScope.launch(Dispatchers.Main) {
                        ToastUtil.showDefaultShortToast(MainApplication.get().applicationContext, "请开启录音权限")
                    }
                    callback(false)
                }
            }
        )
    }

    fun stopDialog() {
        // The finish message is sent before allContents is cleared, so it carries everything
        // recognised in this session.
        nuiManager?.stopDialog()
        postVoiceMsg(VOICE_STATUS_FINISH, "")
        allContents = ""
    }

    fun realStartDialog(callback: (Boolean) -> Unit) {
        // A recorder left from a session that never closed is kept as is.
        if (mAudioRecorder == null) {
            resetRecord()
        } else{
            Log.w(TAG, "AudioRecord has been new ...")
        }

        // Re-initialises only a manager that exists but reports not initialised, then starts once
        // initialisation succeeds. A null manager skips this and callNuiStart reports false.
        if (nuiManager != null && !nuiManager!!.getIsInitialized()) {
            initAliVoice(aliVoiceTokenData?.appKey ?: "", aliVoiceTokenData?.token ?: "") {
                if (it) {
                    callNuiStart(callback)
                } else {
                    callback(false)
                }
            }
        } else {
            callNuiStart(callback)
        }
    }

    fun callNuiStart(callback: (Boolean) -> Unit) {
        // A start status of 0 counts as success. A null status (no manager) or any other value
        // reports false and is logged.
        val originStatus = nuiManager?.startDialog()
        if (originStatus == null || originStatus != 0) {
            callback(false)
            CMLog.createCustomLog().addIndex("event", "startDialog error")
                .addIndex("resultCode", "${originStatus.toString()}")
                .commitLogAndException("AliVoice", "启动对话失败")
        } else {
            callback(true)
        }
    }

    // 把语音识别结果发给H5
    fun postVoiceMsg(status: Int, result: String?) {
        // The message is a JSON string such as {"status":1,"content":"abc"} sent to the page's
        // speechRecognitionResult handler. Unlike callHandler, this does not first check that the
        // handler exists.
        if (dWebView == null) {
            ToastUtil.showDefaultShortToast(
                MainApplication.get().applicationContext, "webview未绑定"
            )
            return
        }
        val waveObj = JSONObject()
        waveObj.put("status", status)
        waveObj.put("content", allContents + result)
        dWebView!!.callHandler("speechRecognitionResult", arrayOf(waveObj.toString()))
    }

    // 点击提示按钮
    open fun handleClickTips() {
    }

    open fun setStepLevel(level: String){
    }

    // 返回按钮在窗口中的位置和大小（dp）
    open fun getBackIconPos(): BackPos? {
        val defaultSize = if (context.isPadDevice()) {
            CuScreenUtils.px2dp(dimen(com.melberix.live.R.dimen.pad_dp_32))
        } else {
            CuScreenUtils.px2dp(dimen(com.melberix.live.R.dimen.dp_32))
        }
        val location = IntArray(2)
        val closeView = activity?.findViewById<View>(com.melberix.live.R.id.iv_close) ?: return null
        closeView.getLocationInWindow(location)
        val width = if (closeView.width <= 0) defaultSize else CuScreenUtils.px2dp(closeView.width)
        val height = if (closeView.height > 0) CuScreenUtils.px2dp(closeView.height) else defaultSize
        return BackPos(CuScreenUtils.px2dp(location[0]), CuScreenUtils.px2dp(location[1]), width, height)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 188 matches the request code openAlbum passes to forResult. Only the first selected item
        // is uploaded, with the loader shown during the upload and hidden on either outcome.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            loadView?.showLoading()
            val selectList = PictureSelector.obtainSelectorList(data)
            viewmodel?.uploadPhoto(
                selectList[0].realPath,
                { code ->
                    lifecycleScope.launch(Dispatchers.Main) {
                        loadView?.hide()
                        ToastUtil.showDefaultShortToast(MainApplication.get().applicationContext, "上传失败：$code")
                    }
                },
                { url, size ->
                    lifecycleScope.launch(Dispatchers.Main) {
                        loadView?.hide()
                        val dataJson = JSONObject()
                        dataJson.put("size", size)
                        dataJson.put("url", url)
                        // The page gets the same {"size","url"} JSON that onEventArrive sends, so
                        // both upload paths share one handler.
                        dWebView?.callHandler("uploadFileResult", arrayOf(dataJson.toString()))
                    }
                }
            )
        }
    }

    fun openAlbum() {
        // Android 13+ uses the granular media-read permissions; older versions ask for storage
        // read and write.
        val permissionArray = if (Build.VERSION.SDK_INT >= 33) {
            // Android 13 及以上使用媒体读取权限
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
        if (context == null) {
            return
        }
        RequestPermissionHelperV2.requestPermission(
            context = context!!,
            permissions = permissionArray,
            callback = { pass ->
                if (pass) {
                    // Single-item image picker with no camera tile, fixed to the user's
                    // orientation and styled by getPictureStyle; the result returns to
                    // onActivityResult under code 188.
                    PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofImage()).setImageEngine(
                            GlideEngine.createGlideEngine()
                        ).setMaxSelectNum(1).setMaxVideoSelectNum(1).isWithSelectVideoImage(true)
                        .setVideoPlayerEngine(null).isDisplayCamera(false)
                        .isMaxSelectEnabledMask(true).isUseSystemVideoPlayer(false)
                        .setSelectedData(ArrayList<LocalMedia>()).setOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_USER
                        ).setSelectorUIStyle(getPictureStyle()).forResult(188)
                }
            })
    }

    private fun getPictureStyle(): PictureSelectorStyle {
        val selectorStyle = StyleUtils.getDefaultStyle(context)
        // Only the preview button text is changed; the rest of the default style is kept.
        selectorStyle.bottomBarStyle.bottomPreviewSelectText = "上传"
        return selectorStyle
    }

    fun openCamera() {
        if (context != null) {
            TakePicActivity.start(context!!, 1, 7)
        }
    }

    @Subscribe
    fun onEventArrive(event: ReloadFilePunchEvent) {
        val dataJson = JSONObject()
        val size = event.fileUrls.getOrNull(0)?.size ?: 0L
        dataJson.put("size", size)
        val url = event.fileUrls.getOrNull(0)?.path ?: ""
        dataJson.put("url", url)
        dWebView!!.callHandler("uploadFileResult", arrayOf(dataJson.toString()))
    }

    open fun isCalling(): Boolean {
        return false
    }

    /*
    是否可以播放音频
     */
    open fun canPlayAudio(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeEV(ev: HomeEV) {
        // Runs on the main thread and ends dictation once the app leaves the foreground, which
        // also sends the finish status to the page.
        if (!ev.isForeground) stopDialog()
    }

    // 是否是需要特殊处理的机型
    private fun isSpecialPhone(): Boolean {
        // The model string must match an entry exactly.
        return SPECIAL_PHONE_LIST.contains(Build.MODEL)
    }

    open fun loadFinish() {
    }

    open fun getCourseDataStr(): String {
        return ""
    }

    open fun getCourseInfoStr(): String {
        return ""
    }

    open fun getStepInfoStr(): String {
        return ""
    }

    // 下一步按钮文案
    open fun getSpecialLinkNextButtonText(): String {
        return ""
    }

    open fun getCurrentCallStatus(): VCStatus? {
        return null
    }

    open fun showOrHideView(isShow: Boolean) {
    }

    // 通话中网页请求录音时提示
    fun notifyAlreadyCalling() {
        ToastUtil.showDefaultShortToast(MainApplication.get().applicationContext, "正在通话中，请结束通话后再试")
    }

    // 网页控制返回按钮显示或隐藏
    fun showOrHideBackIconTask(isShow: Boolean) {
        iv_view_back?.isVisible = isShow
        tv_view_back?.isVisible = isShow
    }

    open fun nextStep() {
    }

    fun callOnFinish() {
        // The page decides whether to advance by answering true. Because callHandler answers true
        // itself when the web view or the handler is missing or the call throws, nextStep also
        // runs in those cases.
        callHandler("onFinish", arrayOf("onFinish")) {
            if (it == true) {
                nextStep()
            }
        }
    }

    open fun viewBack() {

    }

    fun callOnLookBack() {
        // Follows the same rule as callOnFinish: viewBack runs on a true answer, including the
        // true that callHandler sends when the page cannot be reached.
        callHandler("onLookBack", arrayOf("onLookBack")) {
            if (it == true) {
                viewBack()
            }
        }
    }

    fun callOnClickTips() {
        // handleClickTips runs only when the page answers true, or when callHandler falls back to
        // true.
        callHandler("onTipsClick", arrayOf("onTipsClick")) {
            if (it == true) {
                handleClickTips()
            }
        }
    }

    fun onVoiceCallStateChange(isVoiceCalling: Boolean) {
        // Sends {"inCall":true} or {"inCall":false} so the page knows whether a voice call is
        // active.
        callHandler("onVoiceCallStateChange", arrayOf(
            JSONObject().apply {
                put("inCall", isVoiceCalling)
            }.toString()
        ))
    }

    private fun nativeAppEnterBackground() {
        callHandler("nativeAppEnterBackground", null)
    }

    // App回到前台时通知H5
    private fun nativeAppEnterForeground() {
        callHandler("nativeAppEnterForeground", null)
    }

    /**
     * Checks asynchronously that the page defines method before calling it. A missing web view, a
     * missing method or a thrown exception each invoke success with true and log, so callers
     * waiting for an answer always get one. The spread copy turns params into a plain array, and
     * the page's return value is passed to success.
     */
    fun callHandler(method: String, params: Array<out Any?>? = null, success: ((Any?) -> Unit)? = null) {
        if (dWebView == null) {
            success?.invoke(true)
            CMLog.createCustomLog().addIndex("from", "AiFragment#callHandler").commitLogAndException("Ai步骤", "webview未绑定")
            return
        }
        try {
            dWebView?.currentWebView?.hasJavascriptMethod(method) {
                if (it == true) {
                    if (success != null) {
                        dWebView?.callHandler(method, params?.let { arrayOf(*it) }) { returnValue: Any? ->
                            success.invoke(returnValue)
                        }
                    } else {
                        dWebView?.callHandler(method, params?.let { arrayOf(*it) })
                    }
                } else {
                    success?.invoke(true)
                    CMLog.createCustomLog().addIndex("from", "AiFragment#callHandler")
                        .commitLogAndException("Ai步骤", "callHandler失败，${method} 方法不存在")
                }
            }
        } catch (e: Exception) {
            success?.invoke(true)
            CMLog.createCustomLog().addIndex("from", "AiFragment#callHandler").addIndex("error", e.message)
                .commitLogAndException("Ai步骤", "callHandler异常")
        }
    }

    // 让用户进行课程跳转
    open fun linkJump() {
    }

    /**
     * Lazy and registered under the "app" JavaScript namespace in createWebView.
     */
    val appJsImp by lazy { AiFragmentAppJsImp(this) }

    /**
     * Written from view-model callbacks and read in onStart, startDialog and realStartDialog,
     * hence volatile; cleared in onDestroy.
     */
    @Volatile
    var aliVoiceTokenData: AliVoiceTokenData? = null

    /**
     * Restored to 3 after each successful engine initialisation.
     */
    @Volatile
    var aliVoiceInitRetryTimes: Int = 3  // 重试3次
}
