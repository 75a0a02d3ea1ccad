/*
 * Frame holding at most one externally supplied video View, which is stretched to fill it.
 * addVideoView swaps in a view and removeVideoView clears it.
 */
package com.melberix.callmodule.ui.widgets.videouser

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 视频容器 ---> 交给外部添加实际的View
 */
class VCVideoContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    fun addVideoView(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
        removeAllViews()
        if(view!=null){
            addView(
                view, LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    fun removeVideoView(){
        removeAllViews()
    }
}
