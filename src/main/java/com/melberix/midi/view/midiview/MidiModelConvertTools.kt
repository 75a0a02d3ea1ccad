/*
 * Converts between the MidiView's grid of note rows and MIDI files, in both directions.
 * initSheetList builds 22 rows, one per note code, each headed by a NoteModel that carries the
 * code and colors, and records each row's index in sheetIndexMap; changeMode hides or restores six
 * of those rows. convert and convertWithRange walk every row and write its notes to a track,
 * turning grid units into ticks (×240) and padding the length to a multiple of 1920 ticks. They
 * can then append an accompaniment track built from a bundled raw MIDI resource. convertMidiFile
 * goes the other way: it resets the rows and rebuilds NoteModels from note-on/note-off pairs. Row
 * indices are hard-coded, so initSheetList must run before changeMode or upDateDifficultSheetList.
 */
package com.melberix.midi.view.midiview

import android.graphics.Color

import com.melberix.midi.CMMidiHelper
import com.melberix.midi.R
import com.melberix.midi.bean.InstrumentInfo
import com.melberix.midi.bean.MidiSettingInfo
import com.melberix.midi.javax.CMMidiFile
import com.melberix.midi.javax.CMMidiTrack
import com.melberix.midi.javax.ShortMessageCM

/**
 * Reads and mutates midiView.sheetList directly, so this class and the view share one row list.
 */
class MidiModelConvertTools(val midiView: MidiView) {

    /**
     * Seven row colors, one per position in the seven-row pattern that repeats down the grid; each
     * is passed to initNoteModel with its ACTIVATING_ counterpart. Rows using COLLOR_1 (codes 84,
     * 72, 60, 48) get the light background and all others the darker one.
     */
    private val COLLOR_7: Int = Color.parseColor("#FF81F6")

    private val COLLOR_6: Int = Color.parseColor("#C172FF")

    private val COLLOR_5: Int = Color.parseColor("#508BFF")

    private val COLLOR_4: Int = Color.parseColor("#40C4D9")

    private val COLLOR_3: Int = Color.parseColor("#64D96E")

    private val COLLOR_2: Int = Color.parseColor("#FFB35A")

    private val COLLOR_1: Int = Color.parseColor("#FF6363")

    private val ACTIVATING_COLLOR_7: Int = Color.parseColor("#F5AEF6")

    private val ACTIVATING_COLLOR_6: Int = Color.parseColor("#C99FF8")

    private val ACTIVATING_COLLOR_5: Int = Color.parseColor("#9DC4FF")

    private val ACTIVATING_COLLOR_4: Int = Color.parseColor("#99EAF6")

    private val ACTIVATING_COLLOR_3: Int = Color.parseColor("#B5F6A0")

    private val ACTIVATING_COLLOR_2: Int = Color.parseColor("#FFCE95")

    private val ACTIVATING_COLLOR_1: Int = Color.parseColor("#FF9696")

    private val noteRectBackGroundColorLight = Color.parseColor("#56239D")

    private val noteRectBackGroundColor = Color.parseColor("#4B1B8C")

    /**
     * Holds the row lists that changeMode(1) takes out of sheetList. They are the same list
     * objects, so notes they hold are kept and come back when the rows are reinserted.
     */
    private val difficultSheetList = mutableListOf<MutableList<NoteModel>>()

    /**
     * Codes of the six rows shown only in difficult mode, kept as strings; convertMidiFile checks
     * them with data1.toString().
     */
    private val difficultScales = mutableListOf<String>()

    /**
     * Maps a note code to its row's current index in sheetList; it must be rebuilt after every
     * layout change, since indices differ between the 22-row and 16-row layouts.
     */
    val sheetIndexMap: MutableMap<Int, Int> = mutableMapOf()

    /**
     * Per note code, the NoteModels whose note-on has been read but whose note-off has not, oldest
     * first; filled and drained only by convertMidiFile.
     */
    private val noteCacheMap: MutableMap<Int, MutableList<NoteModel>> = mutableMapOf()

