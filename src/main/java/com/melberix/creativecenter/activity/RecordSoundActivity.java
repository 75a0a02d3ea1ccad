/*
 * Records a voice clip for a work and hands it back to the caller as a MaterialActorBean in the
 * "record_data" extra. The caller opens the screen with goRecordSound. onCreate reads the save
 * path, the work ids and a colon-separated list of names already in use, picks a default name that
 * is not taken, and starts recording on its own once the views are laid out. CmRecordView runs the
 * session and reports back through the listener methods: volume drives the voice line, state
 * changes show or hide the rename controls, and addSound builds the result. A local broadcast can
 * stop or interrupt recording when the microphone is wanted elsewhere, and keyboard height changes
 * are posted over EventBus as a RectEvent.
 */
package com.melberix.creativecenter.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.melberix.android.sketch.utils.UiUtil;

import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.callback.KeyboardHeightObserver;
import com.melberix.creativecenter.callback.KeyboardHeightProvider;
import com.melberix.creativecenter.customview.CmRecordView;
import com.melberix.creativecenter.customview.VoiceLineView;
import com.melberix.creativecenter.event.CanRecordEvent;
import com.melberix.creativecenter.event.RectEvent;
import com.melberix.creativecenter.pop.CreateCustomDialogPopOne;
import com.melberix.creativecenter.pop.FullScreenEditPop;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.utils.CreativePermissionNoticeTool;
import com.melberix.creativecenter.utils.CreativeStatusBarUtil;
import com.melberix.creativecenter.utils.CreativeToastUtil;
import com.melberix.creativestore.CreativeStoreConstants;
import com.melberix.creativestore.bean.MaterialActorBean;
import com.melberix.creativestore.jsbridge.utils.NemoReocrdUtils;
import com.lanreza.commonui.BaseNemoUIActivity;
import com.lanreza.commonui.xpopup.XPopup;
import com.lanreza.commonui.xpopup.enums.PopupAnimation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 声音录制界面
 */
