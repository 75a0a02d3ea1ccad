/*
 * Provides an image picker screen that hosts MultiImageSelectorFragmentV2 in R.id.image_grid. It
 * reads its options from the launching intent and keeps resultList in step with the fragment's
 * selection callbacks. On submit, single mode opens a sketch editor for actor types 1 and 2 or
 * background type 3, while multi mode opens UploadImgPreviewActivity. The activity is registered
 * on EventBus from onCreate to onDestroy. It closes itself when an UploadImgEventWrapper arrives
 * for the same work uid. Results for request codes 7777 and 20001 are passed back to its caller.
 */
package com.melberix.creativecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import cn.melberix.android.sketch.MelberixSketch;
import cn.melberix.android.sketch.utils.UiUtil;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.bean.CreativeGetImagePathResult;
import com.melberix.creativecenter.event.CreativeGetImagePathResultEvent;
import com.melberix.creativecenter.event.UploadImgEventWrapper;
import com.melberix.creativecenter.pop.CreativeLoadingDialog;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.utils.CreativeStatusBarUtil;
import com.melberix.creativestore.CreativeStoreConstants;
import com.melberix.creativestore.jsbridge.utils.CreateConfigUtils;
import com.melberix.creativestore.utils.CreativeFileUtil;
import com.lanreza.commonui.BaseNemoUIActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Multi image selector
 */
