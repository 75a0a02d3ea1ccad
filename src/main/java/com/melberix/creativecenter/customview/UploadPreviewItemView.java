/*
 * Frame layout that inflates a preview item, keeps its image view and selection overlay, and loads
 * a local image file through Glide. Glide center-crops the image, rounds the corners and sizes it
 * to a square of itemWitdh pixels. The size is read when the load starts, so callers should call
 * setItemWitdh before setImageFile. setSelectOrNot stores the flag and shows or hides the overlay.
 */
package com.melberix.creativecenter.customview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.melberix.creativecenter.R;

import java.io.File;

public class UploadPreviewItemView extends FrameLayout {
    public ImageView imageView;
    public View selector;
    public String filePath;
    public boolean selected = false;
    public int itemWitdh;

    public UploadPreviewItemView(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.creative_item_upload_preview, this, true);
        imageView = findViewById(R.id.iv);
        selector = findViewById(R.id.selector);
        selector.setVisibility(selected ? View.VISIBLE : View.GONE);
        // When init runs from the constructor, filePath is still null, so nothing loads here;
        // setImageFile does the first load.
        if (!TextUtils.isEmpty(filePath)) {
            File f = new File(filePath);
            Glide.with(getContext())
                    .load(f)
                    .apply(new RequestOptions()
                            .override(itemWitdh, itemWitdh)
                            .transforms(new CenterCrop(), new RoundedCorners(8)))
                    .into(imageView);
        }
    }

    public void setItemWitdh(int itemWitdh) {
        this.itemWitdh = itemWitdh;
    }

    public void setImageFile(String filePath) {
        this.filePath = filePath;
        // imageView is assigned by init in the constructor. This load decodes as a bitmap, unlike
        // the load in init, and uses whatever itemWitdh holds at this moment.
        if (imageView != null) {
            File f = new File(filePath);
            Glide.with(getContext())
                    .asBitmap()
                    .load(f)
                    .apply(new RequestOptions()
                            .override(itemWitdh, itemWitdh)
                            .transforms(new CenterCrop(), new RoundedCorners(8)))
                    .into(imageView);
        }
    }

    public void setSelectOrNot(boolean selected) {
        this.selected = selected;
        if (selector != null) {
            // GONE also takes the overlay out of the layout, not just out of sight.
            selector.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }
}
