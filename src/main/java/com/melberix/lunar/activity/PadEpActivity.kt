/*
 * Puts the pad layout behind the shared base screen. A view binding is inflated on first access.
 * getContentView and the four overridden view properties then pass its root and child views to
 * BaseEpActivity, so the base class works with this layout without knowing its ids.
 */
package com.melberix.lunar.activity

import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.melberix.lunar.databinding.EpActivityPadBinding
import com.melberix.lunar.view.SwitchView

class PadEpActivity : BaseEpActivity() {
    /**
     * Inflated lazily on first read. Each private view field below reads from it, so whichever of
     * them is touched first triggers the inflation.
     */
    val binding: EpActivityPadBinding by lazy { EpActivityPadBinding.inflate(layoutInflater) }
    private val wrapView: ConstraintLayout by lazy { binding.epWrap }
    private val softLightSwitchView: SwitchView by lazy { binding.epSoftLightSwitch }
    private val distanceSwitchView: SwitchView by lazy { binding.epDistanceSwitch }
    private val backView: ImageView by lazy { binding.epBack }
    private val softLightView: View by lazy { binding.epSoftLight }
    private val distanceView: View by lazy { binding.epDistance }

    override fun getContentView(): ConstraintLayout {
        return binding.root
    }

    override val vEpWrap: View
        get() = wrapView

    override val svEpSoftLightSwitch: SwitchView
        get() = softLightSwitchView

    override val svEpDistanceSwitch: SwitchView
        get() = distanceSwitchView

    override val vEpBack: View
        get() = backView
}
