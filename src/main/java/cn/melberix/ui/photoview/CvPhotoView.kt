/*
 * Draws the image through a matrix made of two parts. baseMatrix fits the drawable inside the
 * padded view at scale 1, and suppMatrix holds the user's zoom and pan on top of it. Pinch input
 * from scaleDetector, and scroll and double tap from tapDetector, go to gestureListener or
 * setScale, which change suppMatrix. applyMatrix then combines both into drawMatrix and sets it as
 * the image matrix. A new drawable or a changed frame rebuilds baseMatrix and discards any zoom.
 */
package cn.melberix.ui.photoview

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector

import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that zooms: pinch between MIN_SCALE and MAX_SCALE, double tap to zoom in or back
 * to 1, drag while zoomed. The picture is fitted to the view (centre inside) at scale 1.
 */
open class CvPhotoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val baseMatrix = Matrix()
    /**
     * User zoom and pan, applied after baseMatrix; identity means no zoom.
     */
    private val suppMatrix = Matrix()
    private val drawMatrix = Matrix()
    /**
     * Scratch array reused by getScale to read matrix entries without allocating.
     */
    private val values = FloatArray(9)

    private val gestureListener = object : OnGestureListener {
        override fun onDrag(dx: Float, dy: Float) {
            suppMatrix.postTranslate(dx, dy)
            applyMatrix()
        }

        override fun onFling(startX: Float, startY: Float, velocityX: Float, velocityY: Float) {}

        override fun onScale(scaleFactor: Float, focusX: Float, focusY: Float) {
            onScale(scaleFactor, focusX, focusY, 0f, 0f)
        }

        override fun onScale(scaleFactor: Float, focusX: Float, focusY: Float, dx: Float, dy: Float) {
            val target = getScale() * scaleFactor
            // A pinch step that would leave the 1 to 3 range is dropped whole rather than clamped;
            // e.g. at 2.8 a factor of 1.2 (3.36) does nothing.
            if (target in MIN_SCALE..MAX_SCALE) {
                suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY)
                suppMatrix.postTranslate(dx, dy)
                applyMatrix()
            }
        }
    }

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val factor = detector.scaleFactor
            // Factors that are NaN or infinite are rejected before they reach the matrix.
            if (factor.isNaN() || factor.isInfinite()) return false
            gestureListener.onScale(factor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Dragging is ignored at scale 1 or during a pinch. onScroll distances are the
            // previous minus the current position, so they are negated to move the image with the
            // finger.
            if (scaleDetector.isInProgress || getScale() <= MIN_SCALE) return false
            gestureListener.onDrag(-distanceX, -distanceY)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Below 1.75 a double tap zooms to 1.75 around the tap point; at or above it, the view
            // returns to 1.
            setScale(if (getScale() < MID_SCALE) MID_SCALE else MIN_SCALE, e.x, e.y)
            return true
        }
    })

    init {
        super.setScaleType(ScaleType.MATRIX)
    }

    /** The zoom over the fitted picture, 1 when not zoomed. */
    fun getScale(): Float {
        suppMatrix.getValues(values)
        // Only the x scale is read, since every scale applied to suppMatrix here is uniform.
        return values[Matrix.MSCALE_X]
    }

    fun setScale(scale: Float) {
        setScale(scale, width / 2f, height / 2f)
    }

    fun setScale(scale: Float, focusX: Float, focusY: Float) {
        val target = scale.coerceIn(MIN_SCALE, MAX_SCALE)
        // Reaching the minimum resets suppMatrix entirely, so returning to 1 also removes any pan.
        if (target == MIN_SCALE) {
            suppMatrix.reset()
        } else {
            // A relative factor is posted around the focus point; e.g. going from 1.5 to 3 posts a
            // factor of 2.
            val factor = target / getScale()
            suppMatrix.postScale(factor, factor, focusX, focusY)
        }
        applyMatrix()
    }

    override fun setScaleType(scaleType: ScaleType?) {
        // Zooming works on the matrix; a fitted picture at scale 1 stands for the other types.
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        resetMatrix()
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        // The matrices are refitted only when the frame actually changes, so the user's zoom
        // survives layouts that keep the size.
        if (changed) resetMatrix()
        return changed
    }

    private fun resetMatrix() {
        baseMatrix.reset()
        suppMatrix.reset()
        val d = drawable
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        // Without a drawable, or with any zero size, baseMatrix stays the identity.
        if (d != null && d.intrinsicWidth > 0 && d.intrinsicHeight > 0 && w > 0 && h > 0) {
            baseMatrix.setRectToRect(
                RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
                RectF(0f, 0f, w.toFloat(), h.toFloat()),
                Matrix.ScaleToFit.CENTER
            )
        }
        applyMatrix()
    }

    private fun applyMatrix() {
        drawMatrix.set(baseMatrix)
        drawMatrix.postConcat(suppMatrix)
        imageMatrix = drawMatrix
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (drawable == null) return super.onTouchEvent(event)
        // While zoomed, the parent is kept from taking the touch so drags pan the image.
        parent?.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE)
        val scaled = scaleDetector.onTouchEvent(event)
        // Both detectors get every event because they are called before the ||, which would
        // otherwise skip the second one.
        val tapped = tapDetector.onTouchEvent(event)
        return scaled || tapped || super.onTouchEvent(event)
    }

    companion object {
        const val MIN_SCALE = 1f
        const val MID_SCALE = 1.75f
        const val MAX_SCALE = 3f
    }
}
