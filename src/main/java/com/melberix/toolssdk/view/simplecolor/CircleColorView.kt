/*
 * Custom view that fills its whole bounds with an anti-aliased oval in the current color, and
 * redraws whenever that color changes.
 */
package com.melberix.toolssdk.view.simplecolor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class CircleColorView : View {

    private val paint = Paint()


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
    }


    /**
     * The setter invalidates the view so that onDraw repaints with the new value.
     */
    var color = Color.parseColor("#FFFFFF")
        set(value) {
            field = value
            invalidate()
        }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        paint.color = color
        // This draws a circle only when width equals height; a 100x50 view draws an ellipse.
        canvas?.drawOval(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }

}
