/*
 * Drives CuAudioRecorder and CuAudioPlayer on Robolectric's main-looper clock, then the store's
 * AudioPlayer list. The recorder runs at 16 kHz for 1000 ms, pauses for 700 ms, records 500 ms
 * more and stops. The listener receives the finished File, whose size must count only the unpaused
 * time. Before each play, ShadowMediaPlayer is primed with a duration per data source, so playback
 * completes once the clock passes it. An exception registered for a source makes play fail through
 * playingError. The second test adds a sound to AudioPlayer's shared list itself and checks that a
 * finished one is removed and its MediaPlayer released.
 */
package cn.melberix.cuaudio

import android.media.MediaPlayer
import android.os.Looper
import com.melberix.creativestore.AudioPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/**
 * The record-and-play job: a WAV recording runs once at a time, its pauses are left out, and the
 * finished file is handed over under the app's name; the player plays it to the end, and reports
 * a source it can't read as an error.
 */
@RunWith(RobolectricTestRunner::class)
class CuAudioTest {

    /**
     * Advances the fake clock as well as running tasks, so recording length and playback time are
     * measured in these milliseconds.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun recordingWithAPauseIsSavedAndPlaysToTheEnd() {
        val app = RuntimeEnvironment.getApplication()
        val recorder = CuAudioRecorder(app, CuAudioRecorderConfig.Builder().setAudioSamplingRate(16000).build())
        var saved: File? = null
        val errors = mutableListOf<String>()
        recorder.setAudioRecorderListener(object : CuAudioRecorderListener {
            override fun recordError(msg: String) {
                errors += msg
            }

            override fun recordFinally(file: File?) {
                saved = file
            }
        })

        assertTrue(recorder.startRecord())
        assertFalse("a second start while recording", recorder.startRecord())
        idleFor(1000)
        recorder.pauseRecord()
        idleFor(700)
        recorder.resumeRecord()
        idleFor(500)
        recorder.stopRecord()
        // A short idle lets the work posted by stop write the file and call recordFinally.
        idleFor(10)

        // saved is set only by recordFinally; the non-null assertion fails the test if it never
        // fired.
        val file = saved!!
        assertTrue(file.name, file.name.matches(Regex("Melberix_\\d+\\.wav")))
        assertEquals(app.filesDir, file.parentFile)
        // 1.5 s of 16-bit mono at 16 kHz after the 44-byte header.
        assertEquals(44L + 48000, file.length())
        assertEquals(emptyList<String>(), errors)

        val player = CuAudioPlayer()
        val events = mutableListOf<String>()
        player.setPlayerListener(object : CuAudioPlayerListener {
            override fun playingComplete() {
                events += "complete"
            }

            override fun playingError(msg: String) {
                events += "error"
            }
        })
        // Registers a 1500 ms duration with no preparation delay for this path, matching the
        // recording, so the later 1600 ms idle carries playback past its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(1500, 0))
        player.play(file.path)
        idleFor(10)
        // Ten milliseconds is enough because the preparation delay is zero.
        assertTrue(player.isPlaying())
        idleFor(1600)
        assertEquals(listOf("complete"), events)
        assertFalse(player.isPlaying())

        // Setting this source as data source throws the registered IOException. With no idle in
        // between, play must report it through playingError at once.
        ShadowMediaPlayer.addException(DataSource.toDataSource("https://cdn.example/none.mp3"), java.io.IOException("unreadable"))
        player.play("https://cdn.example/none.mp3")
        assertEquals(listOf("complete", "error"), events)
        player.release()
    }

    @Test
    fun aStoreSoundThatFinishesIsReleasedAndLeavesTheList() {
        // Sixty-four zero bytes suffice because the shadow player never decodes the file; the
        // duration comes from addMediaInfo.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "click.mp3").apply { writeBytes(ByteArray(64)) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(300, 0))
        val sounds = AudioPlayer.getPlayer()
        // What addPlayAction does on its worker thread.
        val bean = AudioPlayer.AudioBean(file.path, MediaPlayer(), null)
        // Locked on the player because the same list is shared with the worker-thread path
        // described above.
        synchronized(sounds) { sounds.allPlaysound.add(bean) }
        sounds.playAudio(bean)
        assertTrue(sounds.isPlaying(file.path))
        // 400 ms passes the 300 ms duration, so completion fires, the bean leaves the list and the
        // player is released; END is the shadow's state after release.
        idleFor(400)
        assertFalse(sounds.allPlaysound.contains(bean))
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(bean.player).state)
    }
}
