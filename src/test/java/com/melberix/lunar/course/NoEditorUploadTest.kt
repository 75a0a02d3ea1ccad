package com.melberix.lunar.course

import android.app.Activity
import androidx.core.os.bundleOf
import com.luck.picture.lib.entity.LocalMedia
import com.melberix.lunar.activity.SelectAndUploadActivity
import com.melberix.lunar.R
import com.melberix.lunar.activity.NoEditorExplanationActivity
import com.melberix.lunar.bean.LoadingConfig
import com.melberix.lunar.fragment.RecordAudioControlFragment
import com.melberix.lunar.fragment.RecordVideoControlFragment
import com.melberix.lunar.fragment.UploadFileFragment
import com.melberix.lunar.activity.ScreenSupport
import com.melberix.lunar.bean.ReloadFilePunchEvent
import com.melberix.lunar.databinding.ViewUploadAduioPreviewBinding
import com.melberix.lunar.view.UploadAudioPreviewView
import com.melberix.lunar.sdk.screenrecorder.view.ScreenRecordControlV2View
import androidx.databinding.DataBindingUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.melberix.lunar.fragment.UploadFileFragmentV2
import android.media.MediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NoEditorUploadTest {
    @After
    fun logOut() = CourseFixture.logout()

    /** Homework without an editor: the picture/album recorder opens, a picked image is uploaded to the bucket and the screen closes. */
    @Test
    fun pickedImageIsUploaded() {
        CourseFixture.login()
        val bytes = ByteArray(1024) { (it % 199).toByte() }
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "homework.png").apply { writeBytes(bytes) }
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        SelectAndUploadActivity.start(from, arrayListOf(), null, 1, 7, "", 11L, 22L)
        val activity = Robolectric.buildActivity(SelectAndUploadActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        CourseFixture.idle()
        val fm = activity.supportFragmentManager
        assertNotNull(fm.fragments.filterIsInstance<RecordVideoControlFragment>().firstOrNull())

        // What the camera fragment reports when the album returns the picked image.
        val media = LocalMedia().apply { realPath = file.path; mimeType = "image/png" }
        fm.setFragmentResult("camera_fragment_status", bundleOf("camera_fragment_status" to 6, "data_array" to arrayOf(media)))
        CourseFixture.idle()
        val upload = fm.fragments.filterIsInstance<UploadFileFragmentV2>().single()
        CourseFixture.await { upload.mViewModel.uploadFileList.isNotEmpty() || activity.isFinishing }
        CourseFixture.pass(600)
        val url = upload.mViewModel.uploadFileList.single().path!!
        assertArrayEquals(bytes, java.net.URL(url).openStream().readBytes())
        assertTrue(activity.isFinishing)
    }

    /** Audio homework (type 3): the tips show first, then the audio recorder opens and records; a recording longer than a second
     *  goes to the audio preview, whose upload sends it to the bucket and hands its address to the page. (The recording's length
     *  is read from its media metadata, given here through Robolectric.) */
    @Test
    fun audioHomeworkIsRecordedPreviewedAndUploaded() {
        CourseFixture.login()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        SelectAndUploadActivity.start(from, arrayListOf("Sing along"), null, 1, 3, "", 11L, 22L)
        val activity = Robolectric.buildActivity(SelectAndUploadActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val fm = activity.supportFragmentManager
        assertTrue(fm.fragments.none { it is RecordAudioControlFragment })
        CourseFixture.pass(600)
        val recorder = fm.fragments.filterIsInstance<RecordAudioControlFragment>().single()
        recorder.requireView().findViewById<android.view.View>(R.id.iv_record).performClick()
        CourseFixture.idle()
        assertTrue(recorder.requireView().findViewById<android.view.View>(R.id.iv_recording).isShown)

        // The recording is saved as Melberix_<time>.wav: its metadata gives 3 s for any name of the next seconds.
        CourseFixture.pass(3000)
        Thread.sleep(1600) // past the click debounce
        val now = System.currentTimeMillis()
        for (t in now until now + 5000) ShadowMediaMetadataRetriever.addMetadata(
            File(RuntimeEnvironment.getApplication().filesDir, "Melberix_$t.wav").absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")
        recorder.requireView().findViewById<android.view.View>(R.id.iv_recording).performClick()
        CourseFixture.await { fm.fragments.any { it is UploadFileFragment } }
        val preview = fm.fragments.filterIsInstance<UploadFileFragment>().single()
        val audio = preview.requireArguments().getParcelableArrayList<com.melberix.lunar.bean.NewMediaCheckData>("list_data")!!.single()
        assertEquals(3, audio.type)
        val recorded = File(audio.path!!).readBytes()
        assertTrue(recorded.size > 44)

        ScreenSupport.online()
        val sent = ArrayList<ReloadFilePunchEvent>()
        val page = object { @Subscribe fun on(e: ReloadFilePunchEvent) { sent.add(e) } }
        EventBus.getDefault().register(page)
        val player = CourseFixture.find(preview.requireView(), UploadAudioPreviewView::class.java)!!
        // The preview's player reads the length (the upload does nothing before it has one).
        CourseFixture.await { (CourseFixture.find(player, ScreenRecordControlV2View::class.java)?.videoMaxDurationSecondV2 ?: 0) > 1 }
        ScreenSupport.tap(DataBindingUtil.findBinding<ViewUploadAduioPreviewBinding>(player.getChildAt(0))!!.srPreviewUpload)
        CourseFixture.await { activity.isFinishing }
        EventBus.getDefault().unregister(page)
        assertArrayEquals(recorded, java.net.URL(sent.single().fileUrls.single().path).openStream().readBytes())
    }

    /** A lesson's work with no editor (editorType 5): the explanation's tips show, then the camera and video recorder open. */
    @Test
    fun explanationOpensTheRecorderAfterTheTips() {
        CourseFixture.login()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        NoEditorExplanationActivity.start(from, LoadingConfig(null, arrayListOf("Build it, then film it")))
        val activity = Robolectric.buildActivity(NoEditorExplanationActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val fm = activity.supportFragmentManager
        assertTrue(fm.fragments.none { it is RecordVideoControlFragment })
        CourseFixture.pass(600)
        assertNotNull(fm.fragments.filterIsInstance<RecordVideoControlFragment>().singleOrNull())
        assertFalse(activity.loadTransitionPageView!!.isShown)
    }
}
