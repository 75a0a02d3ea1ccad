/*
 * Abstract base for a theme list item. It holds a rounded preview image, a count label, a download
 * button and a theme name label as final fields, along with a nullable isPad value. A subclass
 * implements setIsPad to store that value and schedule the views to be updated. The fields are set
 * once in the constructor and never change afterwards.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.customview.CreativeDownLoadThemeButton;
import com.melberix.creativecenter.customview.CreativeRoundStrokeImageView2;

public abstract class CreativeLayoutItemThemeListBinding extends ViewDataBinding {
    @NonNull
    public final CreativeRoundStrokeImageView2 ivThemeMarterialPreview;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final CreativeDownLoadThemeButton tvThemeMarterialDownload;
    @NonNull
    public final TextView tvThemeName;

    /**
     * Null until setIsPad is called. It stays public so that subclasses can read it during
     * binding.
     */
    @Nullable
    public Boolean mIsPad;
    public CreativeLayoutItemThemeListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CreativeRoundStrokeImageView2 ivThemeMarterialPreview
        , TextView tvCount
        , CreativeDownLoadThemeButton tvThemeMarterialDownload
        , TextView tvThemeName
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivThemeMarterialPreview = ivThemeMarterialPreview;
        this.tvCount = tvCount;
        this.tvThemeMarterialDownload = tvThemeMarterialDownload;
        this.tvThemeName = tvThemeName;
    }
    /**
     * Implementations store the value and request a rebind rather than changing the views
     * directly.
     */
    public abstract void setIsPad(@Nullable Boolean IsPad);
}