    /**
     * Rebuilds the full 22-row layout, from code 84 at index 0 down to 48 at index 21, each row
     * holding only its header NoteModel; any earlier rows and their notes are dropped.
     */
    fun initSheetList() {
        val context = midiView.context
        val sheetList = midiView.sheetList
        sheetList.clear()

        sheetList.add(
            arrayListOf(
                initNoteModel(
                    context,
                    R.mipmap.midi_note_high11,
                    84,
                    COLLOR_1,
                    ACTIVATING_COLLOR_1,
                    noteRectBackGroundColorLight
                )
            )
        )

        sheetList.add(
            arrayListOf(
                initNoteModel(
                    context,
                    R.mipmap.midi_note_high7,
                    83,
                    COLLOR_7,
                    ACTIVATING_COLLOR_7,
                    noteRectBackGroundColor
                )
            )
        )
        sheetList.add(
            arrayListOf(
                initNoteModel(
                    context,
                    R.mipmap.midi_note_high6,
                    81,
                    COLLOR_6,
                    ACTIVATING_COLLOR_6,
                    noteRectBackGroundColor
                )
            )
        )

        sheetList.add(
            arrayListOf(
                initNoteModel(
                    context,
                    R.mipmap.midi_note_high5,
                    79,
                    COLLOR_5,
                    ACTIVATING_COLLOR_5,
                    noteRectBackGroundColor
                )
            )
        )


        sheetList.add(
            arrayListOf(
                initNoteModel(
                    context,
                    R.mipmap.midi_note_high4,
                    77,
                    COLLOR_4,
                    ACTIVATING_COLLOR_4,
                    noteRectBackGroundColor
                )
            )
        )

        sheetList.add(
            arrayListOf(
                initNoteModel(
                    context,
                    R.mipmap.midi_note_high3,
                    76,
                    COLLOR_3,
                    ACTIVATING_COLLOR_3,
                    noteRectBackGroundColor
                )
            )
        )

        sheetList.add(
            arrayListOf(
                initNoteModel(
                    context,
                    R.mipmap.midi_note_high2,
                    74,
                    COLLOR_2,
                    ACTIVATING_COLLOR_2,
                    noteRectBackGroundColor
                )
            )
        )

        sheetList.add(
            arrayListOf(
                initNoteModel(
                    context,
                    R.mipmap.midi_note_high1,
                    72,
                    COLLOR_1,
                    ACTIVATING_COLLOR_1,
                    noteRectBackGroundColorLight
                )
            )
        )


        sheetList.add(
            arrayListOf(
                initNoteModel(
                    context,
                    R.mipmap.midi_note_mid7,
                    71,
                    COLLOR_7,
                    ACTIVATING_COLLOR_7,
                    noteRectBackGroundColor
                )
            )
        )


        sheetList.add(
            arrayListOf(
                initNoteModel(
                    context,
                    R.mipmap.midi_note_mid6,
                    69,
                    COLLOR_6,
                    ACTIVATING_COLLOR_6,
                    noteRectBackGroundColor
                )
            )
        )

        sheetList.add(
            arrayListOf(
                initNoteModel(
                    context,
                    R.mipmap.midi_note_mid5,
                    67,
                    COLLOR_5,
                    ACTIVATING_COLLOR_5,
                    noteRectBackGroundColor
                )
            )
        )

        sheetList.add(
            arrayListOf(
                initNoteModel(
                    context,
                    R.mipmap.midi_note_mid4,
                    65,
                    COLLOR_4,
                    ACTIVATING_COLLOR_4,
                    noteRectBackGroundColor
                )
            )
        )

        sheetList.add(
            arrayListOf(
                initNoteModel(
                    context,
                    R.mipmap.midi_note_mid3,
                    64,
                    COLLOR_3,
                    ACTIVATING_COLLOR_3,
                    noteRectBackGroundColor
                )
            )
        )

        sheetList.add(
            arrayListOf(
                initNoteModel(
                    context,
                    R.mipmap.midi_note_mid2,
                    62,
                    COLLOR_2,
                    ACTIVATING_COLLOR_2,
                    noteRectBackGroundColor
                )
            )
        )

        sheetList.add(
            arrayListOf(
                initNoteModel(
                    context,
                    R.mipmap.midi_note_mid1,
                    60,
                    COLLOR_1,
                    ACTIVATING_COLLOR_1,
                    noteRectBackGroundColorLight
                )
            )
        )

        sheetList.add(
            arrayListOf(
                initNoteModel(
                    context,
                    R.mipmap.midi_note_low7,
                    59,
                    COLLOR_7,
                    ACTIVATING_COLLOR_7,
                    noteRectBackGroundColor
                )
            )
        )

        sheetList.add(
            arrayListOf(
                initNoteModel(
                    context,
                    R.mipmap.midi_note_low6,
                    57,
                    COLLOR_6,
                    ACTIVATING_COLLOR_6,
                    noteRectBackGroundColor
                )
            )
        )
        sheetList.add(
            arrayListOf(
                initNoteModel(
                    context,
                    R.mipmap.midi_note_low5,
                    55,
                    COLLOR_5,
                    ACTIVATING_COLLOR_5,
                    noteRectBackGroundColor
                )
            )
        )

        sheetList.add(
            arrayListOf(
                initNoteModel(
                    context,
                    R.mipmap.midi_note_low4,
                    53,
                    COLLOR_4,
                    ACTIVATING_COLLOR_4,
                    noteRectBackGroundColor
                )
            )
        )
        sheetList.add(
            arrayListOf(
                initNoteModel(
                    context,
                    R.mipmap.midi_note_low3,
                    52,
                    COLLOR_3,
                    ACTIVATING_COLLOR_3,
                    noteRectBackGroundColor
                )
            )
        )
        sheetList.add(
            arrayListOf(
                initNoteModel(
                    context,
                    R.mipmap.midi_note_low2,
                    50,
                    COLLOR_2,
                    ACTIVATING_COLLOR_2,
                    noteRectBackGroundColor
                )
            )
        )
        sheetList.add(
            arrayListOf(
                initNoteModel(
                    context,
                    R.mipmap.midi_note_low1,
                    48,
                    COLLOR_1,
                    ACTIVATING_COLLOR_1,
                    noteRectBackGroundColorLight
                )
            )
        )

        // 只在难度模式下显示的音符
        difficultScales.clear()
        // These codes sit at indices 1, 4, 8, 11, 15 and 18 of the list built above, the same
        // indices changeMode and upDateDifficultSheetList use.
        difficultScales.add("83")
        difficultScales.add("77")
        difficultScales.add("71")
        difficultScales.add("65")
        difficultScales.add("59")
        difficultScales.add("53")

        // 记录音符下标
        sheetIndexMap.clear()
        // Clearing the cache too means open notes from an earlier import are never matched to the
        // note-offs of a later one.
        noteCacheMap.clear()
        // Keyed by the header's code; a header without noteType falls back to key 0.
        sheetList.forEachIndexed { index, mutableList ->
            sheetIndexMap[mutableList[0].noteType?.noteCode ?: 0] = index
        }

        // Fills difficultSheetList while all 22 rows exist, so it is ready even before any mode
        // switch.
        upDateDifficultSheetList()
    }