public class MultiImageSelectorActivityV2 extends BaseNemoUIActivity
    implements MultiImageSelectorFragmentV2.Callback {

    /**
     * Max number of selectable images，int，default 9
     */
    public final static String EXTRA_SELECT_COUNT = "max_select_count";
    /**
     * Select mode，int，default multi selection
     */
    public final static String EXTRA_SELECT_MODE = "select_count_mode";
    /**
     * Whether to show the camera，boolean，Default true
     */
    public final static String EXTRA_SHOW_CAMERA = "show_camera";
    /**
     * bg Img Path
     */
    public final static String EXTRA_BG_PATH = "select_bgpath";
    /**
     * Output file path prefix
     */
    public final static String EXTRA_FILE_PATH = "select_path";
    /**
     * Image type: 1 or 2 actor, 3 background
     */
    public final static String EXTRA_TYPE = "select_type";
    /**
     * Title text forwarded to the actor editor and to the preview screen.
     */
    public final static String EXTRA_TITLE = "select_title";
    /**
     * Default selected set of pictures.ArrayList<String>
     */
    public final static String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    /**
     * Default maximum number of selectable images
     */
    public static final int MAX_SELECT_COUNT = 9;
    /**
     * In single mode, onImageSelected clears the list first, so at most one path is ever held.
     */
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    private static final int REQUEST_CAMERA = 100;
    public TextView mSubmitButton;
    public View toolbar;
    /**
     * Current selection. In multi mode this list object is replaced by the intent's default list.
     * It is also put into the fragment's arguments and cleared or refilled in place by the
     * callbacks.
     */
    public ArrayList<String> resultList = new ArrayList<>();
    public int mDefaultCount = MAX_SELECT_COUNT;
    public int mode;
    /**
     * Temporary camera file. It is passed to onCameraShot on RESULT_OK and deleted on any other
     * camera result.
     */
    public File mTmpFile;
    public MultiImageSelectorFragmentV2 multiImageSelectorFragment;
    public TextView tvShowList;
    public ImageView ivClose;

    public String bgPath;
    public String filePath;
    public int type;
    public String title;
    public Map<String, Boolean> needToZipMap = new HashMap<>();
    public boolean isLandscapeStage;
    public String curWorkUid;

    /**
     * Dismissed in onCommit when it is set.
     */
    public CreativeLoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets get a separate layout chosen from CreateConfigManager's isPad flag.
        setContentView(CreateConfigManager.getInstance().isPad ? R.layout.creative_mis_activity_defaultv2_pad : R.layout.creative_mis_activity_defaultv2);
        EventBus.getDefault().register(this);
        getWindow().setStatusBarColor(0xff000000);
        getWindow().getDecorView().setBackgroundColor(0xff000000);
        // A non-zero notch margin pads the decor view equally on the left and right.
        if (CreativeStoreConstants.NOTCHMARGIN != 0) {
            getWindow().getDecorView().setPadding(CreativeStoreConstants.NOTCHMARGIN, 0, CreativeStoreConstants.NOTCHMARGIN, 0);
        }
        CreativeStatusBarUtil.hideNavigationBar(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.creative_ic_close_white);
        }

        Intent intent = getIntent();
        // The work uid filters incoming commit events and is forwarded to every screen this
        // activity opens.
        curWorkUid = intent.getStringExtra("extra_work_uid");
        isLandscapeStage = intent.getBooleanExtra("extra_is_landscape_stage", false);

        mDefaultCount = intent.getIntExtra(EXTRA_SELECT_COUNT, MAX_SELECT_COUNT);
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        final boolean isShow = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        bgPath = intent.getStringExtra(EXTRA_BG_PATH);
        filePath = intent.getStringExtra(EXTRA_FILE_PATH);
        type = intent.getIntExtra(EXTRA_TYPE, 0);
        title = intent.getStringExtra(EXTRA_TITLE);
        // Any default list is ignored in single mode, so selection there starts empty.
        if (mode == MODE_MULTI && intent.hasExtra(EXTRA_DEFAULT_SELECTED_LIST)) {
            resultList = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        }

        mSubmitButton = (TextView) findViewById(R.id.commit);
        toolbar = findViewById(R.id.toolbar);
        tvShowList = (TextView) findViewById(R.id.tv_show_list);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        mSubmitButton.setVisibility(View.VISIBLE);
        // This must run after mode is read, because the button label depends on mode.
        updateDoneText(resultList);
        mSubmitButton.setOnClickListener(submitListener);
        // After recreation the fragment manager restores the fragment, so it is added only on a
        // fresh start. On recreation the field is looked up from the fragment manager instead.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_SELECT_COUNT, mDefaultCount);
            bundle.putInt(EXTRA_SELECT_MODE, mode);
            bundle.putBoolean(EXTRA_SHOW_CAMERA, isShow);
            bundle.putStringArrayList(EXTRA_DEFAULT_SELECTED_LIST, resultList);
            bundle.putString("extra_work_uid", curWorkUid);
            multiImageSelectorFragment = new MultiImageSelectorFragmentV2();
            multiImageSelectorFragment.setArguments(bundle);

            getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.image_grid, multiImageSelectorFragment)
                .commit();
        } else {
            multiImageSelectorFragment = (MultiImageSelectorFragmentV2) getSupportFragmentManager()
                .findFragmentById(R.id.image_grid);
        }

        tvShowList.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The fragment may be missing if the lookup after recreation found nothing, hence
                // the null check.
                if (multiImageSelectorFragment != null) {
                    multiImageSelectorFragment.showChooseList();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Closing here finishes without posting the null-result event that the home item posts.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showCarmera() {

    }

    public View.OnClickListener submitListener =
        new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clicks within 1000 ms of the last one are dropped. Every early return still
                // reports the click to analytics.
                if (UiUtil.isFastClick(1000)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (resultList.size() == 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (mode == MODE_SINGLE) {
                    // The output name is filePath + a generated id + extension. For example, with
                    // filePath "/work/img/" and type 3, the result is "/work/img/<id>.jpg"; other
                    // types use ".webp".
                    String picType = ".webp";
                    if (type == 3) {
                        picType = ".jpg";
                    }

                    // In single mode, a type other than 1, 2 or 3 opens nothing and only applies
                    // the transition.
                    if (type == 1 || type == 2) {
                        MelberixSketch.instance().goBitmapActorActivity(
                            MultiImageSelectorActivityV2.this,
                            resultList.get(0),
                            bgPath,
                            title,
                            filePath + CreateConfigUtils.createUUId() + picType, isLandscapeStage);
                        overridePendingTransition(R.anim.creative_alpha_in_preview, R.anim.creative_alpha_out_preview);
                    } else if (type == 3) {
                        MelberixSketch.instance().goBitmapBackgroundActivity(
                            MultiImageSelectorActivityV2.this,
                            resultList.get(0),
                            filePath + CreateConfigUtils.createUUId() + picType, isLandscapeStage);
                        overridePendingTransition(R.anim.creative_alpha_in_preview, R.anim.creative_alpha_out_preview);
                    }
                    overridePendingTransition(R.anim.creative_alpha_in_preview, R.anim.creative_alpha_out_preview);
                } else {
                    // Multi mode sends the whole list, with the first entry as the chosen image.
                    Intent intent = new Intent(MultiImageSelectorActivityV2.this, UploadImgPreviewActivity.class);
                    intent.putExtra("imgs", resultList);
                    intent.putExtra("select_bgpath", bgPath);
                    intent.putExtra("select_path", filePath);
                    intent.putExtra("select_type", type);
                    intent.putExtra("select_title", title);
                    intent.putExtra("extra_work_uid", curWorkUid);
                    intent.putExtra("chooseImg", resultList.get(0));
                    intent.putExtra("extra_is_landscape_stage", isLandscapeStage);
                    startActivity(intent);
                    overridePendingTransition(R.anim.creative_alpha_in_preview, R.anim.creative_alpha_out_preview);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the camera, a shot is added only when mTmpFile is set. On cancel, the loop deletes
        // the file until it no longer exists and then clears the field.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                if (mTmpFile != null) {
                    onCameraShot(mTmpFile);
                }
            } else {
                while (mTmpFile != null && mTmpFile.exists()) {
                    boolean success = mTmpFile.delete();
                    if (success) {
                        mTmpFile = null;
                    }
                }
            }
        }
        // A successful result from either of these request codes becomes this activity's result,
        // unchanged, and the activity finishes.
        if ((requestCode == 7777 || requestCode == 20001) && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow posts a null-path result event before finishing, so listeners learn that
        // nothing was picked.
        if (item.getItemId() == android.R.id.home) {
            sendNullResult();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    /**
     * Examples: an empty or null list disables the button with the plain label. Multi mode with 3
     * paths formats the label with 3. Single mode with 1 path keeps the plain label.
     */
    public final void updateDoneText(ArrayList<String> resultList) {
        int size = 0;
        if (resultList == null || resultList.size() <= 0) {
            mSubmitButton.setEnabled(false);
        } else {
            size = resultList.size();
            mSubmitButton.setEnabled(true);
        }

        if (mode == MODE_MULTI && size > 0) {
            mSubmitButton.setText(getResources().getString(R.string.creative_nemo_ide_confirm_with_index, size));
        } else {
            mSubmitButton.setText(getResources().getString(R.string.creative_nemo_ide_confirm));
        }
    }

    @Override
    public void onFolderSelect(String folderName) {
        if (tvShowList != null) {
            tvShowList.setText(folderName);
        }
    }

    @Override
    public void onImageSelected(String path) {
        if (mode == MODE_SINGLE) {
            resultList.clear();
        }
        // Duplicate paths are ignored, so each path appears once.
        if (!resultList.contains(path)) {
            resultList.add(path);
        }
        updateDoneText(resultList);
    }

    @Override
    public void onImageSelectedChange(ArrayList<String> list) {
        // A null list is ignored. Otherwise the contents are replaced in place, keeping the same
        // list object that other code holds.
        if (list != null) {
            resultList.clear();
            resultList.addAll(list);
            updateDoneText(resultList);
        }
    }

    @Override
    public void onImageUnselected(String path) {
        if (resultList.contains(path)) {
            resultList.remove(path);
        }
        updateDoneText(resultList);
    }

    @Override
    public void onCameraShot(File imageFile) {
        // The photo is copied to the gallery and added to the fragment's grid. This assumes the
        // fragment field is set.
        if (imageFile != null) {
            String path = imageFile.getAbsolutePath();
            CreativeFileUtil.saveImageToGallery2(MultiImageSelectorActivityV2.this, new File(path), "");
            multiImageSelectorFragment.addFile(imageFile);
        }
    }

    @Override
    public void onToEdit(String url) {
        // Background type 3 never opens the preview. Other types open it with the tapped url as
        // the chosen image.
        if (type != 3) {
            Intent intent = new Intent(MultiImageSelectorActivityV2.this, UploadImgPreviewActivity.class);
            intent.putExtra("imgs", resultList);
            intent.putExtra("select_bgpath", bgPath);
            intent.putExtra("select_path", filePath);
            intent.putExtra("select_type", type);
            intent.putExtra("select_title", title);
            intent.putExtra("chooseImg", url);
            intent.putExtra("extra_work_uid", curWorkUid);
            intent.putExtra("extra_is_landscape_stage", isLandscapeStage);
            startActivity(intent);
            overridePendingTransition(R.anim.creative_alpha_in_preview, R.anim.creative_alpha_out_preview);
        }

    }

    public final void sendNullResult() {
        // The event carries the work uid and the current type with a null path.
        CreativeGetImagePathResultEvent event = new CreativeGetImagePathResultEvent(curWorkUid,
            new CreativeGetImagePathResult(null, type));
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * Every exit, including close, commit and forwarded results, uses the same alpha transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.creative_alpha_in_preview, R.anim.creative_alpha_out_preview);
    }

    /**
     * The back key is ignored. The screen is left through close, the home arrow, or the submit
     * flow.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommit(UploadImgEventWrapper uploadImgEventWrapper) {
        if (uploadImgEventWrapper == null) {
            return;
        }

        // Events with an empty uid, or a uid that differs ignoring case, are ignored. For example,
        // a current uid of "AB12" matches an event uid of "ab12".
        if (TextUtils.isEmpty(uploadImgEventWrapper.workUid)
            || !uploadImgEventWrapper.workUid.equalsIgnoreCase(curWorkUid)) {
            return;
        }

        // After 200 ms on the main thread, any loading dialog is dismissed and the picker
        // finishes.
        ivClose.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                finish();
            }
        }, 200);
    }

}
