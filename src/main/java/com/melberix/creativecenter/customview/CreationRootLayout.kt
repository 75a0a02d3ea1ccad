/*
 * A ConstraintLayout root whose touch dispatch can be taken over by an outside
 * DispatchTouchListener.
 */
package com.melberix.creativecenter.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Description :触摸事件先交给 listener 处理，listener 消费后不再向子控件分发
 */
class CreationRootLayout constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
  var listener: DispatchTouchListener? = null

  override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
    // With no listener, or when the listener returns false, events reach the children as usual; a
    // true return reports the event as handled.
    return if (listener?.dispatchTouchEvent(ev) == true) {
      true
    } else super.dispatchTouchEvent(ev)
  }

  interface DispatchTouchListener {
    fun dispatchTouchEvent(ev: MotionEvent?): Boolean
  }
}
