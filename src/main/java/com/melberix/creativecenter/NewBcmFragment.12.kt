package com.melberix.creativecenter

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.creativecenter.bean.GuideHighlightInfo
import com.melberix.creativecenter.callback.CreativeLocalAudioMoveInterface
import com.melberix.creativecenter.callback.KeyboardHeightObserver
import com.melberix.creativecenter.customview.CreationGuideView
import com.melberix.creativecenter.databinding.CreativeBcmFragmentBinding
import com.melberix.creativecenter.view.LocalBcmView
import com.melberix.creativecenter.view.SideBarInterface
import com.melberix.creativecenter.vm.HanshubarVM
import com.melberix.creativecenter.vm.SidebarVM
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.creativestore.bean.BlockAreaInfo
import com.melberix.creativestore.bean.LunarBlockGuideMsg
import com.melberix.creativestore.dsbridge.OnReturnValue
import com.melberix.creativestore.presenter.CreateUtils
import com.melberix.creativestore.utils.CreativeGsonUtil
import com.melberix.creativestore.view.NewBcmView
import android.widget.ImageView

abstract class NewBcmFragment : NewBcmFragmentBiz(), CreativeLocalAudioMoveInterface, NewBcmView,
    LocalBcmView, SidebarVM.CallBack, KeyboardHeightObserver, HanshubarVM.CallBack {

    var binding: CreativeBcmFragmentBinding? = null
    var blockRedo: ImageView? = null
    var blockRevoke: ImageView? = null
    var createUtils: CreateUtils? = null
    var guideHighlightInfos: Array<GuideHighlightInfo?>? = null
    var guideView: CreationGuideView? = null
    var sideBarInterface: SideBarInterface? = null
    var pageStyle = 2

fun initHighLightPosition() {
    // 从sideBar里获取对应视图的位置信息
    var shouldShowGuideView = true
    // Throws if guideHighlightInfos was never set. Null entries are skipped by the safe calls and
    // get no region.
    guideHighlightInfos!!.forEach { info ->
        var marginStart = 0
        var marginEnd = 0
        var marginBottom = 0
        var marginPadding = 0
        when (info?.gudieType) {
            "toolbox", "toolbox_base", "workspace" -> {
                // 积木位置由工作区异步返回，返回后再显示引导
                shouldShowGuideView = false
                // These types also reach the assignments after the when, which write zeros into
                // info. onValue later overwrites them with the block area and then shows the
                // guide.
                createUtils?.doTanyueBlockGuide(LunarBlockGuideMsg(info!!.gudieType,
                    info.sourceBlock,
                    info.targetBlock), object : OnReturnValue<Any> {
                    override fun onValue(jsonResult: Any) {
                        val blockAreaInfo =
                            CreativeGsonUtil.getInstance()
                                .parseJson(jsonResult.toString(),
                                    BlockAreaInfo::class.java)
                        if (pageStyle == 1) {
                            info.bottom = blockAreaInfo.bottom
                            // The sidebar width is added to the block area's horizontal edges,
                            // counting as 0 when there is no sidebar.
                            info.right = blockAreaInfo.right + (sideBarInterface?.width ?: 0)
                            info.left = blockAreaInfo.left + (sideBarInterface?.width ?: 0)
                            info.top = blockAreaInfo.top
                        } else {
                            var blockLeft = blockAreaInfo.left + (sideBarInterface?.width ?: 0)
                            var blockRight = blockAreaInfo.right + (sideBarInterface?.width ?: 0)
                            // Shifts the region left without changing its width. With a root width
                            // of 1000, left 800 and right 1100 become left 700 and right 1000.
                            if (blockRight > (binding?.rootLayout?.width ?: 0)) {
                                // 超出屏幕，整体左移到屏幕内
                                blockLeft -= blockRight - (binding?.rootLayout?.width ?: 0)
                                blockRight = binding?.rootLayout?.width ?: 0
                            }
                            info.bottom = blockAreaInfo.bottom
                            info.right = blockRight
                            info.left = blockLeft
                            info.top = blockAreaInfo.top
                        }
                        this@NewBcmFragment.addGuideView()
                    }
                })
            }
            "stage", "after_run" -> {
                if (pageStyle == 1) {
                    marginEnd = binding?.rootLayout?.bottom ?: 0
                    marginBottom = binding?.rootLayout?.right ?: 0
                    marginPadding = binding?.middle?.right ?: 0
                } else {
                    // 右侧区域，宽度为横屏高度的562/900
                    val mapHeight = CreativeStoreConstants.SYSTEM_LAND_HEIGHT * 562 / 900
                    marginBottom = binding?.rootLayout?.width ?: 0
                    // Left edge is the root width minus mapHeight, so the region covers the
                    // rightmost mapHeight pixels.
                    marginPadding = marginBottom - mapHeight
                    marginEnd = binding?.rootLayout?.bottom ?: 0
                }
                marginStart = 0
            }
            "role" -> {
                marginStart = binding?.middle?.top ?: 0
                marginEnd = binding?.middle?.visibleActorHeight ?: 0
                marginBottom = binding?.middle?.right ?: 0
                marginPadding = binding?.middle?.left ?: 0
            }
            "change_block" -> {
                if (pageStyle == 1) {
                    // Top is the bottom minus the width, giving a square whose side is sw's width
                    // and which ends at sw's bottom.
                    marginStart = (sideBarInterface?.sw?.bottom ?: 0) - (sideBarInterface?.sw?.width
                        ?: 0)
                    marginEnd = (sideBarInterface?.sw?.bottom ?: 0)
                    marginBottom = (sideBarInterface?.sw?.right ?: 0)
                    marginPadding = (sideBarInterface?.sw?.left ?: 0)
                } else {
                    // sw and runView coordinates are offset by bottomView's top and left here,
                    // unlike in page style 1.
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
        // The margin names do not match their targets: marginEnd becomes bottom, marginBottom
        // right, marginPadding left, marginStart top. Every branch above relies on this mapping.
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
    // Does nothing until the binding and root layout exist.
    binding?.rootLayout ?: return

    // Created once and reused, so repeated calls only refresh the highlight regions.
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

    afterGuideShow(guideHighlightInfos)
}

override fun completeBlockGuide(type: String) {
    afterGuideAction(type)
}

    fun afterGuideAction(type:String) {
        // Ignores guide actions when no guide view or no highlight entries exist.
        if (guideView == null || guideHighlightInfos == null || guideHighlightInfos?.size ?: 0 <= 0) {
            return
        }
        guideHighlightInfos?.forEach {
            if (type == it?.gudieType) {
               afterDoGuideAction(type)
                // The return is non-local from the inline forEach, so it leaves afterGuideAction.
                // Only the first entry of a matching type triggers afterDoGuideAction.
                return
            }
        }
    }
}
