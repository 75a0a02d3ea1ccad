/*
 * Shows a guide tip and a next-step button from a view binding inflated into this layout at
 * construction. setData sets both texts and installs the button's handler through the click
 * extension; a null callback leaves a handler that does nothing.
 */
package com.melberix.lunar.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.databinding.ViewNextStepGuideBinding

class NextStepGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    lateinit var binding: ViewNextStepGuideBinding

    init {
        binding = ViewNextStepGuideBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setData(tip: String, btnText: String, clickCallback: (() -> Unit)?) {
        binding?.let {
            it.tvGuideTip.text = tip
            it.tvNextstep.text = btnText
            it.tvNextstep.click { clickCallback?.invoke() }
        }
    }
}
