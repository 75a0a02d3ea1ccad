/*
 * Turns one time node into a set of floating overlay views, shows them over a container and tears
 * them down. buildFloatView feeds each view into a FloatViewBuilder through the build helpers
 * below, which also register the view's target rectangle, and keeps the built FloatViewHelper.
 * show and dismiss then act on that helper, so a build must come before each show. isShow,
 * curTimeNode and the helper are shared state that show, dismiss and onDestroy reset in slightly
 * different ways.
 */
package com.melberix.interact_video.interact.views

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.RectF
import android.view.ViewGroup
import com.melberix.interact_video.R
import com.melberix.interact_video.bean.CommonInteractNodeBean
import com.melberix.interact_video.bean.EventPosBean
import com.melberix.interact_video.bean.EventSizeBean
import com.melberix.interact_video.bean.TimeNodeBean
import com.melberix.interact_video.bean.TimeNodeBean.Companion.interactTypeAutoPause
import com.melberix.interact_video.bean.TimeNodeBean.Companion.interactTypeBranchStory
import com.melberix.interact_video.bean.TimeNodeBean.Companion.interactTypeDragNDrop
import com.melberix.interact_video.bean.TimeNodeBean.Companion.interactTypeSimpleSelect
import com.melberix.interact_video.floatview.FloatViewBuilder
import com.melberix.interact_video.floatview.FloatViewHelper
import com.melberix.interact_video.floatview.bean.TargetConfigInfo
import com.melberix.interact_video.floatview.listener.VisibleListener
import com.melberix.interact_video.floatview.view.ClickFloatView
import com.melberix.interact_video.floatview.view.ControlPlayFloatView
import com.melberix.interact_video.floatview.view.SlideFloatView
import com.melberix.interact_video.interact.InteractVideoViewHelper
import com.melberix.interact_video.interact.listener.MyClickListener
import com.melberix.interact_video.interact.listener.MyDragListener
import com.melberix.interact_video.utils.InteractVideoUtils

class FloatViewPresenter {
    /**
     * Set to the latest non-null node passed to buildFloatView; dismiss keeps it and only
     * onDestroy clears it.
     */
    var curTimeNode: TimeNodeBean? = null
    /**
     * Used only by dismiss to report the state change. It is set through
     * bindInteractVideoViewHelper, and the helper argument of buildFloatView is not stored here.
     */
    var interactVideoViewHelper: InteractVideoViewHelper? = null

    fun bindInteractVideoViewHelper(interactVideoViewHelper: InteractVideoViewHelper) {
        this.interactVideoViewHelper = interactVideoViewHelper
    }

    /**
     * A Kotlin property whose name starts with "is" gets a JVM getter also named isShow(), which
     * would clash with the function below, so the getter is renamed isShowing.
     */
    @get:JvmName("isShowing")
    var isShow = false
        /**
         * Only show, dismiss and onDestroy change this flag.
         */
        private set

    fun isShow(): Boolean = isShow

    /**
     * Replaced on every successful build and set to null by dismiss and onDestroy; show does
     * nothing to the screen while it is null.
     */
    private var mFloatViewHelper: FloatViewHelper? = null

    @SuppressLint("ResourceType")
    fun buildFloatView(
        timeNodeBean: TimeNodeBean?,
        videoRect: RectF,
        helper: InteractVideoViewHelper?,
        myDragListener: MyDragListener,
        myClickListener: MyClickListener,
        visibleListener: VisibleListener?
    ) {
        // A null node returns before anything changes, so the previous helper and curTimeNode stay
        // as they were.
        if (timeNodeBean == null) return
        curTimeNode = timeNodeBean
        // Auto dismiss is off. The overlay uses the module color only when a helper exists and
        // asks for a background, and is transparent otherwise, including when helper is null.
        var builder = FloatViewBuilder().apply { mVisibleListener = visibleListener }
            .setAutoDismissEnable(false)
            .setOverlayColorId(if(helper != null && helper.floatViewNeedBg) R.color.float_view_overlay_color_module else R.color.interact_video_transparent)
        // Simple select, branch story and auto pause nodes all become click views.
        if (timeNodeBean.type == TimeNodeBean.timeNodeTypeInteract &&
            (timeNodeBean.interact?.type == interactTypeSimpleSelect || timeNodeBean.interact?.type == interactTypeBranchStory || timeNodeBean.interact?.type == interactTypeAutoPause)
        ) {
            // Auto pause gets a single click view placed by the interact's own size and pos,
            // marked correct and with no selection. The !! operators throw a NullPointerException
            // if either value is missing.
            if (timeNodeBean.interact?.type == interactTypeAutoPause) {
                builder = buildClickFloatView(
                    videoRect,
                    builder,
                    timeNodeBean,
                    true,
                    null,
                    timeNodeBean.interact?.size !!,
                    timeNodeBean.interact?.pos !!,
                    myClickListener,
                    helper
                )
            } else {
                // One click view per selection, and a null selections list adds none.
                timeNodeBean.interact?.selections?.let {
                    it.forEach { selection ->
                        if (timeNodeBean.interact?.type == interactTypeBranchStory) {
                            // In a branch story every selection counts as correct.
                            builder = buildClickFloatView(
                                videoRect,
                                builder,
                                timeNodeBean,
                                true,
                                selection,
                                selection.size !!,
                                selection.pos !!,
                                myClickListener,
                                helper
                            )
                        } else {
                            // In a simple select only the selection whose id equals
                            // correctSelectId is correct. For example, with selections "a" and "b"
                            // and correctSelectId "b", "a" gets false and "b" gets true.
                            builder = buildClickFloatView(
                                videoRect,
                                builder,
                                timeNodeBean,
                                selection.id == timeNodeBean.interact?.correctSelectId,
                                selection,
                                selection.size !!,
                                selection.pos !!,
                                myClickListener,
                                helper
                            )
                        }
                    }
                }
            }
        }
        // Drag-and-drop adds one slide view per drag item. Its image URL is looked up by file name
        // and falls back to "" when the helper is null or returns null.
        if (timeNodeBean.type == TimeNodeBean.timeNodeTypeInteract && timeNodeBean.interact?.type == interactTypeDragNDrop) {
            timeNodeBean.interact?.dragItems?.let {
                it.forEach { dragItem ->
                    builder = buildSlideFloatView(
                        videoRect, builder,
                        helper?.getImageUrlByFileName(dragItem.imgFilename) ?: "",
                        dragItem.id, dragItem.size !!, dragItem.startPos !!, dragItem.endPos,
                        myDragListener
                    )
                }
            }
        }
        // This check does not depend on the node type, so a control-play view can be added next to
        // the views above. That happens only when size and pos are present and isAuto is exactly
        // false; a null isAuto skips it.
        if (timeNodeBean.interact?.autoLoop?.size != null
            && timeNodeBean.interact?.autoLoop?.pos != null
            && timeNodeBean.interact?.autoLoop?.isAuto == false
        ) {
            builder = buildControlPlayFloatView(
                videoRect,
                builder,
                timeNodeBean,
                true,
                null,
                timeNodeBean.interact?.autoLoop?.size !!,
                timeNodeBean.interact?.autoLoop?.pos !!,
                myClickListener,
                helper
            )
        }
        // Overwrites any earlier helper, so show uses whichever set was built last.
        mFloatViewHelper = builder.build()
    }

