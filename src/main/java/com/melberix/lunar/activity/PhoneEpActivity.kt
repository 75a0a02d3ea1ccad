/*
 * Phone screen whose views all come from one lazily inflated binding. Each overridden view
 * property reads a child of that binding, so the root and its views come from the same inflation.
 */
package com.melberix.lunar.activity

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.lunar.databinding.EpActivityBinding
import com.melberix.lunar.view.SwitchView

class PhoneEpActivity : BaseEpActivity() {
    /**
     * Inflated on first access. getContentView and every view property below go through it, so
     * they all return parts of one view tree.
     */
    val binding by lazy {
        EpActivityBinding.inflate(layoutInflater)
    }
    override fun getContentView(): ConstraintLayout =
        binding.root
    override val vEpWrap: View by lazy {
        binding.epWrap
    }
    override val svEpSoftLightSwitch: SwitchView by lazy {
        binding.epSoftLightSwitch
    }
    override val svEpDistanceSwitch: SwitchView by lazy {
        binding.epDistanceSwitch
    }
    override val vEpBack: View by lazy {
        binding.epBack
    }
    /**
     * Not overrides of the base class, so only callers that know this subclass can reach these
     * views.
     */
    val vEpSoftLight: View by lazy {
        binding.epSoftLight
    }
    val vEpDistance: View by lazy {
        binding.epDistance
    }
}