    /**
     * 切换普通模式还是难度模式
     * @param mode 1-普通模式；其他-难度模式
     */
    fun changeMode(mode: Int) {
        val sheetList = midiView.sheetList
        if (mode == 1) {
            // 16 rows means the six rows are already out; returning here keeps a repeated call
            // from removing other rows.
            if (sheetList.size == 16) {
                return
            }
            //记录数据
            upDateDifficultSheetList()
            // difficultSheetList was just refreshed with the current row objects and their notes.
            // Removal goes from the highest index down so each index still names its original row;
            // removing index 1 first would shift code 77 from 4 to 3.
            sheetList.removeAt(18)
            sheetList.removeAt(15)
            sheetList.removeAt(11)
            sheetList.removeAt(8)
            sheetList.removeAt(4)
            sheetList.removeAt(1)

            // Row indices changed, so every model's rect is recomputed for its new row.
            upDateAllNoteModelState(sheetList)
        } else {
            // 22 rows means difficult rows are already shown.
            if (sheetList.size == 22) {
                return
            }
            // Inserted in ascending order so each index is the row's final position. In the 16-row
            // list code 81 is at 1; after add(1, row 83) the codes 81 and 79 sit at 2 and 3, so
            // row 77 lands at 4.
            sheetList.add(1, difficultSheetList[0])
            sheetList.add(4, difficultSheetList[1])
            sheetList.add(8, difficultSheetList[2])
            sheetList.add(11, difficultSheetList[3])
            sheetList.add(15, difficultSheetList[4])
            sheetList.add(18, difficultSheetList[5])
            upDateAllNoteModelState(sheetList)
        }
        //筛选掉空白的行
        midiView.removeEmptyNoteModel()
        // 记录音符下标
        sheetIndexMap.clear()
        // Rebuilt after removeEmptyNoteModel; the !! here throws for a header without noteType,
        // unlike the fallback to 0 in initSheetList.
        sheetList.forEachIndexed { index, mutableList ->
            sheetIndexMap[mutableList[0].noteType!!.noteCode] = index
        }
    }

