/*
 * Queues popup components into keyed groups and shows at most one at a time, gated by a resume
 * flag that a lifecycle observer sets on ON_RESUME and ON_PAUSE. Each shown popup gets a dismiss
 * listener that calls dismissComponent, which clears the current popup and calls showNext again,
 * so the queue drains one popup after another. A show posted from another thread is held as
 * pending, so if a pause drops it, resume can replay it. ON_DESTROY removes the observer and
 * empties every group.
 */
package cn.melberix.cv.popup

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import cn.melberix.cv.popup.bean.GroupInfo
import cn.melberix.cv.popup.core.BasePopupView
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.enums.PopupPriority
import cn.melberix.cv.popup.interfaces.PopupComponent
import cn.melberix.cv.popup.sample.CustomComponent

import java.util.PriorityQueue

// Fragment中使用 lifecycle 传入 FragmentViewLifecycleOwner(viewLifecycleOwner)
class CuPopupManager {
    /**
     * While this is non-null, showNext returns at once. It stays set while a show is pending.
     */
    @Volatile
    private var mShowingPopupComponent: PopupComponent? = null
    /**
     * Set only while a show may still be queued on mHandler; cleared when that show runs.
     */
    @Volatile
    private var mPendingPopupComponent: PopupComponent? = null
    private val mHandler by lazy { Handler(Looper.getMainLooper()) }

    private var lifecycle: Lifecycle? = null
    private var lifecycleObserver: PopupManagerLifecycleObserver? = null

    /**
     * Routes lifecycle events to setIsResume and clear on the manager passed in.
     */
    class PopupManagerLifecycleObserver(val editor: CuPopupManager) : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            editor.setIsResume(true)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            editor.setIsResume(false)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            editor.clear()
        }
    }

    /**
     * Returns the first group whose key matches, or null if none does.
     */
    fun get(popGroups: ArrayList<GroupInfo>, key: String): GroupInfo? {
        return popGroups.find {
            it.key == key
        }
    }

    /**
     * Starts false, so nothing shows until ON_RESUME or setIsResume(true).
     */
    private var mIsResume = false

    /**
     * Groups are kept in the order they were added; showNext reads them from last to first.
     */
    private val mGroups: ArrayList<GroupInfo> = arrayListOf()

    /**
     * If the lifecycle is already resumed, adding the observer delivers ON_RESUME at once, which
     * can start showing.
     */
    fun bindLifecycle(lifecycle: Lifecycle?): CuPopupManager {
        this.lifecycle = lifecycle
        if (this.lifecycleObserver == null) {
            this.lifecycleObserver = PopupManagerLifecycleObserver(this)
        }
        lifecycleObserver?.let {
            this.lifecycle?.addObserver(it)
        }
        return this
    }

    /**
     * 添加
     * popup : 在 [start] 生效后，自动 show
     * group : group的优先级，按照添加的先后顺序，后添加的组别优先显示.
     */
    fun addComponent(popup: PopupComponent, group: String = ""): CuPopupManager {
        // Components with the same group key share one queue. A new key appends a group at the
        // end, so it is served before older groups.
        val group1 = get(mGroups, group)
        if (null == group1) {
            val queue = PriorityQueue<PopupComponent>().apply {
                add(popup)
            }
            mGroups.add(GroupInfo(group, queue))
        } else {
            group1.popupQueue.add(popup)
        }
        return this
    }

    /**
     * 添加自定义View的弹窗
     */
    fun addComponent(
        customView: BasePopupView,
        options: PopupOptions? = null,
        priority: PopupPriority = PopupPriority.MIDDLE,
        group: String = ""
    ): CuPopupManager {
        addComponent(popup = CustomComponent(customView, options, priority), group)
        return this
    }

    fun start() {
        showNext()
    }

    /**
     * Runs from each popup's dismiss listener. It frees the slot and then tries the next popup.
     */
    fun dismissComponent() {
        mShowingPopupComponent?.dismiss()
        mShowingPopupComponent = null
        showNext()
    }

    fun isShowComponent(): Boolean {
        return mShowingPopupComponent != null
    }

    fun showNext() {
        if (isShowComponent()) return
        if (!mIsResume) return
        debugLogPopList("beforeShow")
        // Going from the highest index down keeps the remaining indices valid after the current
        // group is removed.
        for (indexOfGroup in mGroups.indices.reversed()) {
            val group = mGroups[indexOfGroup]
            // A group with canShow false is skipped but kept for a later call.
            if (!group.canShow) continue
            if (group.popupQueue.isNullOrEmpty()) {
                mGroups.remove(group)
                continue
            }
            // Takes the head of the group's priority queue, so ordering follows the components'
            // own comparison.
            this.mShowingPopupComponent = group.popupQueue.poll()

            if (group.popupQueue.isNullOrEmpty()) {
                // 该分组已弹完，移除
                mGroups.remove(group)
            }
            break
        }
        debugLogPopList("afterShow")

        mShowingPopupComponent?.let {
            // If the runnable is posted rather than run inline, the popup stays pending until it
            // runs or a resume replays it.
            mPendingPopupComponent = it
            runOnUiThread {
                mPendingPopupComponent = null
                it.setOnDismissListener {
                    dismissComponent()
                }
                it.show()
            }
        }
    }

    fun setIsResume(isResume: Boolean) {
        this.mIsResume = isResume
        debugLogPopList(if (isResume) "onResume" else "onPause")
        if (mIsResume) {
            // Replays a show that a pause removed from the handler. showNext then returns early,
            // because the popup is still marked as showing.
            mPendingPopupComponent?.let { pending ->
                runOnUiThread {
                    mPendingPopupComponent = null
                    pending.setOnDismissListener {
                        dismissComponent()
                    }
                    pending.show()
                }
            }
            showNext()
        } else {
            // Pausing defers shows posted from other threads until resume but leaves the current popup open.
            mHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Removes the observer first, then drops queued shows and the pending popup before dismissing
     * the current one.
     */
    fun clear() {
        debugLogPopList("onDestroy")
        lifecycleObserver?.let {
            lifecycle?.removeObserver(it)
        }
        mHandler.removeCallbacksAndMessages(null)
        mPendingPopupComponent = null
        // Its showNext call returns early when not resumed, as after ON_PAUSE, which comes before
        // ON_DESTROY.
        dismissComponent()
        mGroups.clear()
    }

    /**
     * Runs synchronously on the main thread; from any other thread, posts to mHandler, which a
     * pause or clear can cancel.
     */
    fun runOnUiThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mHandler.post(runnable)
        }
    }

    fun debugLogPopList(sources: String) {
    }

}
