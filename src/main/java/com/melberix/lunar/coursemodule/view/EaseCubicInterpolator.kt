package com.melberix.lunar.coursemodule.view

import android.view.animation.Interpolator
import androidx.core.view.animation.PathInterpolatorCompat

/**
 * A cubic-bezier easing curve from (0,0) to (1,1) with control points (x1, y1) and (x2, y2), as in
 * CSS cubic-bezier(x1, y1, x2, y2).
 */
class EaseCubicInterpolator(x1: Float, y1: Float, x2: Float, y2: Float) : Interpolator {

    private val curve = PathInterpolatorCompat.create(x1, y1, x2, y2)

    override fun getInterpolation(input: Float): Float = curve.getInterpolation(input)
}
