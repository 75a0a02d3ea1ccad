/*
 * Hosts the MIDI sheet editor: a MidiView for notes, an optional PianoView keyboard sliding up
 * from the bottom, and playback through the shared CMMidiHelper. The companion launches it for a
 * new sheet (type 0, request 396) or to edit an existing file (type 1, request 397). onCreate
 * reads the extras, opens the synthesizer with its soundbank, wraps the view in
 * MidiModelConvertTools, then loads settings, wires listeners and applies the mode. Whether
 * playback is running is stored as the Boolean tag of iv_start, and the button handlers read that
 * tag to enable or disable controls. Completing writes the converted sheet to the given path and
 * returns a MidiMaterialBean with RESULT_OK; every other exit returns result code 123 carrying the
 * mode.
 */
package com.melberix.midi

import android.content.Context
import com.melberix.midi.util.MidiConfigManager
import com.melberix.midi.view.midiview.dip2px
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.melberix.midi.bean.MidiMaterialBean
import com.melberix.midi.bean.MidiSettingInfo
import com.melberix.midi.javax.CMMidiFile
import com.melberix.midi.util.MidiStatisticsParams
import com.melberix.midi.util.MidiStatisticsUtils
import com.melberix.midi.util.MidiThreadPoolUtil
import com.melberix.midi.util.TouchIntervalHelper
import com.melberix.midi.view.midiview.MidiFileBuildHelper
import com.melberix.midi.view.midiview.MidiModelConvertTools
import com.melberix.midi.view.midiview.MidiView
import com.melberix.midi.view.midiview.PianoView
import com.melberix.midi.view.pop.MidiCustomDialogPop
import com.melberix.midi.view.pop.MidiHelpPop
import com.melberix.midi.view.pop.common.CommonPadFullPop
import com.lanreza.commonui.BaseNemoUIActivity
import com.lanreza.commonui.NemoUIConfigManager
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation

/**
 * On pad it is always 1; on a phone it is screen width over 768 dp in pixels when wider. Example:
 * 2000 px width with 768 dp at 1536 px gives about 1.30.
 */
val Context.scalePixelsFloat: Float
    get() {
        return if (MidiConfigManager.isPad) 1f else {
            val width = resources.displayMetrics.widthPixels
            val widthDip = dip2px(768f)
            if (width > widthDip) width / widthDip.toFloat() else 1f
        }
    }

/**
 * Scales the configured piano height in dp by scalePixelsFloat but caps it at 160 dp. Example at
 * density 2: a config height of 120 gives 240 px, times 1.5 is 360, capped to 320.
 */
val Context.pianoHeight: Int
    get() {
        val scaleSize = scalePixelsFloat
        val size = MidiConfigManager.pianoHeight()
        return if (scaleSize > 1f) {
            val scaledHeight = (dip2px(size.toFloat()) * scaleSize).toInt()
            val maxHeight = dip2px(160f).toInt()
            if (scaledHeight > maxHeight) maxHeight else scaledHeight
        } else {
            dip2px(size.toFloat()).toInt()
        }
    }


class MidiPlayerActivity : BaseNemoUIActivity() {
    companion object {
        /**
         * Starts a new sheet: type 0, request code 396; the mode extra is read in initMidiSetting
         * with 1 as its default.
         */
        fun startCreateMidi(
            activity: Activity,
            midiFilePath: String,
            exitName: String,
            mode: Int,
            uuid: String
        ) {
            val intent = Intent(activity, MidiPlayerActivity::class.java)
            intent.putExtra("midiFilePath", midiFilePath)
            intent.putExtra("exitName", exitName)
            intent.putExtra("type", 0)
            intent.putExtra("uuid", uuid)
            intent.putExtra("mode", mode)
            activity.startActivityForResult(intent, 396)

        }

        /**
         * Edits an existing file: type 1 with midiName, request code 397.
         */
        fun startEditorMidi(
            activity: Activity,
            midiName: String,
            midiFilePath: String,
            exitName: String,
            mode: Int,
            uuid: String
        ) {
            val intent = Intent(activity, MidiPlayerActivity::class.java)
            intent.putExtra("midiFilePath", midiFilePath)
            intent.putExtra("exitName", exitName)
            intent.putExtra("type", 1)
            intent.putExtra("uuid", uuid)
            intent.putExtra("midiName", midiName)
            intent.putExtra("mode", mode)
            activity.startActivityForResult(intent, 397)
        }
    }

