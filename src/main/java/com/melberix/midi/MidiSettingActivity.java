/*
 * Lets the user choose a MIDI piece's name, beat, mode, instrument and accompaniment style, plays
 * a preview of each choice through CMMidiHelper, and returns the edited MidiSettingInfo as the
 * activity result. onCreate reads the intent extras, then initData builds the option lists and,
 * when converter tools exist, a preview MIDI file with an optional accompaniment track; initView
 * binds the views and listeners, and updateMidiSetting copies the settings into the UI. Every
 * listener edits the same midiSettingInfo in place and plays mSourceMidi when it is usable, or a
 * bundled demo file otherwise. initData must run before initView, because initView reads the
 * settings and the preview file.
 */
package com.melberix.midi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.melberix.midi.adapter.MidiAccompanyAdapter;
import com.melberix.midi.adapter.MidiInstrumentAdapter;
import com.melberix.midi.bean.MidiAccompanyInfo;
import com.melberix.midi.bean.MidiInstrumentInfo;
import com.melberix.midi.bean.MidiSettingInfo;
import com.melberix.midi.javax.CMMidiFile;
import com.melberix.midi.javax.CMMidiTrack;
import com.melberix.midi.lisenter.RecyclerItemListener;
import com.melberix.midi.util.MidiConfigManager;
import com.melberix.midi.util.MidiKeyboardHeightObserver;
import com.melberix.midi.util.MidiKeyboardHeightProvider;
import com.melberix.midi.util.MidiScreenUtils;
import com.melberix.midi.util.MidiStatisticsParams;
import com.melberix.midi.util.MidiStatisticsUtils;
import com.melberix.midi.util.TouchIntervalHelper;
import com.melberix.midi.view.BeatLayout;
import com.melberix.midi.view.BeatView;
import com.melberix.midi.view.InputStatusListener;
import com.melberix.midi.view.midiview.MidiFileBuildHelper;
import com.melberix.midi.view.midiview.MidiModelConvertTools;
import com.melberix.midi.view.midiview.MidiViewKt;
import com.melberix.midi.view.pop.MidiFullScreenEditPop;
import com.lanreza.commonui.BaseNemoUIActivity;
import com.lanreza.commonui.xpopup.XPopup;
import com.lanreza.commonui.xpopup.enums.PopupAnimation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * Midi设置页
 */
public class MidiSettingActivity extends BaseNemoUIActivity implements MidiKeyboardHeightObserver {
    /**
     * Placeholder only; onCreate replaces it with a localized string before markName reads it.
     */
    public String BASE_MIDI_NAME = "MIDI音乐";
    /**
     * Suffix tried by markName; it is incremented until the generated name is not in existNames.
     */
    public int BASE_MIDI_INDEX = 1;
    /**
     * Single settings object that all listeners mutate and that the confirm button returns.
     */
    public MidiSettingInfo midiSettingInfo;
    public ImageView ivEdit, ivNormal, ivPro;
    public TextView tvName, tvSure, tvPro, tvNormal;
    public ConstraintLayout rlModeNormal, rlModePro;
    public BeatLayout beatLayout;
    public RecyclerView rvAccompany, rvInstrument;

    public List<MidiAccompanyInfo> accompanys;
    public List<MidiInstrumentInfo> instruments;
    /**
     * Null when the caller passes no names, which markName treats as "no conflicts".
     */
    public List<String> existNames;

    public MidiInstrumentAdapter adapterInstrument;
    /**
     * Parsed lazily on the first instrument tap that has no usable source file, then reused.
     */
    public CMMidiFile instrumentDemo;
    /**
     * Sentinel meaning "no baseline yet"; the first keyboard height report replaces it.
     */
    public int mInitHeight = -9999;
    public MidiKeyboardHeightProvider keyboardHeightProvider;
    public boolean isKeyboardShow;

    /**
     * Preview file built from the converter's range; stays null when converter tools are missing
     * or the range check fails.
     */
    public CMMidiFile mSourceMidi;
    /**
     * Accompaniment track currently attached to mSourceMidi, so it can be removed when the style
     * changes.
     */
    public CMMidiTrack mAccompanyTrack;
    /**
     * Holds one built file per accompaniment style, indexed the same way as accompanys (0 to 6).
     */
    public final List<CMMidiFile> mAccompanyList = new ArrayList<>(7);
    public final boolean isPad = MidiConfigManager.INSTANCE.isPad();
    public MidiAccompanyAdapter adapterAccompany;

