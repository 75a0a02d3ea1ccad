/*
 * Adds a view group built from a ConfigInfo to an activity, and removes it on the back key or a
 * touch. show builds a FloatViewGroup through onCreateView, then adds it to the given root or to
 * the window's decor view. It reports onShow after the optional enter animation ends. dismiss
 * removes the view after the optional exit animation, reports onDismiss, and then onDestroy clears
 * the config, listener and view. This makes a helper single-use: a later show returns early
 * because mConfigInfo is null. The helper itself is the overlay's key and touch listener.
 */
package com.melberix.interact_video.floatview

import android.annotation.SuppressLint
import android.app.Activity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import com.melberix.interact_video.floatview.bean.ConfigInfo
import com.melberix.interact_video.floatview.component.FloatViewGroup
import com.melberix.interact_video.floatview.listener.VisibleListener

class FloatViewHelper: View.OnKeyListener, View.OnTouchListener {

    internal var mConfigInfo: ConfigInfo? = null
    internal var mVisibleListener: VisibleListener? = null
    private var mFloatViewGroup: FloatViewGroup? = null


    fun show(activity: Activity, root: ViewGroup?) {
        // Without a config (never built, or already destroyed), nothing is shown.
        mConfigInfo?: return
        onCreateView(activity).also {
            mFloatViewGroup = it
            // A null root means the overlay goes onto the activity's decor view.
            val parent = root ?: (activity.window.decorView as ViewGroup)
            parent.addView(it)
            // Focus lets the key listener set in onCreateView receive the back key.
            it.requestFocus()
            // With an enter animation, onShow waits until the animation ends; otherwise the run
            // branch fires it at once.
            mConfigInfo!!.mEnterAnimation?.also { animation ->
               animation.setAnimationListener(object : Animation.AnimationListener{
                   override fun onAnimationRepeat(animation: Animation) {
                   }

                   override fun onAnimationEnd(animation: Animation) {
                       mVisibleListener?.onShow()
                   }

                   override fun onAnimationStart(animation: Animation) {
                   }

               })
               it.startAnimation(animation)
            } ?:kotlin.run {

                mVisibleListener?.onShow()
            }

        }
    }

    /**
     * Does nothing if show never ran or onDestroy has already cleared state.
     */
    fun dismiss() {
        val floatView = mFloatViewGroup
        val configInfo = mConfigInfo
        if (floatView == null || configInfo == null) {
            return
        }
        // Requires the view to still be attached; a null parent makes this cast throw.
        val root = floatView.parent as ViewGroup
        configInfo.mExitAnimation?.also {
            it.setAnimationListener(object : Animation.AnimationListener{
                override fun onAnimationRepeat(animation: Animation) {
                }

                // Removal, the callback and cleanup wait for the exit animation to end; the
                // listener is read here before onDestroy clears it.
                override fun onAnimationEnd(animation: Animation) {
                    root.removeView(mFloatViewGroup)
                    mVisibleListener?.onDismiss()
                    onDestroy()
                }

                override fun onAnimationStart(animation: Animation) {
                }

            })
            floatView.startAnimation(it)
        } ?:kotlin.run {
            root.removeView(mFloatViewGroup)
            mVisibleListener?.onDismiss()
            onDestroy()
        }

    }

    /**
     * After this, dismiss and onKey do nothing, and show returns early.
     */
    fun onDestroy() {
        mConfigInfo = null
        mVisibleListener = null
        mFloatViewGroup?.removeAllViews()
        mFloatViewGroup = null
    }


    @SuppressLint("ClickableViewAccessibility")
    fun onCreateView(activity: Activity): FloatViewGroup {
        // Caller must have set mConfigInfo; show checks this before calling.
        val configInfo = mConfigInfo!!
        // Each float view supplies its layout info, in the same order as the views added below.
        val childInfos = configInfo.mIFloatViews.mapTo(ArrayList(configInfo.mIFloatViews.size)) { it.buildChildInfo() }
        val overlayColor = configInfo.overlayColorId
        val targetInfos = configInfo.targetInfos

        val floatView = FloatViewGroup(
            activity,
            null,
            0,
            childInfos,
            overlayColor,
            targetInfos
        )

        floatView.setOnKeyListener(this)
        floatView.isFocusable = true
        floatView.isFocusableInTouchMode = true
        floatView.isEnabled = true
        floatView.isClickable = true

        // When outside-touchable, the overlay is not clickable and has no touch listener, so it
        // does not consume touches. Otherwise onTouch handles every touch.
        if (configInfo.mOutsideTouchable) {
            floatView.isClickable = false
        } else {
            floatView.setOnTouchListener(this)
        }

        // Views are added in mIFloatViews order, matching childInfos index by index.
        for (l in configInfo.mIFloatViews) {
            val inflater = activity.layoutInflater
            val view = l.buildView(inflater)
            floatView.addView(view)
        }
        return floatView
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        var result = false
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Acting only on ACTION_UP gives one dismiss per press; ACTION_DOWN is returned
            // unconsumed.
            if (event!!.action == KeyEvent.ACTION_UP) {
                val configInfo = mConfigInfo
                if (configInfo != null) {
                    // Back is consumed only when auto dismiss is on; otherwise false lets it fall
                    // through.
                    if (configInfo.mAutoDismiss) {
                        dismiss()
                        result = true
                    }
                }
            }
        }

        return result
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Dismisses on finger lift, and only when auto dismiss is enabled.
        if (event.action == MotionEvent.ACTION_UP) {
            val configInfo = mConfigInfo
            if (configInfo != null) {
                if (configInfo.mAutoDismiss) {
                    dismiss()

                }
            }
        }
        // Returns true for every event, even after destroy, so touches never reach views beneath.
        return true
    }
}
