/*
 * Runs the lesson photo flow under Robolectric. A 40x30 PNG is written to the cache,
 * TakePicActivity is built from the intent its start helper records on a plain activity, and a
 * fragment result carrying the picked media makes the activity add UploadFileFragmentNew. The
 * upload is observed through the ReloadFilePunchEvent posted on the default EventBus: its URL is
 * fetched and decoded back to check the size. A second test inflates the phone and pad photo
 * layouts through data binding and expects the same string resource in both.
 */
package com.melberix.lunar.course

import android.app.Activity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import com.luck.picture.lib.entity.LocalMedia
import com.melberix.lunar.R
import com.melberix.lunar.activity.ScreenSupport
import com.melberix.lunar.activity.TakePicActivity
import com.melberix.lunar.bean.ReloadFilePunchEvent
import com.melberix.lunar.databinding.LayoutPhotoWorkTakePictureBinding
import com.melberix.lunar.databinding.LayoutPhotoWorkTakePicturePadBinding
import com.melberix.lunar.fragment.RecordPicControlFragment
import com.melberix.lunar.fragment.UploadFileFragmentNew
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TakePicTest {
    /**
     * Runs after each test, so a login made in pickedPictureIsUploaded does not carry into later
     * tests in the same process.
     */
    @After
    fun logOut() = CourseFixture.logout()

    /** Take a picture for an AI lesson (TakePicActivity, RecordPicControlFragment): a picked picture goes to the upload screen,
     *  which (online) sends it compressed to the bucket, hands its address to the page and closes. */
    @Test
    fun pickedPictureIsUploaded() {
        CourseFixture.login()
        ScreenSupport.online()
        // The bitmap is 40 by 30, the size asserted on the uploaded file at the end, which ties
        // the fetched bytes to this picture.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "drawing.png")
        file.outputStream().use { android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Robolectric does not launch the started activity; it records the intent on the shadow of
        // from. The next line builds TakePicActivity from that intent, so the extras 1 and 7
        // arrive as start put them.
        TakePicActivity.start(from, 1, 7)
        val activity = Robolectric.buildActivity(TakePicActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        CourseFixture.idle()
        val fm = activity.supportFragmentManager
        assertNotNull(fm.fragments.filterIsInstance<RecordPicControlFragment>().firstOrNull())

        // What the camera fragment reports when the album returns the picked picture.
        val media = LocalMedia().apply { realPath = file.path; mimeType = "image/png" }
        // Status 6 with a one-item data_array is the result the activity answers by adding the
        // upload fragment, as the next lines check.
        fm.setFragmentResult("camera_fragment_status", bundleOf("camera_fragment_status" to 6, "data_array" to arrayOf(media)))
        CourseFixture.idle()
        val upload = fm.fragments.filterIsInstance<UploadFileFragmentNew>().single()
        // The upload fragment gets the picture through its list_data arguments; single() also
        // fails if more than one entry was handed over.
        assertEquals(file.path, upload.requireArguments().getParcelableArrayList<com.melberix.lunar.bean.NewMediaCheckData>("list_data")!!.single().path)

        val sent = ArrayList<ReloadFilePunchEvent>()
        // An anonymous object is enough as a subscriber: register finds its @Subscribe method by
        // reflection.
        val page = object { @Subscribe fun on(e: ReloadFilePunchEvent) { sent.add(e) } }
        EventBus.getDefault().register(page)
        // Registration has to come before this wait so the event posted during the upload is
        // caught; the wait ends once the activity is finishing.
        CourseFixture.await { activity.isFinishing }
        EventBus.getDefault().unregister(page)
        // The two single() calls assert exactly one event carrying exactly one file.
        val url = sent.single().fileUrls.single().path!!
        val uploaded = java.net.URL(url).openStream().use { android.graphics.BitmapFactory.decodeStream(it) }
        assertEquals(40 to 30, uploaded.width to uploaded.height)
    }

    /** The photo-taking layouts' bindings: tvEmpty is the "no photo" text over the preview (not the count badge). */
    @Test
    fun photoLayoutsBindTheNoPhotoText() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val inflater = LayoutInflater.from(activity)
        val empty = activity.getString(R.string.lmine_photo_empty)
        // Each binding is attached to its own new FrameLayout, and both are checked against the
        // one string read from resources above.
        val phone = DataBindingUtil.inflate<LayoutPhotoWorkTakePictureBinding>(inflater, R.layout.layout_photo_work_take_picture, FrameLayout(activity), true)
        assertEquals(empty, phone.tvEmpty.text.toString())
        val pad = DataBindingUtil.inflate<LayoutPhotoWorkTakePicturePadBinding>(inflater, R.layout.layout_photo_work_take_picture_pad, FrameLayout(activity), true)
        assertEquals(empty, pad.tvEmpty.text.toString())
    }
}
