/*
 * Error panel with back and retry controls, where every setter forwards to a view in the binding.
 * The binding is inflated into this layout by its property initializer, which runs after the
 * superclass constructor and before any setter can be called.
 */
package com.melberix.lunar.dialog.pop

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.lunar.databinding.LoadCreationErrorBinding

class CreationLoadErrorView : ConstraintLayout {

    val binding: LoadCreationErrorBinding =
        LoadCreationErrorBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    fun setOnBackClickListener(listener: OnClickListener) {
        binding.ivLoadingBack.setOnClickListener(listener)
    }

    fun setOnRetryClickListener(listener: OnClickListener) {
        binding.btnRetry.setOnClickListener(listener)
    }

    fun setErrorText(text: String) {
        binding.tvLoadingError.text = text
    }

    /**
     * Sets the label of the same button that setOnRetryClickListener targets.
     */
    fun setButtonText(text: String) {
        binding.btnRetry.text = text
    }
}
