/*
 * A LinearLayout that shows a spinner and a text label on a semi-transparent black rounded
 * background. applyPresetStyle switches between a horizontal pill, with a small spinner and the
 * text to its right, and a vertical card, with a larger spinner and the text below it. Each switch
 * changes the orientation, padding, corner radius, spinner size and text margin. The constructor
 * applies the capsule style first.
 */
package com.melberix.lunar.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * 通用加载视图：转圈加文案，可切换横向胶囊或竖向卡片两种样式
 */
class CommonLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    enum class PresetStyle {
        HORIZONTAL_CAPSULE,
        VERTICAL_CARD
    }

    /**
     * Pixel sizes below are dp values times this density; for example 20dp at density 3 is 60px.
     */
    private val density = resources.displayMetrics.density
    private val progress = ProgressBar(context)
    private val textView = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 12f
    }

    init {
        gravity = Gravity.CENTER
        addView(progress)
        addView(textView)
        applyPresetStyle(PresetStyle.HORIZONTAL_CAPSULE)
    }

    fun setLoadingText(text: CharSequence?) {
        textView.text = text
    }

    fun applyPresetStyle(style: PresetStyle) {
        // A new drawable is made on each call, so switching styles never mutates the background
        // already in use.
        val bg = GradientDrawable().apply { setColor(0x99000000.toInt()) }
        val size: Int
        when (style) {
            PresetStyle.HORIZONTAL_CAPSULE -> {
                orientation = HORIZONTAL
                size = (20 * density).toInt()
                bg.cornerRadius = 20 * density
                // The text margin on the next line takes effect because addView in init gave the
                // TextView LinearLayout params. It puts 6dp between the spinner and the text.
                setPadding((12 * density).toInt(), (6 * density).toInt(), (12 * density).toInt(), (6 * density).toInt())
                (textView.layoutParams as? LayoutParams)?.setMargins((6 * density).toInt(), 0, 0, 0)
            }
            PresetStyle.VERTICAL_CARD -> {
                orientation = VERTICAL
                size = (36 * density).toInt()
                bg.cornerRadius = 12 * density
                setPadding((20 * density).toInt(), (16 * density).toInt(), (20 * density).toInt(), (16 * density).toInt())
                (textView.layoutParams as? LayoutParams)?.setMargins(0, (8 * density).toInt(), 0, 0)
            }
        }
        background = bg
        // The spinner is square: 20dp in the capsule and 36dp in the card.
        progress.layoutParams = LayoutParams(size, size)
        requestLayout()
    }
}
