/*
 * Drives one software synthesizer and a map of sequencers keyed by a play id, for single notes and
 * whole MIDI files. init resets the sequencer map and opens the synthesizer once, in one variant
 * loading instruments from the bundled SF2 asset; the play and program methods call the
 * no-argument init lazily when no synthesizer exists. Each playMidiFile call takes a fresh
 * sequencer from MidiSystem and files it under the play id, and stopAll sends note-offs and then
 * stops, closes and forgets every sequencer. The companion parses and writes MIDI files and starts
 * the editor activity, and getAccompanyTrack builds a repeated accompaniment track.
 */
package com.melberix.midi

import android.app.Activity
import android.content.Context
import com.melberix.midi.javax.CMMidiEvent
import com.melberix.midi.javax.CMMidiFile
import com.melberix.midi.javax.CMMidiTrack
import com.melberix.midi.javax.MidiSystem
import com.melberix.midi.javax.Receiver
import com.melberix.midi.javax.Sequencer
import com.melberix.midi.javax.ShortMessageCM
import com.melberix.midi.javax.io.StandardMidiFileWriter
import com.melberix.midi.sun.SF2Soundbank
import com.melberix.midi.sun.SoftSynthesizer
import com.melberix.midi.util.MidiFileUtil
import com.melberix.midi.util.MidiThreadPoolUtil
import java.io.File
import java.io.InputStream

class CMMidiHelper {

    /**
     * Null means no init has run or the last init failed, which is what makes the play methods
     * call init() again.
     */
    @JvmField
    var synth: SoftSynthesizer? = null
    /**
     * Reset to null together with synth on a failed init; stopAll skips its note-offs while it is
     * null.
     */
    @JvmField
    var recv: Receiver? = null
    /**
     * Play id to sequencer; stays null until initPalyer runs, and the query methods treat a null
     * map as "not found".
     */
    @JvmField
    var sequencers: HashMap<String, Sequencer>? = null

    /**
     * Resets the sequencer map first, so any playing files stop, then creates the synthesizer only
     * if none exists, which makes repeated calls keep the same one. On any exception both synth
     * and recv go back to null so a later call retries.
     */
    fun init() {
        initPalyer()
        if (synth == null) {
            try {
                synth = SoftSynthesizer()
                synth!!.open()
                recv = synth!!.receiver

                MidiSystem.addSynthesizer(synth!!)
                MidiSystem.addMidiDevice(synth!!)
            } catch (e: Exception) {
                e.printStackTrace()
                synth = null
                recv = null
            }
        }
    }

    /**
     * Same steps as init() plus loading every instrument from the asset midi_default.sf2. If a
     * synthesizer already exists, for example from a lazy init(), no soundbank is loaded here.
     */
    fun init(context: Context) {
        initPalyer()
        if (synth == null) {
            try {
                synth = SoftSynthesizer()
                synth!!.open()
                recv = synth!!.receiver

                val inputStream =
                    context.applicationContext.assets.open("midi_default.sf2")
                // use closes the asset stream once the soundbank has been read from it.
                val soundbank = inputStream.use { SF2Soundbank(it) }
                synth!!.loadAllInstruments(soundbank)

                MidiSystem.addSynthesizer(synth!!)
                MidiSystem.addMidiDevice(synth!!)
            } catch (e: Exception) {
                e.printStackTrace()
                synth = null
                recv = null
            }
        }
    }

    /**
     * Stops and closes each stored sequencer and empties the map, or creates the map on first use.
     */
    fun initPalyer() {
        if (sequencers != null) {
            sequencers!!.forEach {
                it.value.stop()
                it.value.close()
            }
            sequencers!!.clear()
        } else {
            sequencers = HashMap()
        }
    }

    fun stopAll() {
        recv?.let {
            // Note-off (command 128) for keys 30 through 90 on channel 1 and then channel 0, sent
            // with timestamp -1 for immediate delivery; keys outside that range or other channels
            // get no note-off here.
            for (i in 30..90) {//停止发出全部音
                val msg = ShortMessageCM()
                msg.setMessage(128, 1, i, 127) // note off
                it.send(msg, -1)
            }
            for (i in 30..90) {//停止发出全部音
                val msg = ShortMessageCM()
                msg.setMessage(128, 0, i, 127) // note off
                it.send(msg, -1)
            }
        }
        // After the note-offs, does the same sequencer teardown as initPalyer.
        if (sequencers != null) {
            sequencers!!.forEach {
                it.value.stop()
                it.value.close()
            }
            sequencers!!.clear()
        } else {
            sequencers = HashMap()
        }
    }

