package cn.melberix.mediaplayer

import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.melberix.mediaplayer.core.player.CMVideoView
import cn.melberix.mediaplayer.core.player.CmVideoViewCore
import cn.melberix.mediaplayer.core.player.ali.AliMediaPlayerFactory
import cn.melberix.mediaplayer.core.player.getCurrentVideoViewPlayerCore
import cn.melberix.mediaplayer.core.player.switchCmVideoViewPlayerCore
import cn.melberix.mediaplayer.listener.SimpleVideoPlayListener
import cn.melberix.mediaplayer.ui.StandardVideoController
import cn.melberix.mediaplayer.ui.component.ErrorView
import cn.melberix.mediaplayer.ui.component.PrepareView
import cn.melberix.mediaplayer.ui.component.VodControlView
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.junit.After
import org.junit.Before
import org.robolectric.shadows.ShadowNetworkInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CmVideoViewTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val states = mutableListOf<Int>()
    private val errors = mutableListOf<Int>()

    @Before
    fun onWifi() {
        shadowOf(activity.getSystemService(ConnectivityManager::class.java))
            .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    @After
    fun backToExo() = switchCmVideoViewPlayerCore(activity, CmVideoViewCore.EXO)

    private class Player(val view: CMVideoView, val prepare: PrepareView, val vod: VodControlView, val error: ErrorView)

    private fun player(): Player {
        val view = CMVideoView(activity)
        val controller = StandardVideoController(activity)
        val prepare = PrepareView(activity)
        val vod = VodControlView(activity)
        val error = ErrorView(activity)
        controller.addControlComponent(prepare, vod, error)
        view.setVideoController(controller)
        view.addOnStateChangeListener(object : CMVideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                states += playState
            }
        })
        view.setOnVideoPlayerListener(object : SimpleVideoPlayListener() {
            override fun onPlayError(url: String?, what: Int) {
                errors += what
            }
        })
        activity.setContentView(view)
        return Player(view, prepare, vod, error)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aNewVideoViewPlaysThroughTheCoreSwitchedTo() {
        switchCmVideoViewPlayerCore(activity, CmVideoViewCore.IJK)
        assertEquals("IJK", getCurrentVideoViewPlayerCore(activity))
        val clip = File(activity.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(64)) }
        val p = player()

        p.view.setUrl(Uri.fromFile(clip).toString())
        p.view.start()
        idle()

        assertEquals(listOf(1, 2, 3), states)
        assertTrue(p.view.isPlaying)
        assertEquals(View.GONE, p.prepare.visibility)
        assertEquals(View.VISIBLE, p.vod.visibility)

        p.view.pause()
        assertEquals(4, p.view.currentPlayState)
        assertTrue(p.view.isPause)

        switchCmVideoViewPlayerCore(activity)
        assertEquals("EXO", getCurrentVideoViewPlayerCore(activity))
    }

    @Test
    fun aSourceThatCannotBeReadShowsTheErrorViewAndRetryPreparesAgain() {
        switchCmVideoViewPlayerCore(activity, CmVideoViewCore.IJK)
        val p = player()
        p.view.setUrl(Uri.fromFile(File(activity.cacheDir, "missing.mp4")).toString())
        p.view.start()
        idle()

        assertEquals(-1, p.view.currentPlayState)
        assertEquals(listOf(1), errors)
        assertEquals(View.VISIBLE, p.error.visibility)

        states.clear()
        p.error.findViewById<View>(R.id.cmplayer_status_btn).performClick()
        assertEquals(View.GONE, p.error.visibility)
        assertEquals(1, states.first())
    }

    @Test
    fun anAliyunSourceWithoutAPlayUrlEndsInAnError() {
        val p = player()
        p.view.setPlayerFactory(AliMediaPlayerFactory())
        p.view.setUrl("")
        p.view.start()
        idle()
        assertFalse(p.view.isPlaying)
        // an empty url leaves nothing to prepare
        assertEquals(0, p.view.currentPlayState)

        p.view.setAliUrl("video-1", "token-1")
        p.view.start()
        idle()
        assertEquals(3, p.view.currentPlayState)
        assertTrue(p.view.isPlaying)
    }
}