    /**
     * Requires the 22-row layout; with 16 rows index 18 does not exist. The lists are stored by
     * reference, not copied.
     */
    fun upDateDifficultSheetList() {
        val sheetList = midiView.sheetList
        difficultSheetList.clear()
        difficultSheetList.add(sheetList[1])
        difficultSheetList.add(sheetList[4])
        difficultSheetList.add(sheetList[8])
        difficultSheetList.add(sheetList[11])
        difficultSheetList.add(sheetList[15])
        difficultSheetList.add(sheetList[18])
    }

    /**
     * 更新全部数据
     */
    fun upDateAllNoteModelState(sheetList: MutableList<MutableList<NoteModel>>) {
        // Sets each model's preSheetIndex to its row's current index and asks midiView to
        // recompute its rect from its ticks and that index; header models are included.
        sheetList.forEachIndexed { sheetIndex, mutableList ->
            mutableList.forEach {
                it.preSheetIndex = sheetIndex
                midiView.upDateRect(it, it.tickStart, it.tickEnd, sheetIndex)
            }
        }
    }

    fun convert(midiSettingInfo: MidiSettingInfo): CMMidiFile {
        val midiFile = CMMidiFile(0.0f, 480)
        // Main track: tempo from beat, default time signature, then program and bank MSB for the
        // chosen instrument; the first argument is 0 here and for every note below.
        val track1 = midiFile.createAndAddTrack()
            .insertTempo(midiSettingInfo.beat)
            .insertDefaultTimeSignature()
            .insertChangeProgram(0, midiSettingInfo.instrument.program)
            .insertChangeMsbAndLsb(0, midiSettingInfo.instrument.msb, 0)

        // Latest note end seen, in ticks; it sets the file length.
        var tickLength = 0L
        midiView.sheetList.forEach { mutableList ->

            val noteCode = mutableList[0].noteType?.noteCode ?: 0
            mutableList.forEach {
                // Models with a negative tickStart are skipped, as are models reporting isEmpty(),
                // so neither is written.
                if (it.tickStart < 0) {
                    return@forEach
                }
                if (!it.isEmpty()) {
                    // Grid units become ticks: tickStart 3, tickEnd 5 gives 720 to 1200, duration
                    // 480. Pitch is the row's header code and velocity is always 127.
                    val tickStart = (it.tickStart * 240).toLong()
                    val tickStop = (it.tickEnd * 240).toLong()
                    val tickDuration = tickStop - tickStart
                    if (tickStop > tickLength) {
                        tickLength = tickStop
                    }
                    track1.insertNote(0, noteCode, 127, tickStart, tickDuration)
                }
            }

        }
        //长度补齐一个小节
        val tickExternal =
            if (tickLength % 1920L != 0L) 1920L - tickLength % 1920L else 0L
        // Example: tickLength 2640 → 2640 % 1920 = 720 → 1200 padding → 3840. The padding is a
        // note with code 0 and velocity 0 starting at tickLength, which carries the track out to
        // that boundary.
        if (tickExternal != 0L) {
            track1.insertNote(0, 0, 0, tickLength, tickExternal)
        }
        track1.trackEnd()
        // Stores the padded length; the accompaniment track is built to this length. With no
        // notes, tickLength stays 0 and no padding is added.
        midiFile.setCalcTickLength(tickLength + tickExternal)
        //伴奏音
        val accompanyFile = buildAccompanyMidiFile(midiSettingInfo.accompanyIndex)
        // An accompaniment track is added only when buildAccompanyMidiFile returns a file, i.e.
        // for index 1 to 6.
        accompanyFile?.apply {
            val cmMidiTrack = buildAccompanyTrack(
                this,
                midiFile.calcTickLength,
                midiSettingInfo,
            )
            midiFile.addTrack(cmMidiTrack)
        }
        return midiFile
    }