    /**
     * 0 builds a fresh sheet with a generated name; any other value loads filePath.
     */
    private var type: Int = 0
    private var filePath: String? = null
    /**
     * Colon-separated names already in use; split into existNames and also handed to the settings
     * activity.
     */
    private var existNameStr: String? = null
    /**
     * Assigned in initMidiSetting and replaced by the settings screen's result.
     */
    private lateinit var midiSettingInfo: MidiSettingInfo
    private val isPadMode = MidiConfigManager.isPad
    /**
     * Copied once after loading; the back button compares it with the current settings to decide
     * whether to confirm leaving.
     */
    private var preMidiSettingInfo: MidiSettingInfo? = null
    private var midiModelConvertTools: MidiModelConvertTools? = null
    private val existNames = mutableListOf<String>()
    private var cmMidiFile: CMMidiFile? = null //最近一次转换成功并播放的 midifile
    private val BASE_MIDI_NAME = R.string.midi_default_midi_name
    /**
     * Suffix that markName raises until the generated name is not in existNames.
     */
    private var BASE_MIDI_INDEX = 1
    private var midiDialogPopOne: MidiCustomDialogPop? = null

    private var mCommonPop: CommonPadFullPop? = null
    private var midiMaterialBean: MidiMaterialBean = MidiMaterialBean()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MidiConfigManager.defaultMidiName =
            resources.getString(
                R.string.midi_default_midi_name_with_index
            )
        // Window features have to be requested before setContentView, so fullWindow runs first.
        fullWindow()
        setContentView(if (isPadMode) R.layout.midi_activity_midiplayer_pad else R.layout.midi_activity_midiplayer)
        val decorView = window.decorView
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        // Whenever the fullscreen flag is cleared, for example when the system bars come back, the
        // same immersive flags are set again.
        decorView.setOnSystemUiVisibilityChangeListener {
            if (it and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        }
        // Order matters: initData sets type and filePath, the helper must hold the soundbank synth
        // before changeInstrument runs inside initMidiSetting (otherwise its lazy init would skip
        // the soundbank), and the converter must exist before initMidiSetting uses it.
        initData()
        CMMidiHelper.getInstance().init(this)
        midiModelConvertTools = MidiModelConvertTools(findViewById(R.id.v_midi));
        midiModelConvertTools!!.initSheetList();
        MidiFileBuildHelper.mConverterTools = midiModelConvertTools
        initMidiSetting()
        initListener()
        changeMode()
        // Posted to the view's queue so the scroll runs after onCreate returns.
        findViewById<MidiView>(R.id.v_midi).post {
            scrollMidi()
        }
        if (!NemoUIConfigManager.showMidiHelp) {
            findViewById<ImageView>(R.id.iv_help).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.iv_help).post {
        }
    }

