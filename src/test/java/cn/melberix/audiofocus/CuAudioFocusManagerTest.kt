package cn.melberix.audiofocus

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import cn.melberix.audiofocus.bean.CuAudioAcquireResponse
import cn.melberix.audiofocus.bean.CuAudioArbitrationReason
import cn.melberix.audiofocus.bean.CuAudioConflictAction
import cn.melberix.audiofocus.bean.CuAudioSourceType
import cn.melberix.audiofocus.listeners.CuAudioFocusManagerCallback
import cn.melberix.audiofocus.manager.CuAudioFocusManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Audio-focus arbitration: a source of higher priority takes focus from a lower one and the owner
 * is told to act; a lower one is refused while a higher one holds it; on release the waiting
 * session gets focus back.
 */
@RunWith(RobolectricTestRunner::class)
class CuAudioFocusManagerTest {

    private class Recorder : CuAudioFocusManagerCallback {
        val actions = mutableListOf<Pair<CuAudioConflictAction, CuAudioArbitrationReason>>()
        override fun onAction(sessionId: String, action: CuAudioConflictAction, reason: CuAudioArbitrationReason) {
            actions += action to reason
        }
    }

    @Test
    fun higherPriorityPreemptsLowerIsRefusedAndReleaseHandsFocusBack() {
        CuAudioFocusManager.initCore(RuntimeEnvironment.getApplication())
        val manager = CuAudioFocusManager.getOrNull()!!

        val video = Recorder()
        val videoResponse = manager.acquire(type = CuAudioSourceType.VIDEO_PLAY, callback = video)
        assertTrue(videoResponse.isSuccess)

        // A call outranks video: it takes focus and video is told why.
        val call = Recorder()
        val callResponse = manager.acquire(type = CuAudioSourceType.CALL, callback = call)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(callResponse.isSuccess)
        assertEquals(CuAudioArbitrationReason.FocusDeniedBy(CuAudioSourceType.CALL), video.actions.last().second)

        // A prompt ranks below the call: refused, naming the call.
        val prompt = Recorder()
        val promptResponse = manager.acquire(type = CuAudioSourceType.PROMPT, callback = prompt)
        assertFalse(promptResponse.isSuccess)
        assertEquals(CuAudioArbitrationReason.FocusDeniedBy(CuAudioSourceType.CALL), promptResponse.reason)

        // The call ends: the video session, still held, is given focus again.
        val before = video.actions.size
        manager.releaseSession(callResponse.sessionId)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(video.actions.size > before)
        assertEquals(CuAudioArbitrationReason.FocusGained, video.actions.last().second)

        manager.releaseSession(promptResponse.sessionId)
        manager.releaseSession(videoResponse.sessionId)
    }

    @Test
    fun aSessionAcquiredOffTheMainThreadEndsWithItsOwner() {
        CuAudioFocusManager.initCore(RuntimeEnvironment.getApplication())
        val manager = CuAudioFocusManager.getOrNull()!!
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup()

        var call: CuAudioAcquireResponse? = null
        val worker = Thread { call = manager.acquire(owner = owner.get(), type = CuAudioSourceType.CALL, callback = Recorder()) }
        worker.start()
        worker.join()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(call!!.isSuccess)

        // The owner's screen closes: its call ends, and a prompt is given focus.
        owner.destroy()
        val prompt = manager.acquire(type = CuAudioSourceType.PROMPT, callback = Recorder())
        assertTrue(prompt.isSuccess)
        manager.releaseSession(prompt.sessionId)
    }
}