    /**
     * Adds the slide view and two target rectangles from buildSlideRectF. The first rectangle
     * keeps the default type and the second is marked type 1. It returns the same builder so calls
     * can chain. A null dragItemsId is stored as "".
     */
    fun buildSlideFloatView(
        videoRect: RectF,
        builder: FloatViewBuilder,
        prompt: String,
        dragItemsId: String?,
        size: EventSizeBean,
        startPos: EventPosBean,
        endPos: EventPosBean?,
        myDragListener: MyDragListener
    ): FloatViewBuilder {
        val view = SlideFloatView(videoRect, prompt, size, startPos, endPos, myDragListener)
        view.dragItemsId = dragItemsId ?: ""
        builder.addFloatView(view)
        val pair = InteractVideoUtils.buildSlideRectF(videoRect, size, startPos, endPos)
        builder.addTargetConfigInfo(TargetConfigInfo(pair.first))
        val targetConfigInfo = TargetConfigInfo(pair.second)
        targetConfigInfo.type = 1
        builder.addTargetConfigInfo(targetConfigInfo)
        return builder
    }

    /**
     * The view gets its node, correct flag and selection before it is added. The target rectangle
     * is then read from the view's own buildChildInfo, so it matches the area the view computed
     * from size and pos.
     */
    fun buildClickFloatView(
        videoRect: RectF,
        builder: FloatViewBuilder,
        timeNodeBean: TimeNodeBean,
        isCorrectNode: Boolean,
        selection: CommonInteractNodeBean.SelectionBean?,
        size: EventSizeBean,
        pos: EventPosBean,
        myClickListener: MyClickListener,
        interactVideoViewHelper: InteractVideoViewHelper?
    ): FloatViewBuilder {
        val view = ClickFloatView(videoRect, size, pos, myClickListener, interactVideoViewHelper)
        view.setTimeNode(timeNodeBean)
        view.setCorrectNode(isCorrectNode)
        view.setSelection(selection)
        builder.addFloatView(view)
        val targetConfigInfo = TargetConfigInfo(view.buildChildInfo().rectF)
        builder.addTargetConfigInfo(targetConfigInfo)
        return builder
    }

    /**
     * Works the same way as buildClickFloatView, but builds a ControlPlayFloatView and hands it
     * the node through setCommonInteractNodeBean.
     */
    fun buildControlPlayFloatView(
        videoRect: RectF,
        builder: FloatViewBuilder,
        timeNodeBean: TimeNodeBean,
        isCorrectNode: Boolean,
        selection: CommonInteractNodeBean.SelectionBean?,
        size: EventSizeBean,
        pos: EventPosBean,
        myClickListener: MyClickListener,
        interactVideoViewHelper: InteractVideoViewHelper?
    ): FloatViewBuilder {
        val view = ControlPlayFloatView(videoRect, size, pos, myClickListener, interactVideoViewHelper)
        view.setCommonInteractNodeBean(timeNodeBean)
        view.setCorrectNode(isCorrectNode)
        view.setSelection(selection)
        builder.addFloatView(view)
        val targetConfigInfo = TargetConfigInfo(view.buildChildInfo().rectF)
        builder.addTargetConfigInfo(targetConfigInfo)
        return builder
    }


    /**
     * Sets isShow to true even when no helper has been built, in which case nothing appears.
     */
    fun show(activity: Activity, container: ViewGroup?) {
        isShow = true
        mFloatViewHelper?.show(activity, container)
    }


    /**
     * The callback reports false only when the overlay was showing, so repeated dismiss calls
     * report once. The helper is dropped, so the next show needs a new build.
     */
    fun dismiss() {
        if(isShow) {
            interactVideoViewHelper?.callback?.onInteractStateChange(false)
        }
        isShow = false
        mFloatViewHelper?.dismiss()
        mFloatViewHelper = null
    }

    /**
     * Runs the same teardown as dismiss without reporting the state change, and also clears
     * curTimeNode.
     */
    fun onDestroy() {
        isShow = false
        mFloatViewHelper?.dismiss()
        mFloatViewHelper = null
        curTimeNode = null
    }
}
