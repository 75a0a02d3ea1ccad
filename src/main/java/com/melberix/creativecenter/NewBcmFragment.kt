package com.melberix.creativecenter

import android.graphics.Rect
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.melberix.creativecenter.bean.GuideHighlightInfo
import com.melberix.creativecenter.callback.CreativeLocalAudioMoveInterface
import com.melberix.creativecenter.callback.KeyboardHeightObserver
import com.melberix.creativecenter.callback.KeyboardHeightProvider
import com.melberix.creativecenter.customview.CmFullScreenBottomView
import com.melberix.creativecenter.customview.CmScreenSelectView
import com.melberix.creativecenter.customview.CmStageDashboardView
import com.melberix.creativecenter.customview.CreationGuideView
import com.melberix.creativecenter.customview.CreationRootLayout
import com.melberix.creativecenter.databinding.CreativeBcmFragmentBinding
import com.melberix.creativecenter.pop.CreativeLoadingDialog
import com.melberix.creativecenter.pop.FullScreenHelperCenter
import com.melberix.creativecenter.pop.SelectSoundPop
import com.melberix.creativecenter.synergic.SynergicHelper
import com.melberix.creativecenter.utils.CreativeAccelerometer
import com.melberix.creativecenter.utils.CreativeHandlerUtil
import com.melberix.creativecenter.utils.CreativeMicUtils
import com.melberix.creativecenter.utils.CreativeScreenUtils
import com.melberix.creativecenter.view.LocalBcmView
import com.melberix.creativecenter.view.SideBarInterface
import com.melberix.creativecenter.vm.HanshubarVM
import com.melberix.creativecenter.vm.ScreenSelectVM
import com.melberix.creativecenter.vm.SidebarVM
import com.melberix.creativecenter.vm.StageDashboardItemVM
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.creativestore.CreativeStoreUtils
import com.melberix.creativestore.bean.TiltMsg
import com.melberix.creativestore.bean.WorksEvent
import com.melberix.creativestore.dsbridge.CompletionHandler
import com.melberix.creativestore.dsbridge.DWebView
import com.melberix.creativestore.presenter.CreateUtils
import com.melberix.creativestore.utils.CreativeThreadPoolUtil
import com.melberix.creativestore.view.NewBcmView
import com.melberix.midi.CMMidiHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

abstract class NewBcmFragment : NewBcmFragmentBiz(), CreativeLocalAudioMoveInterface, NewBcmView, LocalBcmView, SidebarVM.CallBack, KeyboardHeightObserver, HanshubarVM.CallBack {
    companion object {
        /**
         * This is shared by every instance. A change affects only fragments created after the
         * call.
         */
        private var globalOpenBcmMode = 3

        fun setGlobalOpenBcmMode(mode: Int) {
            globalOpenBcmMode = mode
        }
    }

    private var accelerometer: CreativeAccelerometer? = null
    private var bcmWeb: DWebView? = null
    private var binding: CreativeBcmFragmentBinding? = null
    private var blockRedo: ImageView? = null
    private var blockRevoke: ImageView? = null
    private var canNotCallStatusChange = false
    private var cfbv: CmFullScreenBottomView? = null
    private var closeAuto = false
    private var completionHandler: CompletionHandler<String>? = null
    var createUtils: CreateUtils? = null
        private set
    private var currentStatus = 0
    private var flRevokeRedo: View? = null
    private var fullScreenHelperCenter: FullScreenHelperCenter? = null
    private var guideHighlightInfos: Array<GuideHighlightInfo>? = null
    private var guideView: CreationGuideView? = null
    private var handler: CreativeHandlerUtil<*>? = null
    private var hanshubarVM: HanshubarVM? = null
    private var hasNotch = false
    private var hideLoading = false
    private var hideUploadAlways = false
    private var isFullScreen = false
    private var isOtherClicking = false
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    private var loadingDialog: CreativeLoadingDialog? = null
    private var nemoWebFlyoutShow = false
    private var notchMargin = 0
    private var redo: ImageView? = null
    private var revoke: ImageView? = null
    private var screenSelectVM: ScreenSelectVM? = null
    private var selectSoundPop: SelectSoundPop? = null
    var sideBarInterface: SideBarInterface? = null
        private set
    private var sidebarVM: SidebarVM? = null
    private var stageDashboardView: CmStageDashboardView? = null
    private var videoInit = false
    private var webTopToolsView: CmScreenSelectView? = null
    private var webViewBottomMargin = 0f
    private var webViewLeftMargin = 0f
    private var webViewRightMargin = 0f
    private var webViewTopMargin = 0f
    /**
     * This is captured when the fragment is constructed. onCreate replaces it with the
     * "openBcmMode" argument when one is present.
     */
    private var bcmMode = globalOpenBcmMode

