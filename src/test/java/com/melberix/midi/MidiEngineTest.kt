/*
 * Exercises CMMidiHelper and the MIDI message, event and track classes without the editor. A
 * hand-built byte array is parsed and written back, non-MIDI input and missing files yield null,
 * and playback duration follows tempo changes. Accompaniment patterns are tiled over a piece's
 * length, and a file's duration comes from its longest track. CMMidiHelper is reached through its
 * shared instance, and the playback test stops everything it starts.
 */
package com.melberix.midi

import com.melberix.midi.javax.CMMidiEvent
import com.melberix.midi.javax.CMMidiFile
import com.melberix.midi.javax.CMMidiTrack
import com.melberix.midi.javax.MetaMessageCM
import com.melberix.midi.javax.ShortMessageCM
import com.melberix.midi.javax.SysexMessageCM
import com.melberix.midi.sun.SoftSynthesizer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayInputStream
import java.io.File

/** The MIDI engine under the editor: reading and writing files, playing them, accompaniment tracks. */
@RunWith(RobolectricTestRunner::class)
class MidiEngineTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Lets data be written as ints from 0 to 255; toByte keeps the low eight bits, so 0xFF becomes
     * -1.
     */
    private fun bytes(vararg v: Int) = ByteArray(v.size) { v[it].toByte() }

    /** Type 1, 96 ticks a quarter; a tempo track and a track with running status, a 2-byte delta and a sysex. */
    private val handMade = bytes(
        0x4D, 0x54, 0x68, 0x64, 0, 0, 0, 6, 0, 1, 0, 2, 0, 96,
        0x4D, 0x54, 0x72, 0x6B, 0, 0, 0, 18,
        0x00, 0xFF, 0x51, 0x03, 0x07, 0xA1, 0x20, // 500000 µs a quarter
        0x60, 0xFF, 0x51, 0x03, 0x03, 0xD0, 0x90, // at 96: 250000
        0x00, 0xFF, 0x2F, 0x00,
        0x4D, 0x54, 0x72, 0x6B, 0, 0, 0, 28,
        0x00, 0xC1, 0x18,
        0x00, 0x91, 0x3C, 0x64,
        0x00, 0x40, 0x50, // running status: note on 64
        0x81, 0x48, 0x3C, 0x00, // 200 ticks later, velocity 0
        0x00, 0x81, 0x40, 0x00,
        0x00, 0xF0, 0x03, 0x7E, 0x7F, 0xF7,
        0x00, 0xFF, 0x2F, 0x00
    )

    /**
     * One string per short message, as tick:command/channel/data1/data2, so a whole track compares
     * as one list and a failure shows the difference. Commands print in decimal: 144 is note on,
     * 128 note off and 192 program change.
     */
    private fun shorts(track: CMMidiTrack) = track.events.mapNotNull { e ->
        (e.message as? ShortMessageCM)?.let { "${e.tick}:${it.command}/${it.channel}/${it.data1}/${it.data2}" }
    }

    @Test
    fun aFileIsReadAndWrittenBackAsItWas() {
        val file = CMMidiHelper.parseMidiFile(ByteArrayInputStream(handMade))!!
        assertEquals(96, file.resolution)
        assertEquals(2, file.cmMidiTracks.size)
        val notes = file.cmMidiTracks[1]
        // a note on at velocity 0 is read as the note off it means
        assertEquals(listOf("0:192/1/24/0", "0:144/1/60/100", "0:144/1/64/80", "200:128/1/60/0", "200:128/1/64/0"), shorts(notes))
        val sysex = notes.events.map { it.message }.filterIsInstance<SysexMessageCM>().single()
        assertArrayEquals(bytes(0xF0, 0x7E, 0x7F, 0xF7), sysex.message.copyOf(sysex.length))
        // trackTempo is in microseconds per quarter; the value asserted is the first of the tempo
        // track's two tempo events.
        assertEquals(500000, file.cmMidiTracks[0].trackTempo)
        assertEquals(24, notes.trackProgram[0])

        // The round trip compares the resolution, the note track's short messages and both tempo
        // payloads, not the raw bytes.
        val path = File(app.filesDir, "midi/copy.mid").absolutePath
        CMMidiHelper.writeMidiFile(file, path)
        val again = CMMidiHelper.parseMidiFile(path)!!
        assertEquals(96, again.resolution)
        assertEquals(shorts(notes), shorts(again.cmMidiTracks[1]))
        val tempos = again.cmMidiTracks[0].events.map { it.message }.filterIsInstance<MetaMessageCM>().filter { it.type == MetaMessageCM.TYPE_TEMPO }
        assertEquals(listOf(listOf(0x07, 0xA1, 0x20), listOf(0x03, 0xD0, 0x90)), tempos.map { t -> t.data.map { it.toInt() and 0xFF } })
    }

    @Test
    fun whatIsNotAMidiFileGivesNothing() {
        // Three inputs that must return null rather than throw: bytes that don't start with a MIDI
        // header, the hand-made file cut to its first 30 bytes, and a path that doesn't exist.
        assertNull(CMMidiHelper.parseMidiFile(ByteArrayInputStream("RIFF....".toByteArray())))
        assertNull(CMMidiHelper.parseMidiFile(ByteArrayInputStream(handMade.copyOf(30))))
        assertNull(CMMidiHelper.parseMidiFile(File(app.filesDir, "missing.mid").absolutePath))
        // nothing is written without a path or a file
        CMMidiHelper.writeMidiFile(null, File(app.filesDir, "none.mid").absolutePath)
        assertFalse(File(app.filesDir, "none.mid").exists())
    }

    @Test
    fun playingFollowsTheTempoChanges() {
        val file = CMMidiHelper.parseMidiFile(ByteArrayInputStream(handMade))!!
        val helper = CMMidiHelper.getInstance()
        // Playback is keyed by name, here p; running state and duration are looked up by the same
        // key.
        helper.playMidiFile("p", file, true)
        // 96 ticks at 500000 µs a quarter, then 104 ticks at 250000: 500 ms + 270 ms
        assertEquals(770, helper.getTotalDuration("p"))
        assertTrue(helper.isRuning("p"))
        // After stopAll, the duration for p reads 0 instead of its former value.
        helper.stopAll()
        assertFalse(helper.isRuning("p"))
        assertEquals(0, helper.getTotalDuration("p"))

        helper.playSingleNote(2, 67, 90, true, 10_000)
        // The synth's channel 2 is read directly as a SoftChannel to check the note, the program
        // and the controllers.
        val channel = helper.synth!!.channels[2] as SoftSynthesizer.SoftChannel
        assertTrue(channel.isNoteOn(67))
        helper.changeProgram(2, 40)
        // Sets controllers 0 and 32, the MIDI bank-select MSB and LSB, as the asserts below read
        // them.
        helper.changeMsbAndLsb(2, 0x79, 3)
        assertEquals(40, channel.program)
        assertEquals(0x79, channel.getController(0))
        assertEquals(3, channel.getController(32))
    }

    /**
     * Builds a pattern of (key, start tick, length) notes on channel 9 at velocity 100;
     * getAccompanyTrack puts them on the channel it is given.
     */
    private fun track(vararg notes: Triple<Int, Long, Long>) = CMMidiTrack().apply {
        notes.forEach { (key, at, length) -> insertNote(9, key, 100, at, length) }
    }

    @Test
    fun anAccompanimentIsRepeatedOverThePieceAndCutAtItsEnd() {
        val helper = CMMidiHelper.getInstance()
        // a 960-tick pattern laid over a 2000-tick piece: three copies, the third cut at 2000
        val pattern = track(Triple(36, 0, 480), Triple(38, 480, 480))
        val laid = helper.getAccompanyTrack(pattern, 2000, 4)
        // Pairs each message with its tick, so command, key, channel and time can be checked
        // together.
        val events = laid.events.map { e -> e.message as ShortMessageCM }.zip(laid.events.map(CMMidiEvent::tick))
        assertTrue(events.all { (m, _) -> m.channel == 4 })
        val on = events.filter { it.first.command == 144 }.map { it.first.data1 to it.second }
        // Copies start at 0, 960 and 1920. The third copy keeps only its note at 1920, because its
        // 38 would start at 1920 + 480 = 2400, past 2000.
        assertEquals(listOf(36 to 0L, 38 to 480L, 36 to 960L, 38 to 1440L, 36 to 1920L), on)
        // the note still sounding at 2000 is closed there with its note-on's velocity
        val last = events.filter { it.first.command == 128 }.maxByOrNull { it.second }!!
        assertEquals(36 to 2000L, last.first.data1 to last.second)
        assertEquals(100, last.first.data2)

        // a piece shorter than the pattern keeps one copy, cut
        val short = helper.getAccompanyTrack(track(Triple(36, 0, 480), Triple(38, 480, 480)), 600, 1)
        val shortOn = short.events.filter { (it.message as ShortMessageCM).command == 144 }.map { it.tick }
        assertEquals(listOf(0L, 480L), shortOn)
        assertEquals(600L, short.events.maxOf { it.tick })
    }

    @Test
    fun theDurationOfAFileFollowsItsLongestTrack() {
        val file = CMMidiFile(0.0f, 480)
        // insertTempo and insertNote return the track, so the calls chain. Track 1 ends at 480 +
        // 1440 = 1920 ticks, past track 0's 960, so it sets the length.
        file.createAndAddTrack().insertTempo(60).insertNote(0, 60, 100, 0, 960)
        file.createAndAddTrack().insertNote(1, 64, 100, 480, 1440)
        // 1920 ticks at 60 a minute (1000000 µs a quarter of 480 ticks)
        assertEquals(4_000_000L, file.midiDuration)
    }
}
