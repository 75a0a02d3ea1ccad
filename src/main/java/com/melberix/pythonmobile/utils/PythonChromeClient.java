/*
 * Answers a WebView's file-upload requests by opening a system content picker and passing the
 * chosen Uri back to the page. onShowFileChooser stores the page's callback in uploadFiles and
 * starts the picker with request code 0x9001, through the bound fragment or else the activity. The
 * host must forward onActivityResult here so the callback is answered. Results for permission code
 * 0x9002, when forwarded, either cancel the pending upload on denial or open the picker.
 * Permission requests from web content are always denied.
 */
package com.melberix.pythonmobile.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PythonChromeClient extends WebChromeClient {

    public Fragment fragment;
    public Activity mActivity;
    public List permission = Arrays.asList(
            Manifest.permission.WRITE_EXTERNAL_STORAGE);

    public ValueCallback<Uri[]> uploadFiles;

    public PythonChromeClient(Activity activity) {
        this.mActivity = activity;
    }

    public void bindFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The kept callback is answered later by onActivityResult or requestResult. Returning true
        // tells WebView that the chooser is handled here.
        uploadFiles = filePathCallback;
        openFileChooseProcess();
        return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        request.deny();
    }

    public final void openFileChooseProcess() {
        goAlbum();
    }

    public final void goAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // A bound fragment takes priority, so its own onActivityResult receives the 0x9001 result.
        if (fragment != null) {
            fragment.startActivityForResult(Intent.createChooser(intent, "Choose"), 0x9001);
        } else {
            if (mActivity != null) {

                mActivity.startActivityForResult(Intent.createChooser(intent, "Choose"), 0x9001);
            }
        }
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0x9002) {
            requestResult(permissions, grantResults);

        }
    }

    public void requestResult(String[] permissions, int[] grantResults) {
        List<String> deniedList = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            // Below Marshmallow a non-granted result is not counted, so the picker still opens.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && PermissionUtil.isOverMarshmallow()) {
                deniedList.add(permissions[i]);
            }
        }
        if (deniedList.size() > 0) {
            // Answering with null ends the page's pending upload. The field is cleared so the
            // callback is not answered twice.
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
            Toast.makeText(mActivity, "请允许使用相册权限, 以正常使用导入图片.", Toast.LENGTH_SHORT).show();
        } else {
            goAlbum();
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri result;
        Log.d("requestCode===", requestCode + "====");
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0x9001:
                    if (uploadFiles != null) {
                        // Only the single Uri from getData is passed on. A null intent or missing
                        // data yields null, which WebView treats as no file chosen.
                        result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                        uploadFiles.onReceiveValue(result == null ? null : new Uri[]{result});
                        uploadFiles = null;
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED && uploadFiles != null) {
            uploadFiles.onReceiveValue(null);
            uploadFiles = null;
        }
    }

}
