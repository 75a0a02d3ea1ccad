package com.melberix.lunar.it

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.melberix.backend.Backend
import com.melberix.lunar.photocoding.BcmPhotoCodingViewModel
import com.melberix.lunar.photocoding.PhotoCodingAccessHelper
import com.melberix.lunar.photocoding.PhotoCodingPostBody
import com.melberix.lunar.photocoding.PhotoCodingPostResult
import com.melberix.lunar.retro2.CommonService
import com.melberix.toolssdk.awaitMain
import com.prinetia.xzz.utils.ImageCompressUtil
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.File
import java.lang.reflect.Proxy
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class PhotoCodingTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { Backend.start() }
    }

    @After fun logOut() = Screens.logOut()

    /**
     * Photo coding: a logged-in user may use it (PhotoCodingAccessHelper, kept per user); the photo screen's
     * analysis sends the shot to the block analyzer and hands on its code and cards (the screen: PhotoCodingScreenTest).
     */
    @Test
    fun aLoggedInUserMayUsePhotoCodingAndAShotIsAnalysed() {
        Screens.logIn()
        PhotoCodingAccessHelper.getCanAccessPhotoCoding()
        awaitMain("the access answer") { PhotoCodingAccessHelper.lastRequestTime > 0 }
        assertTrue(PhotoCodingAccessHelper.canAccess)
        assertTrue(PhotoCodingAccessHelper.getCanAccess())

        val model = BcmPhotoCodingViewModel()
        val results = mutableListOf<PhotoCodingPostResult>()
        model.photoCodingPostResult.observeForever { results += it }
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        model.postPhotoCoding(PhotoCodingPostBody(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)))
        awaitMain("the analysis") { results.isNotEmpty() }
        assertEquals(0, results[0].code)
        assertEquals("[]", results[0].result)
        assertTrue(model.dataString.contains("\"code\":0"))
    }

    /** An analyzer reply that is no JSON posts a failure (code -1), so the screen stops waiting. */
    @Test
    fun aReplyThatIsNoJsonPostsAFailure() {
        val model = BcmPhotoCodingViewModel()
        val service = Proxy.newProxyInstance(CommonService::class.java.classLoader, arrayOf(CommonService::class.java)) { _, _, _ ->
            Observable.just(Response.success("<html>busy</html>"))
        }
        BcmPhotoCodingViewModel::class.java.getDeclaredField("mCommonService\$delegate").apply { isAccessible = true }.set(model, lazyOf(service))
        val results = mutableListOf<PhotoCodingPostResult>()
        model.photoCodingPostResult.observeForever { results += it }
        model.postPhotoCoding(PhotoCodingPostBody(""))
        awaitMain("the analysis", 15_000) { results.isNotEmpty() }
        assertEquals(PhotoCodingPostResult(null, -1), results[0])
        assertEquals("", model.dataString)
    }

    /** A shot's record whose save is refused (logged out: 401) is no error that ends the app. */
    @Test
    fun aRefusedSaveOfAShotsRecordEndsNoApp() {
        Screens.logOut()
        val errors = mutableListOf<Throwable>()
        val before = RxJavaPlugins.getErrorHandler()
        RxJavaPlugins.setErrorHandler { synchronized(errors) { errors += it } }
        try {
            val shot = File(RuntimeEnvironment.getApplication().filesDir, "shot.png")
            shot.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            BcmPhotoCodingViewModel().uploadImg(shot, null)
            // the upload and the refused save take a moment; nothing tells when the save is done
            runCatching { awaitMain("an error", 15_000) { synchronized(errors) { errors.isNotEmpty() } } }
            assertEquals(emptyList<Throwable>(), synchronized(errors) { errors.toList() })
        } finally {
            RxJavaPlugins.setErrorHandler(before)
        }
    }

    /**
     * A shot whose JPEG stays above the size bound even at the lowest quality is still handed on for
     * the analysis, at the lowest quality (the screen bounds it to 1000 KB; here the bound is 1 KB).
     */
    @Test
    fun aShotTooBigForTheBoundIsSentAtTheLowestQuality() {
        val random = java.util.Random(7)
        val noise = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888).apply {
            setPixels(IntArray(1000 * 1000) { 0xFF000000.toInt() or random.nextInt(0x1000000) }, 0, 1000, 0, 0, 1000, 1000)
        }
        val shot = File(RuntimeEnvironment.getApplication().filesDir, "noise.png")
        shot.outputStream().use { noise.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val sent = ImageCompressUtil.qualityCompress(shot.path, 1)
        assertNotNull(sent)
        assertTrue(sent!!.size > 1024)
        val decoded = BitmapFactory.decodeByteArray(sent, 0, sent.size)
        assertEquals(1000, decoded.width)
        assertEquals(1000, decoded.height)
        assertTrue(Base64.encodeToString(sent, Base64.DEFAULT).isNotEmpty())
    }
}
