/*
 * White panel shown when a check finds no problems. setClickCallback passes the dismiss and
 * run-work clicks on to the caller's lambdas, and the IAssistPopInterface hooks do nothing here.
 */
package com.melberix.lunar.pythonpartner.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.melberix.lunar.assist.mInterface.IAssistPopInterface
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.databinding.ViewPythonPartnerCheckPassBinding

class PythonCheckFinishLayout(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IAssistPopInterface {
    /**
     * Inflated with attachToParent true, so the panel's content is added directly inside this
     * ConstraintLayout.
     */
    val binding =
        ViewPythonPartnerCheckPassBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        setBackgroundColor(Color.WHITE)
    }


    override fun onViewLoactionChange(location: Int) {
    }

    override fun onViewShow() {
    }

    fun setClickCallback(onDismiss: () -> Unit, onRunWork: () -> Unit) {
        binding.dismiss.click { onDismiss() }
        binding.runWork.click { onRunWork() }
    }
}
