/*
 * Central entry to the image selector. A lazily created shared instance shows images through a
 * replaceable loader, which falls back to Glide. It also starts ISListActivity for a result from
 * whichever host is passed in.
 */
package com.melberix.toolssdk.image_selector;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.melberix.toolssdk.image_selector.common.ImageLoader;
import com.melberix.toolssdk.image_selector.config.ISListConfig;
import com.melberix.toolssdk.image_selector.ui.ISListActivity;

/**
 * 图片选择方法入口
 */

public class ISNav {
    public static ISNav instance;
    public ImageLoader loader;

    public static ISNav getInstance() {
        // Double-checked locking creates one instance on first use. Later calls skip the lock.
        if (instance == null) {
            synchronized (ISNav.class) {
                if (instance == null) {
                    instance = new ISNav();
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片
     */
    public void displayImage(Context context, String path, ImageView imageView) {
        // A default is built only when no loader is set. It is then kept, so a later null check
        // does not recreate it.
        if (loader == null) {
            // use glide by default
            loader = (ctx, imagePath, imageView1) -> Glide.with(ctx).load(imagePath).into(imageView1);
        }
        loader.displayImage(context, path, imageView);
    }

    /**
     * context is typed Object so an Activity, a support Fragment or a framework Fragment can start
     * the list. Any other type does nothing, and no result will come back.
     */
    public void toListActivity(Object context, ISListConfig config, int requestCode) {
        if (context instanceof Activity) {
            ISListActivity.startForResult((Activity) context, config, requestCode);
        } else if (context instanceof Fragment) {
            ISListActivity.startForResult((Fragment) context, config, requestCode);
        } else if (context instanceof android.app.Fragment) {
            ISListActivity.startForResult((android.app.Fragment) context, config, requestCode);
        }
    }
}
