/*
 * Hosts the block-coding editor as an abstract Fragment. It inflates a data-bound layout, inflates
 * the WebView and tool views from ViewStubs when needed, builds a CreateUtils around that WebView
 * and the WorksEvent from the arguments, and then answers the view callbacks that CreateUtils and
 * the sidebar view models invoke. Setup order matters: onCreate reads the arguments and, when a
 * WorksEvent is present, registers with EventBus; onViewCreated picks initMBcm or a posted
 * InitRunnable, shows the loading layout and calls onMCreate; onActivityCreated then builds the
 * handler that relays mic, shake and tilt data. Layout state is shared through isFullScreen,
 * currentStatus, pageStyle and the static CreativeStoreConstants sizes, which initLayout writes
 * and calculateSize, changeLayout and the constraint methods read. Subclasses supply video, guide,
 * menu and lifecycle hooks through the abstract members.
 */
package com.melberix.creativecenter

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import cn.melberix.android.sketch.SketchActivity2
import cn.melberix.android.sketch.model.ResultInfo
import cn.melberix.android.sketch.utils.UiUtil
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.melberix.creativecenter.activity.ExtensionCategoriesActivity
import com.melberix.creativecenter.bean.CreationMode
import com.melberix.creativecenter.bean.GuideHighlightInfo
import com.melberix.creativecenter.bean.MaterialUploadBean
import com.melberix.creativecenter.callback.CreativeLocalAudioMoveInterface
import com.melberix.creativecenter.callback.KeyboardHeightObserver
import com.melberix.creativecenter.callback.KeyboardHeightProvider
import com.melberix.creativecenter.callback.RenderPhotoCallBack
import com.melberix.creativecenter.customview.CmFullScreenBottomView
import com.melberix.creativecenter.customview.CmScreenSelectView
import com.melberix.creativecenter.customview.CmStageDashboardView
import com.melberix.creativecenter.customview.CreationGuideView
import com.melberix.creativecenter.customview.CreationRootLayout
import com.melberix.creativecenter.customview.keyboard.hideSystemInputMethod
import com.melberix.creativecenter.databinding.CreativeBcmFragmentBinding
import com.melberix.creativecenter.event.CreateViewLevelVisibleEvent
import com.melberix.creativecenter.event.CreativeGetImagePathResultEvent
import com.melberix.creativecenter.event.GetRuntimeListMsgEvent
import com.melberix.creativecenter.event.GetRuntimeVaribleMsgEvent
import com.melberix.creativecenter.event.RectEvent
import com.melberix.creativecenter.pop.BlockChangeStylePop
import com.melberix.creativecenter.pop.CreateCustomDialogPopOne
import com.melberix.creativecenter.pop.CreativeLoadingDialog
import com.melberix.creativecenter.pop.FullScreenBlockHelpPop
import com.melberix.creativecenter.pop.FullScreenEditPop
import com.melberix.creativecenter.pop.FullScreenEditPopLongText
import com.melberix.creativecenter.pop.FullScreenEditWithCustomKeyboardPop
import com.melberix.creativecenter.pop.FullScreenGuideReworkPop
import com.melberix.creativecenter.pop.FullScreenGuildVideoPop
import com.melberix.creativecenter.pop.FullScreenHelperCenter
import com.melberix.creativecenter.pop.SelectSoundPop
import com.melberix.creativecenter.synergic.SynergicHelper
import com.melberix.creativecenter.utils.AudioUploadHelper
import com.melberix.creativecenter.utils.CreateConfigManager
import com.melberix.creativecenter.utils.CreativeAccelerometer
import com.melberix.creativecenter.utils.CreativeGlideUtils
import com.melberix.creativecenter.utils.CreativeHandlerUtil
import com.melberix.creativecenter.utils.CreativeMicUtils
import com.melberix.creativecenter.utils.CreativePermissionNoticeTool
import com.melberix.creativecenter.utils.CreativeScreenUtils
import com.melberix.creativecenter.utils.CreativeSprefUtil
import com.melberix.creativecenter.utils.CreativeStatusBarUtil
import com.melberix.creativecenter.utils.CreativeToastUtil
import com.melberix.creativecenter.utils.INotchScreen
import com.melberix.creativecenter.utils.NotchScreenManager
import com.melberix.creativecenter.utils.bcm.CreativeBcmHelper
import com.melberix.creativecenter.utils.bcm.bean.CreativeCreateData
import com.melberix.creativecenter.utils.bcm.listener.BcmDownloadCallBack
import com.melberix.creativecenter.utils.upload.UploadFileData
import com.melberix.creativecenter.vcs.pop.CanNotDeleteExtensionTipsPop
import com.melberix.creativecenter.view.LocalBcmView
import com.melberix.creativecenter.view.SideBarInterface
import com.melberix.creativecenter.vm.HanshubarVM
import com.melberix.creativecenter.vm.ScreenSelectVM
import com.melberix.creativecenter.vm.SidebarVM
import com.melberix.creativecenter.vm.StageDashboardItemVM
import com.melberix.creativestore.AudioPlayer
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.creativestore.CreativeStoreUtils
import com.melberix.creativestore.bean.ActorVO
import com.melberix.creativestore.bean.AddBroadcastMsg
import com.melberix.creativestore.bean.AddVariableMsg
import com.melberix.creativestore.bean.AnnotateBlockMsg
import com.melberix.creativestore.bean.BlockAreaInfo
import com.melberix.creativestore.bean.BlockErrorMsg
import com.melberix.creativestore.bean.CallConflictCanRecord
import com.melberix.creativestore.bean.CenterPoint
import com.melberix.creativestore.bean.ConfirmDialogMsg
import com.melberix.creativestore.bean.CreateEditTextMsg
import com.melberix.creativestore.bean.CreativeStoreLocaleInfo
import com.melberix.creativestore.bean.GetRuntimeListMsg
import com.melberix.creativestore.bean.GetRuntimeVaribleMsg
import com.melberix.creativestore.bean.LunarBlockGuideMsg
import com.melberix.creativestore.bean.MaterialActorBean
import com.melberix.creativestore.bean.MetaVO
import com.melberix.creativestore.bean.RenameVariableMsg
import com.melberix.creativestore.bean.TheateConfigInfo
import com.melberix.creativestore.bean.TiltMsg
import com.melberix.creativestore.bean.WorksEvent
import com.melberix.creativestore.dsbridge.CompletionHandler
import com.melberix.creativestore.dsbridge.DWebView
import com.melberix.creativestore.dsbridge.OnReturnValue
import com.melberix.creativestore.jsbridge.bean.PluginJsBridgeBaseBean
import com.melberix.creativestore.jsbridge.bean.StateReturnData
import com.melberix.creativestore.jsbridge.listener.PluginMsgResultListener
import com.melberix.creativestore.listener.BaseCloudDownloadListener
import com.melberix.creativestore.listener.CheckIsValidCallBack
import com.melberix.creativestore.listener.SaveBcmCallBack
import com.melberix.creativestore.presenter.CreateUtils
import com.melberix.creativestore.utils.BluetoothPermissionRequest
import com.melberix.creativestore.utils.CreativeCommonUtil
import com.melberix.creativestore.utils.CreativeGsonUtil
import com.melberix.creativestore.utils.CreativeThreadPoolUtil
import com.melberix.creativestore.view.NewBcmView
import com.melberix.midi.CMMidiHelper
import com.melberix.midi.bean.MidiMaterialBean
import com.melberix.team.listener.SynergicCheckedStatusListener
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import io.reactivex.observers.DisposableObserver
import java.io.File
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Retrofit

abstract class NewBcmFragment : NewBcmFragmentBiz(), CreativeLocalAudioMoveInterface, NewBcmView, LocalBcmView, SidebarVM.CallBack, KeyboardHeightObserver, HanshubarVM.CallBack {
    companion object {
        /**
         * Process-wide default mode. A new instance copies it into bcmMode when constructed, and
         * onCreate falls back to its value at that moment when the arguments carry no openBcmMode.
         * So setGlobalOpenBcmMode affects fragments whose onCreate runs later, and bcmMode is what
         * getOpenBcmMode reports.
         */
        private var globalOpenBcmMode = 3

        fun setGlobalOpenBcmMode(mode: Int) {
            globalOpenBcmMode = mode
        }
    }

    /**
     * Created in onActivityCreated. startShakeLitstener and startTiltLitstener give it the handler
     * so that readings arrive as messages. onPause and onDestroy stop its sensor.
     */
    @JvmField
    var accelerometer: CreativeAccelerometer? = null
    /**
     * Null until delayInit inflates the bcmWeb ViewStub, or until changeLayout does so if it runs
     * first. initCreateUtils builds nothing while it is null. Both onDestroyView and onDestroy
     * tear it down.
     */
    @JvmField
    var bcmWeb: DWebView? = null
    /**
     * Set in onCreateView and cleared in onDestroyView. Posted runnables and callbacks can run
     * after it is cleared, which is why view access goes through safe calls.
     */
    @JvmField
    var binding: CreativeBcmFragmentBinding? = null
    /**
     * 积木删除
     */
    @JvmField
    var blockRevoke: ImageView? = null
    /**
     * 积木撤回
     */
    @JvmField
    var blockRedo: ImageView? = null
    /**
     * canNotCallStatusChange suppresses a single status restore in onRestart.
     */
    @JvmField
    var canNotCallStatusChange = false
    /**
     * 横屏底部按钮 / 全屏播放时的底部栏
     */
    @JvmField
    var cfbv: CmFullScreenBottomView? = null
    /**
     * Set by finish(). While it is true, onStop skips the automatic save, and
     * currentViewStateChanged keeps the loading overlay visible unless hideloading is passed.
     * onResume clears it.
     */
    @JvmField
    var closeAuto = false
    /**
     * Pending bridge reply for a screen opened for a result, such as the MIDI editor or the
     * extension categories screen. setCompletionHandler fills it. onActivityResult,
     * updateMaterialUI and the error path of addMaterial complete it and then set it back to null.
     */
    @JvmField
    var completionHandler: CompletionHandler<String>? = null
    /**
     *  加载逻辑统一管理
     */
    @JvmField
    var createUtils: CreateUtils? = null
    /**
     * 当前的状态
     */
    @JvmField
    var currentStatus = 0
    /**
     * webview顶部的栏，快捷删除和快捷撤回
     */
    @JvmField
    var flRevokeRedo: View? = null
    @JvmField
    var fullScreenHelperCenter: FullScreenHelperCenter? = null
    /**
     * Regions handed to the guide overlay. showGuideView fills it, initHighLightPosition writes
     * pixel bounds into its entries, and closeGuideView clears it. afterGuideAction does nothing
     * while it is null or empty.
     */
    @JvmField
    var guideHighlightInfos: Array<GuideHighlightInfo?>? = null
    /**
     * Overlay that addGuideView adds to rootLayout and closeGuideView removes. While it exists,
     * statusChanged and changeLayout keep the block undo/redo buttons hidden.
     */
    @JvmField
    var guideView: CreationGuideView? = null
    /**
     * Created in onActivityCreated and nulled in onDestroyView. The load timeout, the delayed hide
     * in currentViewStateChanged, the click debounce, the vCover hide and the sensor and mic
     * messages all go through it. Work posted while it is null is dropped.
     */
    @JvmField
    var handler: CreativeHandlerUtil<*>? = null
    /**
     * The isEditHanshuModel flag on this model decides where blockUndoAndRedoStatus writes
     * undo/redo availability: here, or to sidebarVM. startEditProcedure sets the flag, and
     * saveHanshu and exitHanshu clear it.
     */
    @JvmField
    var hanshubarVM: HanshubarVM? = null
    /**
     * Set from the notch callback in initLayout. It is true only when the info reports a notch and
     * also carries a rectangle list.
     */
    @JvmField
    var hasNotch = false
    @JvmField
    var hideLoading = false
    /**
     * When true, changeLayout readies cfbv without the upload button, whatever showUploadButton()
     * returns.
     */
    @JvmField
    var hideUploadAlways = false
    /**
     * 当前是否是全屏
     */
    @JvmField
    var isFullScreen = false
    /**
     * Click debounce flag. doOtherClick sets it and clears it through the handler 1000 ms later.
     * clickMenu, fullScreen and checkCanClickVideo ignore input while it is set.
     */
    @JvmField
    var isOtherClicking = false
    /**
     * Reports keyboard heights to onKeyboardHeightChanged. The observer is attached in
     * onActivityCreated and onResume and detached in onPause. The provider is closed in onDestroy.
     */
    @JvmField
    var keyboardHeightProvider: KeyboardHeightProvider? = null
    @JvmField
    var loadingDialog: CreativeLoadingDialog? = null
    @JvmField
    var nemoWebFlyoutShow = false
    /**
     * Right edge of the first notch rectangle, in pixels. initLayout uses it as decor-view
     * padding. For portrait-stage works with pageStyle 1, changeLayout moves it between left
     * padding (landscape) and top padding (fullscreen).
     */
    @JvmField
    var notchMargin = 0
    /**
     * 撤回
     */
    @JvmField
    var redo: ImageView? = null
    /**
     * 删除
     */
    @JvmField
    var revoke: ImageView? = null
    /**
     * Reading a lateinit before it is assigned throws UninitializedPropertyAccessException.
     * delayInit reads this when webTopToolsView exists, which is the case for landscape-stage
     * works after initView. It must therefore be set before that point.
     */
    lateinit var screenSelectVM: ScreenSelectVM
    /**
     * Sound picker opened by showSelectSoundPop. updateMaterialUI adds imported or recorded sounds
     * to it when it is present. copyAndImportAudio requires it to be showing, and onStop forwards
     * to it.
     */
    @JvmField
    var selectSoundPop: SelectSoundPop? = null
    /**
     * Left sidebar view. initView inflates it from leftViewStub when pageStyle is 1 and from
     * leftFragmentViewStub otherwise. Its width offsets touch and guide coordinates, because the
     * web content starts to its right.
     */
    @JvmField
    var sideBarInterface: SideBarInterface? = null
    /**
     * Holds the run/edit status this class reacts to. currentStatus and lastStatus decide logging,
     * stopping when the page goes to the background, and guide choices. changeStatus and runOrStop
     * drive it.
     */
    @JvmField
    var sidebarVM: SidebarVM? = null
    /**
     * Bottom dashboard for landscape-stage works, inflated in initView. initFullScreenBottomView
     * binds it to CreateUtils when it is not yet bound. notifyStageTopBottomViewVisible hides it
     * in fullscreen and in block status.
     */
    @JvmField
    var stageDashboardView: CmStageDashboardView? = null
    /**
     * Guards initVideoView so the video container is set up once, whether statusChanged (status 2)
     * or hideLoadingPop gets there first.
     */
    @JvmField
    var videoInit = false
    @JvmField
    var webTopToolsView: CmScreenSelectView? = null
    /**
     * The four margins are pixel values computed by calculateSize. For portrait stages they place
     * the web view in notifyPortraitConstraintSet and set the top and bottom guidelines in
     * changeLayout. Landscape stages set the top and bottom margins to 0.
     */
    @JvmField
    var webViewBottomMargin = 0f
    @JvmField
    var webViewLeftMargin = 0f
    @JvmField
    var webViewRightMargin = 0f
    @JvmField
    var webViewTopMargin = 0f
    @JvmField
    var bcmMode = globalOpenBcmMode

    /**
     * Frame array handed to the loading image in showLoading. The private setter stops other
     * classes from replacing it.
     */
    var creativeLoadingAnimResource = R.array.creative_loading_anim
        private set
    /**
     * Load timeout in milliseconds: 1 * 60 * 1000 = 60000, or one minute. startLoadTimeout
     * receives it as a Long, and getLoadTimeoutMills exposes the same value.
     */
    @JvmField
    var loadTimeoutMills = (1 * 60 * 1000)
    /**
     * Set by hideLoadingPop once the work has loaded. The timeout runnable, the auto-save in
     * onStop and the overlay choices in currentViewStateChanged all read it.
     */
    @JvmField
    var isLoadFinish = false
    /**
     * True once onKeyboardShow has been sent. This lets onKeyboardHeightChanged send
     * onKeyboardHdie a single time when the height drops back, not on every small report.
     */
    @JvmField
    var isKeyboadShow = false
    /**
     * Posted by startLoadTimeout and not removed when loading succeeds. If it fires after
     * hideLoadingPop, it finds isLoadFinish true and does nothing. removeCallbacksAndMessages in
     * onDestroyView or onDestroy drops it.
     */
    private val loadingTimeoutRunnable = object : Runnable {
        override fun run() {
            if (!isLoadFinish) {
                onLoadBcmError(RuntimeException("Load time out."))
            }
        }
    }
    /**
     * Microphone helper. startMic gives it the handler and calls startRecording(0.3f).
     * onRequestPermissionsResult starts it after a grant, loadBcmDone gives it the work uid, and
     * onDestroyView and onDestroy release it.
     */
    @JvmField
    val mic: CreativeMicUtils = CreativeMicUtils()
    /**
     * Collaboration helper set by initSynergic. When its needUpload flag is set, addMaterial
     * uploads new material through its uploadStrategy before updating the UI.
     */
    @JvmField
    var mHelper: SynergicHelper? = null
    /**
     * -9999 marks that no keyboard height has arrived yet. The first report becomes the baseline
     * that later heights are measured against.
     */
    @JvmField
    var mInitHeight = -9999
    /**
     * 作品信息
     */
    @JvmField
    var worksEvent: WorksEvent? = null
    /**
     * Shared with stageDashboardView (in initView) and cfbv (in initFullScreenBottomView). Its
     * currentModel enables the extra landscape touch handling in model 3 and the actor title in
     * model 2. actorScrollTo clears its grid and centerP flags while a project runs.
     */
    @JvmField
    val stageDashboardItemVM = StageDashboardItemVM()
    /**
     * 全屏模式的WebView渲染布局参数. All zero by default, so the actor bar sits exactly on the
     * guidelines until this is set.
     */
    @JvmField
    var fullScreenWebViewContentPadding = Rect()
    /**
     * 页面样式
     * pageStyle = 1 时处理刘海屏，默认 pageStyle = 2
     */
    @JvmField
    var pageStyle = 2

    fun getWorksEvent(): WorksEvent? = worksEvent

    fun getLoadTimeoutMills(): Long = loadTimeoutMills.toLong()