    var creativeLoadingAnimResource = R.array.creative_loading_anim
        private set
    /**
     * 1 × 60 × 1000 = 60000 ms.
     */
    var loadTimeoutMills = (1 * 60 * 1000)
    private var isLoadFinish = false
    private var isKeyboadShow = false
    private val loadingTimeoutRunnable = object : Runnable {
        override fun run() {
            // A load that already finished ignores a late timeout, so onLoadBcmError is not
            // reported twice.
            if (!isLoadFinish) {
                onLoadBcmError(RuntimeException("Load time out."))
            }
        }
    }
    private val mic: CreativeMicUtils = CreativeMicUtils()
    private var mHelper: SynergicHelper? = null
    private var mInitHeight = -9999
    var worksEvent: WorksEvent? = null
        private set
    private val stageDashboardItemVM = StageDashboardItemVM()
    private var fullScreenWebViewContentPadding = Rect()            // 全屏模式的WebView渲染布局参数
    private var pageStyle = 2

    private val portraitStyleDispatchTouchListener: CreationRootLayout.DispatchTouchListener = object : CreationRootLayout.DispatchTouchListener {
        override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
            // Only multi-touch pointer down or up is forwarded, and only while the sidebar status
            // is 0. Every other event returns false.
            return if (ev?.actionMasked == MotionEvent.ACTION_POINTER_DOWN || ev?.actionMasked == MotionEvent.ACTION_POINTER_UP) {
                if (sidebarVM?.currentStatus?.get() == 0) {
                    defaultDispatchTouchEvent(ev)
                } else {
                    false
                }
            } else {
                false
            }
        }
    }
    private val landscapeStyleDispatchTouchListener: CreationRootLayout.DispatchTouchListener = object : CreationRootLayout.DispatchTouchListener {
        override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
            // Pointer down or up while the sidebar status is 0 goes to the default dispatch before
            // any stage hit testing.
            if (ev?.actionMasked == MotionEvent.ACTION_POINTER_DOWN || ev?.actionMasked == MotionEvent.ACTION_POINTER_UP) {
                if (sidebarVM?.currentStatus?.get() == 0) {
                    return defaultDispatchTouchEvent(ev)
                }
            }
            if (ev?.actionMasked == MotionEvent.ACTION_DOWN) {
                val x = ev.x
                val y = ev.y
                // In mode 3 a down touch on the stage rectangle or on a dashboard button returns
                // early, so only touches elsewhere reach clickCenterP below.
                if (stageDashboardItemVM.currentModel == 3) {
                    if (createUtils?.stagePositionBean != null) {
                        val landscape = createUtils!!.stagePositionBean.landscape
                        val reverseParams = if (isFullScreen) landscape.fullscreen else landscape.normal
                        val startY = CreativeScreenUtils.dp2px(reverseParams.top)
                        val endY = CreativeScreenUtils.dp2px(reverseParams.top + reverseParams.height)
                        val leftX = CreativeScreenUtils.dp2px(reverseParams.width + reverseParams.right)
                        val rightX = CreativeScreenUtils.dp2px(reverseParams.right)
                        // The stage rectangle is measured from the right edge of rootLayout. For
                        // example, with a width of 1000 px, right 20 dp, width 300 dp and density
                        // 1, x must lie in [680, 980].
                        if (x <= (binding?.rootLayout?.width ?: 0) - rightX && x >= (binding?.rootLayout?.width
                                ?: 0) - leftX && y >= startY && y <= endY) {
                            return false
                        } else if (!isFullScreen && stageDashboardView != null && stageDashboardView!!.isInRevertButtonBounds(x - stageDashboardView!!.left, y - stageDashboardView!!.top)) { //Bcm一键复位按钮
                            return false
                        } else if (isFullScreen && cfbv != null && cfbv!!.isInRevertButtonBounds(x - cfbv!!.left, y - cfbv!!.top)) {//全屏复位按钮
                            return false
                        } else if (!isFullScreen && stageDashboardView != null && stageDashboardView!!.isInOrientationButtonBounds(x - stageDashboardView!!.left, y - stageDashboardView!!.top)) {//bcm方向键点击
                            return false
                        } else if (isFullScreen && cfbv != null && cfbv!!.isInOrientationButtonBounds(x - cfbv!!.left, y - cfbv!!.top)) {//bcm方向键点击
                            return false
                        } else if (!isFullScreen && stageDashboardView != null && stageDashboardView!!.isInCenterPButtonBounds(x - stageDashboardView!!.left, y - stageDashboardView!!.top)) {//bcm中心点P按钮
                            return false
                        } else if (isFullScreen && cfbv != null && cfbv!!.isInCenterPButtonBounds(x - cfbv!!.left, y - cfbv!!.top)) {//全屏中心点P按钮
                            return false
                        }
                    }
                    //中心点逻辑
                    binding?.rootLayout?.let { stageDashboardView?.clickCenterP(it) }
                }
                val clKeyboard = binding?.clKeyboard
                // A touch outside the function area while the keyboard is visible keeps the
                // keyboard if it lands inside its bounds. Otherwise the keyboard is cancelled
                // through JavaScript. The event is never consumed either way.
                if (!isFullScreen && stageDashboardView != null && stageDashboardView?.visibility == View.VISIBLE && !stageDashboardView!!.isInLlFunc(x - stageDashboardView!!.left, y - stageDashboardView!!.top)) {
                    if ( clKeyboard != null && clKeyboard.visibility == View.VISIBLE) {
                        if (x >= clKeyboard.left && x <= clKeyboard.right && y >= clKeyboard.top && y <= clKeyboard.bottom) {
                            return false
                        }
                        cancelCLKeyboard()
                        return false
                    }
                }
                if (isFullScreen && cfbv != null && cfbv?.visibility == View.VISIBLE && !cfbv!!.isInLlFunc(x - cfbv!!.left, y - cfbv!!.top)) {
                    if ( clKeyboard != null && clKeyboard.visibility == View.VISIBLE) {
                        if (x >= clKeyboard.left && x <= clKeyboard.right && y >= clKeyboard.top && y <= clKeyboard.bottom) {
                            return false
                        }
                        cancelCLKeyboard()
                        return false

                    }
                }
            }
            // ACTION_DOWN is never consumed here. Only defaultDispatchTouchEvent can return true.
            return false
        }
    }

    fun cancelCLKeyboard() {
        bcmWeb?.evaluateJavascript("window.cancelKeyBoardEvent()") { _ -> }

    }

    abstract fun onLoadBcmError(exception: Exception)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The density is reset before any dp value is converted in this fragment.
        CreativeScreenUtils.resetDisplayDensity(context)
        worksEvent = (arguments?.getSerializable("worksEvent") as WorksEvent?)
        pageStyle = arguments?.getInt("pageStyle")
                ?: 2
        this.bcmMode= arguments?.getInt("openBcmMode", globalOpenBcmMode) ?: globalOpenBcmMode
        CreativeStoreUtils.getInstance().sendEventLog(" 正在打开创作页面： $worksEvent")
        // A missing worksEvent stops onCreate before the work id is set and before EventBus
        // registration.
        if (worksEvent == null) {
            onLoadBcmError(RuntimeException("The worksEvent instance is null when the onCreate method called."))
            return
        }
        CreativeCenterUtils.getInstance().setCurrentWorkId(worksEvent?.workId)
        EventBus.getDefault().register(this)
        CreativeStoreConstants.SYSTEM_WIDTH = 0
        worksEvent?.isUpdate = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The parent is null and attachToRoot is false, so the view is not attached here. The
        // returned root is added by the fragment manager.
        binding = DataBindingUtil.inflate(inflater, R.layout.creative_bcm_fragment, null, false)
        return binding?.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        keyboardHeightProvider = KeyboardHeightProvider(activity)
        keyboardHeightProvider?.setKeyboardHeightObserver(this)

        // What 1 carries is the map from onMidiCallBack. Its "decibel" entry is cast to Double and
        // would throw for any other type. What 4 carries must be a TiltMsg.
        handler = CreativeHandlerUtil(this, object : CreativeHandlerUtil.HandleBack {
            override fun handleMessage(message: Message) { //获取传感器数据
                when (message.what) {
                    1 ->{
                        val retMap = message.obj
                        if (retMap is HashMap<*, *>) {
                            val decibel = retMap["decibel"]
                            if (decibel != null) {
                                createUtils?.soundRecieve(decibel as Double)
                            }
                        }
                    }
                    3 ->{ //手机摇动事件
                        createUtils?.phoneShake()
                    }
                    4 ->{ //水平晃动事件
                        val bean = (message.obj as TiltMsg)
                        createUtils?.onTiltRecive(bean)
                    }
                }
            }
        })

        // MIDI setup runs off the main thread. It is skipped if the fragment has no context by the
        // time the task runs.
        CreativeThreadPoolUtil.post(Runnable {
            context?.let {
                //    midi初始化
                CMMidiHelper.getInstance().init(it)
            }
        })
        //加速器初始化
        accelerometer = CreativeAccelerometer(context)
    }





    /**
     * 隐藏右侧栏
     */
    override fun expansionRightContainer() {
        sidebarVM?.expansion(SidebarVM.STATUS_NORMAL)
    }




    /**
     * Sensor data is posted through the handler, so it reaches the handling code on the handler's
     * thread.
     */
    override fun onSensorChanged(sensorEventBean: SensorEventBean?) {
        handler?.sendMsg(CreativeConstants.HANDLER_SENSOR_MSG, sensorEventBean)
    }



    override fun onWalleRefreshCallBack() {
        showLoadingAnimShortTime()
        // With no connection, the loading animation is hidden again and the reload is not
        // attempted.
        if (!NetUtils.isConnected(context)) {
            Toast.makeText(context, R.string.work_download_fail_please_again, Toast.LENGTH_SHORT).show()
            hideLoading()
            return
        }
        // The previous error status is cleared before the reload starts.
        cleanBcmWebLoadErrorStatus()
        loadBcm()
    }






    private fun showLoadingAnimShortTime() {
        // This does nothing when no loading dialog exists.
        val loadingDialog = loadingDialog ?: return
        loadingDialog.showLoadingAnim()
        loadingDialog.delayToHide()
    }

    var etdt = 0L

    override fun onDestroyView() {
        mic.onDestroy(context)
        GlobalScope.launch(Dispatchers.IO) {
            TemplateRes.getInstance().clearAllResources()
        }
        // Every queued message and callback is dropped before the handler is nulled. This stops
        // queued work from reaching createUtils after teardown.
        handler?.removeCallbacksAndMessages(null)
        //全部回收
        EventBus.getDefault().unregister(this)
        // Child views are removed before the WebView is destroyed.
        bcmWeb?.also {
            it.removeAllViews()
            it.destroy()
        }
        selectSoundPop?.dismiss()
        stageDashboardView?.destroy()
        loadingDialog = null
        handler = null
        sideBarInterface = null
        selectSoundPop = null
        stageDashboardView = null
        cfbv = null
        guideView = null
        binding = null
        // super runs last, after every view reference has been released.
        super.onDestroyView()
    }

    override fun onTimeError() {
        Toast.makeText(context, R.string.error_device_time, Toast.LENGTH_LONG).show()
    }

    override fun onMidiCallBack(retMap: MutableMap<String, Any>?) {
        handler?.sendMsg(1, retMap)
    }

    override fun onPause() {
        super.onPause()
        if (wcPlayer?.isPlaying == true) {
            wcPlayer?.pause()
        }
        volumeObserver?.stop()
        // The observer is detached on pause, so keyboard changes are not delivered while paused.
        keyboardHeightProvider?.setKeyboardHeightObserver(null)
        if (synergicFlag) {
            mHelper?.dispose()
        }

        //如果录音状态，保存一下
        wasUsingEar = mic.onPause()
        //手机摇动事件
        accelerometer?.stop()


    }

    override fun onKeyboardHeightChanged(height: Int, orientation: Int, binding: CreativeBcmFragmentBinding?, keyboardVisible: Boolean) {
        if (height > 0){
            // The keyboard counts as open when its height is at least a quarter of
            // CreativeScreenUtils.min. For example, 1080 gives 270. With no activity the threshold
            // is 0, so any positive height counts.
            if (height >= (activity?.let { CreativeScreenUtils.min(it) } ?: 0) / 4){ //键盘出来
                bcmWeb?.evaluateJavascript("window.openKeyBoardEvent()"){ }
            }
        }
    }


    override fun onLowmemory(soundName: String?, playStatus: String?) {
        createUtils?.resetSoundToDefault(soundName, playStatus)
    }



    override fun onUpdateHandlerPadDisplayMode(state: String?) {
        // A null state throws here.
        sidebarVM?.setMode(state!!, flipCamaraBean)
    }

    /**
     * This fragment always reports local mode.
     */
    override fun isLocalMode(): Boolean {
        return true
    }

}
