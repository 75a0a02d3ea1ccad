/*
 * Builds a tappable control-play region over the video, laid out like the click region but from
 * its own layout and child id. The view takes its size from buildClickRectF, while buildChildInfo
 * gives the group that same rect for placement. A tap sends the stored time node, correctness flag
 * and selection to the listener.
 */
package com.melberix.interact_video.floatview.view

import android.graphics.Color
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View

import com.melberix.interact_video.R
import com.melberix.interact_video.bean.CommonInteractNodeBean
import com.melberix.interact_video.bean.EventPosBean
import com.melberix.interact_video.bean.EventSizeBean
import com.melberix.interact_video.bean.TimeNodeBean
import com.melberix.interact_video.floatview.bean.FloatViewInfo
import com.melberix.interact_video.floatview.component.IFloatView
import com.melberix.interact_video.interact.InteractVideoViewHelper
import com.melberix.interact_video.interact.listener.MyClickListener
import com.melberix.interact_video.utils.InteractVideoUtils

class ControlPlayFloatView(
    private val videoRect: RectF,
    private val size: EventSizeBean?,
    private val pos: EventPosBean?,
    private val mListener: MyClickListener,
    private val interactVideoViewHelper: InteractVideoViewHelper?
) : IFloatView {
    /**
     * Holds a TimeNodeBean; together with the next two fields it is read at tap time, so the
     * setters can run after buildView.
     */
    private var commonInteractNodeBean: TimeNodeBean? = null
    private var selection: CommonInteractNodeBean.SelectionBean? = null
    private var isCorrectNode = false

    fun setCommonInteractNodeBean(commonInteractNodeBean: TimeNodeBean?) {
        this.commonInteractNodeBean = commonInteractNodeBean
    }

    fun setSelection(selection: CommonInteractNodeBean.SelectionBean?) {
        this.selection = selection
    }

    fun setCorrectNode(isCorrectNode: Boolean) {
        this.isCorrectNode = isCorrectNode
    }

    override fun buildView(inflater: LayoutInflater): View {
        val fvView = inflater.inflate(R.layout.layout_control_play_fv, null)
        fvView.setOnClickListener {
            mListener.onClick(
                fvView,
                commonInteractNodeBean,
                isCorrectNode,
                selection
            )
        }

        val clickView: View = fvView.findViewById(R.id.interact_control_play)
        // A null helper or a true flag leaves the layout's background in place.
        if (interactVideoViewHelper?.floatViewNeedBg == false) {
            clickView.setBackgroundColor(Color.TRANSPARENT)
        }
        val displayRectF = InteractVideoUtils.buildClickRectF(videoRect, size, pos)
        val layoutParams = clickView.layoutParams
        layoutParams.width = displayRectF.width().toInt()
        layoutParams.height = displayRectF.height().toInt()
        clickView.layoutParams = layoutParams
        return fvView
    }

    override fun buildChildInfo(): FloatViewInfo {
        // Uses 3L and the same rect inputs as buildView, so the placed position matches the size
        // set there.
        return FloatViewInfo(
            3L,
            InteractVideoUtils.buildClickRectF(videoRect, size, pos)
        )
    }
}