    /**
     * Demo resources indexed by accompaniment position; only positions above 0 are played.
     */
    public int[] demos = {R.raw.midi_demo,
            R.raw.midi_demo_fangke,
            R.raw.midi_demo_jueshi,
            R.raw.midi_demo_lading,
            R.raw.midi_demo_wuqu,
            R.raw.midi_demo_xiha,
            R.raw.midi_demo_yaogun};

    /**
     * existNames is a single string that onCreate splits on ':', so a name that contains ':' would
     * be split into two entries.
     */
    public static void goMidiSettingActivity(Activity activity, MidiSettingInfo info, String existNames) {
        Intent intent = new Intent(activity, MidiSettingActivity.class);
        intent.putExtra("midiSettingInfo", info);
        intent.putExtra("existNames", existNames);
        activity.startActivityForResult(intent, 398);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources are read here because they are not yet available when field initializers run.
        BASE_MIDI_NAME = getResources().getString(R.string.midi_default_midi_name);
        MidiConfigManager.INSTANCE.setDefaultMidiName(getResources().getString(R.string.midi_default_midi_name_with_index));
        setContentView(isPad ? R.layout.midi_activity_setting_pad : R.layout.midi_activity_setting);
        View decorView = getWindow().getDecorView();
        // Immersive sticky mode hides both system bars; the listener below reapplies it whenever
        // the status bar reappears.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN// hide status bar

                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        decorView.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // A cleared FULLSCREEN bit means the bars came back, so the same flag set
                        // is restored.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                            | View.SYSTEM_UI_FLAG_FULLSCREEN// hide status bar
                                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        }
                    }
                });
        // May be null; initData then creates default settings.
        midiSettingInfo = (MidiSettingInfo) getIntent().getSerializableExtra("midiSettingInfo");
        String existNames = getIntent().getStringExtra("existNames");
        // Empty or missing extra leaves existNames null; Arrays.asList returns a fixed-size list,
        // so it can only be read.
        if (!TextUtils.isEmpty(existNames))
            this.existNames = Arrays.asList(existNames.split(":"));
        // existNames must be set before initData, because markName reads it.
        initData();
        initView();
        keyboardHeightProvider = new MidiKeyboardHeightProvider(this);
        keyboardHeightProvider.setKeyboardHeightObserver(this);
        // Defers start to the UI thread's queue, so the provider starts after onCreate returns and
        // the content view is in place.
        tvName.post(new Runnable() {
            @Override
            public void run() {
                keyboardHeightProvider.start();
            }
        });
    }

    public final void initData() {
        accompanys = new ArrayList<>();
        instruments = new ArrayList<>();
        // Without settings from the caller, a fresh object is created and given the first free
        // default name.
        if (midiSettingInfo == null) {
            midiSettingInfo = new MidiSettingInfo();
            markName();
        }
        // midi 可以替换的 乐器组
        instruments.addAll(Arrays.asList(MidiSettingInfo.instrumentInfos));
        // The index argument matches the list position; entry 0 has no demo file and means no
        // accompaniment.
        accompanys.add(new MidiAccompanyInfo(R.drawable.midi_icon_quite_pop, R.string.midi_no_accompaniment, 0, ""));
        accompanys.add(new MidiAccompanyInfo(R.drawable.midi_ic_preview_funk, R.string.midi_funk, 1, "midi_demo_funk.json"));
        accompanys.add(new MidiAccompanyInfo(R.drawable.midi_ic_preview_jazz, R.string.midi_jazz, 2, "midi_demo_jazz.json"));
        accompanys.add(new MidiAccompanyInfo(R.drawable.midi_ic_preview_latin, R.string.midi_latin, 3, "midi_demo_latin.json"));
        accompanys.add(new MidiAccompanyInfo(R.drawable.midi_ic_preview_dance, R.string.midi_dance_music, 4, "midi_demo_dance.json"));
        accompanys.add(new MidiAccompanyInfo(R.drawable.midi_ic_preview_pop, R.string.midi_hip_pop, 5, "midi_demo_pop.json"));
        accompanys.add(new MidiAccompanyInfo(R.drawable.midi_ic_preview_rock, R.string.midi_rock_roll, 6, "midi_demo_rock.json"));
        // 构建默认伴奏文件
        MidiModelConvertTools converterTools = MidiFileBuildHelper.INSTANCE.getMConverterTools();
        // Without converter tools mAccompanyList stays empty and mSourceMidi null, so every tap
        // uses the bundled demo files.
        if (converterTools != null) {
            if (converterTools.checkRangeMidiSource(0, 7680)) {
                mSourceMidi = converterTools.convertWithRange(midiSettingInfo, 0, 7680, false, false);
            }
            // Seven files, one per style, so mAccompanyList.get(accompanyIndex) lines up with the
            // adapter position.
            mAccompanyList.add(converterTools.buildAccompanyMidiFile(0));
            mAccompanyList.add(converterTools.buildAccompanyMidiFile(1));
            mAccompanyList.add(converterTools.buildAccompanyMidiFile(2));
            mAccompanyList.add(converterTools.buildAccompanyMidiFile(3));
            mAccompanyList.add(converterTools.buildAccompanyMidiFile(4));
            mAccompanyList.add(converterTools.buildAccompanyMidiFile(5));
            mAccompanyList.add(converterTools.buildAccompanyMidiFile(6));
            // With no usable source file there is nothing to attach an accompaniment track to.
            if (!checkSourceMidiFile()) return;
            // 构建默认伴奏轨
            if (midiSettingInfo.getAccompanyIndex() != 0) {
                mAccompanyTrack = converterTools.buildAccompanyTrack(mAccompanyList.get(midiSettingInfo.getAccompanyIndex()), mSourceMidi.getCalcTickLength(), midiSettingInfo);
                mSourceMidi.addTrack(mAccompanyTrack);
            }
        }
    }

    /**
     * Finds the views, scales the list heights, attaches listeners, adapters and spacing, then
     * syncs the UI from the settings.
     */
    public final void initView() {
        // 伴奏组
        rvAccompany = findViewById(R.id.rv_accompany);
        // 设置
        rlModeNormal = findViewById(R.id.rl_normal_mode);
        rlModePro = findViewById(R.id.rl_pro_mode);
        ivNormal = findViewById(R.id.iv_normal_mode);
        ivPro = findViewById(R.id.iv_pro_mode);
        rvInstrument = findViewById(R.id.rv_instrument);

        tvName = findViewById(R.id.tv_midi_name);
        tvSure = findViewById(R.id.tv_confirm);
        tvPro = findViewById(R.id.tv_pro_mode);
        tvNormal = findViewById(R.id.tv_nomal_mode);
        beatLayout = findViewById(R.id.ll_beat);
        float scale = MidiPlayerActivityKt.getScalePixelsFloat(this);
        float height = MidiViewKt.dip2px(this, 120);
        float maxHeight = MidiViewKt.dip2px(this, 240);
        float scaleHeight;
        // Example: scale 1.5 gives 180dp. Scale 2.5 gives 300dp, capped at 240dp. A scale of 1 or
        // less keeps the layout's heights.
        if (scale > 1) {
            scaleHeight = scale * height;
            if (scaleHeight > maxHeight) {
                scaleHeight = maxHeight;
            }
            rvAccompany.getLayoutParams().height = (int) scaleHeight;
            rvInstrument.getLayoutParams().height = (int) scaleHeight;
        }
        // 节拍监听
        beatLayout.setBeatChangeListener(new BeatView.BeatChangeListener() {
            @Override
            public void onBeatChange(int i, boolean isChange) {
                // The beat is stored even when isChange is false. Only a real change rewrites the
                // tempo and replays the file.
                midiSettingInfo.setBeat(i);
                if (isChange) {
                    // midi 节奏
                    if (!checkSourceMidiFile()) return;
                    // Every track, including any accompaniment track, gets the new tempo, so they
                    // stay in sync during playback.
                    CMMidiTrack[] tracks = mSourceMidi.getCMMidiTracks();
                    for (CMMidiTrack cmMidiTrack : tracks) {
                        cmMidiTrack.insertOrReplaceTempo(i);
                    }
                    CMMidiHelper.getInstance().playMidiFile("123", mSourceMidi, true);
                }
            }
        });

        // Mode 2 is the composing mode and 1 the improvising mode, matching the statistics labels
        // on confirm.
        rlModePro.setOnClickListener(v -> {
            midiSettingInfo.setMode(2);
            updateMidiSetting();
        });

        rlModeNormal.setOnClickListener(v -> {
            midiSettingInfo.setMode(1);
            updateMidiSetting();
        });
        // The statistics read the adapters' current positions, which the click listeners and the
        // initial setCurrentPosition calls keep in step with the settings.
        tvSure.setOnClickListener(v -> {
            MidiStatisticsUtils.INSTANCE.sendEvent(
                    "MIDI设置页", "MIDI设置-确定",
                    new MidiStatisticsParams()
                            .putMIDISettingTone(getResources().getString(instruments.get(adapterInstrument.getCurrentPosition()).getNameResourseId()))
                            .putMIDISettingAccompaniment(getResources().getString(accompanys.get(adapterAccompany.getCurrentPosition()).getNameResourceId()))
                            .putMIDISettingBeat(String.valueOf(midiSettingInfo.getBeat()))
                            .putMIDISettingMode(midiSettingInfo.getMode() == 1 ? "即兴模式" : "谱曲模式")
                            .get()
            );
            // The name is taken from the label, which shoInput's onDone also updates.
            midiSettingInfo.setName(tvName.getText().toString());
            Intent data = new Intent();
            data.putExtra("midiSettingInfo", midiSettingInfo);
            setResult(RESULT_OK, data);
            finish();
        });
        tvName.setOnClickListener(v -> shoInput());
        ivEdit = findViewById(R.id.iv_edit);
        ivEdit.setOnClickListener(v -> shoInput());
        rvAccompany.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvInstrument.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapterInstrument = new MidiInstrumentAdapter(this, instruments, new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                // Taps that checkTouchInterval(300) rejects are dropped, so rapid taps do not
                // restart playback each time.
                if (!TouchIntervalHelper.INSTANCE.checkTouchInterval(300)) return;
                // Turns off the other list's animation and refreshes it, so its selection does not
                // animate again.
                adapterAccompany.setDoAnimate(false);
                adapterAccompany.notifyDataSetChanged();
                adapterInstrument.setCurrentPosition(position);
                midiSettingInfo.setInstrumentIndex(position);

                // For a usable source, the player's channel 0 and the first track's tick-0 events
                // both get the new program and bank, so the replay uses the chosen instrument.
                if (checkSourceMidiFile()) {
                    CMMidiHelper.getInstance().changeProgram(0, midiSettingInfo.getInstrument().getProgram());
                    CMMidiHelper.getInstance().changeMsbAndLsb(0, midiSettingInfo.getInstrument().getMsb(), 0);
                    mSourceMidi.getCMMidiTracks()[0]
                            .insertChangeProgram(0, midiSettingInfo.getInstrument().getProgram())
                            .insertChangeMsbAndLsb(0, midiSettingInfo.getInstrument().getMsb(), 0);
                    CMMidiHelper.getInstance().playMidiFile("123", mSourceMidi, true);
                    return;
                }
                // Without a source file the instrument is previewed on the bundled demo.
                if (instrumentDemo == null)
                    instrumentDemo = CMMidiHelper.parseMidiFile(getResources().openRawResource(R.raw.midi_demo));
                CMMidiHelper.getInstance().changeProgram(0, midiSettingInfo.getInstrument().getProgram());
                CMMidiHelper.getInstance().changeMsbAndLsb(0, midiSettingInfo.getInstrument().getMsb(), 0);
                CMMidiHelper.getInstance().playMidiFile("123", instrumentDemo, true);
            }
        });
        // Change animations are turned off so rebinding the selected item does not flash.
        if (rvAccompany.getItemAnimator() != null) ((SimpleItemAnimator) rvAccompany.getItemAnimator()).setSupportsChangeAnimations(false);
        adapterAccompany = new MidiAccompanyAdapter(this, accompanys, new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                if (!TouchIntervalHelper.INSTANCE.checkTouchInterval(300)) return;
                adapterInstrument.setDoAnimate(false);
                adapterInstrument.notifyDataSetChanged();
                // Must be computed before setCurrentPosition; afterwards the position would always
                // match.
                boolean needFromAccompanyTemp = position != adapterAccompany.getCurrentPosition();
                adapterAccompany.setCurrentPosition(position);
                midiSettingInfo.setAccompanyIndex(position);
                if (checkSourceMidiFile()) {
                    CMMidiHelper.getInstance().changeProgram(0, midiSettingInfo.getAccompany().getProgram());
                    CMMidiHelper.getInstance().changeMsbAndLsb(0, midiSettingInfo.getAccompany().getMsb(), 0);
                    // The old track is removed only when the style actually changed. Tapping the
                    // same style keeps it and just replays.
                    if (needFromAccompanyTemp && mAccompanyTrack != null) {
                        mSourceMidi.deleteTrack(mAccompanyTrack);
                    }
                    // Selecting position 0 leaves the file with no accompaniment track.
                    if (needFromAccompanyTemp && midiSettingInfo.getAccompanyIndex() > 0) {
                        mAccompanyTrack = MidiFileBuildHelper.INSTANCE.getMConverterTools().buildAccompanyTrack(
                                mAccompanyList.get(midiSettingInfo.getAccompanyIndex()),
                                mSourceMidi.getCalcTickLength(),
                                midiSettingInfo
                        );
                        mSourceMidi.addTrack(mAccompanyTrack);
                    }
                    CMMidiHelper.getInstance().playMidiFile("123", mSourceMidi, true);
                    return;
                }
                // Without a source file, position 0 stops all playback, and any other position
                // parses and plays that style's demo each time.
                if (position > 0) {
                    CMMidiFile accompanyDemo = CMMidiHelper.parseMidiFile(getResources().openRawResource(demos[position]));
                    CMMidiHelper.getInstance().changeProgram(0, midiSettingInfo.getAccompany().getProgram());
                    CMMidiHelper.getInstance().changeMsbAndLsb(0, midiSettingInfo.getAccompany().getMsb(), 0);
                    CMMidiHelper.getInstance().playMidiFile("123", accompanyDemo, true);
                } else {
                    CMMidiHelper.getInstance().stopAll();
                }
            }
        });
        // Initial selection comes from the settings, before the adapters are attached.
        adapterAccompany.setCurrentPosition(midiSettingInfo.getAccompanyIndex());
        adapterInstrument.setCurrentPosition(midiSettingInfo.getInstrumentIndex());
        // Gap sizes in px: wide gaps at the two ends of each list, narrow gaps between items.
        int align_max_gap = MidiScreenUtils.dp2px(this, isPad ? 60 : 56);
        int align_min_gap = MidiScreenUtils.dp2px(this, 8);
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Example: with 7 items, item 0 gets the wide left gap, item 6 gets a narrow left
                // and a wide right gap, and items 1 to 5 get a narrow left gap. A list of one item
                // takes only the first branch.
                int itemPosition = Objects.requireNonNull(parent.findContainingViewHolder(view)).getAdapterPosition();
                if (itemPosition == 0) {
                    outRect.left = align_max_gap;
                    outRect.right = 0;
                } else if (itemPosition == state.getItemCount() - 1) {
                    outRect.right = align_max_gap;
                    outRect.left = align_min_gap;
                } else {
                    outRect.left = align_min_gap;
                    outRect.right = 0;
                }
            }
        };
        // One decoration instance serves both lists, since it keeps no per-list state.
        rvInstrument.addItemDecoration(decoration);
        rvAccompany.addItemDecoration(decoration);
        rvInstrument.setAdapter(adapterInstrument);
        rvAccompany.setAdapter(adapterAccompany);
        // Copies the beat, name and mode into the views once all views are bound.
        updateMidiSetting();
    }

    /**
     * A missing file or one with zero real ticks counts as unusable, so previews fall back to the
     * demo files.
     */
    public final boolean checkSourceMidiFile() {
        return mSourceMidi != null && mSourceMidi.getRealTickLength() > 0;
    }

    /**
     * Refreshes the beat view, name label and mode highlight. Mode 1 highlights normal mode, and
     * any other value highlights pro mode.
     */
    public final void updateMidiSetting() {
        beatLayout.setBeatNum(midiSettingInfo.getBeat());

        tvName.setText(midiSettingInfo.getName());
        if (midiSettingInfo.getMode() == 1) {
            rlModeNormal.setBackgroundResource(R.drawable.midi_bg_4_5d27a1);
            rlModePro.setBackgroundResource(R.drawable.midi_bg_4_4e1695);
            tvPro.setTextColor(Color.parseColor("#FF7d6db0"));
            tvNormal.setTextColor(Color.WHITE);
            ivNormal.setImageResource(R.drawable.midi_mode_normal_on);
            ivPro.setImageResource(R.drawable.midi_mode_pro_off);
        } else {
            rlModePro.setBackgroundResource(R.drawable.midi_bg_4_5d27a1);
            rlModeNormal.setBackgroundResource(R.drawable.midi_bg_4_4e1695);
            tvNormal.setTextColor(Color.parseColor("#FF7d6db0"));
            tvPro.setTextColor(Color.WHITE);
            ivNormal.setImageResource(R.drawable.midi_mode_normal_off);
            ivPro.setImageResource(R.drawable.midi_mode_pro_on);
        }
    }

    /**
     * Opens the name editor with existNames and the current label text. onDone writes the label
     * and the settings; onCancel changes nothing.
     */
    public final void shoInput() {
        new XPopup.Builder(this)
                .autoOpenSoftInput(true).popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(new MidiFullScreenEditPop(this)
                        .setPools(existNames)
                        .setDiaplayName(tvName.getText().toString())
                        .listen(new InputStatusListener() {
                            @Override
                            public void onDone(String name) {
                                tvName.setText(name);
                                midiSettingInfo.setName(name);
                            }

                            @Override
                            public void onCancel() {
                            }
                        })
                )
                .show();
    }

    /**
     * The first report sets the baseline height, and later reports are measured against it.
     * Example: SYSTEM_WIDTH 1080 gives a threshold of 270, so a rise of 800 marks the keyboard
     * shown. The rise is posted on EventBus as a Rect's bottom value.
     */
    @Override
    public void onKeyboardHeightChanged(int keyboardHeight, int orientation) {
        if (mInitHeight == -9999) mInitHeight = keyboardHeight;
        // Screen height is filled in only once, on the first report.
        if (MidiConstants.SYSTEM_HEIGHT == 0)
            MidiConstants.SYSTEM_HEIGHT = MidiScreenUtils.getScreenHeight(this);
        if ((keyboardHeight - mInitHeight) > MidiConstants.SYSTEM_WIDTH / 4) isKeyboardShow = true;
        else if (isKeyboardShow) isKeyboardShow = false;
        Rect rect = new Rect();
        rect.bottom = keyboardHeight - mInitHeight;
        EventBus.getDefault().post(rect);
    }

    /**
     * Reattaches the observer that onStop detaches, so reports resume when the screen is visible
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (keyboardHeightProvider != null) keyboardHeightProvider.setKeyboardHeightObserver(this);
    }

    /**
     * Stops all playback and detaches the keyboard observer while the screen is hidden, and
     * disables list animations so they do not replay on return.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (adapterAccompany!=null){
            adapterAccompany.setDoAnimate(false);
            adapterAccompany.notifyDataSetChanged();
        }
        if (adapterInstrument!=null){
        adapterInstrument.setDoAnimate(false);
        adapterInstrument.notifyDataSetChanged();
        }
        CMMidiHelper.getInstance().stopAll();
        if (keyboardHeightProvider != null) keyboardHeightProvider.setKeyboardHeightObserver(null);
    }

    /**
     * The player is destroyed before the activity finishes, whichever path (confirm or back) ends
     * it.
     */
    @Override
    public void finish() {
        CMMidiHelper.getInstance().destroy();
        super.finish();
    }

    /**
     * keyboardHeightProvider is created in onCreate, so it exists by the time this runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CMMidiHelper.getInstance().destroy();
        keyboardHeightProvider.close();
    }

    /**
     * Example: base "X" with existNames ["X1", "X2"] tries X1, then X2, then sets "X3". The
     * recursion goes one level deeper for each taken name in a row, and BASE_MIDI_INDEX keeps the
     * last value.
     */
    public final void markName() {
        String targetName = BASE_MIDI_NAME + BASE_MIDI_INDEX;
        if (existNames == null) {
            midiSettingInfo.setName(targetName);
            return;
        }
        if (existNames.contains(targetName)) {
            BASE_MIDI_INDEX++;
            markName();
        } else {
            midiSettingInfo.setName(targetName);
        }
    }
}
