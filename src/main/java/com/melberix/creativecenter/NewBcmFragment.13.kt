package com.melberix.creativecenter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import com.melberix.creativecenter.activity.ExtensionCategoriesActivity
import com.melberix.creativecenter.bean.CreationMode
import com.melberix.creativecenter.bean.GuideHighlightInfo
import com.melberix.creativecenter.callback.CreativeLocalAudioMoveInterface
import com.melberix.creativecenter.callback.KeyboardHeightObserver
import com.melberix.creativecenter.callback.RenderPhotoCallBack
import com.melberix.creativecenter.customview.CreationGuideView
import com.melberix.creativecenter.customview.keyboard.hideSystemInputMethod
import com.melberix.creativecenter.databinding.CreativeBcmFragmentBinding
import com.melberix.creativecenter.pop.FullScreenEditWithCustomKeyboardPop
import com.melberix.creativecenter.utils.CreateConfigManager
import com.melberix.creativecenter.utils.CreativeHandlerUtil
import com.melberix.creativecenter.utils.bcm.CreativeBcmHelper
import com.melberix.creativecenter.utils.bcm.bean.CreativeCreateData
import com.melberix.creativecenter.utils.bcm.listener.BcmDownloadCallBack
import com.melberix.creativecenter.view.LocalBcmView
import com.melberix.creativecenter.vm.HanshubarVM
import com.melberix.creativecenter.vm.SidebarVM
import com.melberix.creativestore.AudioPlayer
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.creativestore.bean.WorksEvent
import com.melberix.creativestore.dsbridge.CompletionHandler
import com.melberix.creativestore.jsbridge.bean.PluginJsBridgeBaseBean
import com.melberix.creativestore.jsbridge.listener.PluginMsgResultListener
import com.melberix.creativestore.presenter.CreateUtils
import com.melberix.creativestore.utils.CreativeGsonUtil
import com.melberix.creativestore.view.NewBcmView
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation

abstract class NewBcmFragment : NewBcmFragmentBiz(), CreativeLocalAudioMoveInterface, NewBcmView, LocalBcmView, SidebarVM.CallBack, KeyboardHeightObserver, HanshubarVM.CallBack {
    @JvmField
    var blockRedo: ImageView? = null
    @JvmField
    var blockRevoke: ImageView? = null
    @JvmField
    var createUtils: CreateUtils? = null
    @JvmField
    var handler: CreativeHandlerUtil<*>? = null
    @JvmField
    var sidebarVM: SidebarVM? = null
    @JvmField
    var worksEvent: WorksEvent? = null
    @JvmField
    var guideView: CreationGuideView? = null
    @JvmField
    var guideHighlightInfos: Array<GuideHighlightInfo>? = null
    @JvmField
    var currentStatus = 0
    @JvmField
    var binding: CreativeBcmFragmentBinding? = null
    abstract val creationMode: CreationMode?
    open fun onBackPressed() {}

    override fun needAutoSave(): Boolean = true


    override fun getCurrentCreateUtils(): CreateUtils? {
        return createUtils
    }

    open fun sendPhotoData(filePath: String?, callback: RenderPhotoCallBack?) {
        createUtils!!.sendPhotoRenderData(filePath, object : SendPhotoDataCallback(this@NewBcmFragment, callback) {
        })
    }

    abstract fun hideVideo()
    abstract fun showVideo()
    open fun initMBcm() {}

    open fun closeGuideView() {
        // The guide view is removed from the root layout before the reference is dropped, so it is
        // not left attached with no handle to remove it.
        if (binding?.rootLayout != null && guideView != null && binding != null) binding?.rootLayout?.removeView(guideView)
        guideHighlightInfos = null
        guideView = null
        if (createUtils != null) createUtils!!.exitGuide()
        // The undo and redo buttons come back only on non-pad devices and only when currentStatus
        // is 1. Otherwise they keep their current visibility.
        if (!CreateConfigManager.getInstance().isPad && currentStatus == 1) {
            blockRevoke?.visibility = View.VISIBLE
            blockRedo?.visibility = View.VISIBLE
        }
    }

    open fun afterGuideShow(highlightInfos: Array<GuideHighlightInfo>?) {}