    /**
     * 通过伴音index 获取cmMidiFile
     */
    fun buildAccompanyMidiFile(accompanyIndex: Int): CMMidiFile? {
        var accompanyFile: CMMidiFile? = null
        // Index 0 or below returns null here; values above 6 match no branch and also return null.
        if (accompanyIndex <= 0) return accompanyFile
        when (accompanyIndex) {
            1 -> {
                // Each case parses one bundled raw resource; the !! throws if parsing returns
                // null.
                accompanyFile =
                    CMMidiHelper.parseMidiFile(midiView.context.resources.openRawResource(R.raw.midi_fangke))!!
            }
            2 -> {
                accompanyFile =
                    CMMidiHelper.parseMidiFile(midiView.context.resources.openRawResource(R.raw.midi_jueshi))!!
            }
            3 -> {
                accompanyFile =
                    CMMidiHelper.parseMidiFile(midiView.context.resources.openRawResource(R.raw.midi_lading))!!
            }
            4 -> {
                accompanyFile =
                    CMMidiHelper.parseMidiFile(midiView.context.resources.openRawResource(R.raw.midi_wuqu))!!
            }
            5 -> {
                accompanyFile =
                    CMMidiHelper.parseMidiFile(midiView.context.resources.openRawResource(R.raw.midi_xiha))!!
            }
            6 -> {
                accompanyFile =
                    CMMidiHelper.parseMidiFile(midiView.context.resources.openRawResource(R.raw.midi_yaogun))!!
            }
        }
        return accompanyFile
    }

