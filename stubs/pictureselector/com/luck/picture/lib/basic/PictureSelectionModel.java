// Stand-in for PictureSelector (not served): the gallery request. forResult opens the system's
// content picker for the requested kind of media (more than one allowed when the maximum is above
// one) and hands its answer back through onActivityResult or the result listener.
package com.luck.picture.lib.basic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.VideoPlayerEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mimeType;
    private int maxSelectNum = 1;
    private OnPermissionsInterceptListener permissionsInterceptListener;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    /**
     * Every setter here except setMaxSelectNum and setPermissionsInterceptListener returns without
     * keeping its argument, so in this stub the image engine, style, camera item, GIF choice, size
     * filter and preselected items have no effect, unlike the library's own gallery, which uses
     * each of them.
     */
    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel setVideoPlayerEngine(VideoPlayerEngine<?> engine) {
        return this;
    }

    public PictureSelectionModel setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel setMaxVideoSelectNum(int maxVideoSelectNum) {
        return this;
    }

    public PictureSelectionModel isWithSelectVideoImage(boolean value) {
        return this;
    }

    public PictureSelectionModel isDisplayCamera(boolean value) {
        return this;
    }

    public PictureSelectionModel isMaxSelectEnabledMask(boolean value) {
        return this;
    }

    public PictureSelectionModel isUseSystemVideoPlayer(boolean value) {
        return this;
    }

    public PictureSelectionModel isGif(boolean value) {
        return this;
    }

    public PictureSelectionModel setImageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel setOrientation(int orientation) {
        return this;
    }

    public PictureSelectionModel setFilterMaxFileSize(long maxKb) {
        return this;
    }

    public PictureSelectionModel setSelectedData(List<LocalMedia> selected) {
        return this;
    }

    public PictureSelectionModel setSelectorUIStyle(PictureSelectorStyle style) {
        return this;
    }

    public PictureSelectionModel setPermissionsInterceptListener(OnPermissionsInterceptListener listener) {
        this.permissionsInterceptListener = listener;
        return this;
    }

    Intent pickerIntent() {
        String type;
        switch (mimeType) {
            case SelectMimeType.TYPE_IMAGE: type = "image/*"; break;
            case SelectMimeType.TYPE_VIDEO: type = "video/*"; break;
            case SelectMimeType.TYPE_AUDIO: type = "audio/*"; break;
            default: type = "*/*"; break;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(type).addCategory(Intent.CATEGORY_OPENABLE);
        if (mimeType == SelectMimeType.TYPE_ALL) intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        // maxSelectNum only turns multiple choice on or off; the system picker does not stop at
        // that count, unlike the library's gallery, which refuses picks past the maximum.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
        return intent;
    }

    private String[] readPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /** Runs start once the app's permission interceptor (if any) says the gallery may open. */
    private void whenPermitted(Runnable start) {
        OnPermissionsInterceptListener interceptor = permissionsInterceptListener;
        String[] permissions = readPermissions();
        if (interceptor == null || interceptor.hasPermissions(selector.fragment, permissions)) {
            start.run();
            return;
        }
        interceptor.requestPermission(selector.fragment, permissions, (array, granted) -> {
            if (granted) start.run();
        });
    }

    @SuppressWarnings("deprecation")
    public void forResult(int requestCode) {
        whenPermitted(() -> {
            if (selector.fragment != null) {
                selector.fragment.startActivityForResult(pickerIntent(), requestCode);
            } else {
                Activity activity = selector.activity();
                if (activity != null) activity.startActivityForResult(pickerIntent(), requestCode);
            }
        });
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        Activity activity = selector.activity();
        if (!(activity instanceof FragmentActivity)) {
            listener.onCancel();
            return;
        }
        whenPermitted(() -> {
            ResultFragment fragment = new ResultFragment();
            fragment.intent = pickerIntent();
            fragment.listener = listener;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "PictureSelectorResult").commitAllowingStateLoss();
        });
    }

    /** Opens the picker and hands its answer to the listener, then removes itself. */
    public static final class ResultFragment extends Fragment {
        private static final int REQUEST = 0x1BC;
        Intent intent;
        OnResultCallbackListener<LocalMedia> listener;
        private boolean started;

        @SuppressWarnings("deprecation")
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (!started && intent != null) {
                started = true;
                startActivityForResult(intent, REQUEST);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST || listener == null) return;
            ArrayList<LocalMedia> result = PictureSelector.obtainSelectorList(data);
            if (resultCode == Activity.RESULT_OK && !result.isEmpty()) listener.onResult(result);
            else listener.onCancel();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
