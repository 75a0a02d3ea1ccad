/*
 * Loads images from URLs into ImageViews with Glide: plain, fit-centred, centre-cropped with
 * rounded corners, or circle-cropped. Each method first calls isDestroyed, so no request starts
 * when the view's context is null or is a destroyed activity.
 */
package com.melberix.creativecenter.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class CreativeGlideUtils {
    public static void load(String url, ImageView view) {
        if (isDestroyed(view.getContext())) return;
        // Glide.with(view) ties the request to the view; the other methods pass the view's context
        // instead.
        Glide.with(view)
                .load(url)
                .into(view);
    }

    /**
     * Same request as loadFitCenter.
     */
    public static void loadByfitCenter(String url, ImageView view) {
        if (isDestroyed(view.getContext())) return;
        Glide.with(view.getContext()).load(url)
                .apply(new RequestOptions().fitCenter())
                .into(view);
    }

    public static void loadFitCenter(String url, ImageView view) {
        if (isDestroyed(view.getContext())) return;
        Glide.with(view.getContext()).load(url)
                .apply(new RequestOptions().fitCenter())
                .into(view);
    }

    /**
     * conner is the corner radius in pixels; the centre crop runs first, so the corners are
     * rounded on the cropped image.
     */
    public static void loadConerCenterCrop(String url, ImageView view, int conner) {
        if (isDestroyed(view.getContext())) return;
        Glide.with(view.getContext()).load(url)
                .apply(new RequestOptions()
                        .optionalTransform(new CenterCrop())
                        .optionalTransform(new RoundedCorners(conner)))
                .into(view);
    }

    public static void loadRound(String url, ImageView view) {
        if (isDestroyed(view.getContext())) return;
        Glide.with(view.getContext()).load(url)
                .apply(new RequestOptions().optionalTransform(new CircleCrop()))
                .into(view);
    }

    /**
     * A context that is not an Activity, such as an application context, is never treated as
     * destroyed.
     */
    public static boolean isDestroyed(Context ctx) {
        return ctx == null
                || (ctx instanceof Activity
                && ((Activity) ctx).isDestroyed());
    }
}
