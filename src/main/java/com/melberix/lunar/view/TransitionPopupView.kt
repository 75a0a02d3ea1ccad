/*
 * Shows a full-screen transition popup that picks a voice clip and a tip text from the bean's
 * reasonType, plays them through LoadTransitionPageView, and dismisses itself from the playback
 * callback. While it is shown, a lifecycle observer on the host ComponentActivity stops playback
 * and dismisses the popup when the activity pauses. The observer is added in onCreate and removed
 * in onDestroy. The page view is released on both dismiss and destroy.
 */
package com.melberix.lunar.view

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import cn.melberix.cv.popup.impl.FullScreenPopupView
import com.melberix.lunar.R
import com.melberix.lunar.bean.NextLinkStatusBean
import com.melberix.utils.util.CuActivityUtils
import com.melberix.utils.util.CuScreenUtils

class TransitionPopupView(context: Context, private val nextLinkStatusBean: NextLinkStatusBean?) : FullScreenPopupView(context) {

    /**
     * Null until onCreate finds it in the inflated layout, so every use goes through a safe call.
     */
    private var loadTransitionPageView: LoadTransitionPageView? = null

    private var lifecycleObserver: DefaultLifecycleObserver? = null

    override fun onCreate() {
        super.onCreate()
        loadTransitionPageView = findViewById<LoadTransitionPageView>(R.id.load_transition_page_view)
        // A null bean, a null reasonType and any unlisted value all fall to the else clip. The
        // text below uses the same three branches, so clip and text stay paired.
        val audioId = when (nextLinkStatusBean?.reasonType) {
            "AFTER_SUBMIT_WORK" -> {
                R.raw.jump_page_toast_due_to_no_submitted_work
            }
            "AFTER_START_COURSE" -> {
                R.raw.jump_page_toast_due_to_no_completed_task
            }
            else -> {
                R.raw.jump_page_toast_due_to_not_finish_task
            }
        }
        val text = when (nextLinkStatusBean?.reasonType) {
            "AFTER_SUBMIT_WORK" -> {
                "小训练师，提交作业后才可以继续学习后\n面的环节哦～快去提交作业吧！"
            }
            "AFTER_START_COURSE" -> {
                "完成啦~后面的环节还未解锁，正在为你\n返回课程详情"
            }
            else -> {
                "小训练师，完成前面的任务才可以继续\n学习后面的环节哦~快去完成吧"
            }
        }
        loadTransitionPageView?.apply {
            // Orientation is read once at creation, and the background drawable is chosen from it.
            setBackgroundResource(if (CuScreenUtils.isLandscape()) R.drawable.bg_jump_page_transition_h else R.drawable.bg_jump_page_transition_v)
            findViewById<TextView?>(R.id.text_tips)?.apply {
                gravity = Gravity.CENTER
                setTextColor(ContextCompat.getColor(this@TransitionPopupView.context, R.color.white))
            }
            // The tip text goes in as a one-element vararg. The trailing lambda dismisses the
            // popup when the view invokes it.
            setLoadTipsVoice(audioId, *arrayOf(text), delay = 5_000L) {
                this@TransitionPopupView.dismiss()
            }
        }
        // Pausing the host stops playback before dismissing, so the clip does not keep sounding
        // after the user leaves the screen.
        lifecycleObserver = object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                loadTransitionPageView?.stop()
                dismiss()
            }
        }
        (CuActivityUtils.getActivityByContext(context) as? ComponentActivity)?.lifecycle?.addObserver(lifecycleObserver!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The activity is looked up from the context again here. Removal happens only if onCreate
        // created an observer.
        lifecycleObserver?.let { observer ->
            (CuActivityUtils.getActivityByContext(context) as? ComponentActivity)?.lifecycle?.removeObserver(observer)
        }
        loadTransitionPageView?.release()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Release runs here and again in onDestroy.
        loadTransitionPageView?.release()
    }

    override fun getImplLayoutId(): Int = R.layout.layout_transition_popup
}
