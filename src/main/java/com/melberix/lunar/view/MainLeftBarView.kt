/*
 * Builds a vertical navigation bar of three equal-height items and reports which one the user
 * touches or double-taps. Every item sends its touches to onTouch, which highlights the touched
 * item and then feeds the event to one shared gesture detector. The detector's callbacks look up
 * the touched item's index and pass it to the listeners registered through waiteChange and
 * doubleTap. changeUIAtIndex selects an item by index from outside, using the same highlight
 * logic.
 */
package com.melberix.lunar.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.melberix.lunar.R

class MainLeftBarView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr), View.OnTouchListener, IMainNavBarListener {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * oldView is the highlighted item; curView is the item last touched or selected, and the
     * gesture callbacks read it.
     */
    private var oldView: LeftBarItem? = null
    private var curView: LeftBarItem? = null
    private var mCallBack: ((index: Int) -> Unit)? = null
    private var mDoubleTapCallback:((index:Int)->Unit)? = null
    private val gestureDetector = GestureDetector(context,object :
            GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            // onTouch set curView before passing the event to the detector, so this is the touched
            // item's index: 0 for lesson, 1 for extend, 2 for mine.
            mCallBack?.invoke(indexOfChild(curView))
            return false
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {

            mDoubleTapCallback?.invoke(indexOfChild(curView))
            return false
        }

    })

    init {
        orientation = VERTICAL
        // Height 0 with weight 1 shares the bar's height evenly among the three items, and one
        // params object serves all of them.
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
        /**
         * 课程
         */
        val lesson = LeftBarItem(context)
        lesson.setTitle(lesson.resources.getString(R.string.main_nav_class))
        lesson.setGrayIcon(R.drawable.lessons2)
        lesson.setLottiePath("lottie/kecheng.json")
        lesson.layoutParams = params
        lesson.setOnTouchListener(this)
        lesson.setItemId(R.id.lesson)
        addView(lesson)

        /**
         * 拓展
         */
        val extend = LeftBarItem(context)
        extend.setTitle(extend.resources.getString(R.string.main_nav_extend))
        extend.setGrayIcon(R.drawable.extend)
        extend.setLottiePath("lottie/tuozhan.json")
        extend.layoutParams = params
        extend.setOnTouchListener(this)
        extend.setItemId(R.id.extend)
        addView(extend)


        /**
         * 我的
         */
        val me = LeftBarItem(context)
        me.setTitle(me.resources.getString(R.string.main_nav_mine))
        me.setGrayIcon(R.drawable.me)
        me.setLottiePath("lottie/my_bar.json")
        me.layoutParams = params
        me.setOnTouchListener(this)
        me.setItemId(R.id.mine)
        addView(me)
    }

    override fun waiteChange(change: (index: Int) -> Unit) {
        mCallBack = change
    }

    override fun doubleTap(change: (index: Int) -> Unit) {
        mDoubleTapCallback = change
    }



    override fun changeUIAtIndex(index: Int) {
        // Posted to the view's message queue; an index with no child gives null and changes
        // nothing.
        post {
            showCurrentAnim(getChildAt(index))
        }
    }


    private fun showCurrentAnim(currentView: View?) {
        currentView?.let {
            if (it is LeftBarItem) curView = it
            // Touching the highlighted item again keeps its animation, though curView is still
            // updated first.
            if (it == oldView) return

            oldView?.let { old ->
                old.unChooseItem()
            }

            if (it is LeftBarItem) {
                it.chooseItem()
                oldView = it
            }
        }
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        showCurrentAnim(view)
        gestureDetector.onTouchEvent(event)
        // Returning true consumes the touch, so the items' own touch handling does not run.
        return true
    }
}
