package com.melberix.creativecenter

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import com.melberix.creativecenter.callback.CreativeLocalAudioMoveInterface
import com.melberix.creativecenter.callback.KeyboardHeightObserver
import com.melberix.creativecenter.callback.KeyboardHeightProvider
import com.melberix.creativecenter.customview.CmFullScreenBottomView
import com.melberix.creativecenter.customview.CmStageDashboardView
import com.melberix.creativecenter.databinding.CreativeBcmFragmentBinding
import com.melberix.creativecenter.pop.CreativeLoadingDialog
import com.melberix.creativecenter.pop.FullScreenHelperCenter
import com.melberix.creativecenter.pop.SelectSoundPop
import com.melberix.creativecenter.synergic.SynergicHelper
import com.melberix.creativecenter.utils.CreateConfigManager
import com.melberix.creativecenter.utils.CreativeAccelerometer
import com.melberix.creativecenter.utils.CreativeHandlerUtil
import com.melberix.creativecenter.utils.CreativeMicUtils
import com.melberix.creativecenter.utils.CreativeScreenUtils
import com.melberix.creativecenter.utils.CreativeSprefUtil
import com.melberix.creativecenter.utils.CreativeToastUtil
import com.melberix.creativecenter.utils.upload.UploadFileData
import com.melberix.creativecenter.view.LocalBcmView
import com.melberix.creativecenter.vm.HanshubarVM
import com.melberix.creativecenter.vm.SidebarVM
import com.melberix.creativecenter.vm.StageDashboardItemVM
import com.melberix.creativestore.AudioPlayer
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.creativestore.CreativeStoreUtils
import com.melberix.creativestore.bean.MaterialActorBean
import com.melberix.creativestore.bean.WorksEvent
import com.melberix.creativestore.dsbridge.DWebView
import com.melberix.creativestore.presenter.CreateUtils
import com.melberix.creativestore.view.NewBcmView
import com.melberix.midi.CMMidiHelper
import io.reactivex.observers.DisposableObserver
import java.io.File
import org.greenrobot.eventbus.EventBus

