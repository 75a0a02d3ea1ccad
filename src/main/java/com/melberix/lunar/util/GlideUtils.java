/*
 * Thin wrappers over Glide that load URLs or drawable resources into an ImageView with a chosen
 * placeholder, error image and transform. Most methods take the context from the view, return
 * early when isDestroyed reports it unusable, build a RequestOptions, and hand the request to
 * Glide.with(context) and then into the view. The short overloads only pick project drawables and
 * delegate to the fuller load, loadcircleCrop and loadByCenterCrop methods. preLoadImage warms
 * Glide's cache for a URL without any target view.
 */
package com.melberix.lunar.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.melberix.lunar.R;
import com.melberix.lunar.view.RoundedCornersTransform;

public class GlideUtils {
    /**
     * Default URL load: the shared placeholder shows while fetching and load_failed_img shows if
     * the request fails.
     */
    public static void load(String url, ImageView imageView) {
        load(url, imageView, R.drawable.placehoder,R.drawable.load_failed_img);
    }

    // The view rounds the avatar itself; the default avatar shows while loading and on failure.
    public static void loadUserAvatar(String url, ImageView imageView) {
        load(url, imageView, R.drawable.img_mine_default_avator, R.drawable.img_mine_default_avator);
    }

    /**
     * Center-cropped cover with a mipmap fallback when the URL fails.
     */
    public static void loadWorkCover(String url, ImageView imageView) {
        loadByCenterCrop(url, imageView, R.drawable.placehoder, R.mipmap.ic_work_default);
    }

    /**
     * CenterCrop runs before RoundedCorners, so the corners are cut from the already cropped
     * image; the radius is in pixels. A placeholder id of 0 sets no loading drawable, and
     * ic_cover_default shows on failure.
     */
    public static void loadShare(String url, ImageView imageView, int radius) {
        Context context = imageView.getContext();
        if(isDestroyed(context)){
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(new CenterCrop(), new RoundedCorners(radius)).placeholder(0).error(
                R.drawable.ic_cover_default);
        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }

    /**
     * Same as the default load but with bcm_default_bg as the loading image.
     */
    public static void loadBcm(String url, ImageView imageView) {
        load(url, imageView, R.drawable.bcm_default_bg,R.drawable.load_failed_img);
    }

    /**
     * Resource-id version of the default load, using the same placeholder and failure drawables.
     */
    public static void load(int resId, ImageView imageView) {
        load(resId, imageView, R.drawable.placehoder,R.drawable.load_failed_img);
    }

    /**
     * Uses one drawable for both loading and failure.
     */
    public static void loadcircleCrop(String url, ImageView imageView, int defaultId) {
        loadcircleCrop(url, imageView, defaultId, defaultId);
    }

    /**
     * defalutId shows until the image arrives; errorId replaces it if Glide cannot load the URL.
     */
    public static void load(String url, ImageView imageView, int defalutId, int errorId) {
        Context context = imageView.getContext();
        if(isDestroyed(context)){
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(defalutId);
        requestOptions.error(errorId);
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Crops the loaded image to a circle inside its bounds, keeping the placeholder and error
     * drawables from the options.
     */
    public static void loadcircleCrop(String url, ImageView imageView, int defalutId, int errorId) {
        Context context = imageView.getContext();
        if(isDestroyed(context)){
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(defalutId);
        requestOptions.error(errorId);
        RequestBuilder<Drawable> load = Glide.with(context)
                .load(url)
                .apply(requestOptions);
        load.circleCrop()
                .into(imageView);
    }

    /**
     * Loads a drawable resource id instead of a URL, with the same placeholder and error handling.
     */
    public static void load(int resId, ImageView imageView, int defalutId, int errorId) {
        Context context = imageView.getContext();
        if(isDestroyed(context)){
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(defalutId);
        requestOptions.error(errorId);

        Glide.with(context)
                .load(resId)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * centerCrop scales the image to fill the view and trims the overflow, keeping the aspect
     * ratio.
     */
    public static void loadByCenterCrop(String url, ImageView imageView, int defalutId, int errorId) {
        Context context = imageView.getContext();
        if(isDestroyed(context)){
            return;
        }
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defalutId)
                .error(errorId)
                .centerCrop();
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }
    public static void loadGif(int drawbleId, ImageView imageView) {

        Context context = imageView.getContext();
        if(isDestroyed(context)){
            return;
        }
        Glide.with(context)
                .asGif()
                .load(drawbleId)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false leaves Glide's default handling in place, so the error
                        // state still shows.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // A loop count of -1 makes the GifDrawable repeat forever, whatever count
                        // the file encodes.
                        resource.setLoopCount(-1);
                        // Returning false lets Glide go on to set the drawable on the view.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Rounded, center-cropped image with no placeholder or error drawable set.
     */
    public static void loadConerCenterCrop(String url, ImageView imageView, int rids) {
        Context context = imageView.getContext();
        if(isDestroyed(context)){
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(new CenterCrop(), new RoundedCorners(rids));
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Like the three-argument version but shows placeholderId while loading; there is still no
     * error drawable.
     */
    public static void loadConerCenterCrop(String url, ImageView imageView, int rids,int placeholderId ) {
        Context context = imageView.getContext();
        if(isDestroyed(context)){
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(placeholderId);
        requestOptions.transform(new CenterCrop(), new RoundedCorners(rids));
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Reports true for a null context or a destroyed Activity, since Glide will not start a load
     * tied to a destroyed Activity; other contexts, such as an application context, always count
     * as live.
     */
    public static boolean isDestroyed(Context context){
        if(context == null){
            return true;
        }
        if(context instanceof Activity){
            if (((Activity) context).isDestroyed()){
                return true;
            }
        }

        return false;
    }

    /**
     * Fetches the URL into Glide's caches with no view, so a later load of the same URL can be
     * served from cache.
     */
    public static void preLoadImage(Context context, String imgUrl){
        if(context == null){
            return;
        }
        Glide.with(context).load(imgUrl).preload();
    }

    public static void loadConerCenterRoundLeft(String url, ImageView imageView, int rids ){
        RoundedCornersTransform transform = new RoundedCornersTransform(imageView.getContext(), rids);
        // The four flags choose which corners the transform rounds; on failure bcm_default_bg is
        // shown.
        transform.setNeedCorner(true, false, true, false);
        RequestOptions options = new RequestOptions().error(R.drawable.bcm_default_bg).transform(new CenterCrop(), transform);
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }
}