    override fun onStartLoadCloudBaseMaterial() {
        // Without the loading layout, the progress and error callbacks change nothing.
        if (binding?.creativeLoading?.root == null)  return
        binding?.creativeLoading?.tvDownloadCloudRetry?.visibility = View.GONE
        // Loading starts by showing a progress of 0 and hiding the retry control.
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

    open fun initPlugin(pluginName: String?, pluginArgs: String?, pluginMsgResultListener: PluginMsgResultListener) {
        if (createUtils != null) createUtils!!.initPlugin(pluginName, pluginArgs, pluginMsgResultListener)
    }

    open fun postMsgToPluginAsync(bridgeBaseBean: PluginJsBridgeBaseBean, pluginMsgResultListener: PluginMsgResultListener) {
        // The bridge bean is sent to the plugin as a JSON string.
        if (createUtils != null) createUtils!!.postMsgToPluginAsync(CreativeGsonUtil.getInstance().toJsonStr(bridgeBaseBean), pluginMsgResultListener)
    }

    open fun getActorStylePath(actorName: String?): String? {
        // Returns null when no CreateUtils is attached.
        return if (createUtils != null) createUtils!!.getActorStylePath(actorName) else null
    }
    open fun getLandScreenHeight(): Int {
        return CreativeStoreConstants.SYSTEM_LAND_HEIGHT
    }

    override fun selectExtensionsCategories(secondPluginIds: MutableList<String>?, thirdPluginIds: MutableList<String>?, handler: CompletionHandler<Any>?) {
        // The completion handler is stored before the categories screen is launched, so it is in
        // place for whatever comes back from that screen.
        setCompletionHandler(handler)
        ExtensionCategoriesActivity.startActivity(activity, secondPluginIds, thirdPluginIds, 7777)
    }

    /**
     * 展示自定义软键盘
     */
    override fun showKeyboardDialog(value: String?, handler: CompletionHandler<Any>) {
        if (context == null) return
        if (binding != null) {
            // Hide the system input method first so it does not sit over the custom keyboard
            // popup. The popup itself is built with autoOpenSoftInput(false).
            binding?.rootLayout?.let { hideSystemInputMethod(it) }
        }
        XPopup.Builder(context).autoOpenSoftInput(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(
                        FullScreenEditWithCustomKeyboardPop(context!!,
                                value)
                                .setListener(KeyboardDialogListener(
                                        handler,
                                        value) )).show()
    }

    override fun bluetoothDisconnect() {
        AudioPlayer.getPlayer().playAssetMusic("bluetooth_dis.mp3")
        if (activity != null) {
            // The disconnect sound plays on the calling thread. The sidebar state is checked on
            // the UI thread, and this is skipped if the fragment has no activity.
            activity!!.runOnUiThread {

                    // With no sidebar view model, the state falls back to 0, so runOrStop is only
                    // called when a live state reads exactly -1.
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

    override fun visibleLeftBar(visible: Boolean) {
        if (activity != null) {
            activity!!.runOnUiThread {
                val set = ConstraintSet()
                set.clone(binding?.rootLayout)
                // The left bar and the bluetooth close layout always get opposite visibilities.
                set.setVisibility(R.id.left, if (visible) View.VISIBLE else View.GONE)
                set.setVisibility(R.id.bluetooth_close_layout, if (visible) View.GONE else View.VISIBLE)
                set.applyTo(binding?.rootLayout)
            }
        }
    }

    open fun downloadAndLoadNewBcmWork(bcmUrl: String, back: BcmDownloadCallBack?) {
        val createData = CreativeCreateData()
        // If there is no meta data or no current work, this returns without calling back, so
        // neither onSuccess nor onError reaches the caller.
        val metaVO = getMetaVO() ?: return
        val worksEvent = worksEvent ?: return
        createData.worksName = worksEvent.name
        createData.bcm_url = bcmUrl
        createData.template_type = metaVO.type
        createData.template_id = metaVO.template_id
        // workId is read from the current event before the download starts. The success callback
        // builds a new event under the same name and reuses this captured id.
        val workId = worksEvent.workId
        createData.work_id = workId
        createData.bcmVersion = metaVO.bcm_version
        // The cover path is derived from the work's source path by replacing ".bcm" with ".cover",
        // so "works/a.bcm" becomes "works/a.cover". Every occurrence is replaced, including any
        // ".bcm" earlier in the path.
        createData.coverPath = worksEvent.srcPath.replace(".bcm", ".cover")
        CreativeBcmHelper.download(true, false, false, "", createData, null, object : BcmDownloadCallBack {
            override fun onSuccess(createData: CreativeCreateData) {
                val worksEvent = WorksEvent()
                worksEvent.type = 1
                worksEvent.name = createData.worksName
                // havePublished is true only when publishStatus equals 2. Any other value counts
                // as unpublished.
                worksEvent.havePublished = createData.publishStatus == 2
                worksEvent.havePublishStatus = createData.have_published_status
                worksEvent.workId = workId
                // The new source path is rebuilt from the prefix part of the downloaded cover path
                // plus ".bcm", so it follows where the download placed the cover, not the old
                // path.
                worksEvent.srcPath = CreativeBcmHelper.getPrefixPart(createData.coverPath) + ".bcm"
                worksEvent.setLandscapeStage(createData.isLandscape)
                // Swap to the downloaded work before telling the caller that loading succeeded.
                changeBcm(worksEvent)
                back?.onSuccess(createData)
            }

            override fun onError(msg: String) {
                back?.onError(msg)
            }
        })
    }

    open fun onStatusChange(currentStatus: Int, oldStatus: Int) {

    }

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
    abstract fun onMCreate()
    abstract fun onMPause()
    abstract fun onMStop()
    abstract fun onMDestroy()
    abstract fun onMResume()

    open fun showVideoAfterLoading(): Boolean {
        return  false
    }

    open fun  showUploadButton(): Boolean {
        return  true
    }

    open fun onUploadButtonClick(position :Int){

    }
    abstract fun onTopMenuClick()




    open fun needToInitBcm(): Boolean {
        return false
    }

    companion object {
        @JvmField
        var globalOpenBcmMode = 3
        fun setGlobalOpenBcmMode(globalOpenBcmMode: Int) {
            Companion.globalOpenBcmMode = globalOpenBcmMode
        }
    }
}
