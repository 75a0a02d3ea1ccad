/*
 * Drives the MIDI editor activity under Robolectric from a bare host activity. A helper asks the
 * host to start the editor or the setting screen, and the test reads that start request off the
 * host's shadow and builds the activity itself from the same intent. It then taps piano keys and
 * list items and presses complete. Results are read from the finishing activity's shadow and from
 * the .mid file the editor writes, parsed back with CMMidiHelper. Each click that posts work is
 * followed by idling the main looper, so its effects are settled before the next assertion.
 * CMMidiHelper and MidiFileBuildHelper keep process-wide state, which some tests reset first.
 */
package com.melberix.midi

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melberix.midi.adapter.PianoItem
import com.melberix.midi.bean.MidiMaterialBean
import com.melberix.midi.bean.MidiSettingInfo
import com.melberix.midi.javax.CMMidiFile
import com.melberix.midi.javax.ShortMessageCM
import com.melberix.midi.view.BeatView
import com.melberix.midi.view.midiview.MidiFileBuildHelper
import com.melberix.midi.view.midiview.MidiView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The MIDI editor as the creative centre opens it: notes played on the piano come back as a file. */
@RunWith(RobolectricTestRunner::class)
class MidiEditorTest {
    /**
     * The Robolectric application; each test writes its .mid file under work/record in its
     * filesDir.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs everything queued on the main looper; Robolectric's paused looper would otherwise leave
     * work posted by a click pending.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Takes the next activity the host asked to start for a result, checks that it is the editor,
     * and builds it through setup and visible with that same intent, so the extras reach it
     * exactly as the helper set them. Each call consumes one start request, so calls must match
     * starts one to one.
     */
    private fun open(host: Activity): MidiPlayerActivity {
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(MidiPlayerActivity::class.java.name, started.intent.component!!.className)
        val editor = Robolectric.buildActivity(MidiPlayerActivity::class.java, started.intent).setup().visible().get()
        idle()
        return editor
    }

    /**
     * Only laid-out rows are children of a RecyclerView, so this starts at position 0 and searches
     * the visible keys for a PianoItem tag with the note. It then scrolls half the list's width
     * and tries again, up to 20 times; a note not reached by then fails the test.
     */
    private fun pressKey(editor: Activity, note: Int) {
        val keys = editor.findViewById<RecyclerView>(R.id.rv_piano)
        keys.scrollToPosition(0)
        repeat(20) {
            for (i in 0 until keys.childCount) {
                val key = keys.getChildAt(i)
                // A child with no tag, or a tag that isn't a PianoItem, is skipped by the safe
                // cast.
                if ((key.tag as? PianoItem)?.note == note) {
                    key.performClick()
                    idle()
                    return
                }
            }
            keys.scrollBy(keys.width / 2, 0)
        }
        throw AssertionError("no key $note")
    }

    /** Note-ons as (cell, key), a cell being 240 ticks. */
    private fun notesOn(file: CMMidiFile): List<Pair<Long, Int>> = file.cmMidiTracks.flatMap { track ->
        track.events.mapNotNull { e ->
            (e.message as? ShortMessageCM)?.takeIf { it.command == 144 && it.data2 > 0 }?.let { e.tick / 240 to it.data1 }
        }
    }.sortedWith(compareBy({ it.first }, { it.second }))

    /**
     * Presses complete and reads what the editor finished with: the result code must be RESULT_OK,
     * and the MidiMaterialBean under the midi_data extra is returned.
     */
    private fun complete(host: Activity, editor: MidiPlayerActivity): MidiMaterialBean {
        editor.findViewById<View>(R.id.tv_complete).performClick()
        idle()
        // The editor's shadow keeps the result code and intent it set, so they can be read without
        // any activity receiving them.
        val result = shadowOf(editor)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        return result.resultIntent.getSerializableExtra("midi_data") as MidiMaterialBean
    }

