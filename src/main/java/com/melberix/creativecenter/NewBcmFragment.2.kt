package com.melberix.creativecenter

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import cn.melberix.android.sketch.SketchActivity2
import com.melberix.creativecenter.callback.CreativeLocalAudioMoveInterface
import com.melberix.creativecenter.callback.KeyboardHeightObserver
import com.melberix.creativecenter.databinding.CreativeBcmFragmentBinding
import com.melberix.creativecenter.utils.CreativeSprefUtil
import com.melberix.creativecenter.utils.INotchScreen
import com.melberix.creativecenter.utils.NotchScreenManager
import com.melberix.creativecenter.utils.bcm.CreativeBcmHelper
import com.melberix.creativecenter.view.LocalBcmView
import com.melberix.creativecenter.vm.HanshubarVM
import com.melberix.creativecenter.vm.SidebarVM
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.creativestore.CreativeStoreUtils
import com.melberix.creativestore.bean.WorksEvent
import com.melberix.creativestore.view.NewBcmView
import kotlin.math.max
import kotlin.math.min

abstract class NewBcmFragment : NewBcmFragmentBiz(), CreativeLocalAudioMoveInterface, NewBcmView, LocalBcmView, SidebarVM.CallBack, KeyboardHeightObserver, HanshubarVM.CallBack {

    @JvmField
    var binding: CreativeBcmFragmentBinding? = null

    @JvmField
    var hasNotch: Boolean = false

    @JvmField
    var notchMargin: Int = 0

    /**
     * 作品信息
     */
    @JvmField
    var worksEvent: WorksEvent? = null

    @JvmField
    var loadTimeoutMills: Int = 60000

    /**
     * 页面样式
     * pageStyle = 1 时处理刘海屏，默认 pageStyle = 2
     */
    @JvmField
    var pageStyle: Int = 2

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CreativeStoreUtils.getInstance().sendEventLog(" 开始初始化")
        // The load timeout is only started on the branch that calls init directly.
        if (needToInitBcm()) {
            initMBcm()
        } else {
            startLoadTimeout(loadTimeoutMills.toLong())
            init()
        }
        CreativeSprefUtil.putCreateStartTime(System.currentTimeMillis())
        showLoading()
        onMCreate()
        CreativeStoreUtils.getInstance().sendEventLog(" 初始化完成，等待WebView回调")
    }

    /**
     * 展示Loading
     */
    open fun showLoading() {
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
        init()
    }

    fun init() {
        // Runs through the root's message queue rather than inline, and does nothing while binding
        // is null.
        binding?.root?.post(InitRunnable(this@NewBcmFragment))
    }

    /**
     * 更新作品的界面方向信息
     */
    fun initWorkDirection() {
        worksEvent?.apply {
            val path = if (!TextUtils.isEmpty(srcPath)) {
                // srcPath must contain a '.'. Everything before the last one is used as the path.
                srcPath!!.substring(0, srcPath!!.lastIndexOf("."))
            } else {
                desDirPath
            }
            CreativeBcmHelper.getMetaFromPath(path)?.apply {
                setLandscapeStage(isLandscape)
            }
        }
    }

    fun initLayout() {
        //获取屏幕信息
        val outRc = Rect()
        binding?.root?.getWindowVisibleDisplayFrame(outRc)
        val width: Int = outRc.right
        val height: Int = outRc.bottom
        // The longer side becomes the width and the shorter side the height, so the stored values
        // are landscape whatever the current orientation.
        val tempWidth = max(width, height)
        val tempHeight = min(outRc.width(), outRc.height())
        // Uses the root's measured size when it is non-zero; before layout it is 0, and the
        // visible frame is used instead. Example: a frame of 2340 by 1080 gives width 2340 and
        // land height 1080.
        CreativeStoreConstants.SYSTEM_WIDTH = if (binding?.root?.measuredWidth != 0 || binding?.root == null) binding?.root?.measuredWidth
                ?: tempWidth else tempWidth
        CreativeStoreConstants.SYSTEM_LAND_HEIGHT = if (binding?.root?.measuredHeight != 0 || binding?.root == null) binding?.root?.measuredHeight
                ?: tempHeight else tempHeight
        //处理全面屏
        if (isPageStyle) {
            NotchScreenManager.getInstance().getNotchInfo(activity, object : INotchScreen.NotchScreenCallback {
                override fun onResult(notchScreenInfo: INotchScreen.NotchScreenInfo) {
                    // Reset first, so a device without a notch clears any margin left by an
                    // earlier result.
                    CreativeStoreConstants.NOTCHMARGIN = 0
                    hasNotch = notchScreenInfo.hasNotch && notchScreenInfo.notchRects != null
                    if (hasNotch && notchScreenInfo.notchRects.size > 0) {
                        // The right edge of the first notch rect is used as the left inset, and
                        // the decor view is padded by it.
                        notchMargin = notchScreenInfo.notchRects[0].right
                        CreativeStoreConstants.NOTCHMARGIN = notchMargin
                        SketchActivity2.NOTCHMARGIN = notchMargin
                        activity?.window?.decorView?.setPadding(notchMargin, 0, 0, 0)
                    }
                }
            })
        }
        calculateSize()
    }

    val isPageStyle: Boolean
        get() = pageStyle == 1

    /**
     * Both this and isLandscapeStyle are false when worksEvent is null, so they are not always
     * opposites.
     */
    val isPortraitStyle: Boolean
        get() = worksEvent?.let { !it.isLandscapeStage } ?: false


    val isLandscapeStyle: Boolean
        get() {
            return worksEvent?.let { it.isLandscapeStage } ?: false
        }


}
