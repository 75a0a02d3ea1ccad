package com.melberix.toolssdk.image_selector.common;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows an image from a path in a view (Glide unless the host sets another).
 */
public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
