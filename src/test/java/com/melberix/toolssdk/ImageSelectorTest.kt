package com.melberix.toolssdk

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import com.melberix.toolssdk.image_selector.ui.ISImageTransformActivity
import com.melberix.toolssdk.model.dsbridge.ISceneBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageSelectorTest {

    /** A picked picture is placed on the stage: flipped and confirmed, it is saved back and returned as a scene. */
    @Test
    fun aPickedPictureIsTransformedAndReturnedAsAScene() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val picture = File(host.cacheDir, "picked.png")
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .compress(Bitmap.CompressFormat.PNG, 100, picture.outputStream())
        val before = picture.lastModified()
        picture.setLastModified(before - 60_000)

        ISImageTransformActivity.startActivityForResult(host, 7, picture.path, false)
        val started = shadowOf(host).nextStartedActivityForResult
        val transform = Robolectric.buildActivity(ISImageTransformActivity::class.java, started.intent).setup().get()
        transform.binding.clickBgTransformHorizontal.performClick()
        transform.binding.btnConfirm.performClick()

        awaitMain("the transform to finish") { transform.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(transform).resultCode)
        val scene = shadowOf(transform).resultIntent.getSerializableExtra("data") as ISceneBody
        assertEquals(picture.path, scene.url)
        assertTrue(scene.scale > 0f)
        assertTrue("the picture is saved back", picture.lastModified() > before - 60_000)
    }
}