public class RecordSoundActivity extends BaseNemoUIActivity implements View.OnClickListener,
        CmRecordView.CmRecordListener, KeyboardHeightObserver {

    public VoiceLineView vlv;
    public TextView edit_record;

    public ImageView iv_edit;
    public View iv_close;

    public CmRecordView crv;

    public boolean isKeyboadShow;
    /**
     * -9999 marks that no keyboard height has been reported yet; the first report becomes the
     * baseline in onKeyboardHeightChanged.
     */
    public int mInitHeight = -9999;

    public String path;
    /**
     * Passed to crv.release in onDestroy; it becomes true only in addSound, just before the screen
     * closes with a result.
     */
    public boolean saveFile;
    public KeyboardHeightProvider keyboardHeightProvider;
    /**
     * Names taken from the colon-separated "exitName" extra; it stays null when that extra is
     * empty.
     */
    public List<String> exitNames;

    public String curWorkUid;
    public String workId;

    public String BASE_RECORD_NAME;
    /**
     * Request code that onRequestPermission uses to ask for the microphone permission and that
     * onRequestPermissionsResult matches.
     */
    public int REQUEST_AUDIO = 55;

    public static boolean isCanCamera = true;
    public static boolean isCanRecord = true;

    /**
     * Starts the recorder with request code 6550, so the caller's onActivityResult gets the
     * "record_data" extra after a successful recording.
     */
    public static void goRecordSound(Activity activity, String path, String exitName, String curWorkUid, String workId) {
        Intent intent = new Intent(activity, RecordSoundActivity.class);
        intent.putExtra("workUid", curWorkUid);
        intent.putExtra("workId", workId);
        intent.putExtra("path", path);
        intent.putExtra("exitName", exitName);
        activity.startActivityForResult(intent, 6550);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The localized base name must be loaded before markName runs, because markName appends a
        // number to it.
        BASE_RECORD_NAME = getResources().getString(R.string.creative_nemo_ide_recording);
        CreativeStatusBarUtil.setStatusBarDark(this, true, 0);
        CreativeStatusBarUtil.hideNavigationBar(this);
        if (CreativeStoreConstants.NOTCHMARGIN != 0) {
            getWindow().getDecorView().setPadding(CreativeStoreConstants.NOTCHMARGIN, 0, CreativeStoreConstants.NOTCHMARGIN, 0);
        }
        // isPad is a field initializer, so it is already set when onCreate runs.
        setContentView(isPad ? R.layout.creative_activity_recorder_pad : R.layout.creative_activity_recorder);

        path = getIntent().getStringExtra("path");
        workId = getIntent().getStringExtra("workId");
        curWorkUid = getIntent().getStringExtra("workUid");
        String exitName = getIntent().getStringExtra("exitName");
        edit_record = findViewById(R.id.edit_record);
        vlv = findViewById(R.id.vlv);
        iv_edit = findViewById(R.id.iv_edit);
        iv_close = findViewById(R.id.iv_close);
        crv = findViewById(R.id.crv);
        crv.setCmRecordListener(this);
        iv_close.setOnClickListener(this);
        iv_edit.setOnClickListener(this);
        crv.setPath(path);
        if (!TextUtils.isEmpty(exitName)) {
            // Splitting "A:B" gives the list [A, B], which markName checks for clashes and the
            // rename popup receives as its pool.
            exitNames = Arrays.asList(exitName.split(":"));
            markName();
        }

        keyboardHeightProvider = new KeyboardHeightProvider(this);
        keyboardHeightProvider.setKeyboardHeightObserver(this);
        // Deferred with post so the view hierarchy is attached and laid out before recording and
        // keyboard tracking start; the volume of -1 is the first value given to the voice line,
        // before any sound level arrives.
        vlv.post(new Runnable() {
            @Override
            public void run() {
                vlv.setVolume(-1);
                crv.clickStart();
                if (keyboardHeightProvider != null) {
                    keyboardHeightProvider.start();
                }
            }
        });
    }

    /**
     * Starts at 1 and is raised by markName until the name is free; it is not reset afterwards.
     */
    public int BASE_RECORD_INDEX = 1;
    public boolean isPad = CreateConfigManager.getInstance().isPad;

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so microphone-conflict broadcasts are
        // handled only while the screen is visible.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(CanRecordEvent.Companion.getACTION()));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Appends the index to the base name and recurses until the result is not in exitNames. For
     * example, if "Recording1" and "Recording2" are taken, the index goes 1, 2, 3 and the field
     * shows "Recording3". Callers must make sure exitNames is not null.
     */
    public final void markName() {
        String last = BASE_RECORD_NAME + BASE_RECORD_INDEX;
        if (exitNames.contains(last)) {
            BASE_RECORD_INDEX++;
            markName();
        } else {
            edit_record.setText(last);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanRecordChange(CanRecordEvent event) {
        throw null;
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            Log.d("录音", "收到录音状态改变通知");
            // The flag defaults to true, so a broadcast without the extra changes nothing; only an
            // explicit false stops the recorder.
            if (!intent.getBooleanExtra(CanRecordEvent.Companion.getDataFeild(), true)) {
                Log.d("录音", "收到通知需要使用麦克风");
                if (crv != null) {
                    // During the countdown, before capture begins, the screen closes after a 60 ms
                    // delay and shows the close toast. This check and the recording check are
                    // independent, so both can run for the same broadcast.
                    if (crv.isCountdown()) {
                        crv.postDelayed(() -> finish(), 60L);
                        NemoReocrdUtils.INSTANCE.showCloseToast(crv.getContext());
                    }
                    if (crv.isRecording()) {
                        NemoReocrdUtils.INSTANCE.showCloseToast(context);
                        // An active recording is interrupted instead of closing the screen, so
                        // what was captured so far stays in the view.
                        crv.interruptRecord();
                    }

                }
            }

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (crv != null) {
            crv.onResume();
        }
        if (keyboardHeightProvider != null) {
            // The observer is attached in onResume and cleared in onPause, so keyboard changes are
            // not handled while the screen is paused.
            keyboardHeightProvider.setKeyboardHeightObserver(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (crv != null) {
            crv.onPause();
        }
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.setKeyboardHeightObserver(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_AUDIO) {
            // Only the first result is checked, which is RECORD_AUDIO when the request is made
            // with that permission first.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (crv != null) crv.onPermissionPassed();
            } else {
                CreativeToastUtil.showDefaultShortToast(this, R.string.creative_permission_cannot_record);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeat taps are dropped, but the click is still reported to analytics before
        // returning.
        if (UiUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int i = v.getId();
        if (i == R.id.iv_close) {
            // A confirmation dialog appears only when a recorded file exists and the view is in
            // its playing state; otherwise closing logs the cancel and finishes right away.
            if (crv.hasRecordFile() && crv.isPlayingState()) {
                CreateCustomDialogPopOne createCustomDialogPopOne = new CreateCustomDialogPopOne(this);
                createCustomDialogPopOne.contentStr(
                        getResources().getString(R.string.creative_nemo_ide_confirm_cancel_recording));
                createCustomDialogPopOne.leftBtnStr(getResources().getString(R.string.creative_nemo_cancel))
                        .rightBtnStr(getResources().getString(R.string.creative_nemo_exit_confirm))
                        .setRightClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                createCustomDialogPopOne.dismiss();
                                CreativeCenterUtils.getInstance().sendEventLog(
                                        "录音页",
                                        "录音-取消",
                                        null);
                                finish();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                // Back press and outside taps cannot dismiss the dialog, so the user must choose
                // one of its two buttons.
                new XPopup.Builder(RecordSoundActivity.this)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                        .asCustom(createCustomDialogPopOne)
                        .show();
            } else {
                CreativeCenterUtils.getInstance().sendEventLog(
                        "录音页",
                        "录音-取消",
                        null);
                finish();
            }
        } else if (i == R.id.iv_edit) {
            CreativeCenterUtils.getInstance().sendEventLog(
                    "录音页",
                    "录音-重命名",
                    null);
            // Opens the rename popup with the existing names as its pool and the current name
            // prefilled; only onDoneVariable writes the new name back to the label.
            new XPopup.Builder(this)
                    .autoOpenSoftInput(true)
                    .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                    .asCustom(new FullScreenEditPop(this, curWorkUid, 12)
                            .setPools(exitNames)
                            .setDisplayName(edit_record.getText().toString())
                            .listen(new FullScreenEditPop.InputStatusListener() {
                                @Override
                                public void onDone(String content) {

                                }

                                @Override
                                public void onDoneVariable(String content, boolean nameChanged) {
                                    edit_record.setText(content);
                                }

                                @Override
                                public void onCancel() {

                                }
                            }))
                    .show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit slide is applied after every finish call, including the delayed close from the
        // broadcast receiver.
        overridePendingTransition(0, R.anim.creative_exit_bottom);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (crv != null) {
            crv.release(saveFile);
        }
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.close();
        }
    }

    @Override
    public void onSoundSize(int size) {
        if (vlv != null) {
            vlv.setVolume(size);
        }
    }

    @Override
    public boolean onRequestPermission() {
        boolean gratnted = true;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            gratnted = false;
        }
        if (!gratnted) {
            String[] permissions = {Manifest.permission.RECORD_AUDIO};
            // From Android 12 (API 31) READ_PHONE_STATE is requested together with the microphone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE};
            }
            CreativePermissionNoticeTool.INSTANCE.checkPermissionInOrigin(this, REQUEST_AUDIO, getString(R.string.creative_permission_cannot_record), "CREATE_TYPE_RECORD_MUSIC", permissions, new CreativePermissionNoticeTool.PermissionCallBack() {
                @Override
                public void onAgree() {
                    if (crv != null) crv.onPermissionPassed();
                }

                @Override
                public void onDenyRequest() {
                    CreativeToastUtil.showDefaultShortToast(RecordSoundActivity.this, R.string.creative_permission_cannot_record);
                }

                @Override
                public void onDenyRequestAndDontShow() {

                }
            });
            return false;
        }
        return true;
    }

    @Override
    public void addSound(String s) {
        CreativeCenterUtils.getInstance().sendEventLog(
                "录音页",
                "录音-确定",
                null);
        // Set before finish so that onDestroy passes true to crv.release.
        saveFile = true;
        // The label text is trimmed and used as the clip name, with the file reference s from the
        // recorder.
        MaterialActorBean materialActorBean = MaterialActorBean.createRecordBean(edit_record.getText().toString().trim(), s);
        Intent intent = new Intent();
        intent.putExtra("record_data", materialActorBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onStateChange(int status) {
        // name editing is hidden while recording (1) or playing (2)
        switch (status) {
            case 1:
                CreativeCenterUtils.getInstance().sendEventLog(
                        "录音页",
                        "录音-开始",
                        null);
                edit_record.setVisibility(View.GONE);
                iv_edit.setVisibility(View.GONE);
                break;
            case 2:
                edit_record.setVisibility(View.GONE);
                iv_edit.setVisibility(View.GONE);
                break;
            // Status 6 only logs the cancelled playback and leaves the rename controls as they
            // are.
            case 6:
                CreativeCenterUtils.getInstance().sendEventLog(
                        "录音页",
                        "录音-取消播放",
                        null);
                break;
            default:
                // Any other status shows the name and rename button again.
                edit_record.setVisibility(View.VISIBLE);
                iv_edit.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onReRecord() {
        CreativeCenterUtils.getInstance().sendEventLog(
                "录音页",
                "录音-重录",
                null);
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // The first reported height is taken as the keyboard-closed baseline, and later heights
        // are measured against it.
        if (mInitHeight == -9999) {
            mInitHeight = height;
        }
        // Without known screen sizes no threshold can be computed, so nothing is posted.
        if (CreativeStoreConstants.SYSTEM_LAND_HEIGHT == 0 || CreativeStoreConstants.SYSTEM_WIDTH == 0) {
            return;
        }

        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        int screenHeight = isLandscape ? CreativeStoreConstants.SYSTEM_LAND_HEIGHT : CreativeStoreConstants.SYSTEM_WIDTH;

        // The keyboard counts as shown when it rises by more than a quarter of the screen height.
        // For example, with a landscape height of 1080 and a baseline of 0, a height of 300 is
        // over 270 and sets the flag, while 200 clears it.
        if (height - mInitHeight > screenHeight / 4) {
            isKeyboadShow = true;

        } else {
            if (isKeyboadShow) {
                isKeyboadShow = false;
            }
        }

        Rect r = new Rect();
        // Only bottom is set, to the height above the baseline, so listeners matching curWorkUid
        // get the keyboard offset.
        r.bottom = height - mInitHeight;
        EventBus.getDefault().post(new RectEvent(curWorkUid, r));
    }

}