    @Test
    fun createThenEditAPiece() {
        // A plain Activity is the host whose shadow records the editor's start request.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val path = File(app.filesDir, "work/record/m1.mid").absolutePath
        // a fresh process: no synthesizer yet
        CMMidiHelper.getInstance().synth = null
        // The third argument is a colon-joined list of names; the new piece is named after
        // checking against them.
        CMMidiHelper.startCreateEditor(host, path, "MIDI音乐1:Cat", 0, "m1")
        val editor = open(host)
        // the editor's synthesizer holds the default sound bank: a preset for each instrument it offers
        val presets = CMMidiHelper.getInstance().synth!!.loadedInstruments.map { it.patch.bank to it.patch.program }
        // Each offered instrument's MSB must match a loaded patch's bank, with the same program.
        // The synth was cleared just before, so this checks the bank the editor loads for itself.
        MidiSettingInfo.instrumentInfos.forEach { assertTrue(presets.contains(it.instrumentInfo.msb to it.instrumentInfo.program)) }
        // C, E and G pressed in turn; the file shows them in cells 0, 1 and 2, so each press here
        // advances one cell.
        pressKey(editor, 60)
        pressKey(editor, 64)
        pressKey(editor, 67)

        val bean = complete(host, editor)
        assertEquals("m1", bean.id)
        assertEquals(path, bean.path)
        assertEquals("mid", bean.ext)
        // "MIDI音乐1" is taken, so the new piece takes the next index
        assertEquals("MIDI音乐2", bean.name)
        // The file is parsed from disk, so the assertion checks what the editor wrote rather than
        // its in-memory sheet.
        val written = CMMidiHelper.parseMidiFile(path)
        assertNotNull(written)
        assertEquals(listOf(0L to 60, 1L to 64, 2L to 67), notesOn(written!!))

        // opened again for editing, the sheet holds the three notes; a key played at the start makes a chord
        CMMidiHelper.startEditorMidi(host, bean.name, path, "", 0, "m1")
        val again = open(host)
        // getContentSize counts the notes the sheet loaded from the file.
        assertEquals(3, again.findViewById<MidiView>(R.id.v_midi).getContentSize())
        // The expected list is sorted by cell, then by key, so the new chord note appears as (0,
        // 72) right after (0, 60).
        pressKey(again, 72)
        val edited = complete(host, again)
        // An edit keeps the piece's name; no new index is taken.
        assertEquals("MIDI音乐2", edited.name)
        assertEquals(listOf(0L to 60, 0L to 72, 1L to 64, 2L to 67), notesOn(CMMidiHelper.parseMidiFile(path)!!))
    }

    @Test
    fun settingsChosenInTheSettingScreenReachTheFileAndComeBackFromIt() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val path = File(app.filesDir, "work/record/m2.mid").absolutePath
        // An empty name list, so the setting screen later shows MIDI音乐1.
        CMMidiHelper.startCreateEditor(host, path, "", 0, "m2")
        val editor = open(host)
        pressKey(editor, 62)
        val setting = openSetting(editor)
        assertEquals("MIDI音乐1", setting.findViewById<TextView>(R.id.tv_midi_name).text.toString())
        // Pro mode is switched on before choosing; the bean's mode of 2 asserted below follows
        // from it.
        setting.findViewById<View>(R.id.rl_pro_mode).performClick()
        // Instrument at position 2, then accompaniment at position 3; tapItem waits out the lists'
        // tap gap before each.
        tapItem(setting, R.id.rv_instrument, 2)
        tapItem(setting, R.id.rv_accompany, 3)
        // The chosen settings reach the editor only through its activity result, which confirm
        // delivers by hand.
        confirm(setting, editor)

        val bean = complete(host, editor)
        assertEquals(2, bean.mode)
        val file = CMMidiHelper.parseMidiFile(path)!!
        // Track 0 holds the melody: its first program change (0xC0) must be on channel 0 and carry
        // the chosen instrument's program.
        val melody = file.cmMidiTracks[0].events.mapNotNull { it.message as? ShortMessageCM }
        val program = melody.first { it.command == 0xC0 }
        assertEquals(0, program.channel)
        assertEquals(MidiSettingInfo.instrumentInfos[2].instrumentInfo.program, program.data1)
        assertEquals(listOf(0L to 62), notesOn(CMMidiHelper.parseMidiFile(path)!!).filter { it.first == 0L && it.second == 62 })
        // the accompaniment plays on its own channel and stops with the melody's bar
        val accompaniment = file.cmMidiTracks.drop(1).flatMap { t -> t.events.filter { it.message is ShortMessageCM } }
        // Lists each offending event as command/channel@tick, so a failure names them; the next
        // line makes the same check as a boolean.
        assertEquals(emptyList<String>(), accompaniment.filter { (it.message as ShortMessageCM).channel != 3 || it.tick > 1920 }.map { "${(it.message as ShortMessageCM).command}/${(it.message as ShortMessageCM).channel}@${it.tick}" })
        assertTrue(accompaniment.all { (it.message as ShortMessageCM).channel == 3 && it.tick <= 1920 })

