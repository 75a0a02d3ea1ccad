/*
 * Plays several audio clips at once, keyed by a caller-supplied id, and tracks each one in the
 * shared list allPlaySound as an AudioBean holding id, url, player and listener. The singleton
 * starts a dedicated looper thread (AudioThread) in its constructor, and player work is posted to
 * that thread through audioHandler(). A play request builds a ToolsMediaPlayer, and playAudioV2
 * registers and starts it; player events then remove the entry again. Stop calls take entries out
 * of the list and post the teardown to the audio thread. The isPlaying, progress and total-time
 * queries post a lookup to that thread and block until it answers.
 */
package com.melberix.toolssdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melberix.toolssdk.func.IMediaPlayer;
import com.melberix.toolssdk.func.ToolsMediaPlayer;
import com.melberix.toolssdk.utils.ExtLog;
import com.melberix.toolssdk.utils.HttpProxyCacheUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * 【积木】音频管理器
 */
public class WoodAudioPlayerManager {


    /**
     * 播放的音频列表
     */
    public final CopyOnWriteArrayList<AudioBean> allPlaySound = new CopyOnWriteArrayList<>();

    /**
     * 主线程
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 音频线程
     */
    public AudioThread audioThread;

    /**
     * Lazy holder: the single instance is built during class initialization of Holder, which first
     * happens on the first getPlayer() call.
     */
    public static class Holder {
        public static final WoodAudioPlayerManager player = new WoodAudioPlayerManager();
    }


    private WoodAudioPlayerManager() {
        //创建线程
        initThread();
    }

    /**
     * 获取播放器对象
     *
     * @return 播放器
     */
    public static WoodAudioPlayerManager getPlayer() {
        return Holder.player;
    }

    /**
     * 初始化线程
     */
    public final void initThread() {
        // The new thread assigns its handler only once its run() has executed, so audioHandler()
        // can return null for a short time after this call.
        audioThread = new AudioThread();
        audioThread.start();
    }


