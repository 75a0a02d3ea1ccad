/*
 * Error overlay for the player controls: hidden at first, shown when the play state reported to it
 * is -1, and hidden again for states 0 and 3. Its retry button hides the view, asks the attached
 * ControlWrapper to replay and notifies the OnErrorViewShowListener, so attach and
 * setOnErrorViewShowListener should be called before errors arrive. The message text and the
 * corner radius of the inflated layout can be changed afterwards.
 */
package cn.melberix.mediaplayer.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.TextView

import cn.melberix.mediaplayer.R
import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent

import com.melberix.shapeableui.shape.CvShapeLinearLayout
import com.melberix.utils.util.isPadDevice

/**
 * 发生错误时展示的View
 */
class ErrorViewV2  @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IControlComponent {

    private var mControlWrapper: ControlWrapper? = null

    private var mOnErrorViewShowListener: OnErrorViewShowListener? = null

    private var rootLayout: CvShapeLinearLayout? = null
    private var errorText: TextView? = null
    init {
        // Starts hidden; only onPlayStateChanged and the retry click change visibility.
        this.visibility = GONE
        // Pad and phone layouts are inflated directly into this view, and both must provide the
        // button, text and root layout ids looked up below.
        if (isPadDevice()){
            LayoutInflater.from(context).inflate(R.layout.cmplayer_layout_error_v2_pad, this, true)
        }else{
            LayoutInflater.from(context).inflate(R.layout.cmplayer_layout_error_v2, this, true)
        }

        findViewById<View>(R.id.cmplayer_status_btn).apply {
            // Inside apply, this refers to the button, so the label and container are looked up on
            // the outer view explicitly.
            errorText = this@ErrorViewV2.findViewById(R.id.error_text)
            rootLayout = this@ErrorViewV2.findViewById(R.id.error_root_layout)
            setOnClickListener {
                this@ErrorViewV2.visibility = GONE
                // Both calls are null-safe, so a click before attach or without a listener only
                // hides the view.
                mControlWrapper?.replay(false)
                mOnErrorViewShowListener?.onRefreshBtnClick()
            }
        }

    }


    override fun getView(): View {
        return this
    }

    override fun attach(controlWrapper: ControlWrapper) {
        mControlWrapper = controlWrapper
    }

    override fun onPlayStateChanged(playState: Int) {
        // Any other state leaves visibility as it is.
        when (playState) {
            -1 -> {
                this.visibility = VISIBLE
                mOnErrorViewShowListener?.onErrorViewShow()
            }

            0, 3 -> {
                this.visibility = GONE
            }

            else -> {}
        }
    }

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(locked: Boolean) {}

    override fun isShowBackButton(show: Boolean) {

    }

    override fun onPlayerStateChanged(playerState: Int) {}

    fun setOnErrorViewShowListener(listener: OnErrorViewShowListener?){
        this.mOnErrorViewShowListener = listener
    }

    interface OnErrorViewShowListener {
        fun onErrorViewShow()
        fun onRefreshBtnClick()
    }


    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {

    }

    /**
     * 设置提示文本
     * @param text
     */
    fun setText(text: String){
        // Ignored if the layout had no error_text view.
        errorText?.let { it.text = text }
    }

    /**
     * 设置圆角
     */
    fun setCornerRadius(radius: Float) {
        // Does nothing when the container or its shape builder is missing.
        rootLayout?. shapeBuilder?.setShapeCornersRadius(radius)?.into(rootLayout!!)
    }

    /**
     * 设置圆角
     */
    fun setCornerRadiusDp(radius: Int) {
        // Converts dp to pixels with the screen density, so 8 at density 2.0 gives 16 px.
        val radiusPx = (radius * context.resources.displayMetrics.density)
        setCornerRadius(radiusPx)
    }
}
