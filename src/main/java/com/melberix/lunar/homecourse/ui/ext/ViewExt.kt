/*
 * Sets backgrounds and gradient text on live and course-card views. Each background builder picks
 * pad or phone sizes through isPadDevice and dimen, then assigns a GradientDrawable, a
 * LayerDrawable or a GradientBorderDrawable as the view's background. setGradientTextColor puts a
 * horizontal LinearGradient shader on a TextView's paint and waits for layout when the width may
 * not be final.
 */
package com.melberix.lunar.homecourse.ui.ext

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.melberix.live.R
import com.melberix.lunar.util.dimen
import com.melberix.utils.util.isPadDevice

fun View.setLivingBg() {

    val refw = dimen(R.dimen.dp_20).toFloat()
    val stepw = if (isPadDevice()) {
        dimen(R.dimen.pad_dp_6).toFloat()
    } else {
        dimen(R.dimen.dp_4).toFloat()
    }

    // cornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left, so the
    // left corners get stepw and the right corners get refw.
    val roundRadius = floatArrayOf(
        stepw, stepw, refw, refw, refw, refw, stepw, stepw
    )

    val gradientDrawable = GradientDrawable()
    gradientDrawable.colors =
        intArrayOf(Color.parseColor("#FA342D"), Color.parseColor("#FFAE7C"))
    gradientDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
    gradientDrawable.cornerRadii = roundRadius
    background = gradientDrawable
}

fun TextView.setGradientTextColor(vararg colors: Int) {
    // The gradient spans the view's width, so it needs a laid-out width; a pending layout request
    // means that width may still change.
    if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
        // Null positions spread the colours evenly across the width, and CLAMP repeats the end
        // colours beyond it.
        val shader = LinearGradient(0f, 0f, width.toFloat(), 0f, colors, null, Shader.TileMode.CLAMP)
        paint.shader = shader
        invalidate()
    } else {
        // The listener removes itself on the first layout change, so the shader is built once from
        // the width at that moment; later width changes keep the old gradient.
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                // Inside the listener, this is the listener, so the TextView is reached through
                // the labelled receiver.
                val shader = LinearGradient(0f, 0f, this@setGradientTextColor.width.toFloat(), 0f, colors, null, Shader.TileMode.CLAMP)
                this@setGradientTextColor.paint.shader = shader
                this@setGradientTextColor.invalidate()
            }
        })
    }
}

fun View.setLiveViewBackBg() {

    val w = if (isPadDevice()) {
        dimen(R.dimen.pad_dp_2)
    } else {
        dimen(R.dimen.dp_1)
    }
    val refw = if (isPadDevice()) {
        dimen(R.dimen.pad_dp_8)
    } else {
        dimen(R.dimen.dp_4)
    }.toFloat()

    val Wth = dimen(R.dimen.dp_20).toFloat()


    // Uses the same corner order as setLivingBg: refw on the left corners and Wth on the right.
    val roundRadius = floatArrayOf(
        refw, refw, Wth, Wth, Wth, Wth, refw, refw
    )

    val gradientDrawable = GradientDrawable()
    gradientDrawable.colors =
        intArrayOf(
            Color.parseColor("#64CBFF"), Color.parseColor("#68FFE3"),
            Color.parseColor("#FFE53C"), Color.parseColor("#FFCB52"),
            Color.parseColor("#FF373A")
        )
    gradientDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
    gradientDrawable.cornerRadii = roundRadius
    gradientDrawable.setStroke(w, Color.TRANSPARENT)

    val backDrawable = GradientDrawable()
    backDrawable.setColor(Color.WHITE)
    backDrawable.cornerRadii = roundRadius

    val mDrawArr = arrayOf<Drawable>(gradientDrawable, backDrawable)
    val layerDrawable = LayerDrawable(mDrawArr)
    // Insetting the white layer by w on every side leaves a w-wide ring of the gradient showing
    // around it. Both layers use the same roundRadius values.
    layerDrawable.setLayerInset(1, w, w, w, w)
    background = layerDrawable

}

fun View.setCourseCardSelectViewBg() {
    // Each size takes its pad value when isPadDevice() is true. GradientBorderDrawable receives
    // these sizes along with five gradient colours.
    background = GradientBorderDrawable(
        cornerRadius = if (isPadDevice()) {
            dimen(R.dimen.pad_dp_18)
        } else {
            dimen(R.dimen.dp_16)
        },
        borderWidth = if (isPadDevice()) {
            dimen(R.dimen.pad_dp_2)
        } else {
            dimen(R.dimen.dp_1)
        },
        highlightLength = if (isPadDevice()) {
            dimen(R.dimen.pad_dp_4)
        } else {
            dimen(R.dimen.dp_3)
        },
        verticalInset = if (isPadDevice()) {
            dimen(R.dimen.pad_dp_48)
        } else {
            dimen(R.dimen.dp_40)
        },
        horizontalInset = if (isPadDevice()) {
            dimen(R.dimen.pad_dp_36)
        } else {
            dimen(R.dimen.dp_32)
        },
        gradientColors = intArrayOf(
            Color.parseColor("#64CBFF"), Color.parseColor("#68FFE3"),
            Color.parseColor("#FFE53C"), Color.parseColor("#FFCB52"),
            Color.parseColor("#FF373A")
        ),
    )
}
