package com.melberix.shapeableui

import android.graphics.RectF
import com.melberix.shapeableui.shape.CvShapeImageView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The shapeable image view: every corner is rounded by the shared size, a corner given its own
 * size (a dimension or a fraction of the view) keeps it.
 */
@RunWith(RobolectricTestRunner::class)
class CvShapeImageViewTest {

    @Test
    fun cornersTakeTheSharedSizeUnlessGivenTheirOwn() {
        val context = RuntimeEnvironment.getApplication()
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.cvCornerSize, "8px")
            .addAttribute(R.attr.cvCornerSizeTopLeft, "50%")
            .addAttribute(R.attr.cvCornerSizeBottomRight, "2px")
            .build()
        val shape = CvShapeImageView(context, attrs).shapeAppearanceModel
        val bounds = RectF(0f, 0f, 100f, 60f)
        assertEquals(30f, shape.topLeftCornerSize.getCornerSize(bounds), 0.01f)
        assertEquals(8f, shape.topRightCornerSize.getCornerSize(bounds), 0.01f)
        assertEquals(2f, shape.bottomRightCornerSize.getCornerSize(bounds), 0.01f)
        assertEquals(8f, shape.bottomLeftCornerSize.getCornerSize(bounds), 0.01f)
    }
}
