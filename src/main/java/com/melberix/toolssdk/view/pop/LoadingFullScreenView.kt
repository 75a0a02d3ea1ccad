/*
 * A frame layout that inflates a loading screen with two modes: a frame animation group and an
 * error group with a back icon, a message and a retry button. initView loads the animation frames,
 * binds the buttons to listener and starts in loading mode. showLoadingAnim and showError switch
 * the visibility of the groups and start or stop the animation. onRelease only stops playback,
 * while onDestroy also disables the animation view for good and drops the listener.
 */
package com.melberix.toolssdk.view.pop

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.melberix.toolssdk.R
import com.melberix.toolssdk.constant.ErrorLoadModel
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.view.loading.FramesPlayImageView

class LoadingFullScreenView : FrameLayout {

    private var framesPlayImageView: FramesPlayImageView? = null
    private var ivBack: ImageView? = null
    private var tvError: TextView? = null
    private var btnRetry: TextView? = null
    private var loadingGroup: Group? = null
    private var errorGroup: Group? = null

    var listener: LoadingFullScreenPop.ButtonOnClickListener? = null

    /**
     * Both constructors inflate the same layout into this view and bind it, so the view is always
     * in the loading state right after construction.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.toolsdk_view_loading_fullscreen, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.toolsdk_view_loading_fullscreen, this)
        initView()
    }

    private fun initView() {
        framesPlayImageView = findViewById(R.id.iv_frames_play)
        ivBack = findViewById(R.id.iv_back)
        tvError = findViewById(R.id.tv_error_text)
        btnRetry = findViewById(R.id.btn_retry)
        loadingGroup = findViewById(R.id.loading_group)
        errorGroup = findViewById(R.id.error_group)

        // Frames must be loaded before showLoadingAnim below, because setData creates the handler
        // that startAnim posts to.
        framesPlayImageView?.setData(R.array.toolsdk_loading_anim)
        // Listener lookups happen at tap time, so a listener set later through
        // setButtonsOnClickListener still takes effect.
        ivBack?.setOnClickListener {
            listener?.onBack()
        }
        btnRetry?.setOnClickListener {
            listener?.onRetry()
        }
        showLoadingAnim()
    }

    fun setButtonsOnClickListener(listener: LoadingFullScreenPop.ButtonOnClickListener) {
        this.listener = listener
    }

    /**
     * A null or empty errorText leaves the message that was already shown, for example the layout
     * default or an earlier error.
     */
    fun showError(errorText: String?, showRetry: Boolean) {
        loadingGroup?.visibility = View.GONE
        errorGroup?.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(errorText)) {
            tvError?.text = errorText
        }
        if (showRetry) {
            btnRetry?.visibility = View.VISIBLE
        } else {
            btnRetry?.visibility = View.GONE
        }
        // 停止动画
        framesPlayImageView?.stopAnim()
    }

    /**
     * Also hides retry, which showError may have made visible. It restarts the animation from its
     * current frame index.
     */
    fun showLoadingAnim() {
        loadingGroup?.visibility = View.VISIBLE
        errorGroup?.visibility = View.GONE
        btnRetry?.visibility = View.GONE
        framesPlayImageView?.startAnim()
    }

    /**
     * Passes the model's error text and retry flag to the showError overload above.
     */
    fun showError(model: ErrorLoadModel) {
        showError(model.errorString, model.showRetry)
    }

    fun stopAnim() {
        framesPlayImageView?.stopAnim()
    }


    /**
     * Stops playback but keeps the handler, so showLoadingAnim can restart it later.
     */
    fun onRelease() {
        framesPlayImageView?.onRelease()
    }

    /**
     * After this call startAnim does nothing, because the animation view has cleared its handler
     * and runnable, and button taps are ignored.
     */
    fun onDestroy() {
        ExtLog.dLeak("触发LoadingFullScreenView的onDestroy")
        framesPlayImageView?.onDestroy()
        listener = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ExtLog.dLeak("触发LoadingFullScreenView的onDetachedFromWindow")
    }
}
