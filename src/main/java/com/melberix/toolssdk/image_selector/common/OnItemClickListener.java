package com.melberix.toolssdk.image_selector.common;

import com.melberix.toolssdk.image_selector.bean.Image;

/**
 * Clicks in the image grid. onCheckedClick returns 1 when the selection changed.
 */
public interface OnItemClickListener {
    int onCheckedClick(int position, Image image);

    void onImageClick(int position, Image image);
}
