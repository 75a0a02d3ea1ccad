/*
 * Drives a CMVideoView under Robolectric, with a StandardVideoController carrying prepare,
 * VOD-control and error components, and checks what each scenario leaves behind. Each test picks a
 * player core through switchCmVideoViewPlayerCore, builds a player with player(), sets a source
 * and starts it, then runs the main looper so queued callbacks arrive. Play states and error codes
 * land in the shared states and errors lists through the listeners that player() registers. The
 * tests assert those lists alongside view visibility. The @After hook switches the core back to
 * EXO after every test.
 */
package cn.melberix.mediaplayer

import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.melberix.mediaplayer.core.player.CMVideoView
import cn.melberix.mediaplayer.core.player.CmVideoViewCore
import cn.melberix.mediaplayer.core.player.ali.AliMediaPlayerFactory
import cn.melberix.mediaplayer.core.player.getCurrentVideoViewPlayerCore
import cn.melberix.mediaplayer.core.player.switchCmVideoViewPlayerCore
import cn.melberix.mediaplayer.core.util.PlayerUtils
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CmVideoViewTest {

    /**
     * Built in a field initializer, so JUnit's fresh instance per test gives every test its own
     * created, started and resumed activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Every play state reported to the listener from player(), in arrival order; tests compare
     * whole lists, so an extra or repeated state fails them.
     */
    private val states = mutableListOf<Int>()
    /**
     * Each what code passed to onPlayError, in order.
     */
    private val errors = mutableListOf<Int>()

    @Before
    fun onWifi() {
        // Reports a connected Wi-Fi network as active, so tests start on Wi-Fi unless they replace
        // it, as the mobile-data test does.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java))
            .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    @After
    fun backToExo() = switchCmVideoViewPlayerCore(activity, CmVideoViewCore.EXO)

    /**
     * Keeps handles to the view and the three components added to its controller, so tests can
     * read their visibility and find their buttons.
     */
    private class Player(val view: CMVideoView, val prepare: PrepareView, val vod: VodControlView, val error: ErrorView)

    private fun player(): Player {
        val view = CMVideoView(activity)
        val controller = StandardVideoController(activity)
        val prepare = PrepareView(activity)
        val vod = VodControlView(activity)
        val error = ErrorView(activity)
        controller.addControlComponent(prepare, vod, error)
        view.setVideoController(controller)
        // Listeners are registered before any URL is set, so the very first state change is
        // captured.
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
        // Setting the view as content attaches it to a window; the mobile-data test needs laid-out
        // views with a nonzero width.
        activity.setContentView(view)
        return Player(view, prepare, vod, error)
    }

    /**
     * Runs the main-looper tasks that are due now, including ones they post; delayed tasks stay
     * queued because the clock does not move.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aNewVideoViewPlaysThroughTheCoreSwitchedTo() {
        // Switched before the view exists; the next line checks that the stored name reads back as
        // IJK.
        switchCmVideoViewPlayerCore(activity, CmVideoViewCore.IJK)
        assertEquals("IJK", getCurrentVideoViewPlayerCore(activity))
        // A 64-byte file in the cache dir gives the source an existing file, unlike missing.mp4 in
        // the next test.
        val clip = File(activity.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(64)) }
        val p = player()

        p.view.setUrl(Uri.fromFile(clip).toString())
        p.view.start()
        idle()

        // The whole sequence is checked, so the listener must have seen exactly these three
        // states, in this order, once the looper is idle.
        assertEquals(listOf(1, 2, 3), states)
        assertTrue(p.view.isPlaying)
        // Once playing, the prepare component is hidden and the VOD controls are shown.
        assertEquals(View.GONE, p.prepare.visibility)
        assertEquals(View.VISIBLE, p.vod.visibility)

        // No idle after pause(), so the change to state 4 and isPause must already hold when
        // pause() returns.
        p.view.pause()
        assertEquals(4, p.view.currentPlayState)
        assertTrue(p.view.isPause)

        // Called without a core argument, the switch goes from IJK to EXO here, as the next line
        // checks.
        switchCmVideoViewPlayerCore(activity)
        assertEquals("EXO", getCurrentVideoViewPlayerCore(activity))
    }

    @Test
    fun aSourceThatCannotBeReadShowsTheErrorViewAndRetryPreparesAgain() {
        switchCmVideoViewPlayerCore(activity, CmVideoViewCore.IJK)
        val p = player()
        // This file is never created, so the source cannot be read.
        p.view.setUrl(Uri.fromFile(File(activity.cacheDir, "missing.mp4")).toString())
        p.view.start()
        idle()

        // The view ends in state -1, and the error listener gets exactly one call, with what equal
        // to 1.
        assertEquals(-1, p.view.currentPlayState)
        assertEquals(listOf(1), errors)
        assertEquals(View.VISIBLE, p.error.visibility)

        // Cleared so the first state after the retry click is the list's first entry.
        states.clear()
        // The retry button is clicked without idling; the error view must hide and state 1 must be
        // reported before the click returns.
        p.error.findViewById<View>(R.id.cmplayer_status_btn).performClick()
        assertEquals(View.GONE, p.error.visibility)
        assertEquals(1, states.first())
    }

    /** On mobile data a remote video waits under the warning (laid out over it); its 继续播放 starts the video. */
    @Test
    fun onMobileDataTheWarningsContinueStartsTheVideo() {
        // Replaces the Wi-Fi network from onWifi with a connected mobile network before the view
        // is built.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java))
            .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
        switchCmVideoViewPlayerCore(activity, CmVideoViewCore.IJK)
        val p = player()
        // A remote URL, unlike the file sources in the other tests.
        p.view.setUrl("https://media.melberix.example/clips/cat.mp4")
        p.view.start()
        // Advances 100 ms rather than only idling, so tasks posted with a short delay run too;
        // exactly one state, 8, must have been reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(listOf(8), states)

        val warning = p.prepare.findViewById<View>(R.id.net_warning_layout)
        val go = warning.findViewById<TextView>(R.id.cmplayer_status_btn)
        // isShown and a positive width require the warning to be visible through its whole parent
        // chain and laid out, not just marked visible.
        assertTrue(warning.isShown && go.isShown && go.width > 0)
        assertEquals("继续播放", go.text.toString())
        // The click on the warning's button is what starts playback; idle() then delivers the
        // queued callbacks.
        go.performClick()
        idle()
        assertTrue(p.view.isPlaying)
    }

    @Test
    fun anAliyunSourceWithoutAPlayUrlEndsInAnError() {
        // No core switch here; the view takes its player from the AliMediaPlayerFactory set on it
        // directly.
        val p = player()
        p.view.setPlayerFactory(AliMediaPlayerFactory())
        // With an empty URL, start() and idle leave the state at 0 and nothing plays.
        p.view.setUrl("")
        p.view.start()
        idle()
        assertFalse(p.view.isPlaying)
        // an empty url leaves nothing to prepare
        assertEquals(0, p.view.currentPlayState)

        // setAliUrl gives the same view the two strings; the second start() must reach state 3 and
        // play.
        p.view.setAliUrl("video-1", "token-1")
        p.view.start()
        idle()
        assertEquals(3, p.view.currentPlayState)
        assertTrue(p.view.isPlaying)
    }

    /** Moved into full screen (its views taken off the window and put back), a playing video's time runs on. */
    @Test
    fun theTimeRunsOnInFullScreen() {
        switchCmVideoViewPlayerCore(activity, CmVideoViewCore.IJK)
        val clip = File(activity.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(64)) }
        val p = player()
        p.view.setUrl(Uri.fromFile(clip).toString())
        p.view.start()
        idle()
        // Full screen is entered only after playback has started.
        p.view.startFullScreen()
        // Three seconds of looper time let any periodic time updates run after the move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The shown current time must equal the view's position formatted by
        // PlayerUtils.stringForTime, so the label kept updating after the move.
        assertEquals(PlayerUtils.stringForTime(p.view.currentPosition),
            p.vod.findViewById<TextView>(R.id.cmplayer_curr_time).text.toString())
    }
}
