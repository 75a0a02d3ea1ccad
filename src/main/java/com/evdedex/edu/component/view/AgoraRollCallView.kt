/*
 * A horizontal RecyclerView that makes a list of users loop without end by reporting Int.MAX_VALUE
 * items and mapping each position back to the list with modulo. A ticker runs each frame and
 * scrolls it to the right. startRolling sets the speed from factor, starts the ticker and arms a
 * timeout that stops rolling and calls onRollTimeout. stopRolling cancels both of these. Touch is
 * refused while running is true. setItems and startRolling queue their work with post, so calls
 * made in that order also run in that order on the main thread.
 */
package com.evdedex.edu.component.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdedex.edu.component.bean.UserBean
import com.hyphenate.easeim.modules.utils.GlideUtils
import io.agora.agoraeduuikit.R
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * 无缝衔接：Int.MAX_VALUE 循环；方向固定向右(next)
 * 运动控制：速度 = factor * SPEED 像素/秒
 * 停留名字：indexOfName 定位；needScroll 控制是否循环
 */
class AgoraRollCallView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private val rollAdapter = RollAdapter()

    /** 是否循环滚动 */
    private var needScroll = true

    /** 滚动速度倍率 */
    private var factor = 1.0f


    /** 本地用户 UUID，对应条目显示选中背景 */
    private var localUserId: String? = null

    /**
     * Delay before timeoutRunnable ends a roll. It is armed once per start in startRolling.
     */
    private var timeoutMs: Long = 10_000L
    var onRollTimeout: (() -> Unit)? = null; get() = field; set(value) {
        field = value
    }

    /**
     * The running check means a timeout that fires after a stop does nothing, so onRollTimeout
     * only reports a roll that reached its time limit.
     */
    private val timeoutRunnable = Runnable {
        if (running) {
            stopRolling()
            onRollTimeout?.invoke()
        }
    }

    init {
        overScrollMode = OVER_SCROLL_NEVER
        itemAnimator = null
        // Must stay a LinearLayoutManager, because stopAtName casts layoutManager to it.
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = rollAdapter
        isClickable = false
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // Returning false here and in onTouchEvent keeps the user's drags from competing with the
        // ticker's scrollBy.
        if (running) return false
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (running) return false
        return super.onTouchEvent(e)
    }

    override fun onDetachedFromWindow() {
        // Removes the posted ticker and timeout, so they do not keep running after the view leaves
        // the window.
        stopRolling()
        super.onDetachedFromWindow()
    }

    /** 设置滚动速度倍率 */
    fun setFactor(factor: Float) {
        this.factor = factor
    }

    /** 设置数据 */
    fun setItems(
        list: List<UserBean>, localUserId: String? = null, needScroll: Boolean = true
    ) {
        post {
            this.needScroll = needScroll
            this.localUserId = localUserId
            rollAdapter.setData(list)
        }
    }

    private var running = false
    private var speedPxPerSec = 80f
    private var lastNs = 0L

    private val ticker = object : Runnable {
        override fun run() {
            if (!running) return
            val now = System.nanoTime()
            // Elapsed time since the previous frame, in milliseconds.
            val dtMs = (now - lastNs) / 1_000_000f
            lastNs = now
            // Speed 720 with a 16.7 ms frame gives 720 * 16.7 / 1000 = 12.02, so 12 px. The floor
            // of 1 makes sure a very short frame still moves the list.
            val px = (speedPxPerSec * dtMs / 1000f).roundToInt().coerceAtLeast(1)
            // 固定向右 ->
            scrollBy(px, 0)
            // Posts itself again for the next frame until stopRolling clears running and removes
            // it.
            postOnAnimation(this)
        }
    }

    /** 开始滚动：按 factor 更新速度后启动 ticker，超时后自动停止 */
    fun startRolling() {
        post {
            // Rolling with no data would do nothing, so an empty list skips the start, including
            // the timeout.
            if (rollAdapter.size() == 0) return@post
            // A factor of 1 gives 720 px per second.
            speedPxPerSec = factor * 720f
            if (running) return@post // 速度已更新，再次调用仅更新速度，不重启
            running = true
            // Resets the clock so the first frame's dt does not include the time spent idle.
            lastNs = System.nanoTime()
            postOnAnimation(ticker)
            postDelayed(timeoutRunnable, timeoutMs)
        }
    }

    /** 停止滚动 */
    fun stopRolling() {
        running = false
        removeCallbacks(ticker)
        removeCallbacks(timeoutRunnable)
    }

    /**
     * 停留指定名字
     * 在当前块中定位该名字，停止滚动后平滑滚动过去
     */
    fun stopAtName(name: String) {
        val size = rollAdapter.size()
        if (size == 0) return
        val lm = layoutManager as LinearLayoutManager
        val first = lm.findFirstVisibleItemPosition().coerceAtLeast(0)
        // Start of the copy of the list that holds the first visible item. With size 5 and first
        // 13, block is 10, and hit 2 gives target 12.
        val block = first - (first % size)
        val hit = rollAdapter.indexOfName(name)
        if (hit < 0) return

        val target = block + hit
        stopRolling()
        smoothScrollToPosition(target)
    }

    // =========================
    // Adapter
    // =========================
    inner class RollAdapter : RecyclerView.Adapter<VH>() {
        private var data: List<UserBean> = emptyList()

        fun encodeUrlPath(url: String): String {
            val uri = Uri.parse(url)
            // Each path segment is encoded on its own and the segments are joined again with a
            // leading "/".
            val encodedPath = uri.pathSegments.joinToString(prefix = "/", separator = "/") {
                Uri.encode(it)
            }
            return uri.buildUpon().encodedPath(encodedPath).build().toString()
        }

        fun setData(newData: List<UserBean>) {
            data = newData
            // Reloads every item, so bound names and backgrounds pick up the new localUserId as
            // well.
            notifyDataSetChanged()
        }

        fun size(): Int = data.size

        fun indexOfName(name: String): Int {
            data.forEachIndexed { i, b -> if (b.userName == name) {
                return i
            }; }
            return -1
        }

        override fun getItemCount(): Int =
            if (data.isEmpty()) 0 else if (needScroll) Int.MAX_VALUE else data.size

        private fun at(position: Int): UserBean {
            val n = data.size
            // Only reached when data is non-empty, because getItemCount returns 0 for an empty
            // list.
            return data[position % n]
        }

        override fun onCreateViewHolder(p: ViewGroup, vt: Int): VH {
            val root = LayoutInflater.from(p.context)
                .inflate(R.layout.item_roll_call, p, false) as ViewGroup
            return VH(root)
        }

        override fun onBindViewHolder(h: VH, pos: Int) {
            val b = at(pos)
            h.name.text = b.userName
            val bg: Drawable? = if (b.userUuid == localUserId) {
                ContextCompat.getDrawable(h.root.context, R.drawable.bg_roll_call_select)
            } else {
                ContextCompat.getDrawable(h.root.context, R.drawable.bg_roll_call_unselect)
            }
            h.root.background = bg
            // If OkHttp cannot parse the value as an http or https URL, the raw avatarUrl is
            // passed to Glide instead.
            val encoded = b.avatarUrl.toHttpUrlOrNull()?.newBuilder()?.build()?.toString() ?: b.avatarUrl
            GlideUtils.loadCircleCrop(encoded,h.avatar,R.drawable.ico_roll_call_default_head)
            // 布局后按父容器宽度设置边距和宽度
            h.itemView.post {
                val parent = h.itemView.parent as? RecyclerView ?: return@post
                val margin = (parent.width * 0.02f).toInt()
                val params = h.itemView.layoutParams as ViewGroup.MarginLayoutParams
                params.leftMargin = margin
                params.rightMargin = margin
                params.width = (parent.width * 0.27f).toInt()
                h.itemView.layoutParams = params
            }
        }
    }

    class VH(root: ViewGroup) : RecyclerView.ViewHolder(root) {
        val avatar = root.findViewById<ImageView>(R.id.iv_avatar)
        val name = root.findViewById<TextView>(R.id.tv_name)
        val root: ConstraintLayout = root.findViewById(R.id.item_roll_call_root)
    }

    companion object {
        const val SPEED = 720f
    }
}
