/*
 * Exercises the image selector screens without any web page. The first test checks that a
 * transform screen returns an ISceneBody. The second checks that the cutout preview returns
 * pictures in pick order through the shared Constant.imageList. The third checks how
 * ManualCutOutView keeps a stroke when a second finger touches briefly. The pictures are small
 * solid-colour bitmaps written as PNG files into the host's cache dir. The activities are started
 * through their static starters, and the recorded intents are replayed into Robolectric
 * controllers.
 */
package com.melberix.toolssdk

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.melberix.toolssdk.image_selector.common.Constant
import com.melberix.toolssdk.image_selector.ui.ISImageTransformActivity
import com.melberix.toolssdk.image_selector.ui.ISPreviewActivity
import com.melberix.toolssdk.image_selector.widget.DrawStep
import com.melberix.toolssdk.image_selector.widget.ManualCutOutView
import com.melberix.toolssdk.model.dsbridge.ISceneBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ImageSelectorTest {

    /** A picked picture is placed on the stage: flipped and confirmed, it is saved back and returned as a scene. */
    @Test
    fun aPickedPictureIsTransformedAndReturnedAsAScene() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val picture = File(host.cacheDir, "picked.png")
        // Writes a 40 by 20 red PNG to act as the picked picture.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .compress(Bitmap.CompressFormat.PNG, 100, picture.outputStream())
        val before = picture.lastModified()
        // The file's time is set back by 60 s so that the last check sees any save to it, even
        // with a coarse file timestamp.
        picture.setLastModified(before - 60_000)

        ISImageTransformActivity.startActivityForResult(host, 7, picture.path, false)
        val started = shadowOf(host).nextStartedActivityForResult
        val transform = Robolectric.buildActivity(ISImageTransformActivity::class.java, started.intent).setup().get()
        transform.binding.clickBgTransformHorizontal.performClick()
        transform.binding.btnConfirm.performClick()

        // The test waits because finishing may come after the confirm click returns.
        awaitMain("the transform to finish") { transform.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(transform).resultCode)
        // The scene comes back as a Serializable extra named data. Its url is the picked file's
        // own path, so the result points at the file that was saved in place.
        val scene = shadowOf(transform).resultIntent.getSerializableExtra("data") as ISceneBody
        assertEquals(picture.path, scene.url)
        assertTrue(scene.scale > 0f)
        // Passes only if the file was written after it was backdated by 60 s.
        assertTrue("the picture is saved back", picture.lastModified() > before - 60_000)
    }

    /** Pictures picked as A, then B, and confirmed on the cutout preview come back to the caller as A, B. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun confirmedPreviewPicturesComeBackInTheOrderTheyWerePicked() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val wide = File(host.cacheDir, "wide.png")
        val tall = File(host.cacheDir, "tall.png")
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .compress(Bitmap.CompressFormat.PNG, 100, wide.outputStream())
        Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
            .compress(Bitmap.CompressFormat.PNG, 100, tall.outputStream())
        // Constant.imageList is shared static state. It is cleared first so that entries from
        // another test can't leak in, and the preview is given its input only through this list.
        Constant.imageList.clear()
        Constant.imageList.addAll(listOf(wide.path, tall.path))

        ISPreviewActivity.startActivity(host, 8)
        val started = shadowOf(host).nextStartedActivityForResult
        val preview = Robolectric.buildActivity(ISPreviewActivity::class.java, started.intent).setup().get()
        val confirm = preview.findViewById<View>(R.id.btnConfirm)
        // The test waits until confirm is enabled, after the copies are made, so the click isn't
        // lost on a disabled button.
        awaitMain("the pictures to be copied") { confirm.isEnabled }
        // The confirm button takes taps only 500 ms after the page opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        confirm.performClick()

        // finish is checked straight after the click, with no wait.
        assertTrue(preview.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(preview).resultCode)
        // The caller gets the preview copies (WebP, same size as their sources) in Constant.imageList.
        val sizes = Constant.imageList.map { path ->
            BitmapFactory.Options().apply { inJustDecodeBounds = true }
                .also { val bytes = File(path).readBytes(); BitmapFactory.decodeByteArray(bytes, 0, bytes.size, it) }
                .let { it.outWidth to it.outHeight }
        }
        // Sizes, not names, show the order: the wide 40×20 picture must come before the tall 20×40
        // one, as they were picked.
        assertEquals(listOf(40 to 20, 20 to 40), sizes)
    }

    private fun touch(action: Int, vararg points: Pair<Float, Float>): MotionEvent {
        // Pointer ids follow the index of each point, so the first point is pointer 0 in every
        // event.
        val properties = Array(points.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(points.size) { MotionEvent.PointerCoords().apply { x = points[it].first; y = points[it].second; pressure = 1f; size = 1f } }
        // Both times are 0, and metaState, buttonState, device id, edge flags, source and flags
        // are all 0. The x and y precision are both 1.
        return MotionEvent.obtain(0, 0, action, points.size, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
    }

    /** A second finger that touches and lifts without pinching leaves the first finger's stroke under it. */
    @Test
    fun aStrokeStaysUnderTheFingerAfterABriefSecondTouch() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val view = ManualCutOutView(host, null)
        host.setContentView(view)
        // Waits for a nonzero width before initBitmap is called.
        awaitMain("the view to be laid out") { view.width > 0 }
        view.initBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))
        shadowOf(Looper.getMainLooper()).idle()

        // Puts pointer index 1 into the action's index bits, so the down and up below name the
        // second finger.
        val second = 1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 150f to 150f))
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN or second, 150f to 150f, 250f to 250f))
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP or second, 150f to 150f, 250f to 250f))
        // This move has a single pointer, 20 px to the right of the first touch.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 170f to 150f))

        @Suppress("UNCHECKED_CAST")
        val steps = ManualCutOutView::class.java.getDeclaredField("drawHistory").apply { isAccessible = true }.get(view) as List<DrawStep>
        // single() requires that the brief second touch left exactly one step.
        val points = steps.single().pointList
        // The stroke's last point must lie 20 further along x than its first point, with the same
        // y. This holds whatever mapping turned the touch at 150,150 into the stored coordinates.
        assertEquals(listOf(points[0].x + 20, points[0].y), listOf(points.last().x, points.last().y))
    }
}