    //正在播放
    fun isRuning(playId: String): Boolean {
        // A null map, an unknown play id or a failing sequencer all end in the catch and give
        // false.
        try {
            return sequencers!![playId]!!.isRunning
        } catch (e: Exception) {
        }
        return false
    }

    //midi文件总时间
    fun getTotalDuration(playId: String): Long {
        // Unknown ids and failures give 0.
        try {
            return sequencers!![playId]!!.getTotalDuration()
        } catch (e: Exception) {
        }
        return 0
    }

    //midi文件当前时间
    fun getCurrentDuration(playId: String): Long {
        // Unknown ids and failures give 0.
        try {
            return sequencers!![playId]!!.getCurrentDuration()
        } catch (e: Exception) {
        }
        return 0
    }

    /**
     * 弹奏某个音
     *
     * @param channel
     * @param scale
     * @param velocity
     */
    fun playSingleNote(
        channel: Int,
        scale: Int,
        velocity: Int,
        isClear: Boolean,
        duration: Long
    ) {
        // The lazy path uses init() without a context, so no SF2 soundbank is loaded when this is
        // the first call.
        if (synth == null) {
            init()
        }
        // With isClear, every note-off and sequencer teardown from stopAll runs before the new
        // note sounds.
        if (isClear) {
            stopAll()
        }
        ShortMessageCM().apply {
            // Command 144 is note-on; scale is the key number and velocity the strength.
            setMessage(144, channel, scale, velocity); // note on
            recv!!.send(this, -1);
        }
        // The matching note-off is sent from the thread pool after sleeping duration milliseconds,
        // so with duration 250 the key is released about a quarter second later with release
        // velocity 127.
        MidiThreadPoolUtil.post {
            Thread.sleep(duration)
            ShortMessageCM().apply {
                setMessage(128, channel, scale, 127); // note off
                recv!!.send(this, -1);
            }
        }
    }

