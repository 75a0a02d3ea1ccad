/*
 * Fluent option holder kept as a static singleton. create() returns the shared instance, setters
 * store an option and return that instance, and startToSketch checks the media-read permission and
 * then starts MultiImageSelectorActivityV2 for a result, passing the options as extras. Because
 * the instance is reused, options set for one call remain for later calls unless they are
 * overwritten.
 */
package com.melberix.creativecenter.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.activity.MultiImageSelectorActivityV2;

import java.util.ArrayList;

/**
 * description:图片选择接口
 */
public class MultiImageSelectorV2 {
    /**
     * Created lazily by create(). Setters return this static instance, which is the same object
     * only when the selector came from create().
     */
    public static MultiImageSelectorV2 sSelector;
    public boolean mShowCamera = true;  //是否显示照相机可用
    public int mMaxCount = 9; //最大数量
    public int mMode = 1; //多选
    /**
     * Sent as default_list only when non-null.
     */
    public ArrayList<String> mOriginData = null;//图片原始数据
    public String mPath; //图片范围路径
    public String mBgPath;//背景范围路径

    public int mType;
    public String mTitle;
    public String mCurWorkUid;
    public boolean isLandscapeStage;

    public static MultiImageSelectorV2 create() {
        if (sSelector == null) {
            sSelector = new MultiImageSelectorV2();
        }

        return sSelector;
    }

    public MultiImageSelectorV2 setWorkUid(String uid) {
        mCurWorkUid = uid;
        return sSelector;
    }

    /**
     * 是否展示相机
     *
     * @param show
     * @return
     */
    public MultiImageSelectorV2 showCamera(boolean show) {
        mShowCamera = show;
        return sSelector;
    }

    public MultiImageSelectorV2 setPath(String path) {
        mPath = path;
        return sSelector;
    }

    public MultiImageSelectorV2 setBgPath(String path) {
        mBgPath = path;
        return sSelector;
    }

    public MultiImageSelectorV2 setType(int type) {
        mType = type;
        return sSelector;
    }

    public MultiImageSelectorV2 setTitle(String title) {
        mTitle = title;
        return sSelector;
    }

    /**
     * 单选
     *
     * @return
     */
    public MultiImageSelectorV2 single() {
        // Mode 0 means single selection and 1 means multiple; it is sent as select_count_mode.
        mMode = 0;
        return sSelector;
    }

    /**
     * 多选
     *
     * @return
     */
    public MultiImageSelectorV2 multi() {
        mMode = 1;
        return sSelector;
    }

    public MultiImageSelectorV2 setLandscapeStage(boolean isLandscape) {
        isLandscapeStage = isLandscape;
        return sSelector;
    }

    /**
     * The chosen images come back through the activity's result for the given request code.
     * Without permission, a short toast is shown and nothing is started.
     */
    public void startToSketch(Activity activity, int code) {
        if (hasPermission(activity)) {
            Intent intent = createSketchIntent(activity);
            activity.startActivityForResult(intent, code);
            activity.overridePendingTransition(R.anim.creative_common_in_bottom, R.anim.creative_common_exit_top);
        } else {
            CreativeToastUtil.showDefaultShortToast(activity, "无权限");
        }
    }

    public final boolean hasPermission(Context context) {
        // API 33 and later check READ_MEDIA_IMAGES; older versions check READ_EXTERNAL_STORAGE.
        return ContextCompat.checkSelfPermission(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU?Manifest.permission.READ_MEDIA_IMAGES:Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Each option goes in under a fixed string key. mMaxCount has no setter here, so it stays 9
     * unless the public field is assigned directly.
     */
    public final Intent createSketchIntent(Context context) {
        Intent intent = new Intent(context, MultiImageSelectorActivityV2.class);
        intent.putExtra("show_camera", mShowCamera);
        intent.putExtra("max_select_count", mMaxCount);
        intent.putExtra("select_path", mPath);
        intent.putExtra("select_bgpath", mBgPath);
        intent.putExtra("select_type", mType);
        intent.putExtra("select_title", mTitle);
        intent.putExtra("extra_work_uid", mCurWorkUid);
        if (mOriginData != null) {
            intent.putStringArrayListExtra("default_list", mOriginData);
        }

        intent.putExtra("select_count_mode", mMode);

        intent.putExtra("extra_is_landscape_stage", isLandscapeStage);
        return intent;
    }

}
