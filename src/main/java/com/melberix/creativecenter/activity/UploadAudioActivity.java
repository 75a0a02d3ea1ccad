/*
 * Lets the user pick an audio file already on the device and import it as a material for a work.
 * The caller opens it with goUploadSound, which passes the folder the file should be saved into.
 * initView fills a list from an asynchronous query of device audio. Choosing an item copies or
 * moves the file through AudioUploadHelper. On success the screen returns a MaterialActorBean
 * under "record_data" with RESULT_OK; on failure it shows a toast and stays open.
 */
package com.melberix.creativecenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.adpater.MaterialUploadAdapter;
import com.melberix.creativecenter.bean.MaterialUploadBean;
import com.melberix.creativecenter.callback.CreativeLocalAudioMoveInterface;
import com.melberix.creativecenter.pop.FullScreenBlockHelpPop;
import com.melberix.creativecenter.utils.AudioUploadHelper;
import com.melberix.creativecenter.utils.CreativeStatusBarUtil;
import com.melberix.creativecenter.utils.CreativeToastUtil;
import com.melberix.creativestore.CreativeStoreConstants;
import com.melberix.creativestore.bean.MaterialActorBean;
import com.lanreza.commonui.BaseNemoUIActivity;
import com.lanreza.commonui.xpopup.XPopup;
import com.lanreza.commonui.xpopup.enums.PopupAnimation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 导入音频
 */
public class UploadAudioActivity extends BaseNemoUIActivity implements CreativeLocalAudioMoveInterface {

    /**
     * Starts empty; the adapter is built on this list and later gets the query results through
     * setData.
     */
    public List<MaterialUploadBean> mData = new ArrayList<>();
    public String parentPath;

    /**
     * Uses request code 6552 and slides the screen in from the bottom; finish reverses this with
     * bottom_out.
     */
    public static void goUploadSound(Activity activity, String saveParentPath) {
        Intent intent = new Intent(activity, UploadAudioActivity.class);
        intent.putExtra("saveParentPath", saveParentPath);
        activity.startActivityForResult(intent, 6552);
        activity.overridePendingTransition(R.anim.bottom_in, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.bottom_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CreativeStatusBarUtil.setStatusBarDark(this, true, 0);
        CreativeStatusBarUtil.hideNavigationBar(this);

        setContentView(R.layout.creative_activity_local_audio);
        // Target folder passed to every moveFileToPath call on this screen.
        parentPath = getIntent().getStringExtra("saveParentPath");
        if (CreativeStoreConstants.NOTCHMARGIN != 0) {
            getWindow().getDecorView().setPadding(CreativeStoreConstants.NOTCHMARGIN, 0, CreativeStoreConstants.NOTCHMARGIN, 0);
        }
        initView();
    }

    public final void initView() {
        findViewById(R.id.iv_local_close).setOnClickListener(view -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        findViewById(R.id.tv_audio_tip).setOnClickListener(view -> {
            new XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                    .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                    .asCustom(new FullScreenBlockHelpPop(this, "import_music")).show();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        RecyclerView mRecyclerView = findViewById(R.id.rv_audio);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        MaterialUploadAdapter mAdapter = new MaterialUploadAdapter(mData, this);
        // A tapped item is first placed in parentPath; only on success does it go on to
        // backToUpload, and a failure shows the upload-failed toast.
        mAdapter.setOnItemClickListener(materialBean -> {
            AudioUploadHelper.moveFileToPath(materialBean, parentPath, getApplicationContext(), success -> {
                if (success) {
                    backToUpload(materialBean);
                } else {
                    CreativeToastUtil.showDefaultShortToast(UploadAudioActivity.this, getString(R.string.creative_nemo_ide_upload_failed));
                }
            });
        });
        mRecyclerView.setAdapter(mAdapter);
        // Results arrive through the callback, so the list is empty until the query finishes.
        AudioUploadHelper.queryAllAudio(getApplicationContext(), audioBeans -> {
            mAdapter.setData(audioBeans);
        });
    }

    /**
     * 确定导入
     */
    @Override
    public void copyAndImportAudio(MaterialUploadBean materialUploadBean) {
        // An item without an audio name is rejected with a format error before any file is moved.
        if (TextUtils.isEmpty(materialUploadBean.audioName)) {
            CreativeToastUtil.showDefaultShortToast(this, getString(R.string.creative_nemo_ide_import_format_error));
            return;
        }
        backToUpload(materialUploadBean);
    }

    public final void backToUpload(MaterialUploadBean materialUploadBean) {
        // A null item is ignored, so no result is set and the screen stays open.
        if (materialUploadBean == null) return;

        AudioUploadHelper.moveFileToPath(materialUploadBean, parentPath, getApplicationContext(), success -> {
            if (!success) {
                CreativeToastUtil.showDefaultShortToast(this, getString(R.string.creative_nemo_ide_upload_failed));
                return;
            }
            CreativeToastUtil.showDefaultShortToast(this, getString(R.string.creative_nemo_ide_upload_success));
            // The returned material is built from the item's name, uuid and extension; it is built
            // only after the move succeeds and the success toast is shown.
            MaterialActorBean materialActorBean = MaterialActorBean.createUploadBean(materialUploadBean.audioName, materialUploadBean.uuid, materialUploadBean.extName);
            Intent intent = new Intent();
            intent.putExtra("record_data", materialActorBean);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

}
