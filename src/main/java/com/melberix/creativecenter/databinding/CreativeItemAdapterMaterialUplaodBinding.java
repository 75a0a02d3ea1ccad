/*
 * Abstract binding for an upload list item. It holds the audio icon, name text and size text as
 * final fields and exposes two bindable variables, data and isPad, which a generated subclass
 * fills through setters and reads when it applies the layout's expressions.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.bean.MaterialUploadBean;

public abstract class CreativeItemAdapterMaterialUplaodBinding extends ViewDataBinding {

    // views

    @NonNull
    public final ImageView ivAudio;

    @NonNull
    public final TextView tvNameUpload;

    @NonNull
    public final TextView tvSizeUpload;
    // variables

    @Bindable
    public MaterialUploadBean mData;

    @Bindable
    public Boolean mIsPad;


    public CreativeItemAdapterMaterialUplaodBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView ivAudio
            , TextView tvNameUpload
            , TextView tvSizeUpload
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAudio = ivAudio;
        this.tvNameUpload = tvNameUpload;
        this.tvSizeUpload = tvSizeUpload;
    }

    /**
     * The implementation stores the bean, sets dirty bit 0x1 and schedules a rebind.
     */
    public abstract void setData(@Nullable MaterialUploadBean Data);
}