abstract class NewBcmFragment : NewBcmFragmentBiz(), CreativeLocalAudioMoveInterface, NewBcmView,
    LocalBcmView, SidebarVM.CallBack, KeyboardHeightObserver, HanshubarVM.CallBack {

    @JvmField
    var accelerometer: CreativeAccelerometer? = null

    @JvmField
    var bcmWeb: DWebView? = null

    @JvmField
    var binding: CreativeBcmFragmentBinding? = null

    @JvmField
    var canNotCallStatusChange = false

    @JvmField
    var cfbv: CmFullScreenBottomView? = null

    @JvmField
    var closeAuto = false

    @JvmField
    var createUtils: CreateUtils? = null

    /**
     * 当前的状态
     */
    @JvmField
    var currentStatus = 0

    @JvmField
    var fullScreenHelperCenter: FullScreenHelperCenter? = null

    @JvmField
    var handler: CreativeHandlerUtil<*>? = null

    /**
     * 当前是否是全屏
     */
    @JvmField
    var isFullScreen = false

    @JvmField
    var isLoadFinish = false

    @JvmField
    var keyboardHeightProvider: KeyboardHeightProvider? = null

    @JvmField
    var loadingDialog: CreativeLoadingDialog? = null

    @JvmField
    var mHelper: SynergicHelper? = null

    @JvmField
    var selectSoundPop: SelectSoundPop? = null

    @JvmField
    var sidebarVM: SidebarVM? = null

    @JvmField
    var stageDashboardView: CmStageDashboardView? = null

    @JvmField
    var worksEvent: WorksEvent? = null

    @JvmField
    val mic = CreativeMicUtils()

    @JvmField
    val stageDashboardItemVM = StageDashboardItemVM()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        changeLayout()
    }

    /**
     * fragment 页面退到后台
     */
    override fun onStop() {
        super.onStop()
        // Only a sidebar status of -1 triggers runOrStop and clears the audio stop action when the
        // page stops.
        if ((sidebarVM?.currentStatus)?.get() == -1) {
            runOrStop()
            AudioPlayer.getPlayer().addStopAction(null)
        }
        // Auto-save runs only after loading has finished and while closeAuto is unset. It passes
        // the inverse of isHavePublishStatus.
        if (!closeAuto && isLoadFinish && worksEvent != null && createUtils != null) {
            createUtils!!.saveBcmAuto(!worksEvent!!.isHavePublishStatus)
        }
        if (selectSoundPop != null) {
            selectSoundPop!!.onStop()
        }
        createUtils?.stopAutoSaveTimer()
        val vCover = binding?.vCover
        // The cover stays visible while the page is stopped; onResume hides it 100 ms after
        // returning.
        vCover?.visibility = View.VISIBLE
        onMStop()
    }

    /**
     * 恢复
     */
    open fun onRestart() {
        // canNotCallStatusChange suppresses a single status restore; it is cleared here, so only
        // the next onRestart is skipped.
        if (this.canNotCallStatusChange.not()) {
            statusChanged(this.currentStatus, true)
        }
        this.canNotCallStatusChange = false
        CreativeScreenUtils.resetDisplayDensity(context)
    }

    override fun onResume() {
        super.onResume()
        // The keyboard observer is attached only between onResume and onPause.
        keyboardHeightProvider?.setKeyboardHeightObserver(this)
        // closeAuto is cleared on every resume, so auto-save in onStop applies again for each
        // foreground cycle.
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

    override fun onPause() {
        if (fullScreenHelperCenter != null && fullScreenHelperCenter!!.isShow) {
            fullScreenHelperCenter!!.onPause()
        }
        keyboardHeightProvider?.setKeyboardHeightObserver(null)
        onMPause()
        super.onPause()
    }

    /**
     *
     * 初始化 keyboard 相关 view
     *
     */
    fun changeKeyboardPopLocation() {
        cancelCLKeyboard()
        // On a portrait stage the keyboard is applied at once and sits above cfbv_inflated; no
        // delayed layout follows.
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
        // This runs 16 ms later, about one frame, so the widths read below come from the latest
        // layout.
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
                if (cfbv?.llFunc != null) {
                    // Leftover width is split evenly as the left and right margins. For example, a
                    // 2000 px root, a 160 px bottomHeight and a 900 px llFunc give (2000 - 160 -
                    // 900) / 2 = 470 px on each side.
                    width = ((binding?.rootLayout?.width ?: 0) - bottomHeight - (cfbv?.llFunc?.measuredWidth ?: 0)) / 2
                } else {
                    // When llFunc is not present, the screen width and a fixed function-bar width
                    // (540 dp on pad, 344 dp on phone) stand in for the measured values.
                    width = (systemWidth - bottomHeight - CreativeScreenUtils.dp2px(getViewContext(),
                        if (CreateConfigManager.getInstance().isPad) 540f else 344f)) / 2
                }
                constraintSet.connect(R.id.cl_keyboard, ConstraintSet.LEFT, R.id.left_guide_line, ConstraintSet.RIGHT,
                    width)
                constraintSet.connect(R.id.cl_keyboard, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT, width)
                // Bottom margin is backHeight + topPadding: 50 + 11 = 61 dp on phone, 72 + 16 = 88
                // dp on pad.
                constraintSet.connect(
                    R.id.cl_keyboard, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,
                    backHeight + topPadding
                )
            } else {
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

    @SuppressLint("SourceLockedOrientationActivity")
    override fun changeScreenOrientation() {
        if (worksEvent == null) {
            return
        }
        calculateSize()
        // On a landscape stage the state follows cfbv visibility: GONE means the stage is entering
        // full screen, so cfbv is shown.
        if (worksEvent!!.isLandscapeStage) { //横屏舞台
            if (cfbv != null) {
                if (cfbv!!.visibility == View.GONE) { //全屏
                    isFullScreen = true
                    cfbv!!.visibility = View.VISIBLE
                    cfbv!!.changeModel(stageDashboardItemVM.currentModel)
                    // Only model 2 shows the current actor title.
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
                // Without cfbv a landscape stage is never marked full screen.
                isFullScreen = false
            }
            changeLayout()
        } else {  //非横屏舞台
            val currentOritation = resources.configuration.orientation
            // On a portrait stage, switching from landscape to portrait counts as full screen, and
            // switching back clears it.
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
        // The argument is the inverse of isFullScreen.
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
        // Clears pending posts, including the delayed cover hide and keyboard layout.
        handler?.removeCallbacksAndMessages(null)
        // The duration is reported in whole seconds, and the stored start time is then reset to 0.
        val sendTime = System.currentTimeMillis() - CreativeSprefUtil.getCreateStartTime()
        CreativeCenterUtils.getInstance().sendViewDuration("创作页面", "在创作页面内进行创作", sendTime / 1000)
        CreativeSprefUtil.putCreateStartTime(0)

        // The web view is detached from its parent and its loading, history and children are
        // cleared before destroy().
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

    fun addMaterial(type: Int, materialActorBeanList: List<MaterialActorBean>?) {
        if (materialActorBeanList != null && materialActorBeanList.isNotEmpty()) {
            if (mHelper != null && mHelper!!.needUpload) {
                //需要上传到七牛
                val fileDatas = ArrayList<UploadFileData>(materialActorBeanList.size)
                for (i in materialActorBeanList.indices) {
                    val materialActorBean = materialActorBeanList[i]
                    /** TODO 只校验了url，没有校验qiniuUrl **/
                    if (materialActorBean.url.isNullOrEmpty()) {
                        val path = createUtils!!.getLocalImgPath(materialActorBean)
                        var token: String? = null
                        if (mHelper != null) {
                            // workId is used when set; otherwise workUid identifies the work.
                            var creativeId =
                                if (TextUtils.isEmpty(createUtils!!.workId)) createUtils!!.workUid else createUtils!!.workId
                            token = mHelper!!.buildUploadInfo(path, creativeId)
                        }
                        if (token != null) {
                            fileDatas.add(UploadFileData(File(path), token, i, ""))
                        }
                    }
                }
                // The dialog is built once and reused on later calls; if context is null it stays
                // null and the safe calls below do nothing.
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
                // Without an upload strategy the materials are shown at once, with no upload
                // results applied.
                if (uploadStrategy == null) {
                    updateMaterialUI(type, materialActorBeanList)
                    return
                }
                uploadStrategy.upload(fileDatas, env, object : DisposableObserver<UploadFileData>() {
                    override fun onStart() {
                        super.onStart()
                        loadingDialog?.show()
                    }

                    override fun onNext(uploadFileData: UploadFileData) {
                        if (TextUtils.isEmpty(uploadFileData.qiniuUrl)) {
                            return
                        }
                        // flag carries the list index set when the upload entry was built, so each
                        // result is written back to the bean it came from; results with an empty
                        // url leave that bean unchanged.
                        materialActorBeanList[uploadFileData.flag].qiniuUrl = uploadFileData.qiniuUrl
                    }

                    override fun onError(e: Throwable) {
                        loadingDialog?.dismiss()
                    }

                    // Only completion refreshes the material UI; after onError the dialog is
                    // dismissed and updateMaterialUI is not called from here.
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
}
