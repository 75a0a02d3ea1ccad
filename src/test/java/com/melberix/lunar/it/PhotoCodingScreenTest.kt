package com.melberix.lunar.it

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.camera.view.PreviewView
import com.melberix.backend.Backend
import com.melberix.lunar.R
import com.melberix.lunar.activity.ScreenSupport
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.photocoding.BcmPhotoCodingActivity
import com.melberix.toolssdk.awaitMain
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PhotoCodingScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { Backend.start() }
    }

    @After fun logOut() {
        Screens.logOut()
        Screens.idle()
    }

    /**
     * Photo coding screen: opened as the editor opens it, the camera previews; a shot goes to the crop
     * step, and sending the crop has it analysed: no card recognised shows the analysis-failure popup
     * and the screen stays, with no program handed back; retrying returns to the camera.
     */
    @Test
    fun aShotIsCroppedAndAnalysed() {
        Screens.logIn()
        val from = Screens.host()
        BcmPhotoCodingActivity.startForResult(from, EnterClassBean(courseName = "Lesson 1", courseId = 12, termId = 3))
        val screen = Screens.open(BcmPhotoCodingActivity::class.java, from)
        val views = screen.mDataBinding
        awaitMain("the preview") { views.previewView.previewStreamState.value == PreviewView.StreamState.STREAMING }

        ScreenSupport.tap(views.takePhoto)
        awaitMain("the shot") { views.cropPhoto.visibility == View.VISIBLE }
        assertEquals(View.GONE, views.previewView.visibility)
        assertTrue(screen.photoFile!!.length() > 0)

        ScreenSupport.tap(views.takePhoto)
        awaitMain("the analysis") { screen.analyseFailPop.isShow }
        assertFalse(screen.isFinishing)
        assertEquals(0, shadowOf(screen).resultCode)

        assertEquals("未能识别到有效的积木哦", screen.analyseFailPop.findViewById<TextView>(R.id.hint_text).text.toString())
        ScreenSupport.clickId(R.id.retake_photo)
        awaitMain("the camera again") { views.previewView.visibility == View.VISIBLE && views.previewView.previewStreamState.value == PreviewView.StreamState.STREAMING }
    }

    /**
     * A picture picked in the gallery as a file goes to the crop step; sending the crop has it
     * analysed from a file of the screen's own, and the picked picture stays as it was.
     */
    @Test
    fun aPickedPictureIsCroppedWithoutBeingWrittenOver() {
        Screens.logIn()
        val from = Screens.host()
        BcmPhotoCodingActivity.startForResult(from, EnterClassBean(courseName = "Lesson 1", courseId = 12, termId = 3))
        val screen = Screens.open(BcmPhotoCodingActivity::class.java, from)
        val views = screen.mDataBinding
        awaitMain("the preview") { views.previewView.previewStreamState.value == PreviewView.StreamState.STREAMING }
        val picked = File(screen.filesDir, "picked.jpg")
        picked.outputStream().use {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        val before = picked.readBytes()

        ScreenSupport.tap(views.clickView1)
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        awaitMain("the crop") { views.cropPhoto.visibility == View.VISIBLE }

        ScreenSupport.tap(views.takePhoto)
        awaitMain("the analysis") { screen.analyseFailPop.isShow }
        assertTrue(screen.photoFile!!.length() > 0)
        assertFalse(picked == screen.photoFile)
        assertArrayEquals(before, picked.readBytes())
    }
}