    private fun fullWindow() {
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    private fun initData() {
        type = intent.getIntExtra("type", 0)
        filePath = intent.getStringExtra("midiFilePath")
        existNameStr = intent.getStringExtra("exitName")
        // An empty or missing extra leaves existNames empty.
        if (!TextUtils.isEmpty(existNameStr)) {
            existNames.addAll(existNameStr!!.split(":"))
        }
        midiMaterialBean.id = intent.getStringExtra("uuid")
        filePath = intent.getStringExtra("midiFilePath")
        midiMaterialBean.path = filePath
    }

    /**
     * Mode 1 hides both piano buttons, slides the keyboard away and removes the view's bottom
     * padding; other modes show the switch and pad the bottom by pianoHeight. With isAnim false
     * the keyboard is left as it is.
     */
    private fun changeMode(isAnim: Boolean = true) {
        midiModelConvertTools?.changeMode(midiSettingInfo.mode)
        if (midiSettingInfo.mode == 1) {
            findViewById<ImageView>(R.id.iv_piano_switch).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_piano).visibility = View.GONE
            dismissPianoView()
            findViewById<MidiView>(R.id.v_midi).setPadding(
                findViewById<MidiView>(R.id.v_midi).paddingLeft,
                findViewById<MidiView>(R.id.v_midi).paddingTop,
                findViewById<MidiView>(R.id.v_midi).paddingRight,
                0
            )
        } else {
            findViewById<ImageView>(R.id.iv_piano_switch).visibility = View.VISIBLE
            if (isAnim) {
                showPianoView()
            }
            findViewById<MidiView>(R.id.v_midi).setPadding(
                findViewById<MidiView>(R.id.v_midi).paddingLeft,
                findViewById<MidiView>(R.id.v_midi).paddingTop,
                findViewById<MidiView>(R.id.v_midi).paddingRight,
                this@MidiPlayerActivity.pianoHeight
            )
        }
        notifyCleanImageViewState()
        // Content size and drawing are refreshed after the padding change.
        findViewById<MidiView>(R.id.v_midi).resetContentWH(false)
        findViewById<MidiView>(R.id.v_midi).invalidate()
    }


    private fun initMidiSetting() {
        // Defaults to 1 when the launcher passed no mode.
        val mode = intent.getIntExtra("mode", 1)
        if (type == 0) {
            midiSettingInfo = MidiSettingInfo()
            markName()
        } else {
            val name = intent.getStringExtra("midiName")
            // A parse failure or a missing converter falls back to default settings; the name
            // always comes from the intent.
            val midifile = CMMidiHelper.parseMidiFile(filePath)
            midiSettingInfo = midifile?.let { midiModelConvertTools?.convertMidiFile(it) } ?: MidiSettingInfo()
            midiSettingInfo.name = name
        }
        // A loaded mode of 2 is kept, and any other mode is replaced by the intent's.
        if (midiSettingInfo.mode != 2) {
            //mode 为 2 的保持原状，其他使用 intent 的 mode
            midiSettingInfo.mode = mode
        }
        // The snapshot is taken after the mode override, so that override alone does not count as
        // a change when going back.
        if (preMidiSettingInfo == null) {
            preMidiSettingInfo = midiSettingInfo.copy()
        }
        // Applies the chosen instruments to the synthesizer channels.
        changeInstrument()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            stopMidi()
            // Leaves at once only when the view reports no change and the settings still equal the
            // snapshot; otherwise asks first.
            if (!findViewById<MidiView>(R.id.v_midi).hasChange && preMidiSettingInfo != null && preMidiSettingInfo == midiSettingInfo) {
                MidiStatisticsUtils.sendEvent("MIDI画板", "MIDI画板-退出")
                finish()
                return@setOnClickListener
            }
            showCustomDialogPop(
                resources.getString(R.string.midi_quite_notice),
                resources.getString(R.string.midi_keep_editing),
                resources.getString(R.string.midi_exit)
            ) {
                MidiStatisticsUtils.sendEvent("MIDI画板", "MIDI画板-退出")
                finish()
            }
        }
        findViewById<TextView>(R.id.tv_complete).setOnClickListener {
            MidiStatisticsUtils.sendEvent("MIDI画板", "MIDI画板-完成")
            stopMidi()
            midiMaterialBean.name = midiSettingInfo.name
            midiMaterialBean.ext = "mid"
            midiMaterialBean.mode = midiSettingInfo.mode
            // A null conversion or a write error writes nothing, yet the result is still returned
            // as OK.
            CMMidiHelper.writeMidiFile(
                midiModelConvertTools?.convert(midiSettingInfo),
                filePath
            )

            val intent = Intent()
            intent.putExtra("midi_data", midiMaterialBean)
            // finishWithOk skips the overridden finish, so RESULT_OK is not replaced by 123.
            finishWithOk(intent)
        }
        findViewById<ImageView>(R.id.iv_goto_first).setOnClickListener {
            MidiStatisticsUtils.sendEvent("MIDI画板", "MIDI画板-返回最前")
            scrollMidi()
        }
        findViewById<ImageView>(R.id.iv_start).setOnClickListener {
            notifyPlayIcon()
        }
        findViewById<ImageView>(R.id.iv_clean).setOnClickListener {
            // Marks a change only when there was content to clear, then resets scroll, playback,
            // the sheet and the clean button.
            val allradic = {
                if (findViewById<MidiView>(R.id.v_midi).hasContent()) {
                    findViewById<MidiView>(R.id.v_midi).hasChange = true
                }
                scrollMidi()
                stopMidi()
                findViewById<MidiView>(R.id.v_midi).resetSheetList()
                notifyCleanImageViewState()
            }
            // Five or more content items need confirmation; fewer are cleared at once.
            if (findViewById<MidiView>(R.id.v_midi).getContentSize() >= 5) {
                showCustomDialogPop(
                    resources.getString(R.string.midi_clean_notice),
                    resources.getString(R.string.midi_keep),
                    resources.getString(R.string.midi_clean)
                ) {
                    MidiStatisticsUtils.sendEvent("MIDI画板", "MIDI画板-重做")
                    allradic()
                }
            } else {
                MidiStatisticsUtils.sendEvent("MIDI画板", "MIDI画板-重做")
                allradic()
            }

        }
        findViewById<ImageView>(R.id.iv_setting).setOnClickListener {
            MidiStatisticsUtils.sendEvent("MIDI画板", "MIDI画板-设置")
            stopMidi()
            // The returned settings are handled in onActivityResult, which only accepts request
            // code 398.
            MidiSettingActivity.goMidiSettingActivity(
                this,
                midiSettingInfo,
                existNameStr
            )
        }
        findViewById<PianoView>(R.id.v_piano).setOnPianoItemClick(object :
            PianoView.OnPianoItemClick {
            override fun onPianoItemClick(index: Int) {
                stopMidi()
                // Positive indexes play the key for 250 ms on channel 0 and add the note model
                // found in sheetIndexMap; a missing map or entry returns early and skips the
                // clean-button refresh. Zero or below adds model -1.
                if (index > 0) {
                    // The whole playSingleNote call runs on the thread pool, including any lazy
                    // synthesizer init.
                    MidiThreadPoolUtil
                        .post { CMMidiHelper.getInstance().playSingleNote(0, index, 127, true, 250) }
                    val v_midi = findViewById<MidiView>(R.id.v_midi)
                    val converterTools = midiModelConvertTools ?: return
                    val sheetIndexMap =
                        converterTools.sheetIndexMap ?: return
                    val sheetNoteModelDTO = sheetIndexMap.get(index) ?: return

                    v_midi.addNoteModel(sheetNoteModelDTO)
                } else {
                    findViewById<MidiView>(R.id.v_midi).addNoteModel(-1)
                }
                notifyCleanImageViewState()
            }
        })

