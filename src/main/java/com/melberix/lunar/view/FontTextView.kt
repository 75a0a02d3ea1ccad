/*
 * Text view that, when its attributes enable it, shortens text longer than font_max_text_num and
 * appends three dots.
 */
package com.melberix.lunar.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.melberix.lunar.R

open class FontTextView : AppCompatTextView {

    private var maxTextNum = 0
    private var needSubString = true
    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        val typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.FontTextView
            )
        maxTextNum =
            typedArray.getInt(R.styleable.FontTextView_font_max_text_num, 0)
        needSubString =
            typedArray.getBoolean(R.styleable.FontTextView_font_subString, true)
        typedArray.recycle()
        // Property initializers run after the superclass constructor, so text from XML was set
        // before the limit was known; setting it again applies the limit.
        if (needSubString && maxTextNum > 0) setText(text)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        if (needSubString) {
            // Converting to String drops any styling spans, and null becomes an empty string.
            var charSequence = text?.toString() ?: ""
            if (maxTextNum > 0) {
                val textNum = charSequence.length
                if (textNum > maxTextNum) {
                    // Keeps max minus one characters plus three dots: with a limit of 5, abcdefg
                    // becomes abcd..., seven characters long.
                    charSequence = charSequence.substring(0, maxTextNum - 1) + "..."
                }
            }
            super.setText(charSequence, type)
        } else {
            super.setText(text, type)
        }
    }

}
