/*
 * Answers file-chooser requests from a page shown in the X5 webview. ctOnShowFileChooser stores
 * the page's callback in uploadFiles and opens a system chooser for any openable content with
 * request code 36865. A bound fragment is used if there is one, otherwise the activity. The host
 * must pass its onActivityResult here. There the single picked Uri, or null, goes back to the page
 * and the stored callback is cleared.
 */
package com.melberix.toolssdk.evolving.tbs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.melberix.toolssdk.evolving.web.webview.wrapper.ICTWebChromeClientPython;
import com.melberix.toolssdk.utils.ExtLog;
import com.tencent.smtt.sdk.ValueCallback;

import java.util.Arrays;
import java.util.List;

public class CTWebChromeClientPythonX5 extends CTWebChromeClientX5 implements ICTWebChromeClientPython {
    public CTWebChromeClientPythonX5(Context context, String userAgent) {
        super(context, userAgent);
        // Only an Activity context is kept. With any other context and no bound fragment, goAlbum
        // has nothing to launch from.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    public List permission = Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    public Activity mActivity;
    public Fragment fragment;
    /**
     * Holds the page's callback from the request until a result arrives. Setting it to null after
     * each delivery means it is answered at most once.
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
        // The fragment takes priority, so its onActivityResult gets the result. If both fragment
        // and mActivity are null, no chooser opens and uploadFiles stays pending.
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
        ExtLog.INSTANCE.dPytWork(requestCode + "==X5==" + resultCode);
        // -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED. Any other result code leaves the
        // callback untouched.
        if (resultCode == -1) {
            ExtLog.INSTANCE.dPytWork("X5结果是ok,fileChooser，RequestCode:" + 36865 + ",requestCode:" + requestCode);
            // A successful result with another request code is ignored, so unrelated activities do
            // not answer the page.
            if (requestCode == 36865) {
                ExtLog.INSTANCE.dPytWork("X5进入图片选择的onActivityResult");
                if (uploadFiles != null) {
                    ExtLog.INSTANCE.dPytWork("uploadFiles不为空");
                    // resultCode is already RESULT_OK here, so only missing data gives null. The
                    // page then gets null instead of an array.
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    // Only data.getData() is read, so the page gets at most one Uri, wrapped in a
                    // one-element array.
                    uploadFiles.onReceiveValue(result == null ? null : new Uri[]{result});
                    uploadFiles = null;
                }
            }
        } else if (resultCode == 0) {
            ExtLog.INSTANCE.dPytWork("X5取消上传图片");
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }
}
