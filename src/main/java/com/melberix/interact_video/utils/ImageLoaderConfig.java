/*
 * Hands image loading and preloading to a listener the app supplies, kept on one lazily created
 * shared instance. bindImageLoader must run first: it stores the listener and initializes Hawk
 * storage with the given context. Both load methods throw a RuntimeException while no listener is
 * bound.
 */
package com.melberix.interact_video.utils;

import android.content.Context;
import android.widget.ImageView;

import com.orhanobut.hawk.Hawk;

import java.util.List;

/*
图片加载工具类
 */
public class ImageLoaderConfig {
    public static ImageLoaderConfig imageLoader;
    public ImageLoaderListener imageLoaderListener;

    public interface ImageLoaderListener {
        void loadImage(String url, ImageView imageView);
        void imagePreLoad(List<String> imageList);
    }

    public static ImageLoaderConfig get() {
        if (imageLoader == null) {
            imageLoader = new ImageLoaderConfig();
        }
        return imageLoader;
    }

    public void bindImageLoader(Context context, ImageLoaderListener imageLoaderListener) {
        this.imageLoaderListener = imageLoaderListener;
        Hawk.init(context).build();
    }

    /**
     * The request is passed on unchanged, so how the image is fetched or cached is decided by the
     * bound listener.
     */
    public void loadImage(String url, ImageView imageView) {
        if (imageLoaderListener == null) {
            throw  new RuntimeException("请先调用ImageLoader.get().bindImageLoader设置图片加载器");
        }
        imageLoaderListener.loadImage(url, imageView);
    }

    public void preloadImage(List<String> imageList) {
        if (imageLoaderListener == null) {
            throw  new RuntimeException("请先调用ImageLoader.get().bindImageLoader设置图片加载器");
        }
        imageLoaderListener.imagePreLoad(imageList);
    }

}