        findViewById<MidiView>(R.id.v_midi).setOnMidiNoteEventListener(object :
            MidiView.OnMidiNoteEventListener {
            override fun onNoteClickListener(noteCode: Int) {
                MidiThreadPoolUtil.post {
                    CMMidiHelper.getInstance().playSingleNote(0, noteCode, 127, true, 250)
                }
                notifyCleanImageViewState()
            }

            override fun onNoteDeleteListener(count: Int, action: () -> Unit) {
                stopMidi()
                // Deleting five or more notes needs confirmation; the view's action runs only
                // after the right button.
                if (count >= 5) {
                    showCustomDialogPop(
                        resources.getString(R.string.midi_delete_notice),
                        resources.getString(R.string.midi_keep),
                        resources.getString(R.string.midi_confirm)
                    ) {
                        action()
                        notifyCleanImageViewState()
                    }
                } else {
                    action()
                    notifyCleanImageViewState()
                }
            }
        })
        findViewById<MidiView>(R.id.v_midi).setOnScrollListener(object : MidiView.OnScrollListener {
            override fun onScrollListener(distanceX: Float, distanceY: Float) {
                // While playback is not running, go-to-first is enabled only when there is
                // horizontal scroll distance.
                if (findViewById<ImageView>(R.id.iv_start).getTag() as? Boolean != true) {
                    findViewById<ImageView>(R.id.iv_goto_first).isEnabled = distanceX != 0f
                }
            }
        })
        findViewById<MidiView>(R.id.v_midi).setOnPlayingAnimStopListener(object :
            MidiView.OnPlayingAnimStopListener {
            override fun onAnimStopListener() {
                // Stops only when the tag says playing, which puts the buttons back into their
                // idle state.
                if (findViewById<ImageView>(R.id.iv_start).getTag() as? Boolean == true) {
                    stopMidi()
                }
            }
        })
        findViewById<ImageView>(R.id.iv_help).setOnClickListener {
            stopMidi()
            XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(MidiHelpPop(this, "midi"))
                .show()
            MidiStatisticsUtils.sendEvent("MIDI画板", "MIDI画板-帮助")
        }
        findViewById<ImageView>(R.id.iv_piano_switch).setOnClickListener {
            // Acts only when TouchIntervalHelper.checkTouchInterval returns true; the statistics
            // event records the new keyboard state.
            if (TouchIntervalHelper.checkTouchInterval()) {
                if (findViewById<PianoView>(R.id.v_piano).visibility == View.VISIBLE) {
                    MidiStatisticsUtils.sendEvent(
                        "MIDI画板", "MIDI画板-琴键",
                        MidiStatisticsParams().putPianoState(false).get()
                    )
                    dismissPianoView()
                } else {
                    MidiStatisticsUtils.sendEvent(
                        "MIDI画板",
                        "MIDI画板-琴键",
                        MidiStatisticsParams().putPianoState(true).get()
                    )
                    showPianoView()
                }
            }
        }
    }

    private fun notifyCleanImageViewState() {
        // A missing tag counts as not playing.
        var isPlaying = findViewById<ImageView>(R.id.iv_start).getTag() as? Boolean
        if (isPlaying == null) {
            isPlaying = false
        }
        // Clearing is allowed only when there is content and nothing is playing.
        findViewById<ImageView>(R.id.iv_clean).isEnabled =
            findViewById<MidiView>(R.id.v_midi).hasContent() && !isPlaying
    }

    private fun scrollMidi() {
        // Scrolls to x 0 and to a y of minus a quarter of the content height.
        findViewById<MidiView>(R.id.v_midi).smoothScrollTo(
            0f,
            -findViewById<MidiView>(R.id.v_midi).getContentHeight() / 4
        )
    }

    private fun notifyPlayIcon() {
        // A tag of true stops playback; false or no tag starts it.
        if (findViewById<ImageView>(R.id.iv_start).getTag() as? Boolean ?: false) {
            stopMidi()
        } else {
            startMidi()
        }

    }

    private fun startMidi() {
        // The range runs from the tick at the play line to the view's last tick.
        var playRangeStartTick = midiModelConvertTools?.calcPlayLineLeftTick() ?: 0L
        var playRangeEndTick = midiModelConvertTools?.calcMidiViewMaxTick() ?: 0L
        if (midiModelConvertTools?.checkPlayRange() != true) {
            Toast.makeText(this, resources.getString(R.string.midi_no_note_to_play), Toast.LENGTH_SHORT)
                .show()
            return
        }
        // A null conversion leaves cmMidiFile holding the previously played file, so the progress
        // animation below then uses that older file.
        midiModelConvertTools?.convertWithRange(
            midiSettingInfo,
            playRangeStartTick,
            playRangeEndTick,
            false
        )?.let {
            cmMidiFile = it
            // Fixed play id "123", with every other sound cleared first.
            CMMidiHelper.getInstance().playMidiFile("123", it, true)
        }
        if (cmMidiFile != null) {
            // The view's progress animation takes the file's duration and real tick length; a
            // false return means nothing to play.
            if (findViewById<MidiView>(R.id.v_midi)
                    .startMidiPlaying(
                        cmMidiFile!!.getMidiDuration(),
                        cmMidiFile!!.getRealTickLength()
                    )
            ) {
                notifyPlayingMidiViewState()
            } else {
                Toast.makeText(this, resources.getString(R.string.midi_no_note_to_play), Toast.LENGTH_SHORT)
                    .show()
            }
        }

    }

    /**
     * Silences the helper, stops the progress animation and restores the idle button state.
     */
    private fun stopMidi() {
        CMMidiHelper.getInstance().stopAll()
        findViewById<MidiView>(R.id.v_midi).stopMidiPlayingProgressAnim()
        notifyStopMidiViewState()
    }

    private fun notifyPlayingMidiViewState() {
        // The tag true marks playing; piano, go-to-first and settings are disabled until stop.
        findViewById<ImageView>(R.id.iv_start).tag = true
        findViewById<ImageView>(R.id.iv_start).setImageResource(R.drawable.midi_selector_stop_img)
        findViewById<ImageView>(R.id.iv_piano).isEnabled = false
        findViewById<ImageView>(R.id.iv_goto_first).isEnabled = false
        findViewById<ImageView>(R.id.iv_setting).isEnabled = false
        notifyCleanImageViewState()
    }

    private fun notifyStopMidiViewState() {
        findViewById<ImageView>(R.id.iv_start).tag = false
        findViewById<ImageView>(R.id.iv_start).setImageResource(R.drawable.midi_selector_start_img)
        // Go-to-first comes back only when the view is scrolled away from the start.
        findViewById<ImageView>(R.id.iv_goto_first).isEnabled =
            findViewById<MidiView>(R.id.v_midi).offsetMoveX != 0f
        findViewById<ImageView>(R.id.iv_piano).isEnabled = true
        findViewById<ImageView>(R.id.iv_setting).isEnabled = true
        notifyCleanImageViewState()
    }

    private fun showPianoView() {
        // The view and button flags are set even when the keyboard is already visible, before the
        // early return.
        this.findViewById<MidiView>(R.id.v_midi).setHasShowPiano(true)
        findViewById<ImageView>(R.id.iv_piano).isSelected = true
        if (findViewById<PianoView>(R.id.v_piano).visibility == View.VISIBLE) {
            return
        }
        findViewById<PianoView>(R.id.v_piano).visibility = View.VISIBLE
        val keyboardHeight = this.pianoHeight
        val curKeyboardTranslationY = 0f
        // Keyboard and switch slide from pianoHeight below to 0 together over 100 ms; the switch
        // is unselected once the keyboard's animation ends.
        val objectAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
            findViewById<PianoView>(R.id.v_piano), "translationY",
            curKeyboardTranslationY + keyboardHeight, 0f
        )
        val switchAnim: ObjectAnimator = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.iv_piano_switch), "translationY",
            curKeyboardTranslationY + keyboardHeight, 0f
        )
        objectAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                findViewById<ImageView>(R.id.iv_piano_switch).isSelected = false
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        val animatorSet = AnimatorSet()
        animatorSet.duration = 100
        animatorSet.playTogether(objectAnimator, switchAnim)
        animatorSet.start()
    }

    private fun dismissPianoView() {
        findViewById<MidiView>(R.id.v_midi).setHasShowPiano(false)
        findViewById<ImageView>(R.id.iv_piano).isSelected = false
        if (findViewById<PianoView>(R.id.v_piano).visibility != View.VISIBLE) {
            return
        }
        val keyboardHeight: Int = this.pianoHeight
        val curKeyboardTranslationY = 0f
        // Reverse slide of 100 ms; at the end the keyboard becomes INVISIBLE, keeping its layout
        // space, and the switch is selected.
        val objectAnimator = ObjectAnimator.ofFloat(
            findViewById<PianoView>(R.id.v_piano), "translationY",
            0f, curKeyboardTranslationY + keyboardHeight
        )
        val rectImageTranslationY = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.iv_piano_switch), "translationY",
            0f, curKeyboardTranslationY + keyboardHeight
        )
        objectAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                findViewById<ImageView>(R.id.iv_piano_switch).isSelected = true
                findViewById<PianoView>(R.id.v_piano).visibility = View.INVISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        val animatorSet =
            AnimatorSet()
        animatorSet.duration = 100
        animatorSet.playTogether(objectAnimator, rectImageTranslationY)
        animatorSet.start()
    }

    private fun showCustomDialogPop(
        contentStr: String,
        leftBtnStr: String,
        rightBtnStr: String,
        rightAction: () -> Unit
    ) {
        // Builds a new pop on every call and replaces the stored one, so onBackPressed sees only
        // the latest dialog.
        midiDialogPopOne = MidiCustomDialogPop(this)
        midiDialogPopOne!!.contentStr(contentStr)
            .leftBtnStr(leftBtnStr)
            .rightBtnStr(rightBtnStr)
            .setLeftClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    midiDialogPopOne?.dismiss()
                }
            }).setRightClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    midiDialogPopOne?.dismiss()
                    rightAction()
                }
            })
        // Back press and outside touches cannot close it; onBackPressed dismisses it instead.
        val builder = XPopup.Builder(this)
        builder.popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(midiDialogPopOne)
            .show()
    }

    override fun onBackPressed() {
        // An open dialog or common pop is closed first; only then does back log the exit and
        // finish, which returns result 123.
        if (midiDialogPopOne?.isShow == true) {
            midiDialogPopOne?.dismiss()
            return
        }
        if (mCommonPop?.isShow == true) {
            mCommonPop?.dismiss()
            return
        }
        MidiStatisticsUtils.sendEvent("MIDI画板", "MIDI画板-退出")
        super.onBackPressed()
    }

    private fun markName() {
        // Name is the base string plus the index. Example: with existing names base1 and base2, it
        // recurses twice and settles on base3.
        val name: String = resources.getString(BASE_MIDI_NAME) + BASE_MIDI_INDEX
        if (existNames.size == 0) {
            midiSettingInfo.name = name
        } else if (existNames.contains(name)) {
            BASE_MIDI_INDEX++
            markName()
        } else {
            midiSettingInfo.name = name
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 398 with RESULT_OK is handled; a value that is not MidiSettingInfo is
        // ignored.
        if (requestCode == 398 && resultCode == Activity.RESULT_OK) {
            val settingInfo = data?.getSerializableExtra("midiSettingInfo")
            if (settingInfo != null && settingInfo is MidiSettingInfo) {
                val preMode = settingInfo.mode == midiSettingInfo.mode
                midiSettingInfo = settingInfo
                // preMode is true when the mode is unchanged, so the keyboard animates in only
                // when the mode changed.
                changeMode(!preMode)
                changeInstrument()
            }
        }
    }

    private fun changeInstrument() {
        // Channel 0 gets the main instrument's program and bank MSB with LSB 0; a null instrument
        // throws.
        CMMidiHelper.getInstance().changeProgram(0, midiSettingInfo.instrument!!.program)
        CMMidiHelper.getInstance().changeMsbAndLsb(0, midiSettingInfo.instrument!!.msb, 0)
        // accompanyIndex also serves as the channel for the accompaniment, which is set only when
        // it is above 0.
        if (midiSettingInfo.accompanyIndex > 0) {
            CMMidiHelper.getInstance()
                .changeProgram(midiSettingInfo.accompanyIndex, midiSettingInfo.accompany!!.program)
            CMMidiHelper.getInstance()
                .changeMsbAndLsb(
                    midiSettingInfo.accompanyIndex,
                    midiSettingInfo.accompany!!.msb,
                    0
                )
        }
    }

    fun finishWithOk(intent: Intent) {
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    /**
     * Any finish other than finishWithOk reports result 123 with the current mode, then stops all
     * helper playback.
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra("mode", midiSettingInfo.mode)
        setResult(123, intent)
        super.finish()
        CMMidiHelper.getInstance().destroy()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen stops playback and resets the play button.
        stopMidi()
    }

    override fun onDestroy() {
        if (mCommonPop?.isShow == true) {
            mCommonPop?.dismiss()
        }
        super.onDestroy()
        // Clears the shared static reference so MidiFileBuildHelper no longer reaches this
        // activity's view after destruction.
        MidiFileBuildHelper.mConverterTools = null
        CMMidiHelper.getInstance().destroy()
    }
}
