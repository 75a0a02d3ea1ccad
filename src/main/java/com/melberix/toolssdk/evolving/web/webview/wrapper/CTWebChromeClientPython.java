/*
 * Handles file-chooser requests from a standard android.webkit page. The request callback is kept
 * in uploadFiles, and a GET_CONTENT chooser for any type opens under request code 36865 from the
 * bound fragment, or else from the Activity context. When the host forwards onActivityResult, the
 * selected Uri or null goes back to the page, after which the callback is dropped.
 */
package com.melberix.toolssdk.evolving.web.webview.wrapper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.fragment.app.Fragment;

import com.melberix.toolssdk.utils.ExtLog;

import java.util.Arrays;
import java.util.List;

public class CTWebChromeClientPython extends CTWebChromeClient implements ICTWebChromeClientPython {
    public CTWebChromeClientPython(Context context, String userAgent) {
        super(context, userAgent);
        // A non-Activity context leaves mActivity null, and the chooser can then only open after
        // bindFragment.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    public List permission = Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    public Activity mActivity;
    public Fragment fragment;
    /**
     * Set on each chooser request and cleared once answered. A second request before a result
     * replaces the earlier callback.
     */
    public ValueCallback<Uri[]> uploadFiles;

    @Override
    public void bindFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void ctOnShowFileChooser(ValueCallback<Uri[]> filePathCallback) {
        this.uploadFiles = filePathCallback;
        openFileChooseProcess();
    }

    public final void openFileChooseProcess() {
        goAlbum();
    }

    public final void goAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // If a fragment is bound, its result route is used. With neither host present, nothing is
        // launched and the page waits.
        if (fragment != null) {
            ExtLog.INSTANCE.dPytWork("fragment开启文件选择:" + 36865);
            fragment.startActivityForResult(Intent.createChooser(intent, "Choose"), 36865);
        } else if (mActivity != null) {
            ExtLog.INSTANCE.dPytWork("activity开启文件选择:" + 36865);
            mActivity.startActivityForResult(Intent.createChooser(intent, "Choose"), 36865);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ExtLog.INSTANCE.dPytWork(requestCode + "====" + resultCode);
        // Only -1 (RESULT_OK) and 0 (RESULT_CANCELED) are handled. Other codes keep the callback
        // pending.
        if (resultCode == -1) {
            ExtLog.INSTANCE.dPytWork("结果是ok,fileChooser，RequestCode:" + 36865 + ",requestCode:" + requestCode);
            // The request code check keeps results meant for other screens away from the page.
            if (requestCode == 36865) {
                ExtLog.INSTANCE.dPytWork("进入图片选择的onActivityResult");
                if (uploadFiles != null) {
                    ExtLog.INSTANCE.dPytWork("uploadFiles不为空");
                    // The RESULT_OK test is already true at this point. A null intent or Uri yields a
                    // null result.
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    // A single Uri becomes a one-element array. Multiple picks are not read,
                    // because only getData() is used.
                    uploadFiles.onReceiveValue(result == null ? null : new Uri[]{result});
                    uploadFiles = null;
                }
            }
        } else if (resultCode == 0) {
            ExtLog.INSTANCE.dPytWork("取消上传图片");
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }
}