    /**
     * Listener on rootLayout for portrait-stage works. It examines only second-finger down/up
     * events, and only while sidebarVM reports status 0. In that case it returns the result of
     * defaultDispatchTouchEvent, which is true outside the role list. Every other event gives
     * false.
     */
    private val portraitStyleDispatchTouchListener: CreationRootLayout.DispatchTouchListener = object : CreationRootLayout.DispatchTouchListener {
        override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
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
    /**
     * Listener for landscape-stage works. Pointer events return early only while the status is 0.
     * A plain ACTION_DOWN then runs the dashboard and keyboard checks below. Apart from that early
     * return, every path returns false.
     */
    private val landscapeStyleDispatchTouchListener: CreationRootLayout.DispatchTouchListener = object : CreationRootLayout.DispatchTouchListener {
        override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
            if (ev?.actionMasked == MotionEvent.ACTION_POINTER_DOWN || ev?.actionMasked == MotionEvent.ACTION_POINTER_UP) {
                if (sidebarVM?.currentStatus?.get() == 0) {
                    return defaultDispatchTouchEvent(ev)
                }
            }
            if (ev?.actionMasked == MotionEvent.ACTION_DOWN) {
                val x = ev.x
                val y = ev.y
                // Model 3 only. A down inside the stage rectangle, or on a revert, orientation or
                // centre-P button of the active bar, returns before clickCenterP. The stage box is
                // measured from the right edge of rootLayout. Example at density 2, with right 20
                // dp, width 300 dp, top 40 dp, height 200 dp and a root width of 2000 px: x runs
                // 1360..1960 and y runs 80..480.
                if (stageDashboardItemVM.currentModel == 3) {
                    if (createUtils?.stagePositionBean != null) {
                        val landscape = createUtils!!.stagePositionBean.landscape
                        val reverseParams = if (isFullScreen) landscape.fullscreen else landscape.normal
                        val startY = CreativeScreenUtils.dp2px(reverseParams.top.toFloat())
                        val endY = CreativeScreenUtils.dp2px((reverseParams.top + reverseParams.height).toFloat())
                        val leftX = CreativeScreenUtils.dp2px((reverseParams.width + reverseParams.right).toFloat())
                        val rightX = CreativeScreenUtils.dp2px(reverseParams.right.toFloat())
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
                // Custom keyboard dismissal. While clKeyboard is visible, a down outside the
                // active bar's function row hides the keyboard, unless the down lands inside
                // clKeyboard's own bounds. The non-fullscreen dashboard and the fullscreen bar are
                // checked separately.
                val clKeyboard = binding?.clKeyboard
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
            return false
        }
    }


    /**
     * Reads worksEvent, pageStyle (default 2) and openBcmMode from the arguments. Without a
     * worksEvent it reports the error and returns before EventBus registration and the static
     * reset. onViewCreated also skips registration in that case.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CreativeScreenUtils.resetDisplayDensity(context)
        worksEvent = (arguments?.getSerializable("worksEvent") as WorksEvent?)
        pageStyle = arguments?.getInt("pageStyle", 2)
                ?: 2
        this.bcmMode= arguments?.getInt("openBcmMode", globalOpenBcmMode) ?: globalOpenBcmMode
        CreativeStoreUtils.getInstance().sendEventLog(" 正在打开创作页面： $worksEvent")
        if (worksEvent == null) {
            onLoadBcmError(RuntimeException("The worksEvent instance is null when the onCreate method called."))
            return
        }
        CreativeCenterUtils.getInstance().setCurrentWorkId(worksEvent?.workId)
        EventBus.getDefault().register(this)
        // Zero marks the stored width as unknown until initLayout measures it. Until then
        // delayInit falls back to the screen width, and onKeyboardHeightChanged ignores reports.
        CreativeStoreConstants.SYSTEM_WIDTH = 0
        worksEvent?.setUpdate(true)
    }

    /**
     * Inflated with no parent and not attached. The fragment framework attaches the returned root
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.creative_bcm_fragment, null, false)
        return binding?.root
    }

    /**
     * Runs after onViewCreated, so this is the first point where the handler exists. The handler
     * relays sound, shake and tilt data into CreateUtils through the message cases below.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        keyboardHeightProvider = KeyboardHeightProvider(activity)
        keyboardHeightProvider?.setKeyboardHeightObserver(this)

        handler = CreativeHandlerUtil(this, object : CreativeHandlerUtil.HandleBack {
            override fun handleMessage(message: Message) { //获取传感器数据
                when (message.what) {
                    // Message 1 carries a map whose "decibel" value is passed to soundRecieve as a
                    // Double. onMidiCallBack posts this message.
                    1 ->{
                        val retMap = message.obj
                        if (retMap is HashMap<*, *>) {
                            val decibel = retMap["decibel"]
                            if (decibel != null) {
                                createUtils?.soundRecieve(decibel as Double)
                            }
                        }
                    }
                    // Cases 3 and 4 handle shake and tilt. startShakeLitstener and
                    // startTiltLitstener give the accelerometer this handler.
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

        // The load timeout is only started on the branch that calls init directly. It starts here,
        // once the handler exists; onViewCreated runs before this and has no handler yet.
        if (!needToInitBcm()) {
            startLoadTimeout(loadTimeoutMills.toLong())
        }

        // MIDI setup runs on the thread pool. The context is read again inside the task because
        // the fragment may be detached by the time it runs.
        CreativeThreadPoolUtil.post(Runnable {
            context?.let {
                //    midi初始化
                CMMidiHelper.getInstance().init(it)
            }
        })
        //加速器初始化
        accelerometer = CreativeAccelerometer(context)
    }


    var etdt = 0L

    /**
     * Teardown order matters. The mic and pending handler work go first, so no posted runnable
     * touches the views released below. EventBus and the WebView follow, and the view references
     * are cleared last, with binding cleared just before super.
     */
    override fun onDestroyView() {
        mic.onDestroy()
        handler?.removeCallbacksAndMessages(null)
        //全部回收
        EventBus.getDefault().unregister(this)
        bcmWeb?.also {
            it.removeAllViews()
            it.destroy()
        }
        selectSoundPop?.dismiss()
        loadingDialog = null
        handler = null
        sideBarInterface = null
        selectSoundPop = null
        stageDashboardView = null
        cfbv = null
        guideView = null
        binding = null
        super.onDestroyView()
    }

    fun onTimeError() {
        Toast.makeText(context, R.string.error_device_time, Toast.LENGTH_LONG).show()
    }

    /**
     * Sends the map as message 1 so that soundRecieve runs from handleMessage, not in the caller.
     * Nothing happens when the handler is null.
     */
    fun onMidiCallBack(retMap: MutableMap<String, Any>?) {
        handler?.obtainMessage(1, retMap)?.sendToTarget()
    }

    /**
     * Forwards the pause to an open help center and to the subclass hook. It then detaches the
     * keyboard observer (onResume attaches it again) and stops the accelerometer.
     */
    override fun onPause() {
        if (fullScreenHelperCenter != null && fullScreenHelperCenter!!.isShow) {
            fullScreenHelperCenter!!.onPause()
        }
        onMPause()
        super.onPause()
        keyboardHeightProvider?.setKeyboardHeightObserver(null)
        //手机摇动事件
        accelerometer?.stopSensor()


    }

    /**
     * Returns true unconditionally.
     */
    fun isLocalMode(): Boolean {
        return true
    }




    /**
     * onCreate already registers when worksEvent exists. The isRegistered check avoids a second
     * registration, which EventBus rejects with an exception. needToInitBcm chooses between the
     * subclass initMBcm path, which continues through afterInitMBcm, and calling init directly.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (worksEvent != null && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        CreativeStoreUtils.getInstance().sendEventLog(" 开始初始化")
        if (needToInitBcm()) {
            initMBcm()
        } else {
            init()
        }
        // onDestroy reads this start time back to report how long the page stayed open.
        CreativeSprefUtil.putCreateStartTime(System.currentTimeMillis())
        showLoading()
        onMCreate()
        CreativeStoreUtils.getInstance().sendEventLog(" 初始化完成，等待WebView回调")
    }

    /**
     * 展示Loading
     */
    open fun showLoading() {
        // Does nothing when the loading layout is absent. The retry button stays hidden until
        // onLoadCloudBaseMaterialError shows it. The animation frames are set in a post so the
        // image view is attached first.
        if (binding?.creativeLoading == null) return
        binding?.creativeLoading?.root?.visibility = View.VISIBLE
        binding?.creativeLoading?.tvDownloadCloudRetry?.visibility = View.GONE
        binding?.creativeLoading?.tvDownloadCloudRetry?.setOnClickListener {
            retryCheckMaterial()
        }
        binding?.creativeLoading?.tvGoToWork?.setText(R.string.creative_nemo_ide_opening)
        val ivLoading = binding?.creativeLoading?.ivLoading
        ivLoading?.post {
            ivLoading.setData(creativeLoadingAnimResource)
        }
    }

    /**
     * 初始化整个bcm以后的回调
     */
    open fun afterInitMBcm() {
        // Hook for subclasses whose initMBcm finishes asynchronously. Calling it continues with
        // the same init path used when needToInitBcm is false.
        init()
    }

    /**
     * Posts InitRunnable to the root view so it runs after the current layout pass. Without a
     * binding, nothing is posted.
     */
    fun init() {
        binding?.root?.post(InitRunnable(this@NewBcmFragment))
    }

    /**
     * 更新作品的界面方向信息
     */
    fun initWorkDirection() {
        worksEvent?.apply {
            // The meta lookup path is srcPath with its extension removed; for example,
            // /works/a.bcm gives /works/a. When srcPath is empty, desDirPath is used instead. The
            // meta found there sets the work's landscape flag.
            val path = if (!TextUtils.isEmpty(srcPath)) {
                srcPath!!.substring(0, srcPath!!.lastIndexOf("."))
            } else {
                desDirPath
            }
            CreativeBcmHelper.getMetaFromPath(path)?.apply {
                setLandscapeStage(isLandscape)
            }
        }
    }

    /**
     * Stores the screen size in the shared CreativeStoreConstants and then recomputes the layout
     * sizes. A nonzero measured root size is used directly. When the root is missing or not yet
     * measured, the longer and shorter sides of the visible frame are used. Example: a frame of
     * 0,0,2400,1080 on an unmeasured root gives SYSTEM_WIDTH 2400 and SYSTEM_LAND_HEIGHT 1080.
     */
    fun initLayout() {
        //获取屏幕信息
        val outRc = Rect()
        binding?.root?.getWindowVisibleDisplayFrame(outRc)
        val width: Int = outRc.right
        val height: Int = outRc.bottom
        val tempWidth = max(width, height)
        val tempHeight = min(outRc.width(), outRc.height())
        CreativeStoreConstants.SYSTEM_WIDTH = if (binding?.root?.measuredWidth != 0 || binding?.root == null) binding?.root?.measuredWidth
                ?: tempWidth else tempWidth
        CreativeStoreConstants.SYSTEM_LAND_HEIGHT = if (binding?.root?.measuredHeight != 0 || binding?.root == null) binding?.root?.measuredHeight
                ?: tempHeight else tempHeight
        //处理全面屏
        if (isPageStyle()) {
            // pageStyle 1 only. Each result resets NOTCHMARGIN to 0 and then sets it from the
            // first notch rectangle's right edge when there is one. That edge also becomes the
            // decor view's left padding.
            NotchScreenManager.getInstance().getNotchInfo(activity, object : INotchScreen.NotchScreenCallback {
                override fun onResult(notchScreenInfo: INotchScreen.NotchScreenInfo) {
                    CreativeStoreConstants.NOTCHMARGIN = 0
                    hasNotch = notchScreenInfo.hasNotch && notchScreenInfo.notchRects != null
                    if (hasNotch && notchScreenInfo.notchRects.size > 0) {
                        notchMargin = notchScreenInfo.notchRects[0].right
                        CreativeStoreConstants.NOTCHMARGIN = notchMargin
                        SketchActivity2.NOTCHMARGIN = notchMargin
                        activity?.window?.decorView?.setPadding(notchMargin, 0, 0, 0)
                    }
                }
            })
        }
        // calculateSize reads the sizes stored above, so it has to run after them.
        calculateSize()
    }

    fun isPageStyle(): Boolean =
        pageStyle == 1

    /**
     * With no worksEvent, isPortraitStyle and isLandscapeStyle both return false, so the
     * style-specific branches elsewhere are skipped.
     */
    fun isPortraitStyle(): Boolean =
        worksEvent?.let { !it.isLandscapeStage } ?: false


    fun isLandscapeStyle(): Boolean {
        return worksEvent?.let { it.isLandscapeStage } ?: false
    }





    /**
     * Sets the keyboard and left guidelines (120 dp and 72 dp on pads, 86 dp and 64 dp on phones),
     * inflates the views each style needs and picks the touch listener. The isInflated checks are
     * needed because a ViewStub can inflate once; a second inflate throws after the stub has left
     * its parent.
     */
    fun initView() {
        binding?.keyboardGuideline?.setGuidelineEnd(CreativeScreenUtils.dp2px(if (CreateConfigManager.getInstance().isPad) 120f else 86f))
        binding?.creativeLoading?.ivDownloadCloudBack?.setOnClickListener { activity?.finish() }
        val guide = CreativeScreenUtils.dp2px(context, if (CreateConfigManager.getInstance().isPad) 72f else 64f)
        binding?.leftGuideLine?.setGuidelineBegin(guide)
        if (isLandscapeStyle()) {
            if (binding?.webBottomToolsViewStub?.isInflated != true) {
                stageDashboardView = binding?.webBottomToolsViewStub?.viewStub?.inflate() as CmStageDashboardView?
            }
            if (binding?.webTopToolsViewStub?.isInflated != true) {
                webTopToolsView = binding?.webTopToolsViewStub?.viewStub?.inflate() as CmScreenSelectView?
            }
            stageDashboardView?.stageDashboardItemVM=stageDashboardItemVM
            binding?.rootLayout?.listener = landscapeStyleDispatchTouchListener
        } else {
            binding?.rootLayout?.listener = portraitStyleDispatchTouchListener
        }

        binding?.clKeyboard?.setOnClickListener { cancelCLKeyboard() }
        // pageStyle 1 uses only the left sidebar stub. Other styles use the fragment sidebar plus
        // the undo/redo bar above the web view.
        if (pageStyle == 1) {
            if (binding?.leftViewStub?.isInflated != true) {
                sideBarInterface = binding?.leftViewStub?.viewStub?.inflate() as SideBarInterface?
            }
        } else {
            if (binding?.leftFragmentViewStub?.isInflated != true) {
                sideBarInterface = binding?.leftFragmentViewStub?.viewStub?.inflate() as SideBarInterface?
            }
            if (binding?.flRevokeRedoViewStub?.isInflated != true) {
                flRevokeRedo = binding?.flRevokeRedoViewStub?.viewStub?.inflate()
                // After the bar is laid out, the add-role button is pushed right so the bar does
                // not cover it. Overlap = bar right − left guideline x − button left. If the
                // overlap is positive, marginStart becomes overlap + 24 dp. Example at density 2:
                // 400 − 128 − 200 = 72, so the margin is 72 + 48 = 120 px. Exceptions are printed
                // and the layout is left as it was.
                flRevokeRedo?.post {
                    try {
                        val tvAddTole =
                            binding?.middle?.findViewById<View>(R.id.tv_add_role)
                        val flRight = flRevokeRedo?.right ?: 0
                        val guideRight = binding?.leftGuideLine?.left ?: 0
                        val right = flRight - guideRight - (tvAddTole?.left ?: 0)
                        if (right > 0) {
                            val newWidth = right + CreativeScreenUtils.dp2px(24f)
                            (tvAddTole?.layoutParams as FrameLayout.LayoutParams).marginStart = newWidth
                            // Assigning the params again makes the view request a new layout with
                            // the changed margin.
                            tvAddTole?.layoutParams = tvAddTole?.layoutParams
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // block_back and block_restore drive block-level undo/redo; back and restore drive
            // stage undo/redo. statusChanged and changeLayout manage their visibility later.
            blockRevoke = flRevokeRedo?.findViewById(R.id.block_back)
            blockRedo = flRevokeRedo?.findViewById(R.id.block_restore)
            revoke = flRevokeRedo?.findViewById(R.id.back)
            redo = flRevokeRedo?.findViewById(R.id.restore)
            blockRedo?.setOnClickListener { clickBlcokRestore() }
            blockRevoke?.setOnClickListener { clickBlockRevoke() }
            revoke?.setOnClickListener { clickRevoke() }
            redo?.setOnClickListener { clickRestore() }
        }
        binding?.bluetoothClosePageIv?.setOnClickListener { createUtils?.closeBluetoothConnectionPage() }
    }

    // True unless the touch falls inside the role list (offset by the sidebar width)
    fun defaultDispatchTouchEvent(ev: MotionEvent): Boolean {
        var isOutsideRoles = true
        val view = binding?.middle?.rvRoles
        if (view != null) {
            var sideBarWith = 0
            if (sideBarInterface != null) {
                sideBarWith = sideBarInterface!!.width
            }
            // Uses the pointer that went down or up, not pointer 0. Example: with rvRoles at x
            // 0..300 and y 100..500 and a 120 px sidebar, x 120..420 and y 100..500 count as
            // inside and give false. Without rvRoles the result is true.
            val x = ev.getX(ev.actionIndex)
            val y = ev.getY(ev.actionIndex)
            isOutsideRoles =
                x < view.left + sideBarWith || x > view.right + sideBarWith || y < view.top || y > view.bottom
        }
        return isOutsideRoles
    }

    /**
     * Second setup stage after init. It inflates the WebView once, initialises the custom
     * keyboard, the debug panel and the sidebars, and then posts the remaining setup.
     */
    fun delayInit() {
        if (isPageStyle()) {
            CreativeStatusBarUtil.setStatusBarDark(activity, true, 0)
        }
        if (binding?.bcmWeb?.isInflated != true) {
            val bcmWebView = binding?.bcmWeb?.viewStub?.inflate()
            bcmWeb = bcmWebView as? DWebView
        }

        binding?.cav?.init()
        binding?.flDebug?.init(worksEvent?.isLandscapeStage ?: false)
        binding?.flDebug?.bindBlurView(binding?.middle, bcmWeb, this)
        sideBarInterface?.setSidebarVM(sidebarVM, workId, showUploadButton())
        sideBarInterface?.setScreenSelect(false)
        webTopToolsView?.setScreenSelectVm(screenSelectVM)
        // pageStyle 2 adds a subclass view at the top of the sidebar. Pads hide the undo/redo bar
        // and use a size of 44 dp by (screen height − 261 dp). Phones show the bar and use 56 dp
        // by (screen height − 222 dp). Example on a phone at density 2 with a 2000 px screen: 112
        // by 1556.
        if (pageStyle == 2) {
            var addTopView: View?
            if (CreateConfigManager.getInstance().isPad) {
                flRevokeRedo?.visibility = View.GONE
                addTopView = getLeftTopView(
                    CreativeScreenUtils.dp2px(context, 44f),
                    CreativeScreenUtils.getScreenHeight(context) - CreativeScreenUtils.dp2px(context, 261f)
                )
            } else {
                flRevokeRedo?.visibility = View.VISIBLE
                addTopView = getLeftTopView(
                    CreativeScreenUtils.dp2px(context, 56f),
                    CreativeScreenUtils.getScreenHeight(context) - CreativeScreenUtils.dp2px(context, 222f)
                )
            }

            sideBarInterface?.addLeftTopView(addTopView)
        }
        //运行时 需要监听root的宽度
        binding?.cav?.post(object : Runnable {
            // Runs after layout, so rootLayout has a width. If the binding is gone, the width is
            // taken as minus the sidebar width. That value, like 0, falls through to an estimate:
            // the stored screen width (or the display width when it is 0) minus 84 dp on pads or
            // 62 dp on phones. Example on a phone at density 2: 2400 − 124 = 2276.
            override fun run() {
                var width = 0
                if (binding != null && binding?.rootLayout != null) {
                    width = binding?.rootLayout!!.width
                } else if (sideBarInterface != null) {
                    width = 0 - sideBarInterface!!.width
                }
                if (width <= 0) {
                    val lumosPad: Boolean = CreativeStoreUtils.getInstance().ispad
                    var systemWidth = CreativeStoreConstants.SYSTEM_WIDTH
                    if (systemWidth == 0) {
                        systemWidth = CreativeScreenUtils.getScreenWidth(viewContext)
                    }
                    val distance = CreativeScreenUtils.dp2px(viewContext, if (lumosPad) 84f else 62f)
                    width = systemWidth - distance
                }
                binding?.flBlockActor?.init(width, this@NewBcmFragment)
            }
        })
        binding?.chb?.setSidebarVM(hanshubarVM)
        CreativeThreadPoolUtil.post(object : Runnable {
            override fun run() {
                try {
                    activity?.runOnUiThread {
                        // Set again on the UI thread once the view model is in place.
                        sideBarInterface?.setSidebarVM(sidebarVM, workId, showUploadButton())
                    }
                } catch (e: Exception) {
                    Log.d("#NewBcmFragment", "delayInit()@" + e.toString())
                }
            }
        })
        // The rest of the setup (CreateUtils, then the workspace page and the work) follows once
        // the views above are in place.
        binding?.root?.post(DelayInitRunnable(this@NewBcmFragment))
    }




    /**
     * Builds CreateUtils only when both the WebView and worksEvent exist. Otherwise createUtils
     * keeps its old value, so on first use it stays null and the many createUtils?. calls in this
     * class do nothing. Exceptions are printed and also leave it unchanged. The two default names
     * come from string resources.
     */
    fun initCreateUtils(listener: BaseCloudDownloadListener) {
        try {
            val bgName = resources.getString(R.string.creative_default_bg_name)
            val wName = resources.getString(R.string.creative_default_work_name)
            val creativeStoreLocaleInfo = CreativeStoreLocaleInfo(bgName, wName)
            val tmpbcmWeb = bcmWeb
            val tmpWE = worksEvent
            if (tmpbcmWeb != null && tmpWE != null) {
                createUtils =
                    CreateUtils(
                        tmpWE, this,
                        tmpbcmWeb,
                        creativeStoreLocaleInfo, listener
                    )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 点击运行或停止
     *
     */
    open override fun clickRunOrStop() {
        // A non-null status of 0 or more counts as starting a run: the "run" guide step is
        // reported and the status is logged. A negative or null status is logged as stopping.
        // runOrStop on the view model then toggles.
        if (sidebarVM != null) {
            if (sidebarVM?.currentStatus?.get() != null && sidebarVM?.currentStatus?.get()!! >= 0) {
                afterGuideAction("run")
                if (sidebarVM?.currentStatus?.get() == 1) {
                    CreativeCenterUtils.getInstance().sendEventLog("积木编辑", "积木-运行", null)
                } else if (sidebarVM?.currentStatus?.get() == 0) {
                    CreativeCenterUtils.getInstance()
                        .sendEventLog("舞台编辑-横屏", "舞台-运行", null)
                }
            } else {
                CreativeCenterUtils.getInstance()
                    .sendEventLog("运行状态", "运行-停止", null)
            }
            sidebarVM?.runOrStop()
        }
    }

    /**
     * 初始化合作协同
     *
     * @param helper
     * @param retrofit
     */
    open fun initSynergic(helper: SynergicHelper, retrofit: Retrofit?) {
        // When the switch is turned on, the listener builds the synergic message helper, provided
        // CreateUtils and a sender exist. Remote setup needs createUtils to supply the work uid,
        // so calling this before initCreateUtils silently skips it.
        mHelper = helper
        mHelper?.checkListener = (object : SynergicCheckedStatusListener {
            override fun toggle(isChecked: Boolean) {
                if (isChecked && createUtils != null) {
                    val sender = mHelper?.mSender
                    if (sender != null) {
                        createUtils!!.buildSynergicMsgHelper(sender)
                    }
                }
            }
        })
        if (retrofit != null && createUtils != null && mHelper != null) {
            val workUid: String = createUtils!!.getWorkUid()
            mHelper?.initSynergic(retrofit, workUid)
        }
    }

    /**
     * Does nothing while the handler is null. Each call posts another timeout; the runnable itself
     * checks isLoadFinish.
     */
    fun startLoadTimeout(delayMillis: Long) {
        handler?.postDelayed(loadingTimeoutRunnable, delayMillis)
    }


    /**
     * Hides the custom keyboard and clears the selected key on the active bar. In landscape that
     * is cfbv in fullscreen and the dashboard otherwise; in portrait it is cfbv. It then tells the
     * page through window.cancelKeyBoardEvent() and ignores the result.
     */
    fun cancelCLKeyboard() {
        binding?.clKeyboard?.visibility = View.GONE
        if (isLandscapeStyle()) {
            if (isFullScreen) {
                cfbv?.cancelAllDashBtnSelected()
            } else {
                stageDashboardView?.cancelAllDashBtnSelected()
            }
        } else {
            cfbv?.cancelAllDashBtnSelected()
        }
        bcmWeb?.evaluateJavascript("window.cancelKeyBoardEvent()") { _ -> }
    }

    /**
     * The first reported height becomes the baseline. A rise of more than a quarter of the
     * relevant screen size counts as the keyboard being shown. Example: a landscape height of 1080
     * gives 270, so baseline 0 then 600 sends onKeyboardShow, and a later 0 sends onKeyboardHdie
     * once. Nothing is sent until both stored sizes are known.
     */
    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        if (mInitHeight == -9999) {
            mInitHeight = height
        }
        if (CreativeStoreConstants.SYSTEM_LAND_HEIGHT != 0 && CreativeStoreConstants.SYSTEM_WIDTH != 0) {
            // orientation 为 2 时按横屏高度计算，否则按屏幕宽度计算
            val isLandscape = orientation == 2
            val screenHeight =
                if (isLandscape) CreativeStoreConstants.SYSTEM_LAND_HEIGHT else CreativeStoreConstants.SYSTEM_WIDTH
            if (createUtils != null && height - mInitHeight > screenHeight / 4) {
                isKeyboadShow = true
                createUtils!!.onKeyboardShow()
            } else if (createUtils != null && isKeyboadShow) {
                createUtils!!.onKeyboardHdie()
                isKeyboadShow = false
            }
            // The rise above the baseline is posted as the bottom of a RectEvent tagged with the
            // work uid. This happens on every report that passes the size check, whether or not
            // the shown state changed.
            val rect = Rect()
            rect.bottom = height - mInitHeight
            EventBus.getDefault().post(RectEvent(getWorkUid(), rect))
        }
    }

    /**
     *  撤销
     */
    override fun clickRevoke() {
        // Stage-level undo. Any block error marker is hidden first, as in the redo and block-level
        // variants below.
        CreativeCenterUtils.getInstance().sendEventLog(
            "舞台编辑-横屏", "舞台-撤销",
            null
        )
        createUtils?.hideBlockError()
        createUtils?.revoke()
    }

    /**
     *  重做
     */
    override fun clickRestore() {
        CreativeCenterUtils.getInstance().sendEventLog(
            "舞台编辑-横屏", "舞台-重做",
            null
        )
        createUtils?.hideBlockError()
        createUtils?.redo()
    }

    /**
     *  重做
     */
    override fun clickBlcokRestore() {
        // Block-level redo and undo act on the block workspace, not the stage. clickHanshuRevoke
        // and clickHanshuRestore call the same CreateUtils methods.
        createUtils?.hideBlockError()
        createUtils?.redoBlock()
    }

    /**
     *  撤销
     */
    override fun clickBlockRevoke() {
        createUtils?.hideBlockError()
        createUtils?.revokeBlock()
    }


    /**
     * 计算布局数据
     */
    fun calculateSize() {
        // Computes guideline positions and margins from CreateUtils.calculateWebViewSize, which
        // are in dp, and converts them to pixels. Does nothing without a worksEvent.
        if (worksEvent == null) {
            return
        }
        val bean = CreateUtils.calculateWebViewSize(context, worksEvent!!.isLandscapeStage())
        if (worksEvent!!.isLandscapeStage()) {
            val dp2pxWidth = CreativeScreenUtils.dp2px(bean.landscape.normal.width.toFloat())
            val dp2pxBottom = CreativeScreenUtils.dp2px(bean.landscape.normal.bottom.toFloat())
            val dp2pxTop = CreativeScreenUtils.dp2px(bean.landscape.normal.top.toFloat())
            binding?.smallWebViewBottom?.setGuidelineEnd(dp2pxBottom) //底部
            binding?.smallWebViewTop?.setGuidelineBegin(dp2pxTop) //顶部
            // Example at density 2: a 300 dp stage width is 600 px, so line2 and lineDebug sit 597
            // px from the end. Landscape stages set the top and bottom web margins to 0.
            binding?.line2?.setGuidelineEnd(dp2pxWidth - 3)
            binding?.lineDebug?.setGuidelineEnd(dp2pxWidth - 3)
            webViewTopMargin = 0f
            webViewBottomMargin = 0f

            // The fullscreen padding adds 12 dp to the stage's right and bottom offsets and uses
            // each on both opposite sides. Right 20 dp and bottom 10 dp at density 2 give Rect(64,
            // 44, 64, 44) as left, top, right, bottom.
            val b = 12
            val dp2pxR =
                CreativeScreenUtils.dp2px(bean.landscape.fullscreen.right.toFloat() + b).toInt()
            val dp2pxB =
                CreativeScreenUtils.dp2px(bean.landscape.fullscreen.bottom.toFloat() + b).toInt()
            fullScreenWebViewContentPadding = Rect(dp2pxR, dp2pxB, dp2pxR, dp2pxB)
        } else {
            val dp2pxLine = CreativeScreenUtils.dp2px(bean.portrait.normal.width.toFloat())
            val bottomHeight =
                if (CreateConfigManager.getInstance().isPad) CreativeScreenUtils.dp2px(80f) else CreativeScreenUtils.dp2px(74f)
            val fullHeight = CreativeScreenUtils.dp2px(bean.portrait.fullscreen.height.toFloat()).toFloat()
            val fullWidth = CreativeScreenUtils.dp2px(bean.portrait.fullscreen.width.toFloat()).toFloat()
            // Portrait stage: the horizontal margin is half the space that SYSTEM_LAND_HEIGHT
            // leaves beside the fullscreen stage width. Example: 1080 px and a 400 dp stage at
            // density 2 give (1080 − 800) / 2 = 140 px on each side. A result of exactly 0 leaves
            // the earlier margins.
            val dp2pxFullH = (CreativeStoreConstants.SYSTEM_LAND_HEIGHT - fullWidth) / 2
            if (dp2pxFullH != 0f) { // 左右边距取全屏舞台两侧的剩余宽度
                webViewLeftMargin = dp2pxFullH.toFloat()
                webViewRightMargin = dp2pxFullH.toFloat()
            }
            // Vertical split: SYSTEM_WIDTH minus the fullscreen stage height and the bottom bar,
            // halved. Example at density 2 on a phone: 2400 − 1200 − 148 = 1052, so top 526 and
            // bottom 148 + 526 = 674.
            val webViewVertical = CreativeStoreConstants.SYSTEM_WIDTH - fullHeight - bottomHeight
            webViewTopMargin = webViewVertical / 2
            webViewBottomMargin = bottomHeight + webViewTopMargin
            binding?.line2?.setGuidelineEnd(dp2pxLine - 3)
            binding?.lineDebug?.setGuidelineEnd(dp2pxLine - 3)
            // The portrait padding is 12 dp on every side, which is 24 px at density 2.
            val b = 12
            val bb = CreativeScreenUtils.dp2px(b.toFloat())
            fullScreenWebViewContentPadding = Rect(bb, bb, bb, bb)
        }
    }


    /**
     * Requires createUtils. This method and getMetaVO both dereference it with !! and throw
     * NullPointerException before initCreateUtils has built it.
     */
    open fun checkIsEmpty(checkIsValidCallBack: CheckIsValidCallBack) {
        createUtils!!.checkIsEmpty(checkIsValidCallBack)
    }


    open fun getMetaVO(): MetaVO? {
        return createUtils!!.getMetaVO()
    }

    /**
     * 点击菜单
     */
    override fun clickMenu() {
        // Debounced through isOtherClicking. The menu action itself is left to onTopMenuClick.
        if (isOtherClicking) {
            return
        }
        doOtherClick()
        createUtils?.hideBlockError()
        if (sidebarVM?.currentStatus?.get()  == 1) {
            CreativeCenterUtils.getInstance().sendEventLog("积木编辑", "积木-菜单", null)
        } else {
            CreativeCenterUtils.getInstance()
                .sendEventLog("舞台编辑-横屏", "舞台-菜单", null)
        }
        onTopMenuClick()
    }




    /**
     * Rebuilds the layout for the current isFullScreen value after a rotation or a fullscreen
     * toggle. The CreateUtils-dependent part runs only once CreateUtils exists. The sidebar,
     * guidelines, keyboard listener and constraint sets are applied either way.
     */
    fun changeLayout() {
        // 目标布局：isFullScreen 为 false 时切到横屏，这里不改写 isFullScreen
        val landscape = !isFullScreen
        val landScapeStage: Boolean = worksEvent?.isLandscapeStage == true

        // initFullScreenBottomView runs inside this block so that cfbv is bound to an existing
        // CreateUtils.
        createUtils?.let { u ->
            initFullScreenBottomView()
            if (landscape) {
                if (!CreateConfigManager.getInstance().isPad) {
                    flRevokeRedo?.visibility = View.VISIBLE
                }
                u.landscape()
            } else {
                // Fullscreen: the debug panel is closed and debugging ends before the switch.
                // Portrait stages ready cfbv with its upload button unless hideUploadAlways is
                // set.
                flRevokeRedo?.visibility = View.GONE
                binding?.flDebug?.changeType(-1)
                u.endDebug()
                if(!landScapeStage){
                    cfbv?.ready(!hideUploadAlways && showUploadButton())
                }
                cfbv?.setShowUpload(showUploadButton())
                binding?.flDebug?.hide()

                u.portrait()
            }

            // middle 只在横屏且 currentStatus 为 0 时显示
            binding?.middle?.visibility =
                if (landscape && currentStatus == 0)
                    View.VISIBLE else View.GONE

            //pageStyle 为 2 时先隐藏全部删除和撤回按钮
            if (pageStyle == 2) {
                revoke?.visibility = View.GONE
                redo?.visibility = View.GONE
                blockRevoke?.visibility = View.GONE
                blockRedo?.visibility = View.GONE
            }
            // After the pageStyle 2 reset above, the status decides which buttons return. -1
            // restores the middle list when the last sidebar status was 0 and refills the debug
            // panel in landscape. 0 shows stage undo/redo on phones. 1 shows block undo/redo on
            // phones unless a guide is open, and shows the blocks.
            when (currentStatus) {
                -1 -> {
                    if(sidebarVM?.lastStatus == 0){
                        binding?.middle?.visibility = if (landscape) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    if (landscape) {
                        binding?.flDebug?.initData(createUtils, true)
                    }
                }

                0 -> {
                    if (CreateConfigManager.getInstance().isPad.not()) {
                        revoke?.visibility = View.VISIBLE
                        redo?.visibility = View.VISIBLE
                    }
                }

                1 -> {
                    if (CreateConfigManager.getInstance().isPad.not() && guideView == null) {
                        blockRevoke?.visibility = View.VISIBLE
                        blockRedo?.visibility = View.VISIBLE
                    }

                    createUtils?.showBlock(true)
                }

            }
        }

        // Portrait-stage works in pageStyle 1 move the notch padding. Example: notchMargin 80
        // gives left/top padding of (80, 0) in landscape and (0, 80) in fullscreen.
        if (landScapeStage.not() && isPageStyle() && notchMargin > 0) {
            activity?.window?.decorView?.setPadding(
                if (landscape) notchMargin else 0,
                if (landscape) 0 else notchMargin, 0, 0
            )
        }

        sidebarVM?.isLandModel?.set(landscape)
        if (landscape) {
            sideBarInterface?.setVisibility(View.VISIBLE)
        } else {
            sideBarInterface?.setVisibility(View.GONE)
        }
        // changeLayout can run from onConfigurationChanged before delayInit has inflated the
        // WebView.
        if (bcmWeb == null)
            bcmWeb = binding?.bcmWeb?.viewStub?.inflate() as? DWebView


        // Landscape pins both guidelines to the edges. Fullscreen uses the portrait-stage margins
        // from calculateSize.
        binding?.topLine?.setGuidelineBegin(if (landscape) 0 else webViewTopMargin.toInt())
        binding?.bottomLine?.setGuidelineEnd(if (landscape) 0 else webViewBottomMargin.toInt())

        notifyStageTopBottomViewVisible()

        // The landscape flag is what gets passed. So the non-fullscreen layout routes custom
        // keyboard events to stageDashboardView, and fullscreen routes them to cfbv.
        // notifyPortraitConstraintSet below receives the same flag.
        changeKeyboardListener(landscape)

        if (landScapeStage) {
            notifyLandscapeConstraintSet()
        } else {
            notifyPortraitConstraintSet(landscape)
        }

        changeKeyboardPopLocation()
    }

    /**
     * Anchors the current-actor title to the left guideline and the top line, offset by the
     * fullscreen padding from calculateSize (64 and 44 px in that example). Nothing happens
     * without rootLayout.
     */
    fun notifyLandscapeConstraintSet() {
        val c = ConstraintSet()
        binding?.rootLayout?.let { rl ->
            c.clone(rl)
            c.connect(
                R.id.ll_current_actor,
                ConstraintSet.LEFT,
                R.id.left_guide_line,
                ConstraintSet.LEFT,
                fullScreenWebViewContentPadding.left
            )
            c.connect(
                R.id.ll_current_actor,
                ConstraintSet.TOP,
                R.id.top_line,
                ConstraintSet.TOP,
                fullScreenWebViewContentPadding.top
            )
            c.applyTo(binding?.rootLayout)
        }
    }


    /**
     * Inflates cfbv; while cfbv exists, later calls do nothing. It starts hidden and
     * changeScreenOrientation shows it. Landscape-stage works also bind the dashboard here if it
     * is not yet bound, so both bars share the keyboard, the arrow and CreateUtils.
     */
    fun initFullScreenBottomView() {
        if (cfbv == null) {
            cfbv = binding?.cfbv?.viewStub?.inflate() as CmFullScreenBottomView
            cfbv?.setBindingView(worksEvent?.isLandscapeStage == true)
            cfbv?.setStageDashboardItemVM(stageDashboardItemVM)
            cfbv?.setShowUpload(showUploadButton())
            cfbv?.bindData(
                createUtils,
                this,
                binding?.cav,
                binding?.ivArrowDown,
                binding?.clKeyboard
            )
            cfbv?.visibility = View.GONE
            if (worksEvent?.isLandscapeStage == true) {
                if(stageDashboardView?.isBindData == false){
                    stageDashboardView?.bindData(
                        createUtils,
                        this,
                        binding?.cav,
                        binding?.ivArrowDown,
                        binding?.clKeyboard
                    )
                    stageDashboardView?.ready()
                }
            }
        }
    }


    /**
     * Landscape styles only. The top tools and the dashboard hide in fullscreen and while the
     * status is 1.
     */
    fun notifyStageTopBottomViewVisible() {
        if (isLandscapeStyle()) {
            if (isFullScreen || currentStatus == 1) {
                webTopToolsView?.visibility = View.GONE
                stageDashboardView?.visibility = View.GONE
            } else {
                webTopToolsView?.visibility = View.VISIBLE
                stageDashboardView?.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Returns false during the debounce window. Otherwise it starts a new 1000 ms window and
     * returns true.
     */
    override fun checkCanClickVideo(): Boolean {
        return if (isOtherClicking) {
            false
        } else {
            doOtherClick()
            true
        }
    }


    /**
     * Chooses which bar receives custom keyboard callbacks. changeLayout passes its landscape flag
     * here.
     */
    fun changeKeyboardListener(isFullScreen: Boolean) {
        if (isFullScreen) {
            binding?.cav?.setCmListener(stageDashboardView)
        } else {
            binding?.cav?.setCmListener(cfbv)
        }
    }

    /**
     * cfbv is always placed under bottom_line at full width. With true, which is the landscape
     * layout coming from changeLayout, the web view fills the space from top_line to the bottom,
     * to the right of the left guideline.
     */
    fun notifyPortraitConstraintSet(isFullScreen: Boolean) {
        val c = ConstraintSet()
        c.clone(binding?.rootLayout)
        c.connect(R.id.cfbv_inflated, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        c.connect(R.id.cfbv_inflated, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        c.connect(R.id.cfbv_inflated, ConstraintSet.TOP, R.id.bottom_line, ConstraintSet.BOTTOM)

        c.constrainWidth(R.id.cfbv_inflated, ConstraintSet.MATCH_CONSTRAINT)
        c.constrainHeight(R.id.cfbv_inflated, ConstraintSet.WRAP_CONTENT)
        if (isFullScreen) {
            c.connect(R.id.bcm_web_inflated, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            c.connect(R.id.bcm_web_inflated, ConstraintSet.LEFT, R.id.left_guide_line, ConstraintSet.RIGHT, 0)
            c.connect(R.id.bcm_web_inflated, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0)
            c.connect(R.id.bcm_web_inflated, ConstraintSet.TOP, R.id.top_line, ConstraintSet.TOP)
            c.constrainWidth(R.id.bcm_web_inflated, ConstraintSet.MATCH_CONSTRAINT)
            c.constrainHeight(R.id.bcm_web_inflated, ConstraintSet.MATCH_CONSTRAINT)
        } else {
            // Otherwise the web view sits inside the margins from calculateSize. When the portrait
            // fullscreen position is known, its height is fixed and its top constraint cleared, so
            // it rests on bottom_line at that height. The actor title is offset by the left margin
            // plus the padding, e.g. 140 + 24 px.
            c.connect(R.id.bcm_web_inflated, ConstraintSet.BOTTOM, R.id.bottom_line, ConstraintSet.TOP)
            c.connect(R.id.bcm_web_inflated, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, webViewLeftMargin.toInt())
            c.connect(R.id.bcm_web_inflated, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, webViewRightMargin.toInt())
            c.connect(R.id.bcm_web_inflated, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, webViewTopMargin.toInt())
            c.constrainWidth(R.id.bcm_web_inflated, ConstraintSet.MATCH_CONSTRAINT)
            c.constrainHeight(R.id.bcm_web_inflated, ConstraintSet.MATCH_CONSTRAINT)

            createUtils?.stagePositionBean?.portrait?.fullscreen?.let {
                c.constrainHeight(R.id.bcm_web_inflated, CreativeScreenUtils.dp2px(it.height.toFloat()))
                c.clear(R.id.bcm_web_inflated, ConstraintSet.TOP)
            }

            c.connect(R.id.ll_current_actor, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, webViewLeftMargin.toInt() + fullScreenWebViewContentPadding.left)
            c.connect(R.id.ll_current_actor, ConstraintSet.TOP, R.id.top_line, ConstraintSet.TOP, fullScreenWebViewContentPadding.top)
        }


        c.applyTo(binding?.rootLayout)
    }


    /**
     * A status change from the sidebar counts as a user change, so the stop call and the
     * block-error hiding apply.
     */
    override fun statusChanged(currentStatus: Int) {
        this.statusChanged(currentStatus, false)
    }


    /**
     * Applies a status switch and does nothing before CreateUtils exists. onStatusChange gets the
     * previous value first and the new one second. onStatusChangeFromRun fires while currentStatus
     * still holds the run status. isFromBlockImportOrCode skips the block-error hide, the stop
     * call and the editor visibility change; onRestart relies on this.
     */
    fun statusChanged(checkStatus: Int, isFromBlockImportOrCode: Boolean = false) {
        createUtils ?: return
        if (!isFromBlockImportOrCode) {
            createUtils!!.hideBlockError()
        }
        if (checkStatus != currentStatus) {
            onStatusChange(currentStatus, checkStatus)
        }
        if (currentStatus == CreateConstant.WebviewCheckStatus.STATUS_RUN && checkStatus != CreateConstant.WebviewCheckStatus.STATUS_RUN) {
            onStatusChangeFromRun()
        }
        currentStatus = checkStatus

        // All four undo/redo buttons are hidden first. On phones, STATUS_CREATE then shows the
        // stage pair, and STATUS_BLOCK shows the block pair unless a guide overlay exists.
        if (pageStyle == 2) {
            revoke?.visibility = View.GONE
            redo?.visibility = View.GONE
            blockRedo?.visibility = View.GONE
            blockRevoke?.visibility = View.GONE
        }

        when (checkStatus) {
            CreateConstant.WebviewCheckStatus.STATUS_CREATE -> {
                Log.d("nemo创作", "进入STATUS_CREATE")
                if (!CreateConfigManager.getInstance().isPad) {
                    revoke?.visibility = View.VISIBLE
                    redo?.visibility = View.VISIBLE
                }
                binding?.vsVideo?.visibility = View.GONE
                hideVideo()
                if (!isFullScreen) {
                    binding?.flDebug?.hide()
                    binding?.middle?.visibility = View.VISIBLE
                    webTopToolsView?.visibility = View.VISIBLE
                    stageDashboardView?.visibility = View.VISIBLE
                }
                webTopToolsView?.setEnable(true)
                stageDashboardView?.setDashViewsEnable(createUtils?.currentActor?.isBackground == false)

                if (!isFromBlockImportOrCode) {
                    createUtils?.stop()
                    currentViewStateChanged(false, true)
                }
                createUtils?.showBlock(false)
            }
            // Block editing: blocks show outside fullscreen, the stage tools hide, the sidebar
            // receives the current actor's style and background flag, and an active stage guide
            // mode is turned off.
            CreateConstant.WebviewCheckStatus.STATUS_BLOCK -> {
                Log.d("nemo创作", "进入STATUS_BLOCK")
                if (!CreateConfigManager.getInstance().isPad && guideView == null) {
                    blockRevoke?.visibility = View.VISIBLE
                    blockRedo?.visibility = View.VISIBLE
                }
                binding?.vsVideo?.visibility = View.GONE
                hideVideo()
                if (!isFullScreen) {
                    createUtils?.showBlock(true)
                }
                if (!isFromBlockImportOrCode) {
                    createUtils?.stop()
                    currentViewStateChanged(!isFullScreen)
                }
                afterGuideAction("change_block")

                binding?.middle?.visibility = View.GONE
                webTopToolsView?.visibility = View.GONE
                stageDashboardView?.visibility = View.GONE

                binding?.flDebug?.hide()
                if (createUtils?.currentActor != null) {
                    sideBarInterface?.setCurrentAcotr(createUtils!!.getStyleUrl(createUtils!!.currentActor!!.current_style_id), createUtils!!.currentActor!!.isBackground)
                }

                cancelStageGuideMode()
            }
            // Run: playback starts, the WebView is made invisible after the 80 ms delay and the
            // stage tools are disabled. Outside fullscreen, the debug panel is filled and the
            // stage tools stay visible.
            CreateConstant.WebviewCheckStatus.STATUS_RUN -> {
                Log.d("nemo创作", "进入STATUS_RUN")
                binding?.vsVideo?.visibility = View.GONE
                hideVideo()
                createUtils?.play()
                currentViewStateChanged(false)
                createUtils?.showBlock(false)
                webTopToolsView?.setEnable(false)
                stageDashboardView?.setDashViewsEnable(false)

                if (!isFullScreen) {
                    binding?.flDebug?.initData(createUtils, false)
                    webTopToolsView?.visibility = View.VISIBLE
                    stageDashboardView?.visibility = View.VISIBLE
                }
                cancelStageGuideMode()
            }
            // Status 2 shows the video container. It creates the video view once, when hasVideo()
            // is true.
            2 -> {
                if (hasVideo() && !videoInit) {
                    binding?.vsVideo?.let { initVideoView(it, R.id.vs_video) }
                    videoInit = true
                }
                binding?.vsVideo?.visibility = View.VISIBLE
                showVideo()
                binding?.flDebug?.hide()
            }
        }
        showUploader()
    }

    open fun isRuning(): Boolean {
        return currentStatus == CreateConstant.WebviewCheckStatus.STATUS_RUN
    }

    /**
     * Upload is offered only while running and while the debug panel type is -1.
     */
    override fun showUploader() {
        sideBarInterface?.showUpload(currentStatus == CreateConstant.WebviewCheckStatus.STATUS_RUN && binding?.flDebug?.type == -1)
    }

    /**
     * Upload from the sidebar (1) or the bottom bar (2). runOrStop first toggles the run state,
     * then the subclass handles the click.
     */
    override fun clickUpload(view: View) {
        CreativeCenterUtils.getInstance().sendEventLog("运行状态", "运行-发布", null)
        runOrStop()
        onUploadButtonClick(1)
    }

    override fun clickBottomUpload(view: View) {
        CreativeCenterUtils.getInstance().sendEventLog("运行状态-全屏", "全屏运行-发布", null)
        runOrStop()
        onUploadButtonClick(2)
    }

    /**
     * Both branches log, but only portrait-style works toggle the scene editor.
     */
    override fun clickScreen() {
        if (binding?.middle?.isScreenEditShow() == true) {
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-横屏", "舞台-屏幕关", null)
            if (isPortraitStyle()) {
                binding?.middle?.hideSceneEdit()
                sideBarInterface?.setScreenSelect(false)
            }
        } else {
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-横屏", "舞台-屏幕开", null)
            if (isPortraitStyle()) {
                binding?.middle?.showSceneEdit()
                sideBarInterface?.setScreenSelect(true)
            }
        }
    }

    /**
     * Toggles the actor selector. Opening it fills the block-actor panel and hides the editor;
     * closing it shows the editor again.
     */
    override fun clickHead() {
        createUtils?.hideBlockError()
        if (sideBarInterface != null && sideBarInterface!!.isShowSlectcor) {
            sideBarInterface!!.hideSlectcor()
            binding?.flBlockActor?.hide()

            currentViewStateChanged(true)
        } else {
            CreativeCenterUtils.getInstance().sendEventLog("积木编辑", "积木-切换角色", null)
            sideBarInterface?.showSlectcor()

            binding?.flBlockActor?.initData(createUtils, bcmWeb)
            binding?.flBlockActor?.show()

            currentViewStateChanged(false)
        }
    }

    open fun hideSideBarCover() {
        binding?.sidebarCover?.visibility = View.GONE
    }


    /**
     * Picks the actor to select. If the scene has no current id, the first non-background actor is
     * taken and stored on the scene, skipping hidden_in_edit actors in mode 1. Example:
     * [background, A hidden, B] in mode 1 selects B. If no id is found, the current actor is kept.
     * Otherwise the id is looked up, then scanned for, and actors[0] is the last resort.
     */
    override fun refreshCutActorView() {
        if (createUtils == null) return
        val isScreenPlay = (getCreationMode().mode == 1)
        var defaultId: String? = createUtils!!.currentScene!!.currentActorId
        if (TextUtils.isEmpty(defaultId)) {
            for (actorVO in createUtils!!.actors) {
                if (isScreenPlay && actorVO.isHidden_in_edit) continue
                if (!actorVO.isBackground) {
                    defaultId = actorVO.id
                    createUtils!!.currentScene!!.currentActorId = defaultId
                    break
                }
            }
        }
        val element = if (defaultId.isNullOrEmpty() && createUtils?.currentActor != null) {
            createUtils?.currentActor
        } else {
            var ele = createUtils!!.getActorById(defaultId)
            if (ele == null) {
                for (vo in createUtils!!.actors) {
                    if (vo.id == defaultId) {
                        ele = vo
                    }
                }
                if (ele == null) ele = createUtils!!.actors[0]
            }
            ele
        }
        if (element != null) {
            createUtils!!.selectActor(element, true)
            visibleLLCurrentActorPopTitle(element)
            cfbv?.changeCurrentSelectActor(element)
            stageDashboardView?.changeCurrentSelectActor(element)
        }

        changeKeyboardPopLocation()
    }

    /**
     * The title text and image are always updated, but the title bar is made visible only in
     * fullscreen.
     */
    fun visibleLLCurrentActorPopTitle(currentActor: ActorVO?) {
        currentActor ?: return
        binding?.tvCutActorName?.text = currentActor.name
        CreativeGlideUtils.load(createUtils?.getStyleUrl(currentActor.current_style_id), binding?.ivCutActorHeader)
        if (isFullScreen) {
            binding?.llCurrentActor?.visibility = View.VISIBLE
        }
    }

    override fun hideCutActorView() {
        binding?.llCurrentActor?.visibility = View.GONE
    }



    /**
     * The rotation requested by changeScreenOrientation arrives here with isFullScreen already
     * set.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        changeLayout()
    }

    /**
     * fragment 页面退到后台
     */
    override fun onStop() {
        // A running project (status -1) is stopped when the page goes to the background. The work
        // is auto-saved unless finish() set closeAuto or loading has not finished; the flag passed
        // is the inverse of isHavePublishStatus. The cover view stays visible until onResume hides
        // it 100 ms after the page returns.
        super.onStop()
        if ((sidebarVM?.currentStatus)?.get() == -1) {
            runOrStop()
            AudioPlayer.getPlayer().addStopAction(null)
        }
        if (!closeAuto && isLoadFinish && worksEvent != null && createUtils != null) {
            createUtils!!.saveBcmAuto(!worksEvent!!.isHavePublishStatus)
        }
        if (selectSoundPop != null) {
            selectSoundPop!!.onStop()
        }
        createUtils?.stopAutoSaveTimer()
        val vCover = binding?.vCover
        vCover?.visibility = View.VISIBLE
        onMStop()
    }

    /**
     * 恢复
     */
    open fun onRestart() {
        // Fragment has no onRestart callback, so this runs only when the host calls it. It
        // reapplies currentStatus as an import-style change, so it neither stops the run nor hides
        // block errors. The 7777 result in onActivityResult sets the skip flag.
        if (this.canNotCallStatusChange.not()) {
            statusChanged(this.currentStatus, true)
        }
        this.canNotCallStatusChange = false
        CreativeScreenUtils.resetDisplayDensity(context)
    }

    override fun onResume() {
        super.onResume()
        // Undoes what onPause and onStop did: the observer is attached again, closeAuto is
        // cleared, the cover is hidden after 100 ms, the help center resumes and the auto-save
        // timer restarts.
        keyboardHeightProvider?.setKeyboardHeightObserver(this)
        closeAuto = false
        val vCover = binding?.vCover
        if (vCover != null && vCover.visibility == View.VISIBLE) {
            handler?.postDelayed({
                val vCover = binding?.vCover
                vCover?.visibility = View.GONE
            }, 100)
        }
        if (fullScreenHelperCenter != null && fullScreenHelperCenter!!.isShow) {
            fullScreenHelperCenter!!.onResume()
        }
        onMResume()
        createUtils?.startAutoSaveTimer()
    }


    /**
     *
     * 初始化 keyboard 相关 view
     *
     */
    fun changeKeyboardPopLocation() {
        // The portrait-stage branch applies at once and places the keyboard full width above cfbv.
        // The landscape-stage branch is posted 16 ms later so that widths such as cfbv's llFunc
        // are already measured.
        cancelCLKeyboard()
        if (worksEvent != null && !worksEvent!!.isLandscapeStage) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding?.rootLayout)
            constraintSet.connect(
                R.id.cl_keyboard, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0
            )
            constraintSet.connect(
                R.id.cl_keyboard, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0
            )
            constraintSet.connect(
                R.id.cl_keyboard, ConstraintSet.BOTTOM, R.id.cfbv_inflated, ConstraintSet.TOP, 0
            )
            constraintSet.applyTo(binding?.rootLayout)
            return
        }
        binding?.rootLayout?.postDelayed({
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding?.rootLayout)
            if (isFullScreen) { // 全屏时键盘左右留出相同边距，位于 left_guide_line 与父布局之间
                val topPadding =
                    CreativeScreenUtils.dp2px(getViewContext(), if (CreateConfigManager.getInstance().isPad) 16f else 11f)
                val bottomHeight =
                    CreativeScreenUtils.dp2px(getViewContext(), if (CreateConfigManager.getInstance().isPad) 72f else 64f)
                val backHeight =
                    CreativeScreenUtils.dp2px(getViewContext(), if (CreateConfigManager.getInstance().isPad) 72f else 50f)
                val systemWidth = CreativeStoreConstants.SYSTEM_WIDTH
                val width: Int
                // Fullscreen: equal side margins centre the keyboard between the left guideline
                // and the parent. Example: root 2400 px, bottom bar 64 dp = 128 px, llFunc 688 px
                // gives (2400 − 128 − 688) / 2 = 792. Without llFunc, SYSTEM_WIDTH and a fixed 344
                // dp (540 dp on pads) are used instead.
                if (cfbv?.llFunc != null) {
                    width = ((binding?.rootLayout?.width ?: 0) - bottomHeight - (cfbv?.llFunc?.measuredWidth ?: 0)) / 2
                } else {
                    width = (systemWidth - bottomHeight - CreativeScreenUtils.dp2px(getViewContext(),
                        if (CreateConfigManager.getInstance().isPad) 540f else 344f)) / 2
                }
                constraintSet.connect(R.id.cl_keyboard, ConstraintSet.LEFT, R.id.left_guide_line, ConstraintSet.RIGHT,
                    width)
                constraintSet.connect(R.id.cl_keyboard, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT, width)
                // The bottom offset is the back height plus the top padding: 50 + 11 = 61 dp on
                // phones and 72 + 16 = 88 dp on pads.
                constraintSet.connect(
                    R.id.cl_keyboard, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,
                    backHeight + topPadding
                )
            } else {
                // Non-fullscreen: aligned with the dashboard and sitting on keyboard_guideline.
                constraintSet.connect(
                    R.id.cl_keyboard, ConstraintSet.LEFT, R.id.web_bottom_tools_view, ConstraintSet.LEFT,
                    0
                )
                constraintSet.connect(
                    R.id.cl_keyboard, ConstraintSet.RIGHT, R.id.web_bottom_tools_view, ConstraintSet.RIGHT, 0
                )
                constraintSet.connect(
                    R.id.cl_keyboard, ConstraintSet.BOTTOM, R.id.keyboard_guideline, ConstraintSet.TOP, 0
                )
            }
            constraintSet.applyTo(binding?.rootLayout)
        }, 16)
    }

    /**
     * Landscape-stage works toggle fullscreen in place by cfbv's visibility, without rotating; if
     * cfbv does not exist yet, the result is non-fullscreen. Portrait-stage works request the
     * opposite orientation and set isFullScreen first, so onConfigurationChanged applies it.
     * Afterwards the editor is shown, or hidden after 80 ms in fullscreen.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun changeScreenOrientation() {
        if (worksEvent == null) {
            return
        }
        calculateSize()
        if (worksEvent!!.isLandscapeStage) { //横屏舞台
            if (cfbv != null) {
                if (cfbv!!.visibility == View.GONE) { //全屏
                    isFullScreen = true
                    cfbv!!.visibility = View.VISIBLE
                    cfbv!!.changeModel(stageDashboardItemVM.currentModel)
                    // Model 2 shows the actor title in fullscreen.
                    if (stageDashboardItemVM.currentModel == 2) {
                        visibleLLCurrentActorPopTitle((createUtils?.currentActor))
                    }
                } else { //非全屏
                    isFullScreen = false
                    cfbv!!.visibility = View.GONE
                    stageDashboardView?.changeModel(stageDashboardItemVM.currentModel)
                    binding?.llCurrentActor?.visibility = View.GONE
                }
            } else {
                isFullScreen = false
            }
            changeLayout()
        } else {  //非横屏舞台
            val currentOritation = resources.configuration.orientation
            if (currentOritation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏变竖屏
                isFullScreen = true
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else if (currentOritation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏变横屏
                isFullScreen = false
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
        currentViewStateChanged(!isFullScreen)
    }

    override fun isStageFullScreen(): Boolean {
        return isFullScreen
    }

    override fun showCannotDeleteSceneOne() {
        CreativeToastUtil.showDefaultShortToast(
            context, resources.getString(R.string.creative_cannot_delete_scene_one)
        )
    }

    /**
     * Reports the time spent on the page and releases the sensors, audio, MIDI, the keyboard
     * provider, CreateUtils and the WebView. The duration is whole seconds: 95500 ms is reported
     * as 95.
     */
    override fun onDestroy() {
        super.onDestroy()
        CreativeStoreUtils.getInstance().sendEventLog(" 退出创作页面")
        binding?.flDebug?.onDestory()
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
        if (accelerometer != null) {
            accelerometer!!.stopSensor()
        }
        CMMidiHelper.getInstance().destroy()
        AudioPlayer.getPlayer().onDestroy()
        super.onDestroy()
        keyboardHeightProvider?.close()
        createUtils?.onDestroy()
        EventBus.getDefault().unregister(this)
        mic.onDestroy()
        mic.stopRecording()
        handler?.removeCallbacksAndMessages(null)
        val sendTime = System.currentTimeMillis() - CreativeSprefUtil.getCreateStartTime()
        CreativeCenterUtils.getInstance().sendViewDuration("创作页面", "在创作页面内进行创作", sendTime / 1000)
        CreativeSprefUtil.putCreateStartTime(0)

        // The WebView is detached from its parent, and JavaScript is turned off and history
        // cleared before destroy. onMDestroy runs last.
        if (bcmWeb != null) {
            (bcmWeb!!.parent as ViewGroup).removeView(bcmWeb)
            bcmWeb!!.stopLoading()
            val webSettings = bcmWeb!!.settings
            webSettings.javaScriptEnabled = false
            bcmWeb!!.clearHistory()
            bcmWeb!!.clearView()
            bcmWeb!!.removeAllViews()
            bcmWeb!!.destroy()
        }
        onMDestroy()
    }

    /**
     * Adds picked material; a null or empty list is ignored. With an upload-enabled helper, beans
     * without a url are uploaded first. Otherwise the UI update runs directly.
     */
    fun addMaterial(type: Int, materialActorBeanList: List<MaterialActorBean>?) {
        if (materialActorBeanList != null && materialActorBeanList.isNotEmpty()) {
            if (mHelper != null && mHelper!!.needUpload) {
                //需要上传到七牛
                val fileDatas = ArrayList<UploadFileData>(materialActorBeanList.size)
                // The list index is kept as the upload flag so onNext can write the returned URL
                // back to the same bean. Example: [A with url, B, C] uploads entries 1 and 2.
                // Beans that get no token are not uploaded.
                for (i in materialActorBeanList.indices) {
                    val materialActorBean = materialActorBeanList[i]
                    /** TODO 只校验了url，没有校验qiniuUrl **/
                    if (materialActorBean.url.isNullOrEmpty()) {
                        val path = createUtils!!.getLocalImgPath(materialActorBean)
                        var token: String? = null
                        if (mHelper != null) {
                            var creativeId =
                                if (TextUtils.isEmpty(createUtils!!.workId)) createUtils!!.workUid else createUtils!!.workId
                            token = mHelper!!.buildUploadInfo(path, creativeId)
                        }
                        if (token != null) {
                            fileDatas.add(UploadFileData(File(path), token, i, ""))
                        }
                    }
                }
                // The dialog is created once and reused. It cannot be cancelled by the back key or
                // an outside touch.
                if (loadingDialog == null) {
                    if (context != null) {
                        loadingDialog = CreativeLoadingDialog(
                            context!!, resources.getString(R.string.creative_nemo_uploading_material)
                        )
                    }
                    loadingDialog?.setCancelable(false)
                    loadingDialog?.setCanceledOnTouchOutside(false)
                }
                val env = CreativeCenterUtils.getInstance().env
                val uploadStrategy = mHelper?.uploadStrategy
                // Without a strategy, the UI is updated with the beans as they are.
                if (uploadStrategy == null) {
                    updateMaterialUI(type, materialActorBeanList)
                    return
                }
                uploadStrategy.upload(fileDatas, env, object : DisposableObserver<UploadFileData>() {
                    override fun onStart() {
                        super.onStart()
                        loadingDialog?.show()
                    }

                    // A result with an empty URL leaves its bean unchanged.
                    override fun onNext(uploadFileData: UploadFileData) {
                        if (TextUtils.isEmpty(uploadFileData.qiniuUrl)) {
                            return
                        }
                        materialActorBeanList[uploadFileData.flag].qiniuUrl = uploadFileData.qiniuUrl
                    }

                    // On failure nothing is added. A pending 396 request is completed with no
                    // value and then cleared.
                    override fun onError(e: Throwable) {
                        loadingDialog?.dismiss()
                        CreativeToastUtil.showDefaultShortToast(context, R.string.creative_nemo_ide_upload_failed)
                        if (type == 396) {
                            completionHandler?.complete()
                            completionHandler = null
                        }
                    }

                    // On completion the material is added with whatever URLs onNext filled in.
                    override fun onComplete() {
                        loadingDialog?.dismiss()
                        updateMaterialUI(type, materialActorBeanList)
                    }
                })
            } else {
                updateMaterialUI(type, materialActorBeanList)
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request 101: a denied first result stops a running project (-1) and shows a toast. Any
        // other outcome starts recording.
        if (requestCode == 101) {
            //没有录音权限时停止运行
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                val currentStatus = sidebarVM?.currentStatus?.get()
                if (currentStatus == -1) {
                    runOrStop()
                }
                CreativeToastUtil.showDefaultShortToast(
                    context,
                    R.string.creative_permission_cannot_running
                )
            } else {
                //有录音权限则开始录音
                mic.prepareRecording()
                mic.startRecording(0.3f)
            }
        }
        //蓝牙相关权限请求结果
        if (requestCode == 9358) {
            // Request 9358 reports each stage to CreateUtils: 103 when location is not granted,
            // otherwise 106; then 104 when the Bluetooth enable permission is not granted,
            // otherwise 106 again.
            val rxBleClient = createUtils?.rxBlueClientUtils?.rxBleClient
            val isReturnBluetoothState =
                BluetoothPermissionRequest.isRequestLocationPermissionGranted(
                    requestCode,
                    permissions,
                    grantResults,
                    rxBleClient
                )
            //定位权限未授予
            if (!isReturnBluetoothState) {
                createUtils?.changeBluetoothPermissionState(StateReturnData(103))
                return
            }
            createUtils?.changeBluetoothPermissionState(StateReturnData(106))
            //蓝牙开关权限是否授予
            val isReturnBluetoothEnablePermission =
                BluetoothPermissionRequest.isRequestAndroidSBlueEnablePermissionGranted(
                    requestCode, permissions, grantResults
                )
            if (!isReturnBluetoothEnablePermission) {
                createUtils?.changeBluetoothPermissionState(
                    StateReturnData(
                        104
                    )
                )
                return
            }
            createUtils?.changeBluetoothPermissionState(StateReturnData(106))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // OK results: 6547 and 6548 replace a style with the flag true or false. 6542, 6543, 6546
        // and 6549 add material. 396 and 397 turn the MIDI result into one bean and store its
        // mode. 7777 answers the pending handler with the chosen categories as JSON and sets the
        // flag that skips the next status reapply in onRestart.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                6547 -> {
                    var info = data?.extras?.getSerializable("resultInfo") as ResultInfo?
                    binding?.middle?.replaceStyle(info, true)
                }
                6548 -> {
                    var info = data?.extras?.getSerializable("resultInfo") as ResultInfo?
                    binding?.middle?.replaceStyle(info, false)
                }
                6542, 6543, 6546, 6549 -> {
                    val actorBeans =
                        data?.getSerializableExtra("actorBeans") as List<MaterialActorBean>?
                    addMaterial(requestCode, actorBeans)
                }
                396, 397 -> {
                    val serializable = data?.getSerializableExtra("midi_data")
                    val midiMaterialBean = serializable as MidiMaterialBean
                    val actorBeans = listOf(
                        MaterialActorBean.parseFromMidiBean(
                            midiMaterialBean.name,
                            midiMaterialBean.id,
                            midiMaterialBean.ext
                        )
                    )
                    CreativeSprefUtil.putMidiMode(midiMaterialBean.mode)
                    addMaterial(requestCode, actorBeans)
                }
                7777 -> {
                    val stringArrayExtra = data?.getStringArrayExtra("result_categories")
                        ?: emptyArray<String>()
                    completionHandler?.complete(
                        CreativeGsonUtil.getInstance()
                            .toJsonStr(stringArrayExtra)
                    )
                    completionHandler = null
                    canNotCallStatusChange = true
                }
            }
        } else if (requestCode == 396) {
            // Non-OK 396: result 123 carries a mode to store. The pending handler is completed
            // with no value in both cases.
            if (resultCode == 123) {
                val extra = data?.getIntExtra("mode", 1)
                extra?.let { CreativeSprefUtil.putMidiMode(it) }
            }
            completionHandler?.complete()
            completionHandler = null
        }
    }

    /**
     * @description  素材添加成功处理
     */
    fun updateMaterialUI(
        type: Int,
        actorBeans: List<MaterialActorBean>
    ) {
        // addMaterial calls this only with a non-empty list, which the [0] lookups for 396 and 397
        // rely on.
        when (type) {
            6546 -> {
                binding?.middle?.updateBackgroundStyle(actorBeans)
            }
            6542 -> {
                binding?.middle?.updateActorStyle(actorBeans)
            }
            396 -> {
                // 396: sounds go to the open picker, or to CreateUtils when there is none. The
                // first bean becomes a MIDI sound whose data is read as base64 from
                // recordPath/record/<id>.mid, and the pending handler receives the sound id.
                selectSoundPop?.addSounds(actorBeans) ?: let {
                    createUtils?.addSounds(actorBeans)
                }
                val soundVO = actorBeans[0].convertMidiSound()
                createUtils?.apply {
                    soundVO.setMidi(
                        CreativeCommonUtil.fileToBase64("$recordPath/record/${soundVO.id}.mid"))
                }
                completionHandler?.let {
                    it.complete(soundVO.id)
                    completionHandler = null
                }
            }
            6549 -> {
                selectSoundPop?.addSounds(actorBeans)
            }
            6553 -> {//导入音频
                selectSoundPop?.let {
                    it.addSounds(actorBeans)
                    CreativeToastUtil.showDefaultShortToast(
                        context,
                        getString(R.string.creative_nemo_ide_upload_success)
                    )
                }
            }
            6543 -> {
                createUtils?.addActors(actorBeans)
            }
            // 397 passes the first bean to the picker's selection and to CreateUtils.updateMidi.
            397 -> {//添加midi音效
                selectSoundPop?.updateSelectDate(actorBeans[0])
                createUtils?.updateMidi(actorBeans[0])
            }
        }
    }

    /**
     * The editor is hidden while the picker is open and shown again on dismiss. The picker is kept
     * in selectSoundPop for later material updates.
     */
    override fun showSelectSoundPop(param: String?, handler: CompletionHandler<Any>?) {
        activity?.let { activity ->
            val pop = SelectSoundPop(activity, createUtils, param, handler)
            pop.setDismissListener(PopupWindow.OnDismissListener {
                Log.d("nemo创作", "声音选择完")
                currentViewStateChanged(true)
            })
            selectSoundPop = pop
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom).asCustom(pop)
                .show()
            Log.d("nemo创作", "开始选择声音")
            currentViewStateChanged(false)
        }
    }

    /**
     * 导入本地音频到录音目录
     */
    override fun copyAndImportAudio(audioBean: MaterialUploadBean) {

        // Works only while the sound picker is showing; otherwise a tip toast appears. An empty
        // name, or 30 or more existing recordings, is rejected with a toast. The copy is
        // asynchronous, and the return after starting it keeps the tip toast from showing.
        selectSoundPop?.let {
            if (it.isShow) {
                if (TextUtils.isEmpty(audioBean.audioName)) {
                    CreativeToastUtil.showDefaultShortToast(
                        context,
                        getString(R.string.creative_nemo_ide_import_format_error)
                    )
                    return
                }
                if (createUtils!!.exitRecordSoundNameArray.size >= 30) {
                    CreativeToastUtil.showDefaultShortToast(
                        context,
                        getString(R.string.creative_nemo_over_max_record)
                    )
                    return
                }
                this.context?.let {
                    AudioUploadHelper.moveFileToPath(
                        audioBean, createUtils!!.recordPath, it,
                        object : AudioUploadHelper.AudioMoveListener {
                            // The material is added under 6553 only when the copy succeeded.
                            override fun onAudioMove(ret: Boolean) {
                                if (!ret) {
                                    CreativeToastUtil.showDefaultShortToast(
                                        context,
                                        R.string.creative_nemo_ide_upload_failed
                                    )
                                    return
                                }
                                audioBean.apply {
                                    val actorBean = MaterialActorBean.createUploadBean(
                                        audioName,
                                        uuid,
                                        extName
                                    )

                                    addMaterial(
                                        6553,
                                        listOf(actorBean)
                                    )
                                }
                            }
                        })
                }

                return

            }
        }
        CreativeToastUtil.showDefaultShortToast(
            context,
            getString(R.string.creative_nemo_ide_import_tip)
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onGetImagePathResult(event: CreativeGetImagePathResultEvent?) {
        if (event != null && event?.result != null && event?.result?.resultInfo != null && !TextUtils.isEmpty(
                event?.workUid
            )
        ) {
            // Handles image results for this work only, comparing uids case-insensitively, and
            // only for type 1. The path is cut after "nemo_users_db/" (14 characters), so
            // .../nemo_users_db/img/a.png gives img/a.png. The y coordinate is negated in the
            // centre point, and the bean is added under 6543.
            if (event.workUid.equals(createUtils!!.workUid, true)) {

                event.result.apply {
                    //只处理角色图片
                    if (type == 1) {
                        val resultInfo = resultInfo
                        val filePath = resultInfo.filePath
                        val replace = filePath.substring(
                            filePath.indexOf("nemo_users_db/") + 14
                        )
                        val subList = listOf(
                            MaterialActorBean().apply {
                                this.name = resultInfo.roleName
                                this.centerPoint = CenterPoint(
                                    resultInfo.centerPointX.toDouble(),
                                    -resultInfo.centerPointY.toDouble()
                                )
                                this.path = replace
                            }
                        )
                        addMaterial(6543, subList)
                    }
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun fullScreenChangeStylePopShow(event: CreateViewLevelVisibleEvent) {
        localCreateViewLevelVisibleChange(event.type, event.childType, event.show)
    }

    override fun getSideBarVm(): SidebarVM? {
        return sidebarVM
    }

    /**
     * Mode 5 for msg type "short", mode 6 otherwise. ContentEditInputListener answers the bridge
     * handler.
     */
    override fun showContentEdit(msg: CreateEditTextMsg?, handler: CompletionHandler<Any>) {
        context?.let { context ->
            XPopup.Builder(context)
                .autoOpenSoftInput(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom).asCustom(
                    FullScreenEditPop(
                        context,
                        getWorkUid(),
                        if ("short" == msg?.type) 5 else 6
                    ).setDisplayName(msg?.text).listen(ContentEditInputListener(handler as CompletionHandler<String?>))
                )
                .show()
        }
    }

    /**
     * Replies {"result": false} on cancel and {"result": true} on clear.
     */
    override fun showClearBlock(handler: CompletionHandler<Any>) {
        context?.let { context ->
            var pop = CreateCustomDialogPopOne(context)
                .contentStr(getString(R.string.creative_nemo_clear_all_blocks))
            pop.leftBtnStr(getString(R.string.creative_nemo_cancel))
                .rightBtnStr(getString(R.string.creative_nemo_clear))
                .setLeftClickListener {
                    handler.complete(mapOf<Any, Any>("result" to false))
                    pop.dismiss()
                }.setRightClickListener {
                    handler.complete(mapOf<Any, Any>("result" to true))
                    pop.dismiss()
                }
            XPopup.Builder(context)
                .dismissOnBackPressed(false).dismissOnTouchOutside(false).popupAnimation(
                    PopupAnimation.TranslateAlphaFromBottom
                ).asCustom(pop)
                .show()
        }


    }

    override fun showWebDialog(url: String) {

        context?.let { context ->
            XPopup.Builder(context)
                .dismissOnBackPressed(false).dismissOnTouchOutside(false).popupAnimation(
                    PopupAnimation.TranslateAlphaFromBottom
                ).asCustom(FullScreenBlockHelpPop(context, url))
                .show()
        }

    }

    /**
     * When canCameraCallback is set, its isCalling value decides the JSON reply. Without it, the
     * reply is built as if isCalling were false. canRecord below follows the same pattern.
     */
    override fun canCamera(handler: CompletionHandler<Any>?) {
        canCameraCallback?.let {
            it { isCalling, _ ->
                handler?.complete(
                    CreativeGsonUtil.getInstance()
                        .toJsonStr(CallConflictCanRecord.getResultFromCalling(isCalling))
                )
            }
        } ?: let {
            val isCanCamera = CallConflictCanRecord.getResultFromCalling(false)
            var toJsonStr = CreativeGsonUtil.getInstance().toJsonStr(isCanCamera)
            Log.d("录音", "给web回调是否摄像中,测试:$toJsonStr")
            handler?.complete(toJsonStr)
        }
    }

    override fun canRecord(handler: CompletionHandler<Any>?) {
        canRecordCallback?.let {
            it { isCalling, _ ->
                handler?.complete(
                    CreativeGsonUtil.getInstance()
                        .toJsonStr(CallConflictCanRecord.getResultFromCalling(isCalling))
                )
            }
        }
            ?: let {
                val isCanCamera = CallConflictCanRecord.getResultFromCalling(false)
                var toJsonStr = CreativeGsonUtil.getInstance().toJsonStr(isCanCamera)
                handler?.complete(toJsonStr)
                Log.d("录音", "给web回调是否录音中,测试:$toJsonStr")
            }
    }




    /**
     * A shown flyout hides the editor after 80 ms. A hidden flyout shows it again and lets guide
     * prompts run.
     */
    override fun onCreateViewLevelVisibleChange(type: Int, level: Int, flyoutShow: Boolean) {
        Log.d("nemo创作", "type:$type,Flyout是否显示:$flyoutShow")
        currentViewStateChanged(!flyoutShow, isShowGuide = true)
        nemoWebFlyoutShow = flyoutShow
    }

    /**
     * Same as above for sub-pages, but without guide prompts.
     */
    fun localCreateViewLevelVisibleChange(type: Int, level: Int, subPageShow: Boolean) {
        Log.d("nemo创作", "type:$type,二级页面是否显示:$subPageShow")
        currentViewStateChanged(!subPageShow)
    }

    /**
     * isDel true shows the editor at once. False hides it after an 80 ms post, and skips the hide
     * entirely when the handler is null. The name reads the opposite way.
     */
    fun currentViewStateChanged(
        isDel: Boolean,
        hideloading: Boolean = false,
        isShowGuide: Boolean = false
    ) {
        val runnable = Runnable {
            val creativeLoading = binding?.creativeLoading
            if (isDel) {
                bcmWeb?.visibility = View.VISIBLE
                if (isLoadFinish) {
                    // Once loading has finished, the overlay stays up only while closeAuto is set
                    // and hideloading is not. Outside fullscreen the video returns when it has
                    // been initialised and the subclass shows video after loading.
                    if (closeAuto && !hideloading) {
                        creativeLoading?.root?.visibility = View.VISIBLE
                        creativeLoading?.ivLoading?.visibility = View.VISIBLE
                    } else {
                        creativeLoading?.ivLoading?.visibility = View.GONE
                        creativeLoading?.root?.visibility = View.GONE
                    }

                    if (showVideoAfterLoading() && videoInit) {
                        if (!isFullScreen) {
                            binding?.vsVideo?.visibility = View.VISIBLE
                        }
                    }
                    if (isShowGuide) {
                        if (needGuideView()) {
                            //显示新手教程
                            if (sidebarVM?.canRevert != null && sidebarVM?.canRevert?.get()!! && worksEvent!!.type == 2 && !isInBlock()) {
                                // Guide prompt on the flyout path. If changes can be reverted in a
                                // type 2 work outside block editing, the quit dialog appears;
                                // otherwise a type 2 work shows the rework guide the first time.
                                showQuiteHanshu()
                            } else {
                                if (!CreativeSprefUtil.hasShowGuideRework()) {
                                    if (worksEvent!!.type == 2) {
                                        showRunGuide()
                                        CreativeSprefUtil.showGuideRework()
                                    }
                                }
                            }

                        }
                    }
                } else {
                    // Before loading finishes, the loading overlay shows only when the video is
                    // to appear after loading.
                    creativeLoading?.root?.visibility = if (showVideoAfterLoading()) View.VISIBLE else View.GONE
                }
            } else {
                bcmWeb?.visibility = View.INVISIBLE
                // In fullscreen with the last status 0 or 1 the loading overlay stays hidden.
                if (isFullScreen && (sidebarVM?.lastStatus == 1 || sidebarVM?.lastStatus == 0)) {
                    creativeLoading?.root?.visibility = View.GONE
                    creativeLoading?.ivLoading?.visibility = View.GONE
                } else {
                    creativeLoading?.ivLoading?.visibility = View.VISIBLE
                    creativeLoading?.root?.visibility = View.VISIBLE
                }
            }

        }
        // Showing runs at once; hiding is delayed slightly
        if (isDel) {
            runnable.run()
        } else {
            handler?.postDelayed(runnable, 80L)
        }
    }

    open fun showXuebanMao(isShow: Boolean?) {
        Log.d("nemo创作", "是否显示学伴猫:$isShow")

    }

    /**
     * Without noText, a single-button tip pop is shown and the handler is not passed to it. With
     * noText, the left button completes false and the right button completes true.
     */
    override fun showConfirmDialog(
        confirmDialogMsg: ConfirmDialogMsg,
        handler: CompletionHandler<Any>?
    ) {
        if (context != null) {
            if (TextUtils.isEmpty(confirmDialogMsg.noText)) {
                XPopup.Builder(context)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .asCustom(
                        CanNotDeleteExtensionTipsPop(
                            context!!,
                            confirmDialogMsg.question,
                            confirmDialogMsg.yesText
                        )
                    )
                    .show()
            } else {

                val dialog =
                    CreateCustomDialogPopOne(
                        context!!,
                    ).contentStr(confirmDialogMsg.question)
                dialog.leftBtnStr(confirmDialogMsg.noText).rightBtnStr(confirmDialogMsg.yesText)
                    .setLeftClickListener {
                        dialog.dismiss()
                        handler?.complete(false)
                    }
                    .setRightClickListener {
                        dialog.dismiss()
                        handler?.complete(true)
                    }
                XPopup.Builder(context)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                    .asCustom(dialog)
                    .show()
            }
        }
    }

    /**
     * Keep (left) completes false; delete (right) completes true.
     */
    override fun showCleanCanshu(handler: CompletionHandler<Any>?) {
        if (context != null) {
            val dialog = CreateCustomDialogPopOne(context!!)
                .contentStr(getString(R.string.creative_nemo_delete_parameters_blocks))
            dialog.leftBtnStr(getString(R.string.creative_nemo_save))
                .rightBtnStr(getString(R.string.creative_nemo_delete))
                .setLeftClickListener {
                    dialog.dismiss()
                    handler?.complete(false)
                }
                .setRightClickListener {
                    dialog.dismiss()
                    handler?.complete(true)
                }
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(dialog)
                .show()
        }

    }

    /**
     * Save only closes the dialog; confirm calls exitHanshu.
     */
    open fun showQuiteHanshu() {
        if (context != null) {
            val contentStr = getString(R.string.creative_nemo_quit_dialog)

            val dialog = CreateCustomDialogPopOne(context!!)
                .contentStr(contentStr)
            dialog.leftBtnStr(getString(R.string.creative_nemo_save))
                .rightBtnStr(getString(R.string.creative_nemo_exit_confirm))
                .setLeftClickListener {
                    dialog.dismiss()
                }
                .setRightClickListener {
                    exitHanshu()
                    dialog.dismiss()
                }
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(dialog)
                .show()
        }
    }


    /**
     * Quit completes false and toggles the run off. Check leaves fullscreen first, selects the
     * actor with the error, switches to block status 1 and completes true. This path needs
     * createUtils and sidebarVM.
     */
    override fun showBlcokErr(blockErrorMsg: BlockErrorMsg?, iscom: CompletionHandler<Any>?) {
        if (context != null) {
            val dialog = CreateCustomDialogPopOne(context!!)
                .contentStr(getString(R.string.creative_nemo_code_error))
            dialog.leftBtnStr(getString(R.string.creative_nemo_code_error_quite))
                .rightBtnStr(getString(R.string.creative_nemo_code_error_check))
                .setLeftClickListener {
                    dialog.dismiss()
                    iscom?.complete(false)
                    runOrStop()
                }
                .setRightClickListener {
                    if (isFullScreen) changeScreenOrientation()
                    dialog.dismiss()
                    createUtils!!.selectErrorActor(blockErrorMsg)
                    sidebarVM!!.changeStatus(1)
                    this.sideBarInterface?.changeSWStatus(1)
                    iscom?.complete(true)

                }
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(dialog)
                .show()
        }
    }

    /**
     * Loads the workspace page from CreateUtils.getCreativeWebViewUrl(). JSHookAop.loadUrl
     * receives the view and the URL before the WebView's own loadUrl.
     */
    open fun loadWorkspace() {
        bcmWeb?.apply {
            val url = CreateUtils.getCreativeWebViewUrl()
            JSHookAop.loadUrl(this, url)
            loadUrl(url)
        }
    }

    /**
     * Clicking the guide toggles a run.
     */
    open fun showRunGuide() {
        if (context != null) {
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(FullScreenGuideReworkPop(context!!, View.OnClickListener {
                    runOrStop()
                }, true, true))
                .show()
        }
    }

    open fun runOrStop() {
        sidebarVM?.let {
            it.runOrStop()
        }
    }

    override fun isInBlock(): Boolean {
        return sidebarVM != null && sidebarVM!!.lastStatus == 1
    }

    /**
     * Marks loading as done, which also disarms the timeout, and removes the loading layout from
     * rootLayout. Then at most one first-time guide appears: the rework guide for type 2 works,
     * otherwise the video guide when the sidebar has video. Subclasses that show video after
     * loading get it set up once and switch to status 2.
     */
    open fun hideLoadingPop() {
        hideLoading = true
        isLoadFinish = true
        binding?.rootLayout?.removeView(binding?.creativeLoading?.root)
        if (needGuideView() && worksEvent!!.type == 2 && !CreativeSprefUtil.hasShowGuideRework()) {
            CreativeSprefUtil.showGuideRework()
            showRunGuide()
        } else {
            if (needGuideView() && sideBarInterface != null && sideBarInterface!!.isHasVideo() && !CreativeSprefUtil.hasShowGuideVideo()) {
                CreativeSprefUtil.showGuideVideo()
                if (context != null) {
                    XPopup.Builder(context)
                        .dismissOnBackPressed(false)
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .asCustom(FullScreenGuildVideoPop(context!!, View.OnClickListener {
                            changeToVideo()
                        }))
                        .show()
                }
            }
        }
        if (showVideoAfterLoading() && !videoInit) {
            binding?.vsVideo?.let { initVideoView(it, R.id.vs_video) }
            sideBarInterface?.apply {
                hasVideo()
            }
            videoInit = true
            sidebarVM?.changeStatus(2)
            sideBarInterface?.changeSWStatus(2)
        }
    }

    /**
     * Shake uses interval 400 and tilt uses interval 30. Results arrive in handler cases 3 and 4.
     */
    override fun startShakeLitstener() {
        accelerometer?.apply {
            setHandler(this@NewBcmFragment.handler)
            setShakeInterval(400)
            startShakeUpdates()
        }
    }

    override fun stopShakeLitstener() {
        accelerometer?.apply {
            stopShakeUpdates()
        }
    }

    override fun startTiltLitstener() {
        accelerometer?.apply {
            setHandler(this@NewBcmFragment.handler)
            setQingxieInterval(30)
            startTiltUpdates()
        }
    }

    override fun stopTiltLitstener() {
        accelerometer?.apply {
            stopTiltUpdates()
        }
    }

    override fun openStylePanel(style: Int, actor: ActorVO?, handler: CompletionHandler<Any>?) {
        if (context != null) {
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(BlockChangeStylePop(context!!, actor, createUtils, style, handler))
                .show()
        }
    }


    open fun showSavingPop() {
        binding?.flProgress?.visibility = View.VISIBLE
    }

    open fun hideSavintPop() {
        binding?.flProgress?.visibility = View.GONE
    }


    /**
     * closeAuto is set before finishing so that onStop does not auto-save.
     */
    open fun finish() {
        closeAuto = true
        activity?.finish()
    }

    /**
     * Returns an empty string when there is no worksEvent. getWorkUid likewise returns an empty
     * string without CreateUtils.
     */
    override fun getWorkId(): String? {
        return if (worksEvent != null) {
            worksEvent?.workId
        } else ""
    }

    open fun getWorkUid(): String? {
        return if (createUtils != null) {
            createUtils?.workUid
        } else ""
    }

    override fun clickHanshuRevoke() {
        createUtils?.let {
            it.hideBlockError()
            it.revokeBlock()
        }
    }

    override fun clickHanshuRestore() {
        createUtils?.let {
            it.hideBlockError()
            it.redoBlock()
        }
    }

    /**
     * Saving and leaving the function editor both clear the edit flag and show the editor.
     * finishEditHanshu receives true for save and false for exit.
     */
    override fun saveHanshu(view: View?) {
        CreativeCenterUtils.getInstance().sendEventLog(
            "函数编辑",
            "函数-保存",
            null
        )
        Log.d("nemo创作", "函数结束,显示学伴猫")
        hanshubarVM?.isEditHanshuModel?.set(false)
        currentViewStateChanged(true)
        createUtils?.let {
            it.finishEditHanshu(true)
        }
    }

    /**
     * Asks first only when hanshubarVM reports revertable changes; requires hanshubarVM.
     */
    override fun quiteHanshu(view: View?) {
        CreativeCenterUtils.getInstance()
            .sendEventLog("函数编辑", "函数-取消", null)
        if (hanshubarVM!!.canRevert.get()!!) {
            showQuiteHanshu()
        } else {
            exitHanshu()
        }
    }

    fun exitHanshu() {
        Log.d("nemo创作", "退出函数,显示学伴猫")
        hanshubarVM?.isEditHanshuModel?.set(false)
        currentViewStateChanged(true)
        createUtils?.let {
            it.finishEditHanshu(false)
        }
    }


    /**
     * The saving overlay is shown on the UI thread. saveWorkWithoutPop skips it and requires
     * createUtils.
     */
    fun saveWork(isAutoRecover: Boolean, back: SaveBcmCallBack?) {
        activity?.runOnUiThread { showSavingPop() }
        createUtils?.saveBcm(isAutoRecover, back)
    }

    fun saveWorkWithoutPop(isAutoRecover: Boolean, back: SaveBcmCallBack?) {
        createUtils!!.saveBcm(isAutoRecover, back)
    }
    open fun getWorkPath(): String? {
        return createUtils?.workPath
    }
    open fun changeBcm(worksEvent: WorksEvent) {
        createUtils?.changeBcm(worksEvent)
    }
    /**
     * Auto-recover reloads through the synergic path; otherwise a plain reload runs.
     */
    open fun reloadBcm(isAutoRecover: Boolean) {

        if (isAutoRecover) {
            createUtils?.reloadBcmBySynergic()
        } else {
            createUtils?.reloadBcm()
        }
    }
    open fun reloadBcm(){
        reloadBcm(false)
    }
    /**
     * Disconnects Bluetooth devices, returns to status 0, then reloads the page and the saved
     * work.
     */
    open fun refresh() {
        createUtils?.disconnectAllBluetoothDevices()
        changeStatus(0)
        loadWorkspace()
        createUtils?.reloadSavePathBcm()

    }


    /**
     * Binds the middle list to CreateUtils and the collaboration helper again before a reload.
     */
    override fun onBeforeReloadBcm() {
        binding?.middle?.init(createUtils, mHelper, this@NewBcmFragment, binding?.flCover)
    }

    /**
     * Requires sidebarVM. The help center is kept in a field so onPause and onResume can forward
     * to it while it shows. It opens in stage mode when the status is 0.
     */
    open fun showHelp() {
        if (sidebarVM!!.currentStatus.get() == 0) {
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-横屏", "舞台-帮助", null)
        } else if (sidebarVM!!.currentStatus.get() == 1) {
            CreativeCenterUtils.getInstance().sendEventLog("积木编辑", "积木-帮助", null)
        }
        if (context != null) {
            fullScreenHelperCenter = FullScreenHelperCenter(
                context!!,
                sidebarVM!!.currentStatus.get() == 0
            )
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(fullScreenHelperCenter)
                .show()
        }
    }


    /**
     * Updates the view model and the sidebar switch together.
     */
    open fun changeStatus(status: Int) {
        sidebarVM?.changeStatus(status)
        sideBarInterface?.changeSWStatus(status)


    }


    open fun refreshMeta() {
        createUtils?.refreshMetadata()
    }

    /**
     * Stores the same handler object in the String-typed field; the cast is unchecked.
     */
    open fun setCompletionHandler(completionHandler: CompletionHandler<Any>?) {
        this.completionHandler = completionHandler as CompletionHandler<String>
    }

    override fun getRunTimeListMsg(msg: GetRuntimeListMsg?) {
        EventBus.getDefault().post(GetRuntimeListMsgEvent(getWorkUid(), msg))
    }

    override fun getRuntimeVariableMsg(msg: GetRuntimeVaribleMsg?) {
        EventBus.getDefault().post(GetRuntimeVaribleMsgEvent(getWorkUid(), msg))
    }

    override fun showBlockHelper(url: String?) {
        if (context != null) {
            XPopup.Builder(context).dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(FullScreenBlockHelpPop(context!!, url)).show()
        }
    }

    override fun showToast(text: String?, position: String?) {
        when (position) {
            "top" -> {
                CreativeToastUtil.showTopCenterShortToast(context, text)
            }
            "center" -> {
                CreativeToastUtil.showCenterShortToast(context, text)
            }
            else -> {
                CreativeToastUtil.showDefaultShortToast(context, text)
            }
        }
    }

    /**
     * Opens the MIDI editor when the fragment is attached and stores the handler for
     * onActivityResult. roleName, roleStyleUrl and roleID must be non-null.
     */
    override fun addMidi(roleID: String?, roleName: String?, roleStyleUrl: String?, completionHandler: CompletionHandler<Any>?) {

        if (activity != null) {
            CMMidiHelper.startCreateEditor(
                activity!!, roleName!!, roleStyleUrl!!,
                CreativeSprefUtil.getMidiMode(), roleID!!
            )
        }
        setCompletionHandler(completionHandler)
    }

    /**
     * Switches only when the fragment is not already in that status; changeToVideo works the same
     * way.
     */
    open fun changeToBlock() {
        if (currentStatus != 1) {
            sidebarVM?.changeStatus(1)
            sideBarInterface?.changeSWStatus(1)

        }
    }

    open fun changeToVideo() {

        if (currentStatus != 2) {
            sidebarVM?.changeStatus(2)
            sideBarInterface?.changeSWStatus(2)
        }
    }

    /**
     * Blocks the debounced clicks for 1000 ms.
     */
    fun doOtherClick() {
        isOtherClicking = true
        handler?.postDelayed({ isOtherClicking = false }, 1000L)
    }

    override fun hideBlockActor() {
        Log.d("nemo创作", "隐藏blockActor")
        sideBarInterface?.hideSlectcor()
        binding?.flBlockActor?.hide()
        currentViewStateChanged(true)
    }

    /**
     * Clears the edit state of the last actor and refreshes both actor lists.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun updateUserList() {

        binding?.middle?.adapter?.lastActor?.setEditStatus(false)
        binding?.middle?.adapter?.lastActor = null
        binding?.middle?.adapter?.notifyDataSetChanged()
        binding?.flBlockActor?.actorAdapter?.isInit = true
        binding?.flBlockActor?.actorAdapter?.notifyDataSetChanged()
    }


    /**
     * Repeated taps within 1000 ms return without opening the editor. The editor opens in mode 1
     * with the global and entity pools. An empty name completes with no value; otherwise
     * CreateUtils adds an "any" variable and answers the handler. addList and addCloudVarible
     * follow this pattern with modes 2 and 7 and the kinds "list" and "cloud".
     */
    override fun addVarible(msg: AddVariableMsg, completionHandler: CompletionHandler<Any>) {
        if (UiUtil.isFastClick(1000L)) {
            return
        }
        if (context != null) {
            XPopup.Builder(context).autoOpenSoftInput(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom).asCustom(
                    FullScreenEditPop(context!!,getWorkUid(), 1).setCurActorUrl(createUtils?.getStyleUrl(createUtils?.currentActor?.current_style_id)).setPools(msg.global,msg.entity)
                        .listen(object : FullScreenEditPop.InputStatusListener {

                            override fun onCancel() {
                                completionHandler.complete()
                            }

                            override fun onDoneVariable(name: String, scope: Boolean) {
                                if (TextUtils.isEmpty(name)) {
                                    completionHandler.complete()
                                } else {
                                    createUtils?.addVariable("any", name, scope, completionHandler)

                                }
                            }

                            override fun onDone(tagName: String) {
                            }

                        })
                ).show()
        }
    }

    override fun addList(msg: AddVariableMsg, completionHandler: CompletionHandler<Any>) {
        if (UiUtil.isFastClick(1000L)) {
            return
        }
        if (context != null) {
            XPopup.Builder(context).autoOpenSoftInput(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom).asCustom(
                    FullScreenEditPop(context!!,getWorkUid(), 2).setCurActorUrl(createUtils?.getStyleUrl(createUtils?.currentActor?.current_style_id)).setPools(msg.global,msg.entity)
                        .listen(object : FullScreenEditPop.InputStatusListener {

                            override fun onCancel() {
                                completionHandler.complete()
                            }

                            override fun onDoneVariable(name: String, scope: Boolean) {
                                if (TextUtils.isEmpty(name)) {
                                    completionHandler.complete()
                                } else {
                                    createUtils?.addVariable("list", name, scope, completionHandler)

                                }
                            }

                            override fun onDone(tagName: String) {
                            }

                        })
                ).show()
        }
    }


    override fun renameVariable(msg: RenameVariableMsg, completionHandler: CompletionHandler<Any>) {
        if (UiUtil.isFastClick(1000L)) {
            return
        }
        // Mode by type: 3 by default, 8 for list, 9 for cloud, 10 for a procedure name and 11 for
        // a procedure parameter. The typed name goes back to the handler.
        var mode = 3
        if (msg.type == "list") {
            mode = 8
        } else if (msg.type == "cloud") {
            mode = 9
        } else if (msg.type == "edit_procedure_name") {
            mode = 10
        }else if (msg.type == "edit_procedure_param") {
            mode = 11
        }
        if (context != null) {
            XPopup.Builder(context).autoOpenSoftInput(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom).asCustom(
                    FullScreenEditPop(context!!, getWorkUid(),mode).setPools(msg.pool,null).setDisplayName(msg.name)
                        .listen(object : FullScreenEditPop.InputStatusListener {

                            override fun onCancel() {
                                completionHandler.complete()
                            }

                            override fun onDoneVariable(name: String, scope: Boolean) {
                            }

                            override fun onDone(tagName: String) {
                                completionHandler.complete(tagName)
                            }

                        })
                ).show()
        }
    }

    override fun addCloudVarible(msg: AddVariableMsg, completionHandler: CompletionHandler<Any>) {
        if (UiUtil.isFastClick(1000L)) {
            return
        }
        if (context != null) {
            XPopup.Builder(context).autoOpenSoftInput(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom).asCustom(
                    FullScreenEditPop(context!!,getWorkUid(), 7).setCloudInfo(msg.cloud_info).setPools(msg.global,msg.entity)
                        .listen(object : FullScreenEditPop.InputStatusListener {

                            override fun onCancel() {
                                completionHandler.complete()
                            }

                            override fun onDoneVariable(name: String, scope: Boolean) {
                                if (TextUtils.isEmpty(name)) {
                                    completionHandler.complete()
                                } else {
                                    createUtils?.addVariable("cloud", name, scope, completionHandler)

                                }
                            }

                            override fun onDone(tagName: String) {
                            }

                        })
                ).show()
        }
    }
    //开始编辑函数 , 切 函数 编辑模式
    override fun startEditProcedure() {
        hanshubarVM?.isEditHanshuModel?.set(true)
        Log.d("nemo创作", "开启函数编辑,不显示学伴猫")
        currentViewStateChanged(false)
    }



    /**
     * Fold-name editor (mode 13), prefilled with the current text.
     */
    override fun editBlockFoldName(msg: AnnotateBlockMsg?, handler: CompletionHandler<Any>?) {
        context?.let {
            XPopup.Builder(it).autoOpenSoftInput(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(
                    FullScreenEditPop(it, getWorkUid(), 13)
                        .setDisplayName(msg?.text)
                        .listen(EditBlockFoldNameListener(handler as CompletionHandler<String>?))
                ).show()
        }
    }


    /**
     * The annotation uses the long-text editor, also in mode 13.
     */
    override fun annotateBlock(
        annotateBlockMsg: AnnotateBlockMsg,
        completionHandler: CompletionHandler<Any>
    ) {
        context?.let {
            XPopup.Builder(it).autoOpenSoftInput(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(
                    FullScreenEditPopLongText(
                        it,
                        getWorkUid(),
                        13
                    )
                        .setDiaplayName(annotateBlockMsg.text)
                        .listen(AnnotateBlockInputListener(completionHandler as CompletionHandler<String>))
                ).show()
        }
    }

    override fun addBroadcaset(
        addBroadcastMsg: AddBroadcastMsg,
        completionHandler: CompletionHandler<Any>
    ) {
        // Broadcast-name editor (mode 4), seeded with the existing names. An empty name completes
        // with no value; otherwise CreateUtils adds the name.
        if (UiUtil.isFastClick(1000)) {
            return
        }
        context?.let {
            XPopup.Builder(it)
                .autoOpenSoftInput(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(FullScreenEditPop(
                    it,
                    getWorkUid(),
                    4
                ).setPools(addBroadcastMsg.names, null)
                    .listen(object : FullScreenEditPop.InputStatusListener {
                        override fun onCancel() {
                            completionHandler.complete()
                        }

                        override fun onDone(v: String) {}
                        override fun onDoneVariable(v: String, canCommit: Boolean) {
                            if (TextUtils.isEmpty(v)) {
                                completionHandler.complete()
                            } else {
                                createUtils?.addBroadcast(v, completionHandler)
                            }
                        }
                    })).show()
        }
    }

    /**
     * Notifies the stage list and both bars of the removal.
     */
    override fun deleteActor(index: Int) {
        binding?.middle?.adapter?.notifyItemRemoved(index)
        cfbv?.notifyActorRemove()
        stageDashboardView?.notifyActorRemove()
    }

    /**
     * Debounced; requires sidebarVM. Logs as run fullscreen when the status is -1 and as stage
     * fullscreen otherwise, then toggles.
     */
    override fun fullScreen() {
        if (isOtherClicking) {
            return
        }
        doOtherClick()
        val status = sidebarVM!!.currentStatus.get()
        if (status == null || status != -1) {
            CreativeCenterUtils.getInstance()
                .sendEventLog("舞台编辑-横屏", "舞台-全屏", null)
        } else {
            CreativeCenterUtils.getInstance()
                .sendEventLog("运行状态", "运行-全屏", null)
        }

        changeScreenOrientation()
    }

    override fun actorAddInfo(index: Int) {
        binding?.middle?.adapter?.notifyItemInserted(index)
    }

    /**
     * Selects the scene in both lists and leaves stage guide mode.
     */
    override fun updateScenList(sceneIndex: Int) {
        binding?.middle?.updateSceneList(sceneIndex)
        binding?.flBlockActor?.sceneAdapter?.setCurrentPosition(sceneIndex)
        binding?.flBlockActor?.sceneAdapter?.notifyDataSetChanged()
        cancelStageGuideMode()
    }

    /**
     * When the dashboard is in model 2, clickGuides is invoked on it. statusChanged and
     * updateScenList call this.
     */
    fun cancelStageGuideMode() {
        if (stageDashboardView != null && stageDashboardView!!.currentModel == 2) {
            stageDashboardView!!.clickGuides(stageDashboardView!!)
        }
    }

    override fun sceneScrollTo(position: Int) {
        binding?.middle?.sceneScrollto(position, true)
    }

    /**
     * Scrolls to the actor and updates the sidebar and both bars. While a landscape-style project
     * runs (-1), the dashboard, grid and centre-P controls are disabled.
     */
    override fun actorScrollTo(position: Int) {
        binding?.middle?.adapter?.lastActor?.setEditStatus(false)
        binding?.middle?.actorScrollto(position, true)
        val currentActor = createUtils?.currentActor
        if (currentActor != null) {
            if (sideBarInterface != null) {
                sideBarInterface?.setCurrentAcotr(
                    createUtils!!.getStyleUrl(currentActor.current_style_id),
                    currentActor.isBackground
                )
            }

            cfbv?.changeCurrentSelectActor(currentActor)
            stageDashboardView?.changeCurrentSelectActor(currentActor)

            if (isLandscapeStyle() && currentStatus == -1) {
                stageDashboardView?.setDashViewsEnable(false)
                stageDashboardItemVM.centerPEnable.set(false)
                stageDashboardItemVM.gridEnable.set(false)
            }
        }
    }

    /**
     * Ends the block guide: hides the cover, marks the rework guide as shown and hands the run
     * prompt to showNewBeeRunGuide.
     */
    override fun newComerBlockGuideFinish() {
        hideSideBarCover()
        CreativeSprefUtil.showGuideRework()
        showNewBeeRunGuide(resources.getString(R.string.creative_nemo_click_start_to_run))
    }

    /**
     * Loading has finished: the saving and loading overlays are cleared, then the mic receives the
     * work uid.
     */
    override fun loadBcmDone() {
        CreativeStoreUtils.getInstance().sendEventLog(" bcm加载完成")
        hideSavintPop()
        hideLoadingPop()
        mic.setCurWorkUid(getWorkUid())
    }

    /**
     * The stage icons are updated in a post on revoke, so if revoke is null neither icon changes.
     * The view model flags are set directly.
     */
    override fun undoAndRedoStatus(canRevert: Boolean, canRedo: Boolean) {
        revoke?.post {
            revoke?.setImageResource(if (canRevert) R.drawable.creative_icon_create_back else R.drawable.creative_icon_create_back_unable)
            redo?.setImageResource(if (canRedo) R.drawable.creative_icon_create_revert else R.drawable.creative_icon_create_revert_unable)
        }
        sidebarVM?.canRedo?.set(canRedo)
        sidebarVM?.canRevert?.set(canRevert)
    }

    /**
     * The block icons are updated directly. Availability goes to hanshubarVM while a function is
     * being edited and to sidebarVM otherwise.
     */
    override fun blockUndoAndRedoStatus(canRevert: Boolean, canRedo: Boolean) {
        blockRevoke?.setImageResource(if (canRevert) R.drawable.creative_icon_create_back else R.drawable.creative_icon_create_back_unable)
        blockRedo?.setImageResource(if (canRedo) R.drawable.creative_icon_create_revert else R.drawable.creative_icon_create_revert_unable)
        if (hanshubarVM != null && hanshubarVM!!.isEditHanshuModel.get()!!) {
            hanshubarVM?.canRedo?.set(canRedo)
            hanshubarVM?.canRevert?.set(canRevert)
        } else {
            sidebarVM?.blockCanRedo?.set(canRedo)
            sidebarVM?.blockCanUndo?.set(canRevert)
        }
    }

    override fun stopMic() {
        mic.stopRecording()
    }

    /**
     * Stops any earlier recording, gives the mic the handler and asks for permission. Agreement
     * starts recording. A denial stops a running project and shows a toast. A denial with "don't
     * ask again" toggles the run.
     */
    override fun startMic() {
        if (activity != null) {
            mic.stopRecording()
            mic.setHandler(handler)
            mic.requestAuthorization(requireActivity(),
                object : CreativePermissionNoticeTool.PermissionCallBack {
                    override fun onAgree() {
                        mic.prepareRecording()
                        mic.startRecording(0.3f)
                    }

                    override fun onDenyRequestAndDontShow() {
                        runOrStop()
                    }

                    override fun onDenyRequest() {
                        if (sidebarVM != null && sidebarVM!!.currentStatus != null) {
                            val integer = sidebarVM!!.currentStatus.get()
                            if (integer != null) {
                                if (integer == -1) {
                                    runOrStop()
                                }
                            }
                        }
                        CreativeToastUtil.showDefaultShortToast(
                            context,
                            R.string.creative_permission_cannot_running
                        )
                    }
                })
            // Without the permission the request is still open here: onAgree starts the recording.
            if (CreativePermissionNoticeTool.hasPermissions(requireActivity(), *mic.needPermissions)) {
                mic.prepareRecording()
                mic.startRecording(0.3f)
            }
        }
    }

    override fun getOpenBcmMode(): Int {
        return bcmMode
    }

    override fun getViewContext(): Context? {
        return context
    }

    /**
     * Mode 1 gives (true, "hidden", false), mode 2 gives (false, "translucent", true), and any
     * other mode gives (false, "visible", false).
     */
    override fun initTheateConfig(): TheateConfigInfo {
        val creationMode = getCreationMode()
        return TheateConfigInfo(creationMode.mode == 1,
            when (creationMode.mode) {
                1 -> "hidden"
                2 -> "translucent"
                else -> "visible"
            }, creationMode.mode == 2)
    }

    /**
     * True for mode 2, the translucent mode above.
     */
    override fun needHideWhenLock(): Boolean {
        return getCreationMode().mode == 2
    }

    open fun getRootView(): ConstraintLayout? {
        return binding?.rootLayout
    }

    /**
     * Copies the arguments into guideHighlightInfos and computes their pixel bounds.
     */
    open fun showGuideView(vararg typeInfos: GuideHighlightInfo) {
        guideHighlightInfos = arrayOfNulls(typeInfos.size)
        System.arraycopy(typeInfos, 0, guideHighlightInfos, 0, typeInfos.size)
        initHighLightPosition()
    }



/**
 * Fills pixel bounds for each guide entry. The workspace measures block types asynchronously, and
 * their callback shows the overlay. Other types are read from current view positions, and the
 * overlay is added at the end only when no block type was present.
 */
fun initHighLightPosition() {
    // 从sideBar里获取对应视图的位置信息
    var shouldShowGuideView = true
    guideHighlightInfos!!.forEach { info ->
        var marginStart = 0
        var marginEnd = 0
        var marginBottom = 0
        var marginPadding = 0
        when (info?.gudieType) {
            "toolbox", "toolbox_base", "workspace" -> {
                // 积木位置由工作区异步返回，返回后再显示引导
                shouldShowGuideView = false
                // Block bounds come back relative to the web content, so the sidebar width is
                // added. In pageStyle 2, a box past the right edge is shifted left. Example: root
                // 2000, sidebar 120, block 1800..1950 becomes 1920..2070 and then 1850..2000.
                createUtils?.doTanyueBlockGuide(LunarBlockGuideMsg(info!!.gudieType,
                    info.sourceBlock,
                    info.targetBlock), object : OnReturnValue<Any> {
                    override fun onValue(jsonResult: Any) {
                        val blockAreaInfo =
                            CreativeGsonUtil.getInstance()
                                .parseJson(jsonResult.toString(),
                                    BlockAreaInfo::class.java)
                        if (pageStyle == 1) {
                            info.bottom = blockAreaInfo.bottom.toInt()
                            info.right = (blockAreaInfo.right + (sideBarInterface?.width ?: 0)).toInt()
                            info.left = (blockAreaInfo.left + (sideBarInterface?.width ?: 0)).toInt()
                            info.top = blockAreaInfo.top.toInt()
                        } else {
                            var blockLeft = blockAreaInfo.left + (sideBarInterface?.width ?: 0)
                            var blockRight = blockAreaInfo.right + (sideBarInterface?.width ?: 0)
                            if (blockRight > (binding?.rootLayout?.width ?: 0)) {
                                // 超出屏幕，整体左移到屏幕内
                                blockLeft -= blockRight - (binding?.rootLayout?.width ?: 0)
                                blockRight = (binding?.rootLayout?.width ?: 0).toFloat()
                            }
                            info.bottom = blockAreaInfo.bottom.toInt()
                            info.right = blockRight.toInt()
                            info.left = blockLeft.toInt()
                            info.top = blockAreaInfo.top.toInt()
                        }
                        this@NewBcmFragment.addGuideView()
                    }
                })
            }
            "stage", "after_run" -> {
                // Stage area. pageStyle 1 spans from the middle list's right edge to the root's
                // right and bottom. pageStyle 2 takes the right-hand part. Example for pageStyle
                // 2: 1080 × 562 / 900 = 674 in integer maths, so left = root width − 674.
                if (pageStyle == 1) {
                    marginEnd = binding?.rootLayout?.bottom ?: 0
                    marginBottom = binding?.rootLayout?.right ?: 0
                    marginPadding = binding?.middle?.right ?: 0
                } else {
                    // 右侧区域，宽度为横屏高度的562/900
                    val mapHeight = CreativeStoreConstants.SYSTEM_LAND_HEIGHT * 562 / 900
                    marginBottom = binding?.rootLayout?.width ?: 0
                    marginPadding = marginBottom - mapHeight
                    marginEnd = binding?.rootLayout?.bottom ?: 0
                }
                marginStart = 0
            }
            "role" -> {
                // Role list: from the top of the middle view down to its visible actor height,
                // between its own left and right edges.
                marginStart = binding?.middle?.top ?: 0
                marginEnd = binding?.middle?.visibleActorHeight ?: 0
                marginBottom = binding?.middle?.right ?: 0
                marginPadding = binding?.middle?.left ?: 0
            }
            "change_block" -> {
                // Switch area. In pageStyle 1 it is a square the width of the switch, ending at
                // the switch's bottom. pageStyle 2 adds the bottom view's position.
                if (pageStyle == 1) {
                    marginStart = (sideBarInterface?.sw?.bottom ?: 0) - (sideBarInterface?.sw?.width
                        ?: 0)
                    marginEnd = (sideBarInterface?.sw?.bottom ?: 0)
                    marginBottom = (sideBarInterface?.sw?.right ?: 0)
                    marginPadding = (sideBarInterface?.sw?.left ?: 0)
                } else {
                    marginStart =
                        (sideBarInterface?.bottomView?.top ?: 0) + (sideBarInterface?.sw?.bottom
                            ?: 0) - (sideBarInterface?.sw?.width ?: 0)
                    marginEnd =
                        (sideBarInterface?.bottomView?.top ?: 0) + (sideBarInterface?.sw?.bottom
                            ?: 0)
                    marginBottom =
                        (sideBarInterface?.bottomView?.left ?: 0) + (sideBarInterface?.sw?.right
                            ?: 0)
                    marginPadding = (sideBarInterface?.bottomView?.left ?: 0) + (sideBarInterface?.sw?.left
                        ?: 0)
                }
            }
            "run" -> {
                // Run button bounds, offset by the bottom view's position in pageStyle 2.
                if (pageStyle == 1) {
                    marginStart = sideBarInterface?.runView?.top ?: 0
                    marginEnd = sideBarInterface?.runView?.bottom ?: 0
                    marginBottom = sideBarInterface?.runView?.right ?: 0
                    marginPadding = sideBarInterface?.runView?.left ?: 0
                } else {
                    marginStart =
                        (sideBarInterface?.bottomView?.top ?: 0) + (sideBarInterface?.runView?.top ?: 0)
                    marginEnd =
                        (sideBarInterface?.bottomView?.top ?: 0) + (sideBarInterface?.runView?.bottom ?: 0)
                    marginBottom =
                        (sideBarInterface?.bottomView?.left ?: 0) + (sideBarInterface?.runView?.right ?: 0)
                    marginPadding =
                        (sideBarInterface?.bottomView?.left ?: 0) + (sideBarInterface?.runView?.left ?: 0)
                }
            }
        }
        // The local names do not match the fields: marginEnd is bottom, marginBottom is right,
        // marginPadding is left and marginStart is top. Block types reach this point with zeros,
        // and their callback overwrites the entry later.
        info?.bottom = marginEnd
        info?.right = marginBottom
        info?.left = marginPadding
        info?.top = marginStart
    }
    if (shouldShowGuideView) {
        addGuideView()
    }
}


fun addGuideView() {
    // Requires rootLayout. While the overlay exists it is reused and only its regions change;
    // otherwise a full-size one with a fixed id is added. The block undo/redo buttons are hidden,
    // and afterGuideShow receives the non-null entries.
    binding?.rootLayout ?: return

    if (guideView == null) {
        guideView =
            CreationGuideView(context).apply {
                layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            }
        guideView?.id = R.id.creative_creation_guide
        binding?.rootLayout?.addView(guideView)
    }
    // 把recover和redo隐藏
    blockRevoke?.visibility = View.GONE
    blockRedo?.visibility = View.GONE
    guideView?.highlightRegions =
        guideHighlightInfos

    afterGuideShow(guideHighlightInfos?.filterNotNull()?.toTypedArray())
}

override fun completeBlockGuide(type: String) {
    afterGuideAction(type)
}

    fun afterGuideAction(type:String) {
        // Returns unless a guide is showing. The return inside forEach leaves the whole method, so
        // afterDoGuideAction runs once, for the first entry whose type matches.
        if (guideView == null || guideHighlightInfos == null || guideHighlightInfos?.size ?: 0 <= 0) {
            return
        }
        guideHighlightInfos?.forEach {
            if (type == it?.gudieType) {
               afterDoGuideAction(type)
                return
            }
        }
    }

    /**
     * The creation mode drives actor filtering in refreshCutActorView, initTheateConfig and
     * needHideWhenLock.
     */
    abstract fun getCreationMode(): CreationMode
    open fun onBackPressed() {}

    override fun needAutoSave(): Boolean = true


    override fun getCurrentCreateUtils(): CreateUtils? {
        return createUtils
    }

    /**
     * Requires createUtils. The render result reaches the callback through
     * SendPhotoDataReturnValue.
     */
    open fun sendPhotoData(filePath: String?, callback: RenderPhotoCallBack?) {
        createUtils!!.sendPhotoRenderData(filePath, SendPhotoDataReturnValue<Any>(this@NewBcmFragment, callback))
    }

    /**
     * statusChanged calls hideVideo in the create, block and run statuses, and showVideo in status
     * 2.
     */
    abstract fun hideVideo()
    abstract fun showVideo()
    open fun initMBcm() {}

    /**
     * Removes the overlay and clears its data so that addGuideView builds a new one. It also
     * leaves guide mode in CreateUtils and restores block undo/redo on phones in status 1.
     */
    open fun closeGuideView() {
        if (binding?.rootLayout != null && guideView != null && binding != null) binding?.rootLayout?.removeView(guideView)
        guideHighlightInfos = null
        guideView = null
        if (createUtils != null) createUtils!!.exitGuide()
        if (!CreateConfigManager.getInstance().isPad && currentStatus == 1) {
            blockRevoke?.visibility = View.VISIBLE
            blockRedo?.visibility = View.VISIBLE
        }
    }

    open fun afterGuideShow(highlightInfos: Array<GuideHighlightInfo>?) {}

    /**
     * Progress text for the cloud material download, starting at 0. The error callback shows the
     * retry button, which showLoading wired to retryCheckMaterial. Each of these returns when the
     * loading layout is absent.
     */
    override fun onStartLoadCloudBaseMaterial() {
        if (binding?.creativeLoading?.root == null)  return
        binding?.creativeLoading?.tvDownloadCloudRetry?.visibility = View.GONE
        binding?.creativeLoading?.tvGoToWork?.text = this.getString(R.string.creative_nemo_ide_downloading, 0)
    }

    override fun onLoadCloudBaseMaterialDone() {
        if (binding?.creativeLoading?.root == null)  return
        binding?.creativeLoading?.tvDownloadCloudRetry?.visibility = View.GONE
        binding?.creativeLoading?.tvGoToWork?.setText(R.string.creative_nemo_ide_opening)
    }

    override fun onLoadCloudBaseMaterialProgress(progress: Int) {
        if (binding?.creativeLoading?.root == null)   return
        // 显示加载进度
        binding?.creativeLoading?.tvDownloadCloudRetry?.visibility = View.GONE
        binding?.creativeLoading?.tvGoToWork?.text = this.getString(R.string.creative_nemo_ide_downloading, progress)
    }

    override fun onLoadCloudBaseMaterialError() {
        if (binding?.creativeLoading?.root == null)   return
        binding?.creativeLoading?.tvDownloadCloudRetry?.visibility = View.VISIBLE
        // 显示错误信息
        binding?.creativeLoading?.tvGoToWork?.setText(R.string.creative_cloud_material_error)
    }


    open fun retryCheckMaterial(){
        if (createUtils != null) createUtils!!.checkMaterial()

    }

    /**
     * The plugin calls do nothing without CreateUtils. postMsgToPluginAsync sends the bean as
     * JSON.
     */
    open fun initPlugin(pluginName: String?, pluginArgs: String?, pluginMsgResultListener: PluginMsgResultListener) {
        if (createUtils != null) createUtils!!.initPlugin(pluginName, pluginArgs, pluginMsgResultListener)
    }

    open fun postMsgToPluginAsync(bridgeBaseBean: PluginJsBridgeBaseBean, pluginMsgResultListener: PluginMsgResultListener) {
        if (createUtils != null) createUtils!!.postMsgToPluginAsync(CreativeGsonUtil.getInstance().toJsonStr(bridgeBaseBean), pluginMsgResultListener)
    }

    open fun getActorStylePath(actorName: String?): String? {
        return if (createUtils != null) createUtils!!.getActorStylePath(actorName) else null
    }
    open fun getLandScreenHeight(): Int {
        return CreativeStoreConstants.SYSTEM_LAND_HEIGHT
    }

    /**
     * The handler is answered from the 7777 branch of onActivityResult; 7777 is the request code
     * passed here.
     */
    override fun selectExtensionsCategories(secondPluginIds: MutableList<String>?, thirdPluginIds: MutableList<String>?, handler: CompletionHandler<Any>?) {
        setCompletionHandler(handler)
        ExtensionCategoriesActivity.startActivity(activity, secondPluginIds, thirdPluginIds, 7777)
    }

    /**
     * 展示自定义软键盘
     */
    override fun showKeyboardDialog(value: String?, handler: CompletionHandler<Any>) {
        // Hides the system input method first, then opens the custom-keyboard editor with
        // autoOpenSoftInput off so the system keyboard does not come back.
        if (context == null) return
        if (binding != null) {
            binding?.rootLayout?.let { hideSystemInputMethod(it) }
        }
        XPopup.Builder(context).autoOpenSoftInput(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(
                        FullScreenEditWithCustomKeyboardPop(context!!,
                                value)
                                .setListener(KeyboardInputListener(
                                        handler as CompletionHandler<String?>,
                                        value) )).show()
    }

    /**
     * Plays a sound, then on the UI thread stops a running project. A null status counts as 0.
     */
    override fun bluetoothDisconnect() {
        AudioPlayer.getPlayer().playAssetMusic("bluetooth_dis.mp3")
        if (activity != null) {
            activity!!.runOnUiThread {

                    val state = sidebarVM?.currentStatus?.get() ?:0
                    if (state == -1) {
                        sidebarVM?.runOrStop()
                    }
            }
        }
    }

    override fun bluetoothConnectSuccess() {
        AudioPlayer.getPlayer().playAssetMusic("bluetooth_act.mp3")
    }

    /**
     * The left bar and the Bluetooth close layout are shown alternately.
     */
    override fun visibleLeftBar(visible: Boolean) {
        if (activity != null) {
            activity!!.runOnUiThread {
                val set = ConstraintSet()
                set.clone(binding?.rootLayout)
                set.setVisibility(R.id.left, if (visible) View.VISIBLE else View.GONE)
                set.setVisibility(R.id.bluetooth_close_layout, if (visible) View.GONE else View.VISIBLE)
                set.applyTo(binding?.rootLayout)
            }
        }
    }

    /**
     * Downloads a work from bcmUrl using the current meta and names, then loads it through
     * changeBcm as a type 1 work. Returns without calling back when the meta or worksEvent is
     * missing. The cover path swaps .bcm for .cover, so /w/a.bcm gives /w/a.cover.
     */
    open fun downloadAndLoadNewBcmWork(bcmUrl: String, back: BcmDownloadCallBack?) {
        val createData = CreativeCreateData()
        val metaVO = getMetaVO() ?: return
        val worksEvent = worksEvent ?: return
        createData.worksName = worksEvent.name
        createData.bcm_url = bcmUrl
        createData.template_type = metaVO.type
        createData.template_id = metaVO.template_id
        val workId = worksEvent.workId
        createData.work_id = workId
        createData.bcmVersion = metaVO.bcm_version
        createData.coverPath = worksEvent.srcPath.replace(".bcm", ".cover")
        CreativeBcmHelper.download(true, false, false, "", createData, null, object : BcmDownloadCallBack {
            override fun onSuccess(createData: CreativeCreateData) {
                val worksEvent = WorksEvent()
                worksEvent.type = 1
                worksEvent.name = createData.worksName
                // publishStatus 2 marks the work as published.
                worksEvent.havePublished = createData.publishStatus == 2
                worksEvent.havePublishStatus = createData.have_published_status
                worksEvent.workId = workId
                worksEvent.srcPath = CreativeBcmHelper.getPrefixPart(createData.coverPath) + ".bcm"
                worksEvent.setLandscapeStage(createData.isLandscape)
                changeBcm(worksEvent)
                back?.onSuccess(createData)
            }

            override fun onError(msg: String) {
                back?.onError(msg)
            }
        })
    }

    /**
     * Hook called from statusChanged with the previous status first and the new status second.
     */
    open fun onStatusChange(currentStatus: Int, oldStatus: Int) {

    }

    /**
     * onStatusChangeFromRun is called when a status switch leaves the run status. getLeftTopView
     * receives the width and height that delayInit computes for the sidebar's top view in
     * pageStyle 2.
     */
    abstract fun onStatusChangeFromRun()
    abstract fun getLeftTopView(first: Int, second: Int): View?

    abstract fun needGuideView(): Boolean

    open fun showNewBeeRunGuide(result: String?){

    }
    /**
     * bcm加载失败回调
     */
    abstract override fun onLoadBcmError(e: java.lang.Exception)
    /**
     * 是否显示视频面板
     * @return
     */
    abstract fun hasVideo(): Boolean

    /**
     * 初始化录像view
     * @param videoContainer
     */
    abstract fun initVideoView(videoContainer: FrameLayout, type: Int)
    /**
     * Lifecycle hooks: onMCreate runs after showLoading in onViewCreated, onMPause before
     * super.onPause, onMStop at the end of onStop, onMResume near the end of onResume, and
     * onMDestroy last in onDestroy.
     */
    abstract fun onMCreate()
    abstract fun onMPause()
    abstract fun onMStop()
    abstract fun onMDestroy()
    abstract fun onMResume()

    /**
     * When true, video is set up after loading, and until loading finishes the overlay stays
     * visible when the editor is shown.
     */
    open fun showVideoAfterLoading(): Boolean {
        return  false
    }

    /**
     * Default true. It controls the upload buttons on the sidebar and on cfbv.
     */
    open fun  showUploadButton(): Boolean {
        return  true
    }

    /**
     * Receives 1 from the sidebar upload and 2 from the bottom bar.
     */
    open fun onUploadButtonClick(position :Int){

    }
    abstract fun onTopMenuClick()


    /**
     * False keeps the direct init path and the load timeout started in onActivityCreated. True
     * sends onViewCreated to initMBcm.
     */
    open fun needToInitBcm(): Boolean {
        return false
    }

}
