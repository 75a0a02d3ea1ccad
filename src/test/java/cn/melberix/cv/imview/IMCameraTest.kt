/*
 * Takes a photo with CvCameraxView under Robolectric and checks that the file it reports decodes
 * as an image. It then opens CameraPreviewImageFragment on that path and confirms. The confirm
 * must post a SendImageEvent on the default EventBus carrying the same file and finish the
 * activity. A missing file must instead close the preview without posting. The subscriber is
 * registered before and unregistered after each test, so sent only holds events from the current
 * test.
 */
package cn.melberix.cv.imview

import android.Manifest
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.ImageProxy
import cn.melberix.cv.imview.entity.event.SendImageEvent
import cn.melberix.cv.imview.ui.fragment.camera.CameraPreviewImageFragment
import cn.melberix.cvcamerax.CvCameraxView
import cn.melberix.cvcamerax.Error
import cn.melberix.cvcamerax.OnImageTakeListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IMCameraTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val sent = mutableListOf<SendImageEvent>()
    private val subscriber = object {
        @Subscribe
        fun onSend(event: SendImageEvent) {
            sent += event
        }
    }

    @Before
    fun register() = EventBus.getDefault().register(subscriber)

    @After
    fun unregister() = EventBus.getDefault().unregister(subscriber)

    /**
     * Gives up after 300,000 ms without failing, which leaves the following assertion to report
     * the problem. Each turn advances the looper 50 ms and sleeps 20 ms of real time for camera
     * threads.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 300_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * The container needs a generated id because a fragment is added by container id. commitNow
     * creates the fragment's view at once, so requireView() works right after.
     */
    private fun preview(path: String): CameraPreviewImageFragment {
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        return CameraPreviewImageFragment.newInstance(path).also {
            activity.supportFragmentManager.beginTransaction().add(container.id, it).commitNow()
        }
    }

    @Test
    fun aPhotoTakenByTheCameraAndConfirmedIsHandedOnForSending() {
        // Camera permission is granted before binding, so the view can open the camera.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        val camera = CvCameraxView(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(camera, 640, 480) })
        camera.bindLifecycle(activity)
        val control = camera.getCameraxImageControl()
        val saved = mutableListOf<Uri>()
        val errors = mutableListOf<Error>()
        control.setImageTakeListener(object : OnImageTakeListener {
            override fun takeImageAnalyzeProxy(image: ImageProxy) {}
            override fun takeSuccess(uri: Uri) { saved += uri }
            override fun takeError(error: Error) { errors += error }
        })
        // The Uri reported for the photo is used below as a plain file path through uri.path.
        control.isUseExternalStorage(false)
        control.changeImageCameraSelector(true)
        // Half a second of looper time lets binding to the lifecycle settle before takePicture().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        control.takePicture()
        waitFor { saved.isNotEmpty() || errors.isNotEmpty() }
        // Comparing against an empty list makes a failure print the errors that were received.
        assertEquals(emptyList<Error>(), errors)
        val photo = File(saved.single().path!!)
        // A non-null decode shows that the saved bytes form a readable image.
        assertNotNull(BitmapFactory.decodeFile(photo.path))

        val fragment = preview(photo.path)
        fragment.requireView().findViewById<View>(R.id.ivConfirm).performClick()
        // single() also fails if the confirm posted more than one event.
        assertEquals(photo, sent.single().file)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aMissingPhotoClosesThePreviewWithoutSending() {
        // gone.jpeg is never written, so the fragment opens on a path with no file behind it. The
        // idle lets it react and finish the activity.
        preview(File(activity.cacheDir, "gone.jpeg").path)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertTrue(sent.isEmpty())
    }
}
