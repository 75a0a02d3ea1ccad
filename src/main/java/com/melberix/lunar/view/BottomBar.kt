/*
 * Builds a horizontal bar of four equally wide tab items and tracks which one is selected. A touch
 * on any item first selects it through showCurrentAnim and then feeds the gesture detector. The
 * detector reports the selected index to the callbacks set by waiteChange and doubleTap.
 * changeUIAtIndex selects a tab from code without firing those callbacks. curView is the item last
 * touched or selected, and oldView is the item currently shown in its chosen look.
 */
package com.melberix.lunar.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.widget.LinearLayout

import cn.melberix.mediaplayer.R

@SuppressLint("NonConstantResourceId")
class BottomBar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr), OnTouchListener, IMainNavBarListener {

    /**
     * Set by waiteChange and run on every touch-down with the touched item's index, even when that
     * item was already selected.
     */
    private var mCallBack: ((index: Int) -> Unit)? = null
    private var mDoubleTapCallback: ((index: Int) -> Unit)? = null
    private var curView: BottomItem? = null
    private var oldView: BottomItem? = null

    private val gestureDetector =
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean {
                // Gets the right index because onTouch has already set curView to the touched
                // item; if curView were null, indexOfChild would give -1.
                mCallBack?.invoke(indexOfChild(curView))
                return false
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                mDoubleTapCallback?.invoke(indexOfChild(curView))
                return false
            }

        })

    init {
        orientation = HORIZONTAL
        // A width of 0 with weight 1 splits the bar evenly, so a 400px bar gives each of the four
        // items 100px.
        val mLayoutParams = LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        val item1 = BottomItem(context)
        item1.setTitle(item1.resources.getString(R.string.tab_bar_title_course))
        item1.setGrayIcon(R.drawable.main_bottom_course_gray_icon)
        item1.setLottiePath("lottie/shouye.json")
        item1.layoutParams = mLayoutParams
        item1.setOnTouchListener(this)
        item1.setItemId(R.id.tab_bar_course)
        addView(item1)
        val item2 = BottomItem(context)
        item2.setTitle(item2.resources.getString(R.string.tab_bar_title_study))
        item2.setGrayIcon(R.drawable.main_bottom_study_gray_icon)
        item2.setLottiePath("lottie/kecheng.json")
        item2.layoutParams = mLayoutParams
        item2.setOnTouchListener(this)
        item2.setItemId(R.id.tab_bar_study)
        addView(item2)
        val item3 = BottomItem(context)
        item3.setTitle(item3.resources.getString(R.string.tab_bar_title_market))
        item3.setGrayIcon(R.drawable.main_bottom_market_gray_icon)
        item3.setLottiePath("lottie/tuozhan.json")
        item3.layoutParams = mLayoutParams
        item3.setOnTouchListener(this)
        item3.setItemId(R.id.tab_bar_market)
        addView(item3)

        val item4 = BottomItem(context)
        item4.setTitle(item4.resources.getString(R.string.tab_bar_title_my))
        item4.setGrayIcon(R.drawable.main_bottom_my_gray_icon)
        item4.setLottiePath("lottie/my_bar.json")
        item4.layoutParams = mLayoutParams
        item4.setOnTouchListener(this)
        item4.setItemId(R.id.tab_bar_my)
        addView(item4)
    }

    override fun waiteChange(call: (index: Int) -> Unit) {
        this.mCallBack = call
    }

    override fun doubleTap(call: (index: Int) -> Unit) {
        this.mDoubleTapCallback = call
    }

    override fun changeUIAtIndex(index: Int) {
        // Posted so the selection runs later on the UI thread. An out-of-range index makes
        // getChildAt return null, which showCurrentAnim ignores.
        this.post {
            showCurrentAnim(getChildAt(index))
        }
    }

    fun showCurrentAnim(v: View?) {
        if (v == null) {
            return
        }
        // curView is updated before the duplicate check, so a repeat tap still reports this item's
        // index.
        if (v is BottomItem) {
            curView = v
        }
        // Tapping the item that is already chosen leaves its animation alone. For example, after
        // index 1 is chosen, a tap on item 1 returns here, while a tap on item 3 unchooses item 1
        // and chooses item 3.
        if (v == oldView) {
            return
        }
        oldView?.unChooseItem()
        if (v is BottomItem) {
            v.chooseItem()
            oldView = v
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        showCurrentAnim(v)
        gestureDetector.onTouchEvent(event)
        // Returning true consumes the event, so the item's own onTouchEvent is not called.
        return true
    }
}