    /**
     * 校验 范围选择 时间 有没有midi数据
     */
    fun checkRangeMidiSource(startTick: Long, endTick: Long): Boolean {
        // Returns true when any note's start or end tick lies in (startTick, endTick]. With
        // 480..1440, a note 240..960 counts (its end is inside), while 0..480 and 0..1920 do not,
        // since neither endpoint is inside.
        for (index in midiView.sheetList.indices) {
            val mutableList = midiView.sheetList[index]
            mutableList.forEach {
                if (it.tickStart < 0 || it.isEmpty()) {
                    return@forEach
                }
                val tickStart = it.tickStart * 240L
                val tickEnd = it.tickEnd * 240L
                if ((startTick + 1 <= tickStart && endTick >= tickStart) ||
                    (startTick + 1 <= tickEnd && endTick >= tickEnd)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 通过 线的位置 校验 有没有midi数据
     */
    fun checkPlayRange(rangeMode: Boolean = true, lineStartX: Float = midiView.calcPlayLineX(), lineEndX: Float = midiView.contentWidth): Boolean {
        for (index in midiView.sheetList.indices) {
            val mutableList = midiView.sheetList[index]
            mutableList.forEach {
                // Models without a rect are skipped.
                val rectF = it.rect ?: return@forEach
                // rangeMode true needs a rect wholly between the two x positions; false needs any
                // rect whose right edge is past lineStartX. Defaults are the current play line and
                // the content width.
                if (rangeMode) {
                    if (lineStartX <= rectF.left && lineEndX>=rectF.right) return true
                } else {
                    if (rectF.right <= lineStartX) {
                        return@forEach
                    }
                    return true
                }
            }
        }
        return false
    }

    /**
     * 切出一段范围
     * @param rangeMode true-选中部分；false-范围外部分
     * @param needAccompany 是否需要伴奏
     */
    fun convertWithRange(midiSettingInfo: MidiSettingInfo, startTick: Long, endTick: Long,rangeMode: Boolean = true, needAccompany: Boolean = true): CMMidiFile {
        val midiFile = CMMidiFile(0.0f, 480)
        // An empty or inverted range returns a file with no tracks at all.
        if (endTick <= startTick) {
            return midiFile
        }
        // Same main-track setup as convert.
        val track1 = midiFile.createAndAddTrack()
            .insertTempo(midiSettingInfo.beat)
            .insertDefaultTimeSignature()
            .insertChangeProgram(0, midiSettingInfo.instrument.program)
            .insertChangeMsbAndLsb(0, midiSettingInfo.instrument.msb, 0)

        var tickLength = 0L

        midiView.sheetList.forEach { mutableList ->
            val noteCode = mutableList[0].noteType?.noteCode ?: 0
            mutableList.forEach {
                if (it.tickStart < 0) {
                    return@forEach
                }
                if (!it.isEmpty()) {
                    val tickStart = (it.tickStart * 240).toLong()
                    val tickStop = (it.tickEnd * 240).toLong()
                    val tickDuration = tickStop - tickStart
                    // tickLength is taken over every note, including those the branches below
                    // leave out, and is then capped at endTick.
                    if (tickStop > tickLength) {
                        tickLength = tickStop
                    }
                    // tickLength 不超过 endTick
                    tickLength = if (tickLength > endTick) endTick else tickLength
                    // rangeMode true keeps only notes wholly inside [startTick, endTick], shifted
                    // left by startTick; notes that only partly overlap are dropped.
                    if (rangeMode) {
                        if (tickStart >= startTick && tickStop <= endTick) {
                            track1.insertNote(0, noteCode, 127, tickStart - startTick, tickDuration)
                        }
                    }else{
                        // rangeMode false clips every overlapping note to the window. With
                        // 480..1440: a note 240..960 goes at 0 with length 480; 720..960 goes at
                        // 240 with length 240; 1200..1920 goes at 720 with length 240; and 0..1920
                        // falls to the last branch, at 0 with length 960.
                        if (tickStart < startTick && startTick + 1 <= tickStop && endTick >= tickStop){
                            // 前 切一个音
                            track1.insertNote(0, noteCode, 127, 0, tickStop - startTick)
                        }else if (tickStart >= startTick && tickStop <= endTick){
                            // 中间
                            track1.insertNote(0, noteCode, 127, tickStart - startTick, tickDuration)
                        }else if (tickStart + 1 <= endTick && tickStop > endTick){
                            // 后 切一个音
                            track1.insertNote(0, noteCode, 127, maxOf(tickStart, startTick) - startTick, endTick - maxOf(tickStart, startTick))
                        }
                    }
                }
            }

        }
        // tick是相对于整个midiView控件的，
        // 要去除startTick偏移
        if (startTick > 0){
            // The tick values are relative to the whole midiView. The startTick offset is removed
            // here, before the padding is computed.
            tickLength -= startTick
        }
        //长度补齐一个小节
        val tickExternal =
            if (tickLength % 1920L == 0L) {
                0L
            } else {
                // Example: startTick 480, endTick 2000, with the longest note past 2000 → capped
                // at 2000 → minus 480 = 1520 → padding 400 → length 1920.
                1920L - tickLength % 1920L
            }
        if (tickExternal != 0L) {
            track1.insertNote(0, 0, 0, tickLength, tickExternal)
        }
        track1.trackEnd()
        midiFile.setCalcTickLength(tickLength + tickExternal)
        // With needAccompany false the file holds only the main track.
        if (needAccompany) {
            buildMidiWithAccompany(midiSettingInfo, midiFile.calcTickLength, midiFile)
        }

        return midiFile
    }

    /**
     * 计算当前 播放条 左边的 tick值
     */
    fun calcPlayLineLeftTick(): Long {
        // Subtracts three decoration widths from the scroll offset, divides by item width to get
        // grid units and multiplies by 240. For example, offset 300, decoration 10 and item 90
        // give 270 / 90 = 3 → 720.
        val lineLeftTick =
            ((midiView.offsetMoveX - midiView.itemDecorationWidth * 3) / midiView.itemWidth * 240).toLong()
        // Clamped to 0 while the offset has not yet passed the decorations.
        return if (lineLeftTick < 0) {
            0
        } else {
            lineLeftTick
        }
    }

    /**
     * 计算 midiView 的 总Tick数
     */
    fun calcMidiViewMaxTick(): Long {
        // Grid units times 240, the same scale convert uses for notes.
        return midiView.maxTickCount * 240L
    }

    /**
     * 需要伴奏
     */
    fun buildMidiWithAccompany(midiSettingInfo: MidiSettingInfo, calcTickLength: Long, cmMidiFile: CMMidiFile) {
        //伴奏音
        val accompanyFile = buildAccompanyMidiFile(midiSettingInfo.accompanyIndex)
        // Same steps as the tail of convert, but for any file; nothing is added when the index is
        // outside 1 to 6.
        accompanyFile?.apply {
            val cmMidiTrack = buildAccompanyTrack(
                this,
                calcTickLength,
                midiSettingInfo,
            )
            cmMidiFile.addTrack(cmMidiTrack)
        }
    }

    /**
     * buildAccompanyTrack
     */
    fun buildAccompanyTrack(accompanyMidiFile: CMMidiFile, calcTickLength: Long, midiSettingInfo: MidiSettingInfo): CMMidiTrack {
        // The track is produced by CMMidiHelper from the accompaniment file's first track, the
        // target length and the accompaniment index.
        val cmMidiTrack = CMMidiHelper.getInstance().getAccompanyTrack(
            accompanyMidiFile.cmMidiTracks[0],
            calcTickLength,
            midiSettingInfo.accompanyIndex
        )
        // Appends tempo, time signature, program and bank MSB for the accompaniment instrument,
        // passing accompanyIndex where the main track passes 0. convertMidiFile reads
        // accompanyIndex back as the channel of that track's first short message.
        cmMidiTrack
            .insertTempo(midiSettingInfo.beat)
            .insertDefaultTimeSignature()
            .insertChangeProgram(
                midiSettingInfo.accompanyIndex,
                midiSettingInfo.accompany.program
            )
            .insertChangeMsbAndLsb(
                midiSettingInfo.accompanyIndex,
                midiSettingInfo.accompany.msb,
                0
            ).trackEnd()
        return cmMidiTrack
    }

    fun convertMidiFile(cmMidiFile: CMMidiFile): MidiSettingInfo {
        // Resets to the 22-row layout first, so every code, including difficult-mode ones, has a
        // row; this method only sets mode to 2 and does not itself change the layout.
        initSheetList()
        val midiSettingInfo = MidiSettingInfo()
        val cmMidiTrack = cmMidiFile.cmMidiTracks[0]
        // With no tempo, 500000 is used, giving beat 60000000 / 500000 = 120.
        val tempoTrack = cmMidiTrack?.trackTempo ?: (60000000 / 120)
        val beat = 60000000 / tempoTrack
        midiSettingInfo.beat = beat
        cmMidiFile.cmMidiTracks.forEach {
            val trackProgram = it.trackProgram
            // A track whose program pair is not a main instrument is treated as accompaniment:
            // only its instrument and index are read and its notes are ignored. If there are
            // several, the last one wins.
            if (!MidiSettingInfo.isMainTrack(trackProgram[0], trackProgram[1])) {
                //伴奏
                midiSettingInfo.accompany = InstrumentInfo(trackProgram[0], trackProgram[1])
                for (event in it.events) {
                    val cmMidiMessage = event.message
                    if (cmMidiMessage !is ShortMessageCM) {
                        continue
                    }
                    // The channel of the first short message becomes the accompaniment index.
                    midiSettingInfo.accompanyIndex = cmMidiMessage.channel
                    break
                }
                return@forEach
            }
            //主音
            midiSettingInfo.instrument = InstrumentInfo(trackProgram[0], trackProgram[1])
            for (event in it.events) {
                val tick = event.tick
                val cmMidiMessage = event.message
                if (cmMidiMessage !is ShortMessageCM) {
                    continue
                }
                // NoteOn
                if (cmMidiMessage.command == 0x90 && cmMidiMessage.data2 > 0) {
                    val data1 = cmMidiMessage.data1
                    if (difficultScales.contains(data1.toString())) {
                        midiSettingInfo.mode = 2
                    }
                    //记录数据
                    if (sheetIndexMap[data1] == null) {
                        continue
                    }
                    val noteModel = NoteModel()
                    // Integer division truncates: tick 1000 → 4, i.e. 960. tickEnd stays unset
                    // until the matching note-off.
                    noteModel.tickStart = tick.toInt() / 240
                    midiView.sheetList[sheetIndexMap[data1]!!].add(noteModel)
                    // A queue per code makes overlapping notes of the same pitch close in the
                    // order they started.
                    if (noteCacheMap[data1] != null) {
                        noteCacheMap[data1]!!.add(noteModel)
                    } else {
                        val arrayList = arrayListOf<NoteModel>()
                        arrayList.add(noteModel)
                        noteCacheMap[data1] = arrayList
                    }
                    continue
                }
                // NoteOff
                if (cmMidiMessage.command == 0x80 || cmMidiMessage.command == 0x90) {
                    val data1 = cmMidiMessage.data1
                    // A note-off with nothing open for its code is ignored.
                    if (!noteCacheMap[data1].isNullOrEmpty()) {
                        // The oldest open note is closed; tick 1440 gives tickEnd 6.
                        noteCacheMap[data1]!![0].tickEnd = tick.toInt() / 240
                        noteCacheMap[data1].apply {
                            this?.removeAt(0)
                        }
                    }
                    continue
                }
            }
        }
        return midiSettingInfo
    }
}