    fun playMidiFile(playId: String, midiFile: File, isClear: Boolean) {
        if (synth == null) {
            init()
        }
        if (isClear) {
            stopAll()
        }
        try {
            // Parsing comes first, so a file that fails to parse is caught before any sequencer is
            // stored.
            val sequence = MidiSystem.getSequence(midiFile)
            val sequencer = MidiSystem.getSequencer()
            // The entry is stored before open(), so a sequencer that then fails to open or start
            // still stays in the map under this id.
            putSequencer(playId, sequencer)
            sequencer.open()
            sequencer.setSequence(sequence)
            if (!sequencer.isRunning) {
                sequencer.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The map entry is set before open(), so a reused playId makes later queries refer to this
     * newest sequencer; the sequencer it replaces is stopped and closed.
     */
    private fun putSequencer(playId: String, sequencer: Sequencer) {
        sequencers!!.put(playId, sequencer)?.let {
            it.stop()
            it.close()
        }
    }

    /**
     * Indexes synth.channels directly with no try, so a failed init (null synth) or an invalid
     * channel throws to the caller.
     */
    fun changeProgram(channel: Int, programType:Int) {
        if (synth == null) {
            init()
        }
        synth!!.channels[channel].programChange(programType)
    }

    fun changeMsbAndLsb(channel: Int, msb: Int, lsb: Int) {
        if (synth == null) {
            init()
        }
        // Controller 0 is bank select MSB and controller 32 bank select LSB, sent before a program
        // change to pick a bank.
        synth!!.channels[channel].controlChange(0, msb)
        synth!!.channels[channel].controlChange(32, lsb)
    }

    /**
     * Same flow as the File overload, but plays an already built CMMidiFile as the sequence.
     */
    fun playMidiFile(playId: String, cmMidiFile: CMMidiFile, isClear: Boolean) {
        if (synth == null) {
            init()
        }
        if (isClear) {
            stopAll()
        }
        try {
            val sequencer = MidiSystem.getSequencer()
            putSequencer(playId, sequencer)
            sequencer.open()
            sequencer.setSequence(cmMidiFile)
            if (!sequencer.isRunning) {
                sequencer.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only delegates to stopAll; the synthesizer stays open for later use.
     */
    fun destroy() {
        stopAll()
    }

    /**
     * Repeats the source track to cover duration ticks, moves every short message to the given
     * channel, and cuts it at duration. A trackMaxTick of 0 makes the division throw
     * ArithmeticException. Example: track length 480 and duration 1000 give count 2, so copies
     * start at 0, 480 and 960 (count + 1 copies); the last copy runs past 1000 and is trimmed
     * below.
     */
    fun getAccompanyTrack(
        accompanyTrack: CMMidiTrack, duration: Long, channel: Int,
    ): CMMidiTrack {
        val accompanyMidiTrack = CMMidiTrack()
        val accompanyMidiDuration = accompanyTrack.trackMaxTick
        val count = duration / accompanyTrack.trackMaxTick
        if (count > 0) {
            var long = 0L
            val end = count
            if (long <= end) {
                do {
                    val curlong = long
                    accompanyMidiTrack.addTrackNote(
                        accompanyTrack,
                        (accompanyMidiDuration * curlong)
                    )
                    if (curlong == end) {
                        break
                    }
                    long++
                } while (true)
            }
        } else {
            // When the track is longer than duration, count is 0 and the events are taken once
            // without shifting.
            accompanyMidiTrack.events.addAll(accompanyTrack.events)
        }

        // Key number to the note-on messages still waiting for their note-off, oldest first.
        val map = mutableMapOf<Int, MutableList<ShortMessageCM>>()

        //把剩下的去掉end
        val eventlist = ArrayList<CMMidiEvent>()
        for (event in accompanyMidiTrack.events) {
            val eventTime = event.tick
            // Messages that are not ShortMessageCM are skipped and so are left out of the result.
            val message = event.message as? ShortMessageCM ?: continue
            message.setMessage(message.command, channel, message.data1, message.data2)
            if (message.command == 144) {
                // Events at or after duration are dropped, whatever their command.
                if (eventTime < duration) {
                    // 添加按下的键
                    val value = message.data1
                    eventlist.add(event)
                    if (map[value].isNullOrEmpty()) {
                        val messages = mutableListOf<ShortMessageCM>()
                        messages.add(message)
                        map[value] = messages
                    } else {
                        map[value]?.add(message)
                    }
                }
            } else {
                if (message.command == 128) {
                    if (eventTime < duration) {
                        // 添加抬起的键
                        val value = message.data1
                        eventlist.add(event)
                        // A note-off closes the oldest open note-on for the same key.
                        map[value]?.removeAt(0)
                    }
                }
            }
        }
        // Any note still open gets a note-off at tick duration, using its note-on velocity.
        // Example: a note-on at 900 whose note-off at 1020 was dropped is closed at 1000.
        for ((key, mutableList) in map) {
            if (mutableList.isNotEmpty()) {
                for (data in mutableList) {
                    val message =
                        ShortMessageCM().apply { setMessage(128, data.channel, data.data1, data.data2); }
                    eventlist.add(CMMidiEvent(message, duration))
                }
            }
        }
        // The result keeps the surviving events in their original order, followed by the added
        // closing note-offs.
        accompanyMidiTrack.events.clear()
        accompanyMidiTrack.events.addAll(eventlist)

        return accompanyMidiTrack
    }

    /**
     * Holder object, created on first access, that backs getInstance.
     */
    object SingletonHolder {
        val instance = CMMidiHelper()
    }

    companion object {
        @JvmStatic
        fun getInstance(): CMMidiHelper = SingletonHolder.instance

        @JvmStatic
        fun parseMidiFile(inputStream: InputStream?): CMMidiFile? {
            return try {
                MidiSystem.getSequence(inputStream!!)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Opens the file itself and closes the stream after parsing; a null name or a read or
         * parse error gives null.
         */
        fun parseMidiFile(fileName: String?): CMMidiFile? {
            return try {
                val midiFile = File(fileName)
                midiFile.inputStream().use { MidiSystem.getSequence(it) }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        @JvmStatic
        fun startCreateEditor(
            activity: Activity,
            filePath: String,
            exitName: String,
            code: Int,
            uuid: String
        ) {
            // The code argument is passed on as the activity's mode extra.
            MidiPlayerActivity.startCreateMidi(activity, filePath, exitName, code, uuid)
        }

        @JvmStatic
        fun startEditorMidi(
            activity: Activity,
            midiName: String,
            midiFilePath: String,
            exitName: String,
            code: Int,
            uuid: String,
        ) {
            MidiPlayerActivity.startEditorMidi(
                activity,
                midiName,
                midiFilePath,
                exitName,
                code,
                uuid
            )
        }

        /**
         * Writes only when both a path and a file are given; errors are printed and swallowed, so
         * callers get no sign of failure.
         */
        fun writeMidiFile(midiFile: CMMidiFile?, path: String?) {
            try {
                if (!path.isNullOrEmpty() && null != midiFile) {
                    val writer: StandardMidiFileWriter = StandardMidiFileWriter()
                    val file = MidiFileUtil.createNewFile(path)
                    writer.write(midiFile, file)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
