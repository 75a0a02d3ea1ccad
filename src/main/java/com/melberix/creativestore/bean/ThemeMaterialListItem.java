/*
 * Describes one downloadable material package: name, description, preview images, download URL,
 * actor and scene counts, version and update time. It also carries client-side status and
 * progress. Extending BaseObservable lets data-binding layouts observe it. Only status and
 * progress fire change notifications, through their setters; every other field has a getter only.
 */
package com.melberix.creativestore.bean;

import androidx.databinding.BaseObservable;

import com.melberix.creativecenter.BR;

import java.io.Serializable;

public class ThemeMaterialListItem extends BaseObservable implements Serializable {
    private int id;
    private String package_name;
    private String preview_url;
    private String package_description;
    private String download_url;

    private int actor_count;
    private int scene_count;
    private String pad_preview_url;
    private int package_version;
    private long update_time;

    /**
     * Transient, so Java serialization and Gson's default settings leave these out; they are
     * changed locally through the setters below.
     */
    public transient int status;
    public transient int progress;

    public int getId() {
        return id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public String getPackage_description() {
        return package_description;
    }

    public String getDownload_url() {
        return download_url;
    }

    public int getActor_count() {
        return actor_count;
    }

    public int getScene_count() {
        return scene_count;
    }

    public String getPad_preview_url() {
        return pad_preview_url;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Writing the public field directly skips this notification, so bound views update only when
     * the setter is used.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        notifyPropertyChanged(BR.progress);
    }

    public int getStatus() {
        return status;
    }

    /**
     * As with progress, notifyPropertyChanged with BR.status is what refreshes views bound to this
     * value.
     */
    public void setStatus(int status) {
        this.status = status;
        notifyPropertyChanged(BR.status);
    }
}
