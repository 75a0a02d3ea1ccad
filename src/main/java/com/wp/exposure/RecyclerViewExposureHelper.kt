package com.wp.exposure

import android.graphics.Rect
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import java.util.WeakHashMap

/**
 * Watches which items of [recyclerView] are exposed: an item is exposed while at least
 * [exposureValidAreaPercent] percent of its area shows on screen and the list is visible.
 * Each item's data is the adapter's item (MultiTypeAdapter) or else the item view's tag.
 *
 * The list is checked on every scroll and layout of [recyclerView] and whenever [onScroll] is called
 * (e.g. when an outer list scrolls). [lifecycleOwner], when given, makes the list visible on resume
 * and invisible on pause. A new helper for the same list replaces the previous one.
 */
class RecyclerViewExposureHelper<T> private constructor(
    private val recyclerView: RecyclerView,
    private val exposureValidAreaPercent: Int,
    private val listener: IExposureStateChangeListener<T>?,
    private val startListener: ((Any?, T?, Int) -> Unit)?,
    private val callback: ExposureCallback?,
    lifecycleOwner: LifecycleOwner?
) {

    /** Told the first and last positions exposed whenever an item starts its exposure. */
    interface ExposureCallback {
        fun onVisibleItems(firstVisiblePosition: Int, lastVisiblePosition: Int)
    }

    constructor(
        recyclerView: RecyclerView,
        exposureValidAreaPercent: Int,
        exposureStateChangeListener: IExposureStateChangeListener<T>,
        lifecycleOwner: LifecycleOwner?
    ) : this(recyclerView, exposureValidAreaPercent, exposureStateChangeListener, null, null, lifecycleOwner)

    /** [onExposureStart] gets the item view's tag, the item's data and its position when it starts exposure. */
    constructor(
        recyclerView: RecyclerView,
        exposureValidAreaPercent: Int,
        onExposureStart: (Any?, T?, Int) -> Unit,
        lifecycleOwner: LifecycleOwner?
    ) : this(recyclerView, exposureValidAreaPercent, null, onExposureStart, null, lifecycleOwner)

    constructor(
        recyclerView: RecyclerView,
        exposureValidAreaPercent: Int,
        exposureCallback: ExposureCallback,
        lifecycleOwner: LifecycleOwner?
    ) : this(recyclerView, exposureValidAreaPercent, null, null, exposureCallback, lifecycleOwner)

    /** Data of the items in exposure, by adapter position. */
    private val inExposure = HashMap<Int, Any?>()
    private var visible = true
    private var detached = false
    private val rect = Rect()

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            onScroll()
        }
    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) = onVisible()
        override fun onPause(owner: LifecycleOwner) = onInvisible()
        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            endExposure()
        }
    }

    init {
        helpers.put(recyclerView, this)?.detach()
        recyclerView.addOnScrollListener(scrollListener)
        lifecycleOwner?.lifecycle?.addObserver(lifecycleObserver)
        recyclerView.post { onScroll() }
    }

    /** Checks the list again: items that became exposed start, items no longer exposed end. */
    fun onScroll() {
        if (detached) return
        if (!visible || !recyclerView.isShown) {
            endExposure()
            return
        }
        val now = HashMap<Int, Any?>()
        val tags = HashMap<Int, Any?>()
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val position = recyclerView.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || !isExposed(child)) continue
            now[position] = dataAt(position, child)
            tags[position] = child.tag
        }
        for ((position, data) in inExposure.entries.toList()) {
            if (!now.containsKey(position) || now[position] !== data) {
                inExposure.remove(position)
                report(data, position, false, null)
            }
        }
        var started = false
        for ((position, data) in now.entries.sortedBy { it.key }) {
            if (inExposure.containsKey(position)) continue
            inExposure[position] = data
            started = true
            report(data, position, true, tags[position])
        }
        if (started && callback != null) {
            callback.onVisibleItems(now.keys.minOrNull()!!, now.keys.maxOrNull()!!)
        }
    }

    /** Ends the exposure of every item in exposure; a later [onScroll] starts them again. */
    fun endExposure() {
        val ended = inExposure.entries.sortedBy { it.key }
        inExposure.clear()
        for ((position, data) in ended) report(data, position, false, null)
    }

    /** The list shows again: its exposed items start. */
    fun onVisible() {
        visible = true
        onScroll()
    }

    /** The list is hidden: its items end their exposure until [onVisible]. */
    fun onInvisible() {
        visible = false
        endExposure()
    }

    private fun detach() {
        endExposure()
        detached = true
        recyclerView.removeOnScrollListener(scrollListener)
    }

    private fun isExposed(child: View): Boolean {
        val area = child.width.toLong() * child.height
        if (area <= 0L || !child.getGlobalVisibleRect(rect)) return false
        return rect.width().toLong() * rect.height() * 100 >= area * exposureValidAreaPercent
    }

    private fun dataAt(position: Int, child: View): Any? {
        val adapter = recyclerView.adapter
        if (adapter is MultiTypeAdapter) return adapter.items.getOrNull(position)
        return child.tag
    }

    @Suppress("UNCHECKED_CAST")
    private fun report(data: Any?, position: Int, exposed: Boolean, tag: Any?) {
        try {
            if (listener != null && data != null) listener.onExposureStateChange(data as T, position, exposed)
            if (startListener != null && exposed) startListener.invoke(tag, data as T?, position)
        } catch (e: ClassCastException) {
            // An item of another type than the listener's (e.g. a trailing "more" entry) is not reported.
        }
    }

    private companion object {
        val helpers = WeakHashMap<RecyclerView, RecyclerViewExposureHelper<*>>()
    }
}

/**
 * Passes a page's hidden state to the helper: hidden ends every exposure, shown checks the list
 * again once [view] has been laid out.
 */
fun RecyclerViewExposureHelper<*>.onHiddenChanged(view: View?, hidden: Boolean) {
    if (hidden) {
        onInvisible()
    } else if (view == null || !view.post { onVisible() }) {
        onVisible()
    }
}