        // the settings are read back from the file when it is edited again
        CMMidiHelper.startEditorMidi(host, bean.name, path, "", 2, "m2")
        val again = openSetting(open(host))
        assertEquals(2, again.midiSettingInfo.instrumentIndex)
        assertEquals(3, again.midiSettingInfo.accompanyIndex)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theSettingScreenDrawsItsBeatBar() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CMMidiHelper.startCreateEditor(host, File(app.filesDir, "work/record/m3.mid").absolutePath, "", 0, "m3")
        val setting = openSetting(open(host))
        val root = setting.window.decorView
        // Draws the whole window into an ARGB bitmap of its own size. createBitmap throws on a
        // zero width or height, so this needs the activity to have been made visible and laid out
        // first. Native graphics mode makes the draw real, and icProgress is checked only after
        // it.
        root.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888)))
        assertNotNull(setting.findViewById<BeatView>(R.id.view_beat).icProgress)
    }

    @Test
    fun theSettingScreenOpenedForANewPieceNamesItAfterTheTakenNames() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // no editor open, so nothing to preview
        MidiFileBuildHelper.mConverterTools = null
        // No settings info and two taken names joined by a colon; the screen picks the next free
        // index, 3.
        MidiSettingActivity.goMidiSettingActivity(host, null, "MIDI音乐1:MIDI音乐2")
        val started = shadowOf(host).nextStartedActivityForResult
        val setting = Robolectric.buildActivity(MidiSettingActivity::class.java, started.intent).setup().visible().get()
        idle()
        assertEquals("MIDI音乐3", setting.findViewById<TextView>(R.id.tv_midi_name).text.toString())
        // Confirm returns the settings, with the derived name, under the midiSettingInfo extra.
        setting.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("MIDI音乐3", (shadowOf(setting).resultIntent.getSerializableExtra("midiSettingInfo") as MidiSettingInfo).name)
    }

    /**
     * Clicks the editor's settings icon and builds the setting screen from the intent the editor
     * started, under request code 398. confirm later replays the result against that request.
     */
    private fun openSetting(editor: Activity): MidiSettingActivity {
        editor.findViewById<View>(R.id.iv_setting).performClick()
        val toSetting = shadowOf(editor).nextStartedActivityForResult
        assertEquals(398, toSetting.requestCode)
        val setting = Robolectric.buildActivity(MidiSettingActivity::class.java, toSetting.intent).setup().visible().get()
        idle()
        return setting
    }

    /**
     * Scrolls to the item and forces a layout 2000 pixels wide and at least 300 high, so a holder
     * exists for the position even if the list was never sized. It then clicks the item view if it
     * has a listener, or else its first child that has one.
     */
    private fun tapItem(screen: Activity, list: Int, position: Int) {
        // the lists ignore taps closer than 300 ms, measured on the wall clock
        Thread.sleep(310)
        val rv = screen.findViewById<RecyclerView>(list)
        rv.scrollToPosition(position)
        // coerceAtLeast(300) keeps a list that measured zero high from laying out no rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rv.height.coerceAtLeast(300), View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 2000, rv.height.coerceAtLeast(300))
        val holder = rv.findViewHolderForAdapterPosition(position)!!
        val clickable = holder.itemView.takeIf { it.hasOnClickListeners() }
            ?: (holder.itemView as android.view.ViewGroup).let { g -> (0 until g.childCount).map { g.getChildAt(it) }.first { it.hasOnClickListeners() } }
        clickable.performClick()
        idle()
    }

    /**
     * Clicks confirm, requires RESULT_OK, and hands that result to the editor through its shadow.
     * receiveResult finds the editor's request by an intent for the same activity class and
     * replays the result under its request code.
     */
    private fun confirm(setting: MidiSettingActivity, editor: Activity) {
        setting.findViewById<View>(R.id.tv_confirm).performClick()
        val back = shadowOf(setting)
        assertEquals(Activity.RESULT_OK, back.resultCode)
        shadowOf(editor).receiveResult(Intent(editor, MidiSettingActivity::class.java), back.resultCode, back.resultIntent)
        idle()
    }
}