    /**
     * 页面销毁
     * <p>1.停止所有音频播放</p>
     * <p>2.清理缓存</p>
     */
    public void onDestroy(Context context) {
        // Players are stopped first, and their teardown is queued on the audio thread. Then cache
        // files are deleted, and pending main-thread posts such as queued onPlayStart
        // notifications are dropped. The extra clear also removes any entry added after
        // stopAllMusic took its snapshot.
        stopAllMusic(true);
        removeAllFileCache(context);
        allPlaySound.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 停止音乐
     *
     * @param id id
     */
    public void addStopAction(String id) {
        // If the audio thread has no handler yet, the stop request is dropped without notice.
        Handler handler = audioHandler();
        if (handler != null) {
            ExtLog.INSTANCE.dJSAudio("推到主线程停止音频播放：" + id);
            handler.post(() -> stopMusic(id));
        }
    }


    /**
     * 播放音乐
     *
     * @param id id
     */
    public void addPlayAction(Context context, String id, String url, AudioPlayCompleteListener listener) {
        //等待能播放
        try {
            // Blocks the calling thread for 100 ms, giving AudioThread time to create its handler
            // before the null check below.
            Thread.sleep(100);
        } catch (InterruptedException ignored) {
        }
        if (audioHandler() == null || TextUtils.isEmpty(id) || context == null) {
            ExtLog.INSTANCE.dJSAudio("不能播handler:" + audioHandler() + ",id:" + id + "," + context);
        } else {
            audioHandler().post(() -> {
                // The count is taken on the audio thread when the task runs. Once 20 entries share
                // this id, the request is dropped and the listener is never called.
                if (existCount(id) < 20) {
                    ExtLog.INSTANCE.dJSAudio("创建mediaPlayer");
                    // The player id gets the current count as a suffix: with no entry for "bgm" it
                    // is "bgm", with one it is "bgm1", with two "bgm2".
                    IMediaPlayer mediaPlayer = new ToolsMediaPlayer(context, audioIdSuffix(id));
                    AudioBean vo = new AudioBean(id, url, mediaPlayer, listener);
                    playAudioV2(vo);
                }
            });
        }
    }


    /**
     * 停止单个音乐
     *
     * @param id id
     */
    public final synchronized void stopSingleMusic(String id) {
        // Runs under the instance lock, the same lock held by getPlayer, existCount and stopMusic.
        // Each matching entry is removed from the list at once, while its player is stopped and
        // released later on the audio thread, so lookups stop finding it before teardown finishes.
        // Matching uses the raw id, so every entry started under that id is stopped.
        ExtLog.INSTANCE.dJSAudio("加锁停止音频播放：" + id);
        int s = allPlaySound.size();
        List<AudioBean> needRemove = new ArrayList<>();
        for (int i = 0; i < s; i++) {
            AudioBean audioVo = allPlaySound.get(i);
            if (TextUtils.equals(id, audioVo.id)) {
                audioVo.listener = null;
                ExtLog.INSTANCE.dJSAudio("音频id匹配到了1：" + id + "," + audioVo.player);
                audioHandler().post(() -> {
                    try {
                        IMediaPlayer mediaPlayer = audioVo.player;
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            ExtLog.INSTANCE.dJSAudio("音频id匹配到了2：" + id + "," + audioVo.player);
                            audioVo.player.stop();
                        }
                        if (mediaPlayer != null) {
                            mediaPlayer.reset();
                            mediaPlayer.destroy();
                            mediaPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                });
                needRemove.add(audioVo);
            }
        }
        // Matches are gathered first and removed in one call after the loop, so the indexed loop
        // over the precomputed size is not shifted by removals.
        if (needRemove.size() > 0) {
            allPlaySound.removeAll(needRemove);
        }
    }

    /**
     * 停止音乐
     */
    public final void stopAllMusic() {
        stopAllMusic(false);
    }

    /**
     * 停止音乐
     */
    public final void stopAllMusic(boolean sync) {
        stopAllMusicInCurrentThread();
    }

    /**
     * Copies the entries, then empties the shared list before stopping them. Entries added after
     * the clear are left playing, and errors are only printed.
     */
    public final void stopAllMusicInCurrentThread() {
        try {
            final List<AudioBean> tmpList = new ArrayList<>(allPlaySound);
            allPlaySound.clear();
            stopAudioListPlay(tmpList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止音频列表
     *
     * @param tmpList tmpList
     */
    public final void stopAudioListPlay(List<AudioBean> tmpList) {
        // Each player gets two posts: stop/reset, then destroy/release. The looper runs them in
        // posting order, so release follows reset.
        int ttt = tmpList.size();
        for (int i = 0; i < ttt; i++) {//单独存一份处理，避免同步锁
            AudioBean audioVo = tmpList.get(i);
            if (audioVo.player != null) {
                try {
                    audioHandler().post(() -> {
                        if (audioVo.player.isPlaying()) {
                            audioVo.player.stop();
                        }
                        audioVo.player.reset();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    // Placed in finally so the release is still posted when posting the stop/reset
                    // task throws.
                    audioHandler().post(() -> {
                        audioVo.player.destroy();
                        audioVo.player.release();
                        audioVo.player = null;
                    });
                }
            }
        }
    }


    /**
     * 停止音乐
     *
     * @param id id
     */
    public final synchronized void stopMusic(String id) {
        // A null or empty id stops every entry.
        if (TextUtils.isEmpty(id)) {
            stopAllMusic();
        } else {
            stopSingleMusic(id);
        }
    }


    /**
     * 新的播放方法
     *
     * @param vo 要播放的音频
     */
    public final void playAudioV2(AudioBean vo) {
        // The listener is captured here, so later clearing vo.listener does not change which
        // callback the event branches below invoke. When reached from addPlayAction, this method
        // runs on the audio thread.
        AudioPlayCompleteListener callback = vo.listener;
        ToolsMediaPlayer player = (ToolsMediaPlayer) vo.player;
        try {
            String url = vo.url;
            player.resetMediaItem(url);
            player.prepare();
            ExtLog.INSTANCE.dJSAudio("prepare");
            // Event 8 forwards a start notice to the main thread. Event 4 reports completion, then
            // detaches the listener, releases the player and drops the entry. Event 7 does the
            // same but reports failure and also deletes the cached file. Event 9 only deletes the
            // cached file.
            player.addListener((event, message) -> {
                switch (event) {
                    case 8:
                        onStart(callback);
                        break;
                    case 4:
                        ExtLog.INSTANCE.dJSAudio("播放完成:" + callback);
                        if (callback != null) {
                            callback.onPlayComplete();
                        }
                        vo.listener = null;
                        player.addListener(null);
                        player.release();
                        allPlaySound.remove(vo);
                        ReportManager.INSTANCE.sendCollectionReport("播放完成:" + url);
                        break;
                    case 7:
                        if (callback != null) {
                            callback.onPlayFail();
                        }
                        vo.listener = null;
                        player.addListener(null);
                        player.release();
                        player.deleteCacheFile();
                        allPlaySound.remove(vo);
                        ReportManager.INSTANCE.sendCollectionReport("播放异常:" + message);
                        break;
                    case 9:
                        player.deleteCacheFile();
                        break;
                }
            });
            // The entry is added before start(), so getPlayer can find it and the event branches
            // can remove it.
            allPlaySound.add(vo);
            player.start();
            ReportManager.INSTANCE.sendCollectionReport("开始播放音频:" + url);
        } catch (Exception e) {
            ExtLog.INSTANCE.dJSAudio("播放异常:" + e);
            e.printStackTrace();
            // The player is released here only if the failure came before it was added to the
            // list. Otherwise stopMusic releases it, but that also stops every other entry sharing
            // this id.
            if (!allPlaySound.contains(vo)) {
                player.release();
            }
            // 播放异常时停止该id的音频
            stopMusic(vo.id);
            ReportManager.INSTANCE.sendCollectionReport("播放音频逻辑异常:" + e);
        }
    }

    /**
     * 音频是否播放
     *
     * @param id id
     * @return boolean
     */
    public boolean isPlaying(String id) {
        // The one-element array lets the posted lambda return a value, and the caller blocks on
        // the latch until the audio thread has run the lookup. Calling this on the audio thread
        // itself would never return, because the posted task waits behind the blocked caller. A
        // missing handler throws inside the try and yields false.
        final boolean[] b = {false};
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            audioHandler().post(() -> {
                final IMediaPlayer mediaPlayer = getPlayer(id);
                b[0] = mediaPlayer != null && mediaPlayer.isPlaying();
                latch.countDown();
            });
            latch.await();
            return b[0];
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取播放器
     *
     * @param id 音频id
     * @return 播放器，未找到时为null
     */
    public final synchronized IMediaPlayer getPlayer(String id) {
        // Returns the earliest-added entry with this id. A query for "" also matches entries whose
        // id is null, through noNullId.
        IMediaPlayer mediaPlayer = null;
        for (int i = 0; i < allPlaySound.size(); i++) {
            AudioBean audioBean = allPlaySound.get(i);
            if (TextUtils.equals(id, audioBean.noNullId())) {
                mediaPlayer = audioBean.player;
                break;
            }
        }
        return mediaPlayer;
    }


    /**
     * 获取当前播放进度
     *
     * @param id id
     * @return long
     */
    public long getCurrentProgress(String id) {
        // Returns 0 when no entry matches or when posting or waiting fails.
        final long[] time = {0};
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            audioHandler().post(() -> {
                final IMediaPlayer mediaPlayer = getPlayer(id);
                time[0] = mediaPlayer == null ? 0 : mediaPlayer.getCurrentPositionCompose();
                latch.countDown();
            });
            latch.await();
            return time[0];
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * 获取总时间
     *
     * @param id id
     * @return long
     */
    public long getTotalTime(String id) {
        // Works like getCurrentProgress but reads the duration, with 0 for a missing entry or a
        // failure.
        final long[] time = {0};
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            audioHandler().post(() -> {
                final IMediaPlayer mediaPlayer = getPlayer(id);
                time[0] = mediaPlayer == null ? 0 : mediaPlayer.getDurationCompose();
                latch.countDown();
            });
            latch.await();
            return time[0];
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * 播放开始
     */
    public final void onStart(AudioPlayCompleteListener callBack) {
        // Listener start callbacks are delivered on the main thread, unlike the completion and
        // failure callbacks, which run on the thread that fires the player event.
        mainHandler.post(() -> {
            if (callBack != null) {
                callBack.onPlayStart();
            }
        });

    }


    /**
     * Calls onPlayComplete on the calling thread for each entry whose player is playing. Entries
     * and players are left untouched, and any exception ends the loop early.
     */
    public synchronized void resetAllAudioBeanState() {
        try {
            for (int i = 0; i < allPlaySound.size(); i++) {
                AudioBean audioBean = allPlaySound.get(i);
                if (audioBean.player.isPlaying()) {
                    final AudioPlayCompleteListener callBack = audioBean.listener;
                    if (callBack != null) {
                        callBack.onPlayComplete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除全部文件缓存
     */
    public void removeAllFileCache(Context context) {
        HttpProxyCacheUtil.removeAudioCacheFiles(context);
    }

    /**
     * 构建播放bean
     */
    public static class AudioBean {
        /**
         * The id as given by the caller, without the suffix added by audioIdSuffix, so existCount
         * and stop-by-id see every instance under one id.
         */
        public String id;
        public String url;

        /**
         * Set to null by stopAudioListPlay once the player has been released.
         */
        public IMediaPlayer player = null;
        public AudioPlayCompleteListener listener = null;


        public AudioBean(String id, String url, IMediaPlayer player, AudioPlayCompleteListener listener) {
            this.id = id;
            this.url = url;
            this.player = player;
            this.listener = listener;
        }

        public String noNullId() {
            return (id == null) ? "" : id;
        }

    }

    /**
     * 音频完成回调
     */
    public interface AudioPlayCompleteListener {
        void onPlayStart();

        void onPlayComplete();

        void onPlayFail();
    }

    /**
     * 定义音频线程
     */
    public class AudioThread extends Thread {
        public Handler handler = null;

        @Override
        public void run() {
            // Looper.prepare attaches a message queue to this thread. Looper.loop then processes
            // posted tasks until the looper quits.
            super.run();
            // 准备一个消息队列
            Looper.prepare();
            Looper looper = Looper.myLooper();
            if (looper != null) {
                handler = new Handler(looper);
            }
            // 让它动起来
            Looper.loop();
        }
    }

    public final Handler audioHandler() {
        return audioThread.handler;
    }


    /**
     * 同一个音频id，,因为_mediaPlayer单实例播放，需要在同一时间可以播放多个audioVo,
     * 使用索引后缀进行区分
     */
    public final synchronized int existCount(String id) {
        // Counts entries whose stored id equals the given one exactly.
        int exist = 0;
        for (int i = 0; i < allPlaySound.size(); i++) {
            if (allPlaySound.get(i).id.equals(id))
                exist++;
        }
        return exist;
    }


    /**
     * 音频id索引后缀
     */
    public final String audioIdSuffix(String id) {
        // With two entries already stored under "bgm", this returns "bgm2".
        int exist = existCount(id);
        return id + (exist < 1 ? "" : "" + exist);
    }


}
