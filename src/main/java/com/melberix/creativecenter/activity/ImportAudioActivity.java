/*
 * Acts as a screen-less step that receives an audio file URI and hands it to the activity returned
 * by getSecondLastActivity. It does this only when that activity implements
 * CreativeLocalAudioMoveInterface. getMaterialUpload turns the launching intent into a
 * MaterialUploadBean holding a name, an extension, the URI and a size. onCreate applies a 5 MiB
 * limit and otherwise shows one of several toasts. Every path ends by finishing this activity.
 */
package com.melberix.creativecenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.documentfile.provider.DocumentFile;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.bean.MaterialUploadBean;
import com.melberix.creativecenter.callback.CreativeLocalAudioMoveInterface;
import com.melberix.creativecenter.utils.CreativeActivityUtils;
import com.melberix.creativecenter.utils.CreativeToastUtil;
import com.lanreza.commonui.BaseNemoUIActivity;

import java.io.File;

public class ImportAudioActivity extends BaseNemoUIActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty LinearLayout is used because the screen has nothing to show and finishes during
        // onCreate.
        setContentView(new LinearLayout(this));
        Activity secondLastActivity = CreativeActivityUtils.get().getSecondLastActivity();
        boolean isCreativeCenter = CreativeActivityUtils.get().isInCreateCenter();
        if (null != secondLastActivity) {
            if (secondLastActivity instanceof CreativeLocalAudioMoveInterface) {
                MaterialUploadBean materialUpload = getMaterialUpload();
                if (materialUpload != null) {
                    // The limit is 5 * 1024 * 1024 = 5,242,880 bytes. The size is 0 when no
                    // DocumentFile could be built, so such input always passes this check.
                    if (materialUpload.audioSize < 5 * 1024 * 1024) {
                        // The bean is built again here. If that attempt yields null, an
                        // import-failure toast is shown and the method returns early after
                        // finishing.
                        materialUpload = getMaterialUpload();
                        if (null == materialUpload) {
                            CreativeToastUtil.showDefaultShortToast(ImportAudioActivity.this, getString(R.string.creative_nemo_ide_import_fail));
                            finish();
                            return;
                        } else {
                            ((CreativeLocalAudioMoveInterface) secondLastActivity).copyAndImportAudio(materialUpload);
                        }
                    } else {
                        CreativeToastUtil.showDefaultShortToast(ImportAudioActivity.this, getString(R.string.creative_nemo_limit_size));
                    }
                }
            } else {
                // The toast text depends on the isInCreateCenter flag, which is read before any
                // branching.
                if (!isCreativeCenter) {
                    CreativeToastUtil.showDefaultShortToast(ImportAudioActivity.this, getString(R.string.creative_nemo_ide_imort_mot_in_ide));
                } else {
                    CreativeToastUtil.showDefaultShortToast(ImportAudioActivity.this, getString(R.string.creative_nemo_ide_import_tip));
                }
            }
        } else {
            CreativeToastUtil.showDefaultShortToast(ImportAudioActivity.this, getString(R.string.creative_nemo_ide_import_tip));
        }
        finish();
    }

    /**
     * Returns null when there is no intent or when any exception occurs. Otherwise it returns
     * either a typed bean or a fallback bean with an empty name and extension.
     */
    public final MaterialUploadBean getMaterialUpload() {

        MaterialUploadBean bean = null;
        try {
            Intent intent = getIntent();
            if (null != intent) {
                Uri fileUri = intent.getData();

                String uploadName = "";
                long audioSize = 0;
                DocumentFile file = null;
                if (null != fileUri) {
                    // DocumentFile.getName can return null, so TextUtils.isEmpty below covers both
                    // null and empty names.
                    file = DocumentFile.fromSingleUri(this, fileUri);
                }
                if (null != file) {
                    uploadName = file.getName();
                } else {
                    uploadName = getString(R.string.creative_nemo_ide_upload_audio);
                }
                if (TextUtils.isEmpty(uploadName)) {
                    // Falls back to the last path segment when that file exists on disk. If
                    // fileUri is null, this throws, the catch below runs, and null is returned.
                    File audioFile = new File(fileUri.getPath());
                    if (audioFile.exists()) {
                        uploadName = audioFile.getName();
                    } else {
                        uploadName = getString(R.string.creative_nemo_ide_upload_audio);
                    }
                }

                if (null != file) {
                    // DocumentFile.length returns 0 when the size is unknown.
                    audioSize = file.length();
                }
                String type = intent.getType();
                if (type != null) {
                    // Examples: "audio/mpeg" with "song.mp3" gives mp3. "audio/aac" gives aac
                    // whatever the name is. "audio/x-aac" with "clip.aac" gives aac through the
                    // generic audio/ branch. "audio/wav" with "a.wav" matches nothing and reaches
                    // the fallback.
                    if (intent.getType().equals("audio/mpeg") && uploadName.endsWith("mp3")) {
                        bean = new MaterialUploadBean(uploadName, "mp3", fileUri, audioSize);
                    } else if (intent.getType().equals("audio/aac")) {
                        bean = new MaterialUploadBean(uploadName, "aac", fileUri, audioSize);
                    } else if (intent.getType().startsWith("audio/")) {
                        if (uploadName.endsWith("mp3")) {
                            bean = new MaterialUploadBean(uploadName, "mp3", fileUri, audioSize);
                        } else if (uploadName.endsWith("aac")) {
                            bean = new MaterialUploadBean(uploadName, "aac", fileUri, audioSize);
                        }
                    }
                }

                if (bean == null) {
                    // The fallback keeps the URI and size, so callers still receive a non-null
                    // bean with blank name and extension.
                    return new MaterialUploadBean("", "", fileUri, audioSize);
                }
            }
        } catch (Exception e) {
            return null;
        }

        return bean;
    }
}
