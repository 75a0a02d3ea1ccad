package com.melberix.toolssdk.evolving.android.fullemoji.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The one full-screen emoji video player of the app: the tool page asks it to show videos; it opens the
 * full-screen host (FullScreenVideoActivity) or hands them to the bound host, and passes the host's playback
 * events on to the page's callback. The default video is what the host shows between emojis.
 */
public class VideoPlayerController {
    private static final VideoPlayerController INSTANCE = new VideoPlayerController();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IFullScreenVideoHost host;
    private VideoPlayerCallback callback;
    private List<VideoItem> pendingItems;
    private VideoItem defaultVideo;
    private String placeholderImg;
    /** A show was asked for and its host has not bound yet. */
    private boolean pendingShow;

    public static VideoPlayerController getInstance() {
        return INSTANCE;
    }

    public void setDefaultVideo(VideoItem item) {
        defaultVideo = item;
    }

    public VideoItem getDefaultVideo() {
        return defaultVideo;
    }

    public void setPlaceholderImg(String base64) {
        placeholderImg = base64;
    }

    public String getPlaceholderImg() {
        return placeholderImg;
    }

    public void clearPlaceholderImg() {
        placeholderImg = null;
    }

    public void setCallback(VideoPlayerCallback callback) {
        this.callback = callback;
    }

    public boolean isPendingShow() {
        return pendingShow;
    }

    public boolean isHostBound() {
        return host != null;
    }

    /** Shows the item full screen: in the bound host, or in a newly opened one. */
    public void start(Context context, VideoItem item) {
        if (host != null) {
            host.playVideos(Collections.singletonList(item), 0);
            return;
        }
        pendingItems = new ArrayList<>(Collections.singletonList(item));
        pendingShow = true;
        Intent intent = new Intent(context, FullScreenVideoActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Plays the item after the current video. */
    public void addToQueue(VideoItem item) {
        if (host != null) {
            host.insertAndPlayNext(Collections.singletonList(item));
        } else {
            if (pendingItems == null) pendingItems = new ArrayList<>();
            pendingItems.add(item);
        }
    }

    /** Cuts in with the item now when interrupting is allowed, else queues it next. */
    public void playImmediately(VideoItem item, boolean allowInterrupt) {
        if (allowInterrupt) playVideos(Collections.singletonList(item), 0, false);
        else addToQueue(item);
    }

    public void playVideos(List<VideoItem> items, int startIndex, boolean keepLooping) {
        if (host == null) {
            pendingItems = new ArrayList<>(items.subList(Math.min(startIndex, items.size()), items.size()));
            return;
        }
        host.playVideos(items, startIndex);
        if (keepLooping && !host.isLooping()) host.loopCurrentVideo();
    }

    public void preloadAssets(Context context, List<String> urls) {
        for (String url : urls) VideoCache.INSTANCE.preloadVideo(context, url);
    }

    public void stop() {
        pendingItems = null;
        pendingShow = false;
        if (host != null) host.dismiss();
    }

    public void manualClose() {
        if (callback != null) callback.manualClose();
    }

    public void bindActivity(FullScreenVideoActivity activity) {
        bindHost(activity);
    }

    public void unbindActivity(FullScreenVideoActivity activity) {
        unbindHost(activity);
    }

    public void bindHost(IFullScreenVideoHost newHost) {
        host = newHost;
        pendingShow = false;
        if (callback != null) callback.onVisibilityChanged(true);
        List<VideoItem> items = pendingItems;
        pendingItems = null;
        if (items != null && !items.isEmpty()) mainHandler.post(() -> newHost.playVideos(items, 0));
    }

    public void unbindHost(IFullScreenVideoHost oldHost) {
        if (host != oldHost) return;
        host = null;
        if (callback != null) {
            callback.onVisibilityChanged(false);
            callback.onPlayerClosed();
        }
    }

    private boolean isDefault(VideoItem item) {
        return defaultVideo != null && item.getId() == null && item.getSource().equals(defaultVideo.getSource());
    }

    public void notifyVideoStarted(VideoItem item) {
        if (callback == null) return;
        callback.onStateChanged(VideoPlayState.PLAYING);
        callback.onVideoStart(item, 0);
        if (isDefault(item)) callback.onDefaultVideoStart(item);
    }

    public void notifyVideoCompleted(VideoItem item) {
        if (callback == null) return;
        callback.onStateChanged(VideoPlayState.COMPLETED);
        callback.onVideoComplete(item, 0);
    }

    public void notifyVideoError(VideoItem item, String error) {
        if (callback == null) return;
        callback.onStateChanged(VideoPlayState.ERROR);
        callback.onVideoError(item, 0, error == null ? "" : error);
    }

    public void notifyPlaylistEnded() {
        notifyPlaylistEnded(false);
    }

    /** The queue has been played; nothing to report when it ended on the default video itself. */
    public void notifyPlaylistEnded(boolean endedOnDefaultVideo) {
        if (!endedOnDefaultVideo && callback != null) callback.onQueueComplete();
    }
}
