/*
 * Runs a process-wide audio player: a singleton owns a dedicated Looper thread whose Handler runs
 * the creating, stopping and querying of media players, while a main-thread Handler delivers
 * start, complete and fail callbacks. Each clip that is playing is tracked as an AudioBean in the
 * shared allPlaySound list; play paths add to it, and stop, completion and error paths remove from
 * it. Queries such as isPlaying block the caller on a CountDownLatch until the audio thread
 * answers. Clipped playback runs on a pool thread that waits on the singleton's monitor until the
 * clip's end time or until stopAudioByCut wakes it.
 */
package com.melberix.toolssdk.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melberix.toolssdk.func.IMediaPlayer;
import com.melberix.toolssdk.func.OriginMediaPlayer;
import com.melberix.toolssdk.func.ToolsMediaPlayer;
import com.melberix.toolssdk.utils.CMToolsThreadPoolUtil;
import com.melberix.toolssdk.utils.ExtLog;
import com.melberix.toolssdk.utils.HttpProxyCacheUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class AudioPlayerManager {


    /**
     * Beans for clips being played; a copy-on-write list lets the caller, audio and pool threads
     * read and change it at the same time.
     */
    public final CopyOnWriteArrayList<AudioBean> allPlaySound = new CopyOnWriteArrayList<>();

    public AudioThread audioThread;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The singleton is created, and its audio thread started, on the first getPlayer call; the
     * same instance is the monitor for the synchronized methods and for the cut-playback wait.
     */
    public static class Holder {
        public static final AudioPlayerManager player = new AudioPlayerManager();
    }

    private AudioPlayerManager() {
        initThread();
    }

    public static AudioPlayerManager getPlayer() {
        return Holder.player;
    }


    //初始化音频播放线程
    public final void initThread() {
        audioThread = new AudioThread();
        audioThread.start();
    }

    public class AudioThread extends Thread {

        /**
         * Stays null until run has prepared this thread's Looper, so callers reading it right
         * after start can see null.
         */
        public Handler handler = null;

        @Override
        public void run() {
            super.run();

            Looper.prepare(); // 初始化Looper
            Looper looper = Looper.myLooper();
            if (looper != null) {
                handler = new Handler(looper);
            }
            // loop blocks for the life of the thread; nothing here quits it, so onDestroy leaves
            // the thread running.
            Looper.loop(); // 启动消息循环
        }
    }

    /**
     * 用来界面在onDestroy()中释放音频消息队列
     */
    public void onDestroy(Context context) {
        // Stopping first queues each player's stop and release on the audio thread before the
        // cache files are deleted and the list is emptied.
        stopAllMusic(true);
        removeAllFileCache(context);
        allPlaySound.clear();
        // Drops any start, complete or fail callbacks still queued for the main thread.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /***
     * 推到音频线程停止播放
     */
    public void addStopAction(String id) {
        if (audioHandler() != null) {
            ExtLog.INSTANCE.dJSAudio("推到主线程停止音频播放：" + id);
            audioHandler().post(() -> stopMusic(id));
        }
    }


    /**
     * 增加音频播放任务
     *
     * @param listener 用来监听播放情况的回调
     */
    public void addPlayAction(Context context, String id, String url, AudioPlayCompleteListener listener) {
        try {
            // Pauses the calling thread for 100 ms before queueing; an interrupt just ends the
            // pause early.
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        if (audioHandler() != null && !TextUtils.isEmpty(id) && context != null) {
            audioHandler().post(() -> {
                // Caps the tracked clips sharing one id at 20; further requests for that id are
                // dropped with no callback.
                if (existCount(id) < 20) {
                    ExtLog.INSTANCE.dJSAudio("创建mediaPlayer");
                    ToolsMediaPlayer mediaPlayer = new ToolsMediaPlayer(context, audioIdSuffix(id));
                    AudioBean bean = new AudioBean(id, url, mediaPlayer, listener);
                    playAudioV2(bean);
                }
            });
        } else {
            ExtLog.INSTANCE.dJSAudio("不能播handler:" + audioHandler() + ",id:" + id + "," + context);
        }
    }

    /**
     * 停止某段音频播放
     */
    public final synchronized void stopSingleMusic(final String id) {
        ExtLog.INSTANCE.dJSAudio("加锁停止音频播放：" + id);
        int size = allPlaySound.size();
        List<AudioBean> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            AudioBean bean = allPlaySound.get(i);
            if (TextUtils.equals(id, bean.id)) {
                // Only the stopped beans lose their listener.
                bean.listener = null;
                //停止音频播放
                ExtLog.INSTANCE.dJSAudio("音频id匹配到了：" + id + "," + bean.player);
                audioHandler().post(() -> {
                    try {
                        if (bean.player != null) {
                            ExtLog.INSTANCE.dJSAudio("player是否为空:" + bean.player + ",playing:" + bean.player.isPlaying());
                        }
                        if (bean.player != null) {
                            ExtLog.INSTANCE.dJSAudio("停止音频id对应的音频：" + id + "," + bean.player);
                            bean.player.stop();
                            bean.player.destroy();
                        }
                    }catch (Exception e){
                        ExtLog.INSTANCE.dJSAudio("停止音频异常了:" + e);
                    }
                });
                list.add(bean);
            }
        }
        if (list.size() > 0) {
            allPlaySound.removeAll(list);
        }


    }

    /**
     * 停止全部音频播放
     */
    public final void stopAllMusic() {
        stopAllMusic(false);
    }

    /**
     * The flag is not read; both overloads take the same path.
     */
    public final void stopAllMusic(boolean needWaitPlayComplete) {
        stopAllMusicInCurrentThread();
    }

    public final void stopAllMusicInCurrentThread() {
        try {
            // Snapshotting and then clearing means beans added after the clear are not stopped;
            // the actual stops are still posted to the audio thread.
            ArrayList<AudioBean> list = new ArrayList<>(allPlaySound);
            allPlaySound.clear();
            stopAudioListPlay(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void stopAudioListPlay(List<AudioBean> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            AudioBean bean = list.get(i);
            if (bean.player != null) {
                try {
                    // Two posts per bean: the Handler runs them in order, so stop and reset always
                    // run before destroy, release and nulling the player, and finally queues the
                    // release even if the first post throws.
                    audioHandler().post(() -> {
                        if (bean.player != null && bean.player.isPlaying()) {
                            bean.player.stop();
                        }
                        bean.player.reset();
                        ExtLog.INSTANCE.dJSAudio("停止音频播放:"+bean.url);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    audioHandler().post(() -> {
                        bean.player.destroy();
                        bean.player.release();
                        bean.player = null;
                    });
                }
            }
        }
    }

    /**
     * 停止音频播放
     *
     * @param id 某一段音频的id，如果id=null，则认为是停止全部音频播放
     */
    public final synchronized void stopMusic(final String id) {
        // A null or empty id stops every clip.
        if (TextUtils.isEmpty(id)) {
            //全部停止
            stopAllMusic();
        } else {
            //指定某段音频停止
            stopSingleMusic(id);
        }

    }


    /**
     * 播放音频
     */
    public final void playAudioV2(AudioBean bean) {
        // The listener is read once here; the state callbacks use this copy.
        AudioPlayCompleteListener listener = bean.listener;
        ToolsMediaPlayer mediaPlayer = (ToolsMediaPlayer) bean.player;
        try {
            final String url = bean.url;
            mediaPlayer.resetMediaItem(url);
            mediaPlayer.prepare();
            ExtLog.INSTANCE.dJSAudio("prepare");
            // Completion and failure call the listener directly on whichever thread delivers the
            // state, while start is passed to onStart and so reaches the listener on the main
            // thread.
            mediaPlayer.addListener((state, msg) -> {
                ExtLog.INSTANCE.dJSAudio("状态回调:" + state+","+msg);
                switch (state) {
                    case 4://播放完成

                        ExtLog.INSTANCE.dJSAudio("播放完成:" + listener);
                        if (listener != null){
                            listener.onPlayComplete();
                        }
                        bean.listener = null;

                        mediaPlayer.addListener(null);
                        mediaPlayer.release();
                        allPlaySound.remove(bean);
                        ReportManager.INSTANCE.sendCollectionReport("播放完成:" + url);
                        break;
                    case 7://播放异常
                        if (listener != null) {
                            listener.onPlayFail();
                        }
                        bean.listener = null;

                        mediaPlayer.addListener(null);
                        mediaPlayer.release();
                        mediaPlayer.deleteCacheFile();

                        allPlaySound.remove(bean);
                        ExtLog.INSTANCE.dJSAudio("播放异常:" + msg);
                        ReportManager.INSTANCE.sendCollectionReport("播放异常:" + msg);
                        break;
                    case 8://开始播放
                        onStart(listener);
                        break;
                    case 9://停止
                        mediaPlayer.deleteCacheFile();
                        break;
                }
            });
            // Adding the bean before start makes it visible to getPlayer and existCount while the
            // player starts.
            allPlaySound.add(bean);
            mediaPlayer.start();
            ExtLog.INSTANCE.dJSAudio("开始播放音频:" + mediaPlayer);
            ReportManager.INSTANCE.sendCollectionReport("开始播放音频:" + url);
        } catch (Exception e) {
            ExtLog.INSTANCE.dJSAudio("播放异常:" + e);
            e.printStackTrace();
            // Only this bean is untracked and released; its listener gets the fail callback.
            allPlaySound.remove(bean);
            if (listener != null) listener.onPlayFail();
            bean.listener = null;
            mediaPlayer.addListener(null);
            mediaPlayer.release();
            ReportManager.INSTANCE.sendCollectionReport("播放音频逻辑异常:" + e);
        }
    }


    /**
     * 音频是否正在播放
     */
    public boolean isPlaying(String id) {
        // The caller blocks until the audio thread runs the lookup, so this must be called from a
        // thread other than the audio thread. A null handler throws into the catch and gives
        // false.
        final boolean[] zs = {false};

        final CountDownLatch latch = new CountDownLatch(1);
        try {
            audioHandler().post(() -> {
                IMediaPlayer player = getPlayer(id);
                zs[0] = player != null && player.isPlaying();
                latch.countDown();
            });
            latch.await();
            return zs[0];
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Compares against noNullId, so passing an empty id matches beans whose id is null or empty,
     * and a null id matches none.
     */
    public final synchronized IMediaPlayer getPlayer(String id) {
        for (int i = 0; i < allPlaySound.size(); i++) {
            AudioBean bean = allPlaySound.get(i);
            if (TextUtils.equals(id, bean.noNullId())) {
                return bean.player;
            }
        }
        return null;
    }

    /**
     * 返回当前音频播放时间
     */
    public long getCurrentProgress(String id) {
        final long[] ls = {0};
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            audioHandler().post(() -> {
                IMediaPlayer player = getPlayer(id);
                // A missing player reads as 0 rather than failing.
                ls[0] = player == null ? 0 : player.getCurrentPositionCompose();
                latch.countDown();
            });
            latch.await();
            return ls[0];
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 返回音频总时长
     */
    public long getTotalTime(String id) {
        final long[] ls = {0};
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            audioHandler().post(() -> {
                IMediaPlayer player = getPlayer(id);
                ls[0] = player == null ? 0 : player.getDurationCompose();
                latch.countDown();
            });
            latch.await();
            return ls[0];
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 在主线程回调音频的播放状态
     *
     */
    public final void onFail(AudioPlayCompleteListener listener) {
        // Posts to the main thread; a null listener is skipped there.
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onPlayFail();
            }
        });
    }

    public final void onStart(AudioPlayCompleteListener listener) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onPlayStart();
            }
        });
    }

    public final void onComplete(AudioPlayCompleteListener listener) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onPlayComplete();
            }
        });
    }

    /**
     * Releases only beans still tracked, so a bean already removed by a stop path is not released
     * again here.
     */
    public final void afterPlay(AudioBean bean) {
        if (allPlaySound.contains(bean)) {
            allPlaySound.remove(bean);
            bean.player.release();
        }
    }

    /**
     * 打开本地音频
     */
    public void openRawMusic(Context context, int resourceId, MediaPlayer.OnCompletionListener listener) {
        try {
            // MediaPlayer.create returns null when it cannot create the player; the resulting
            // exception is caught below and nothing plays.
            final MediaPlayer music = MediaPlayer.create(context, resourceId);
            music.setOnCompletionListener(mp -> {
                if (listener != null) {
                    listener.onCompletion(mp);
                }
                music.release();
            });
            music.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 停止某段音频播放
     */
    public void stopAudioByCut(String id) {
        CMToolsThreadPoolUtil.singlePost(() -> {
            try {
                List<AudioBean> list = new ArrayList<>();
                // This locks the same monitor that playAudioByCut waits on. notifyAll wakes every
                // waiter; only those whose clip is removed here end before endTime.
                synchronized (Holder.player) {
                    // Waiters cannot resume until this block exits, so by the time they re-check
                    // allPlaySound the matching beans are already gone.
                    Holder.player.notifyAll(); //唤醒
                    List<AudioBean> list2 = new ArrayList<>();
                    int size = allPlaySound.size();
                    for (int i = 0; i < size; i++) {
                        AudioBean bean = allPlaySound.get(i);
                        if (TextUtils.equals(id, bean.id)) {
                            list.add(bean);
                            list2.add(bean);
                        }
                    }
                    if (list2.size() > 0) {
                        allPlaySound.removeAll(list2);
                    }
                }
                // The players are stopped outside the lock; the work itself is posted to the audio
                // thread.
                stopAudioListPlay(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 播放剪辑的音频片段
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void playAudioByCut(Context context, String url, int startTime, int endTime, AudioPlayCompleteListener listener) {
        CMToolsThreadPoolUtil.post(() -> {
            try {
                // Preparing and starting hold the monitor, so cut clips start one at a time; wait
                // releases it while the clip plays.
                synchronized (Holder.player) {
                    OriginMediaPlayer mediaPlayer = new OriginMediaPlayer();
                    // The url serves as the bean's id, so stopMusic(url) and stopAudioByCut(url)
                    // find it.
                    AudioBean bean = new AudioBean(url, url, mediaPlayer, listener);
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.prepare();
                    mediaPlayer.seekTo(startTime);
                    mediaPlayer.start();

                    onStart(listener);

                    allPlaySound.add(bean);


                    // For startTime 1000 and endTime 4000, during is 3000 and the thread waits at
                    // most 3000 ms. If endTime is not after startTime, playback starts but no
                    // stop, afterPlay or completion happens here.
                    int during = endTime - startTime;
                    if (during > 0) {
                        long deadline = System.currentTimeMillis() + during;
                        long left = during;
                        while (left > 0 && allPlaySound.contains(bean)) {
                            Holder.player.wait(left);
                            // Recomputing from the deadline keeps the total wait at during even
                            // when notifyAll or a spurious wakeup ends a wait early.
                            left = deadline - System.currentTimeMillis();
                        }
                        if (mediaPlayer.isPlaying()) {
                            // Removes and stops every bean with this url, after which afterPlay
                            // finds this bean gone and skips its release.
                            stopMusic(url);
                        }
                        afterPlay(bean);
                        onComplete(listener);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                onFail(listener);
                stopMusic(url);
            }
        });
    }

    /**
     * Fires onPlayComplete on the calling thread for each playing bean without stopping or
     * removing it.
     */
    public synchronized void resetAllAudioBeanState() {
        try {
            for (int i = 0; i < allPlaySound.size(); i++) {
                AudioBean bean = allPlaySound.get(i);
                if (bean.player.isPlaying()) {
                    if (bean.listener != null) {
                        bean.listener.onPlayComplete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 清理缓存的音频文件
     */
    public void removeAllFileCache(Context context) {
        HttpProxyCacheUtil.removeAudioCacheFiles(context);
    }

    /**
     * 音频播放的消息队列
     */
    public final Handler audioHandler() {
        // Null until the audio thread has prepared its Looper; addStopAction and addPlayAction
        // check for that.
        return audioThread.handler;
    }


    /**
     * 音频播放数量
     */
    public final synchronized int existCount(String id) {
        int i = 0;
        for (int k = 0; k < allPlaySound.size(); k++) {
            // Calls equals on each bean's id, so every tracked bean must have a non-null id here.
            if (allPlaySound.get(k).id.equals(id)) {
                i++;
            }
        }
        return i;
    }

    public final String audioIdSuffix(String id) {
        int count = existCount(id);
        // With id "a", no existing beans give "a" and two existing beans give "a2".
        return id + (count < 1 ? "" : (count + ""));
    }

    public interface AudioPlayCompleteListener {
        void onPlayComplete();

        void onPlayFail();

        void onPlayStart();
    }


    public static class AudioBean {
        public String id;
        public String url;
        public AudioPlayCompleteListener listener;
        /**
         * stopAudioListPlay sets this to null after releasing the player.
         */
        public IMediaPlayer player;

        public AudioBean(String id, String url, IMediaPlayer player, AudioPlayCompleteListener listener) {
            this.id = id;
            this.url = url;
            this.player = player;
            this.listener = listener;
        }

        public String noNullId() {
            return id == null ? "" : id;
        }
    }

}
