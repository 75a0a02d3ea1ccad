/*
 * Provides a draggable bubble for screen sharing that inflates its layout once, starts hidden and
 * is shown or hidden only through show() and hide().
 */
package com.melberix.callmodule.screenshare.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import cn.melberix.ui.common.drag.CvDraggableConstraintLayout

import com.melberix.callmodule.databinding.VcViewScreenShareBubbleBinding
import com.melberix.callmodule.entity.VCUserInfo
import com.melberix.callmodule.screenshare.interfaces.IVCScreenShareFunc
import com.melberix.utils.util.click

class VCScreenSharingBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CvDraggableConstraintLayout(context, attrs, defStyleAttr), IVCScreenShareFunc {
    private var binding: VcViewScreenShareBubbleBinding? = null

    init {
        this.click {
        }
        // Hidden until show() is called, whichever way the view was created.
        this.visibility = View.GONE
        binding =
            VcViewScreenShareBubbleBinding.inflate(LayoutInflater.from(context), this)
    }

    override fun show(isOutGoingCall: Boolean) {
        // Only outgoing calls snap the bubble back to its start position; for any other call it
        // reappears wherever it was last dragged.
        if (isOutGoingCall) {
            // Move the bubble back to its initial position before showing it
            resetInitPosition()
        }
        this.visibility = View.VISIBLE
    }

    override fun hide() {
        this.visibility = View.GONE
    }

    override fun updateCallDuration(duration: Long) {
    }

    override fun updateUserInfo(oldUserInfo: VCUserInfo?, userInfo: VCUserInfo?) {
    }

}
