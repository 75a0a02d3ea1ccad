/*
 * Shows a voice message bubble: the duration in whole seconds beside an animated voice icon,
 * placed right for the sender and left otherwise, with a width that grows with duration.
 * setVoiceData sets the text and drawable, then updateViewWidth posts a width calculation that
 * needs the parent's laid-out width. The view stays invisible until that posted block runs.
 * updatePlayUIState starts or stops the icon only when the loaded drawable is an
 * AnimationDrawable.
 */
package cn.melberix.cv.imview.ui.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.MarginLayoutParamsCompat
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.entity.AudioInfo
import cn.melberix.cv.imview.util.dimen
import kotlin.math.ceil

/**
 * 语音消息显示及播放View
 *
 */
internal class IMAudioPlayView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    def: Int = 0
) : AppCompatTextView(context, attributeSet, def) {

    /**
     * Kept so updatePlayUIState can drive the icon; null until setVoiceData loads one.
     */
    private var voiceDrawable: Drawable? = null

    init {
        // Hidden until updateViewWidth has computed the width, avoiding a visible resize.
        this.visibility = View.INVISIBLE
        setTextColor(ContextCompat.getColor(context, R.color.im_color_1a1a1a))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        obtainAttributes(context, attributeSet)
    }


    private fun obtainAttributes(context: Context, attributeSet: AttributeSet?) {
        context.obtainStyledAttributes(attributeSet, R.styleable.IMAudioPlayView).let { ta ->
            ta.getString(R.styleable.IMAudioPlayView_im_voice_url)
            // Duration in milliseconds; the -1 default skips the width calculation unless a
            // positive value is given.
            val duration = ta.getInt(R.styleable.IMAudioPlayView_im_voice_duration, -1)
            if (duration > 0) {
                updateViewWidth(duration)
            }
            ta.recycle()
        }
    }

    /**
     * @param audioInfo
     * @param isSender
     * @param isSensitive 该语音消息配置敏感文案，文案为"含敏感信息，发送失败"
     */
    fun setVoiceData(audioInfo: AudioInfo?, isSender: Boolean?, isSensitive: Boolean = false) {
        // Resets visibility, color and size so styling from an earlier sensitive-message call does
        // not carry over.
        this.visibility = View.INVISIBLE
        setTextColor(ContextCompat.getColor(context, R.color.im_color_1a1a1a))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        val drawableWidth = context.dimen(R.dimen.im_audio_play_width)
        if (isSender == true) {
            voiceDrawable = ContextCompat.getDrawable(context, R.drawable.im_anim_audio_send)
            voiceDrawable?.setBounds(0, 0, drawableWidth, drawableWidth)
            setCompoundDrawables(null, null, voiceDrawable, null)
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            if (isSensitive) {
                text = "含敏感信息，发送失败"
                setTextColor(ContextCompat.getColor(context, R.color.im_color_666666))
                // 50000 gives a ratio of about 0.83, wide enough for the notice; the return skips
                // the seconds text.
                updateViewWidth(50000)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                this.visibility = View.VISIBLE
                return
            }
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            voiceDrawable = ContextCompat.getDrawable(context, R.drawable.im_anim_audio_receive)
            voiceDrawable?.setBounds(0, 0, drawableWidth, drawableWidth)
            setCompoundDrawables(voiceDrawable, null, null, null)
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
        // A missing value falls back to 1000 ms, and the 60000 cap keeps the width ratio at or
        // below 1. Seconds are rounded up, so 1500 ms shows 2.
        var duration = audioInfo?.voiceDuration ?: 1000
        duration = duration.coerceAtMost(60000)
        text = context.getString(
            R.string.im_str_voice_second, ceil(duration / 1000.0).toInt()
        )
        updateViewWidth(duration)
    }

    /**
     * 根据间距，padding以及语音时长，显示语音控件宽度
     *
     * @param duration
     */
    private fun updateViewWidth(duration: Int) {
        // Fraction of the one-minute maximum, for example 30000 gives 0.5.
        val ratio = duration / 60000f
        // Posted so the parent has usually been laid out and has a real width by the time it runs.
        post {
            val minWidth = context.dimen(R.dimen.im_dp_76)
            val parentWidth = (parent as? ViewGroup)?.let {
                // Inner width of the parent minus this view's start and end margins and its own
                // padding; without a ViewGroup parent it falls back to minWidth, leaving no extra
                // width.
                it.width - it.paddingStart - it.paddingEnd - ((this.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp -> MarginLayoutParamsCompat.getMarginStart(lp) } ?: 0) - ((this.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp -> MarginLayoutParamsCompat.getMarginEnd(lp) } ?: 0) - this.paddingStart - this.paddingEnd
            } ?: minWidth
            val maxUsableWidth = parentWidth - minWidth
            val needWidth = maxUsableWidth * ratio
            // For example, with parentWidth 600, minWidth 200 and a ratio of 0.5, the width
            // becomes 200 + 200 = 400 px.
            this.width = minWidth + needWidth.toInt()
            visibility = View.VISIBLE
        }
    }

    /** 更新播放界面(动画) */
    fun updatePlayUIState(isPlaying: Boolean) {
        val animationDrawable = this.voiceDrawable as? AnimationDrawable
        if (isPlaying) {
            animationDrawable?.start()
        } else {
            animationDrawable?.stop()
            // Going back to frame 0 after stopping shows the icon in its resting frame rather than
            // wherever the animation stopped.
            animationDrawable?.selectDrawable(0)
        }
    }


}
