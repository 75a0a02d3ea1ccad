/*
 * A TextView that loads its typeface from an asset path and can cut its text to a character limit,
 * adding "...". Both settings come from XML attributes that are read once in the constructor.
 * Every setText call passes through the override, which shortens text only while needSubString is
 * true and maxTextNum is positive.
 */
package com.melberix.baseui.textview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.melberix.baseui.R

/**
 * 自带自定义字体的TextView
 */
open class CmTextView : AppCompatTextView {
    lateinit var fontAssetsPath: String
    var maxTextNum: Int = 0
    var needSubString: Boolean = true

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    @SuppressLint("CustomViewStyleable")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.BaseUIFontTextView)
        attributes.apply {
            if (hasValue(R.styleable.BaseUIFontTextView_base_ui_fontAssetsPath)) {
                fontAssetsPath =
                    getString(R.styleable.BaseUIFontTextView_base_ui_fontAssetsPath) as String
            }
            // The check is needed because the path is lateinit and stays unset when the attribute
            // is absent; in that case the default typeface is kept.
            if (this@CmTextView::fontAssetsPath.isInitialized) {
                typeface = TypefaceHelper.get(context, fontAssetsPath)
            }
            maxTextNum = getInt(R.styleable.BaseUIFontTextView_base_ui_maxTextNum, 0)
            needSubString = getBoolean(R.styleable.BaseUIFontTextView_base_ui_needSubString, true)
        }.recycle()
        // The superclass constructor sets the XML text before these fields are initialised, while
        // needSubString is still false, so the text is set again here to apply the limit.
        if (needSubString && maxTextNum > 0) setText(text)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        if (needSubString) {
            var resultText = text?.toString() ?: ""
            if (maxTextNum > 0 && resultText.length > maxTextNum) {
                // Keeps maxTextNum - 1 characters and adds "...": with maxTextNum 5, "abcdefgh"
                // becomes "abcd...".
                resultText = resultText.substring(0, maxTextNum - 1) + "..."
            }
            super.setText(resultText, type)
        } else {
            super.setText(text, type)
        }
    }

    companion object
}
