/*
 * When this returns true at the start of each gesture, the down and later events go to this
 * layout's own onTouchEvent, so a listener set on the layout itself still receives them.
 */
package com.melberix.lunar.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 拦截所有触摸事件，不再分发给子控件
 */
class NoPassEventConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return true
    }
}
