/*
 * Overlays a screen with one of five inflated state layouts (empty, error, loading, unlock,
 * contact) and switches between them. The constructor reads the layout ids from XML attributes,
 * inflates each nonzero one into the container, and hides tagged message lines that have no text.
 * Each show method makes the container visible and sets the child visibilities so that one state
 * shows, while hide collapses the whole container. A single three-second countdown relabels and
 * disables the refresh button that showRetry looks up. showRetry starts it and the other show
 * methods, except show itself, cancel it.
 */
package com.melberix.lunar.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.AnimationDrawable
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.SparseArrayCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.margin
import com.melberix.lunar.util.load
import com.melberix.lunar.util.string
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

open class LoadView2 : ConstraintLayout, View.OnClickListener {

    var loadingView: View? = null
    var errorView: View? = null
    var emptyView: View? = null
    var unlockView: View? = null
    /**
     * Cache of getView lookups keyed by view id, created at the end of init.
     */
    var views: SparseArrayCompat<View?>? = null
    var emptyLayoutId: Int = 0
    var errorLayoutId: Int = 0
    var loadingLayoutId: Int = 0
    /**
     * Assigned by showRetry from the error layout and read by the countdown, so ticks only relabel
     * it once showRetry has run.
     */
    var btnRefresh: TextView? = null
    var unlockLayoutId: Int = 0
    var contactLayoutId: Int = 0
    var contactView: View? = null
    private var mCountDownTimer: CountDownTimer? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Attributes are read by index into the LoadView2 styleable array; a result of 0 means
        // unset, and init then inflates no view for that state.
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadView2)
        emptyLayoutId = typedArray.getResourceId(1, 0)
        errorLayoutId = typedArray.getResourceId(2, 0)
        loadingLayoutId = typedArray.getResourceId(3, 0)
        unlockLayoutId = typedArray.getResourceId(4, 0)
        contactLayoutId = typedArray.getResourceId(0, 0)
        typedArray.recycle()
        init(context)
    }

    private fun init(context: Context) {
        val inflater = LayoutInflater.from(context)
        // Each layout is inflated without attaching and then added, and child order sets drawing
        // order, so a later state such as contact draws above earlier ones when both are visible.
        if (emptyLayoutId != 0) {
            emptyView = inflater.inflate(emptyLayoutId, this, false).apply { addView(this) }
        }
        if (errorLayoutId != 0) {
            errorView = inflater.inflate(errorLayoutId, this, false).apply { addView(this) }
        }
        if (loadingLayoutId != 0) {
            loadingView = inflater.inflate(loadingLayoutId, this, false).apply { addView(this) }
        }
        if (unlockLayoutId != 0) {
            unlockView = inflater.inflate(unlockLayoutId, this, false).apply { addView(this) }
        }

        if (contactLayoutId != 0) {
            contactView = inflater.inflate(contactLayoutId, this, false).apply { addView(this) }
        }
        views = SparseArrayCompat()
        // Runs once after every state is added; the listeners it installs keep message lines in
        // step with later text changes.
        listOf(emptyView, errorView, loadingView, unlockView, contactView).forEach { hideEmptyTexts(it) }
        setOnClickListener(
            this,
            *intArrayOf()
        )
        // The timer is built here but only started by showRetry.
        initTimer()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View?> getView(viewId: Int): T {
        // A cache miss searches this view's whole hierarchy, so an id inside any state layout is
        // found; a null result is stored but still counts as a miss next time.
        var view: View? = views?.get(viewId)
        if (view == null) {
            view = findViewById(viewId)
            views?.put(viewId, view)
        }
        // The cast is unchecked, so asking for the wrong type fails where the caller uses the
        // result.
        return view as T
    }

    fun showEmpty(hasRetry: Boolean = true) {
        show()
        errorView?.visibility = View.GONE
        // Stops any refresh countdown left running by showRetry.
        mCountDownTimer?.cancel()
        loadingView?.visibility = View.GONE
        unlockView?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        contactView?.visibility = View.GONE
        // The back icon follows hasRetry here but gets no click handler in this method.
        emptyView?.findViewById<ImageView?>(R.id.ivBack)?.setVisibility(if (hasRetry) View.VISIBLE else View.GONE)
        showWiredButtons(emptyView)
    }

    fun showError(isShowRetry: Boolean = false, back: (() -> Unit)? = null) {
        show()
        loadingView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        unlockView?.visibility = View.GONE
        errorView?.visibility = View.VISIBLE
        contactView?.visibility = View.GONE
        mCountDownTimer?.cancel()
        errorView?.findViewById<TextView?>(R.id.tvNetworkError)?.text = string(R.string.network_disconnected)
        errorView?.findViewById<ImageView?>(R.id.imgError)?.load(R.drawable.error)
        if (isShowRetry)
            // With a retry, the back icon is pushed right by the notch margin and its click runs
            // back; when back is null the click does nothing.
            errorView?.findViewById<ImageView?>(R.id.ivBack)?.apply {
                margin(CreativeStoreConstants.NOTCHMARGIN, 0, 0, 0)
                visibility = VISIBLE
                click {
                    back?.invoke()
                }
            }
        else
            errorView?.findViewById<ImageView?>(R.id.ivBack)?.setVisibility(View.GONE)
        // Only tagged buttons that the screen gave a click listener appear.
        showWiredButtons(errorView)
    }

    fun showVideoBrowserError() {
        show()
        loadingView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        unlockView?.visibility = View.GONE
        errorView?.visibility = View.VISIBLE
        contactView?.visibility = View.GONE
        mCountDownTimer?.cancel()
        // Unlike showError, only the tvError text changes; the error image and back icon keep
        // whatever an earlier call set.
        errorView?.findViewById<TextView?>(R.id.tvError)?.text = string(R.string.loadView_browse_error)
        showWiredButtons(errorView)
    }

    //显示网络错误，重试
    fun showRetry(showRetry: Boolean = false) {
        show()
        loadingView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        unlockView?.visibility = View.GONE
        errorView?.visibility = View.VISIBLE
        contactView?.visibility = View.GONE
        errorView?.findViewById<FontTextView?>(R.id.tvError)?.text = string(R.string.loading_fail)
        btnRefresh = errorView?.findViewById<FontTextView>(R.id.btnRefresh)
        // Starts the three-second countdown that disables btnRefresh; unlike the other show
        // methods, this one leaves the timer running.
        mCountDownTimer?.start()

        if (showRetry)
            errorView?.findViewById<ImageView?>(R.id.ivBack)?.setVisibility(View.VISIBLE)
        else
            errorView?.findViewById<ImageView?>(R.id.ivBack)?.setVisibility(View.GONE)
        // The countdown button shows when the screen wired no button of its own.
        if (showWiredButtons(errorView) == 0) btnRefresh?.visibility = View.VISIBLE
    }

    /**
     * Unlike the other states, showWiredButtons is not called here, so tagged buttons in the
     * contact layout keep the visibility they already had.
     */
    fun showContactTeacher() {
        show()
        loadingView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        unlockView?.visibility = View.GONE
        errorView?.visibility = View.GONE
        mCountDownTimer?.cancel()
        contactView?.visibility = View.VISIBLE
    }

    fun showLoading() {
        show()
        errorView?.visibility = View.GONE
        mCountDownTimer?.cancel()
        emptyView?.visibility = View.GONE
        unlockView?.visibility = View.GONE
        // The loading image's frame animation is started below and stopped in hide.
        loadingView?.visibility = View.VISIBLE
        (loadingView?.findViewById<ImageView?>(R.id.imageView)?.drawable as? AnimationDrawable)?.start()
        contactView?.visibility = View.GONE
    }

    /**
     * Stops the loading animation before collapsing the whole overlay; state visibilities stay as
     * they were, so show alone brings back the last state.
     */
    fun hide() {
        (loadingView?.findViewById<ImageView?>(R.id.imageView)?.drawable as? AnimationDrawable)?.stop()
        visibility = View.GONE
    }

    fun show() {
        visibility = View.VISIBLE
    }


    fun setText(viewId: Int, text: String) {
        val view = getView<TextView>(viewId)
        view.text = text
    }

    fun setText(viewId: Int, textId: Int) {
        val view = getView<TextView>(viewId)
        view?.setText(textId)
    }

    fun setVisible(viewId: Int, visible: Boolean) {
        val view = getView<View>(viewId)
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }


    fun setOnClickListener(onClickListener: OnClickListener, vararg viewIds: Int) {
        for (viewId in viewIds) {
            // Each id is looked up through getView and forced visible; init calls this with no
            // ids, so no view gets a listener there.
            getView<View>(viewId).setOnClickListener(onClickListener)
            getView<View>(viewId).isVisible = true
        }
    }

    /**
     * The state layouts hold the buttons of every screen that uses them (tag "lv2_button"); a
     * state shows only those that its screen wired a click to. Returns how many show.
     */
    private fun showWiredButtons(state: View?): Int {
        // A view that is not a ViewGroup counts nothing.
        if (state !is ViewGroup) return 0
        var shown = 0
        for (i in 0 until state.childCount) {
            val child = state.getChildAt(i)
            // A tagged button is not searched inside, while other children are searched
            // recursively; for example, an error layout with two tagged buttons, only one with a
            // click listener, returns 1 and the other button is hidden.
            if (child.tag == "lv2_button") {
                child.isVisible = child.hasOnClickListeners()
                if (child.isVisible) shown++
            } else {
                shown += showWiredButtons(child)
            }
        }
        return shown
    }

    /** Message lines (tag "lv2_text") take room only while they have words. */
    private fun hideEmptyTexts(state: View?) {
        if (state is TextView && state.tag == "lv2_text") {
            state.isVisible = !state.text.isNullOrEmpty()
            // The listener applies the same rule to text set later, for example by a show method.
            state.doAfterTextChanged { state.isVisible = !it.isNullOrEmpty() }
        } else if (state is ViewGroup) {
            for (i in 0 until state.childCount) hideEmptyTexts(state.getChildAt(i))
        }
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        // Clicks routed here are only reported to the Sensors Data auto-track helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }


    private fun initTimer() {
        // Three seconds with one-second ticks; each tick rounds the remaining time up, so 2400 ms
        // left gives 2400 / 1000 + 1 = 3, and the button stays disabled until onFinish.
        mCountDownTimer = object : CountDownTimer(3000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                btnRefresh?.text = String.format(
                    string(R.string.btn_refresh_time),
                    (millisUntilFinished / 1000 + 1)
                )
                btnRefresh?.isEnabled = false
            }

            override fun onFinish() {
                // Re-enables the button once the countdown ends.
                btnRefresh?.text = string(R.string.btn_refresh_finish)
                btnRefresh?.isEnabled = true
            }
        }
    }
}
