/*
 * Text view that applies the shared CmAdView.mTextTypeFace in each of its three constructors when
 * that typeface is set, and otherwise keeps the typeface resolved from its attributes. The font is
 * read once at construction, so later changes to the shared value leave existing views unchanged.
 */
package com.melberix.cmadview.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.melberix.cmadview.CmAdView

class CmAdTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        CmAdView.mTextTypeFace?.let {
            typeface = it
        }
    }

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
        CmAdView.mTextTypeFace?.let {
            typeface = it
        }
    }

    constructor(context: Context, attributes: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributes,
        defStyleAttr
    ) {
        CmAdView.mTextTypeFace?.let {
            typeface = it
        }
    }
}
