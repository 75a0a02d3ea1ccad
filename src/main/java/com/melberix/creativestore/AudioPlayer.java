/*
 * Plays sounds through a singleton that queues play and stop requests onto its own looper thread
 * and keeps one MediaPlayer per started sound in allPlaysound. init must run first to start that
 * thread; until its handler exists, addPlayAction and addStopAction drop requests without notice.
 * Each sound records its url and an optional CompletionHandler; completion is delivered on the
 * main thread, after which the entry is removed and released. The stop methods release players and
 * drop entries under the instance lock, which also guards list access from the worker thread.
 * Asset sounds are played outside this list.
 */
package com.melberix.creativestore;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativestore.dsbridge.CompletionHandler;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayer {
    public         OnAudioPlayerListener    audioPlayerListener;
    public         MediaPlayer.OnCompletionListener OnCompletionListener;
    /**
     * Sounds that have started and not yet finished or been stopped; several entries may share one
     * url. Reads and writes happen under the AudioPlayer lock.
     */
    public         ArrayList<AudioBean>     allPlaysound = new ArrayList<>();
    /**
     * Main-looper handler used to deliver completion callbacks on the UI thread.
     */
    public         Handler                  mainHandler;
    public         AudioThread              audioThread;

    public static class AudioBean {
        public String            url;              // 传递过来的播放路径
        public MediaPlayer       player;           // 播放的实体
        public CompletionHandler handler;          // 播放完成的回调

        public AudioBean(String url, MediaPlayer mediaPlayer, CompletionHandler handler) {
            this.url = url;
            this.player = mediaPlayer;
            this.handler = handler;
        }

    }

    public static class Holder {
        /**
         * Created on first access to Holder, which class initialization performs lazily and only
         * once.
         */
        public static final AudioPlayer player = new AudioPlayer();
    }

    private AudioPlayer() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void init() {
        initThread();
    }

    /**
     * Stops and releases every listed sound, clears both listeners and drops pending posts on both
     * handlers; the worker looper keeps running, so actions can still be queued afterwards.
     */
    public synchronized void onDestroy() {
        stopMusic(null);
        setOnCompletionListener(null);
        setAudioPlayerListener(null);
        allPlaysound.clear();
        mainHandler.removeCallbacksAndMessages(null);
        if (audioThread != null && audioThread.handler != null) {
            audioThread.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Each call starts a fresh thread and replaces audioThread.
     */
    public final void initThread() {
        audioThread = new AudioThread();
        audioThread.start();
    }

    public static class AudioThread extends Thread {
        public Handler handler;

        private AudioThread() {
        }

        /**
         * handler is assigned only once the new thread runs, so for a short time after init it is
         * still null and queued actions are skipped.
         */
        @Override
        public void run() {
            super.run();
            Looper.prepare();
            Looper looper = Looper.myLooper();
            handler = new Handler(looper);
            Looper.loop();
        }
    }

    public void addStopAction(String id) {
        // init must have been called, as audioThread is dereferenced here; a request made before
        // the looper is ready is dropped.
        if (audioThread.handler == null) {
            return;
        }
        audioThread.handler.post(new Runnable() {
            @Override
            public void run() {
                stopMusic(id);
            }
        });
    }

    public void addPlayAction(String id, CompletionHandler handler) {
        // Empty ids are ignored; otherwise the player is created and registered on the worker
        // thread, so the list entry appears only when the posted task runs.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (audioThread.handler == null) {
            return;
        }
        audioThread.handler.post(new Runnable() {
            @Override
            public void run() {
                MediaPlayer mediaPlayer = new MediaPlayer();
                AudioBean audioBean = new AudioBean(id, mediaPlayer, handler);
                synchronized (AudioPlayer.this) {
                    allPlaysound.add(audioBean);
                }
                playAudio(audioBean);
            }
        });
    }


    public final void playAudio(AudioBean audioBean) {
        String url = audioBean.url;
        final MediaPlayer player = audioBean.player;
        try {
            // Paths starting with res/raw/ are resolved against basePath from CreativeCenterUtils;
            // any other string goes to setDataSource as given.
            if (url.startsWith("res/raw/")) {
                player.setDataSource(CreativeCenterUtils.getInstance().basePath + url);
            } else {
                player.setDataSource(url);
            }
            // prepare blocks the calling thread, which is the audio worker thread when reached
            // through addPlayAction, until the source is ready.
            player.prepare();
            // The shared OnCompletionListener and this sound's handler each fire at most once and
            // are then cleared; the finished player is then taken out of the list and released,
            // unless a stop already did that.
            player.setOnCompletionListener(mp -> mainHandler.post(() -> {
                if (OnCompletionListener != null) {
                    OnCompletionListener.onCompletion(mp);
                }
                OnCompletionListener = null;
                if (audioBean.handler != null) {
                    audioBean.handler.complete();
                }
                audioBean.handler = null;
                mp.setOnCompletionListener(null);
                boolean finished;
                synchronized (AudioPlayer.this) {
                    finished = allPlaysound.remove(audioBean);
                }
                if (finished) {
                    mp.release();
                }
            }));
            // The start listener is told only after start succeeds; a failure anywhere above skips
            // it.
            player.start();
            if (audioPlayerListener != null) {
                audioPlayerListener.onAudioPlayStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Cleanup is by url, so any other listed sounds with the same url are stopped and
            // released as well.
            stopMusic(url);
        }
    }

    public static AudioPlayer getPlayer() {
        return Holder.player;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener OnCompletionListener) {
        this.OnCompletionListener = OnCompletionListener;
    }

    public void setAudioPlayerListener(OnAudioPlayerListener audioPlayerListener) {
        this.audioPlayerListener = audioPlayerListener;
    }

    /**
     * @return inner true 表示正在播放
     */
    public boolean isPlaying(String path) {
        // Returns false when no entry has this path or when isPlaying throws IllegalStateException
        // for the player's current state.
        boolean inner = false;
        try {
            MediaPlayer player = getPlayer(path);
            if (player != null && player.isPlaying()) {
                inner = true;
            }
        } catch (IllegalStateException exception) {
        }
        return inner;
    }

    public final synchronized MediaPlayer getPlayer(String path) {
        MediaPlayer result = null;
        try {
            // Linear scan returning the earliest listed sound whose url equals path, or null when
            // none matches.
            for (int i = 0; i < allPlaysound.size(); i++) {
                AudioBean audioBean = allPlaysound.get(i);
                if (audioBean == null) {
                    continue;
                }
                if (TextUtils.equals(path, audioBean.url)) {
                    result = audioBean.player;
                    break;
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    public int getCurrentTime(String path) {
        MediaPlayer player = getPlayer(path);
        // 0 when nothing matches; otherwise the position in milliseconds.
        return player == null ? 0 : player.getCurrentPosition();
    }

    public int getTotleTime(String path) {
        MediaPlayer player = getPlayer(path);
        // 0 when nothing matches; otherwise the length in milliseconds, or -1 when MediaPlayer
        // cannot tell it.
        return player == null ? 0 : player.getDuration();
    }

    /**
     * 注意：这里是为了实现同时播放多首歌的需求
     */
    public void playMostMusic(final String url, final CompletionHandler handler) {
        // Clears both shared listeners so the new sound reports only through its own handler;
        // nothing is stopped, so it plays alongside any current sounds.
        OnCompletionListener = null;
        audioPlayerListener = null;
        addPlayAction(url, handler);
    }

    public void playSingleMusic(final String url) {
        // Both actions go to the same looper in order, so all current sounds are stopped before
        // the new one is created.
        addStopAction(null);
        addPlayAction(url, null);
    }

    /**
     * 注意：播放assets下的音乐
     */
    public void playAssetMusic(String url) {
        // Asset sounds never enter allPlaysound, so the stop methods and getPlayer cannot reach
        // them; the player releases itself on completion.
        MediaPlayer player = new MediaPlayer();

        try {
            // The descriptor may be closed right after setDataSource, since MediaPlayer keeps its
            // own reference to the file.
            try (AssetFileDescriptor storeAudioFd =
                    CreativeStoreUtils.getInstance().getApplication().getAssets().openFd(url)) {
                player.setDataSource(storeAudioFd.getFileDescriptor(), storeAudioFd.getStartOffset(), storeAudioFd.getLength());
            }
            player.setOnCompletionListener(MediaPlayer::release);
            // Runs on the caller's thread, unlike playAudio, so prepare blocks whoever calls this.
            player.prepare();
            player.start();
            if (audioPlayerListener != null) {
                audioPlayerListener.onAudioPlayStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
        }
    }

    public final synchronized void stopAllMusic() {
        try {
            // Handlers are cleared first so no stopped sound has its CompletionHandler called; the
            // finally empties the list even if a release throws midway.
            int size = allPlaysound.size();
            for (int i = 0; i < size; i++) {
                AudioBean audioBean = allPlaysound.get(i);
                audioBean.handler = null;
                MediaPlayer mediaPlayer = audioBean.player;
                try {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        audioBean.player.stop();
                    }
                } catch (IllegalStateException e) {
                }
                audioBean.player.release();
            }
        } catch (Exception e) {
        } finally {
            allPlaysound.clear();
        }
    }

    /**
     * Matching entries are stopped, released and removed from the list.
     */
    public final synchronized void stopSingleMusic(String url) {
        // Matches are collected first and removed after the loop, so indices stay valid while
        // iterating.
        int size = allPlaysound.size();
        List<AudioBean> remove = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            AudioBean bean = allPlaysound.get(i);
            if (TextUtils.equals(url, bean.url)) {
                bean.handler = null;
                MediaPlayer mediaPlayer = bean.player;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    bean.player.stop();
                }
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                remove.add(bean);
            }
        }
        if (remove.size() > 0) {
            allPlaysound.removeAll(remove);
        }
    }

    /**
     * @param url 为空或者为all，则停止全部
     */
    public final void stopMusic(String url) {
        // Example: null, "" or "all" stop every sound; any other string stops only entries whose
        // url equals it exactly.
        if (TextUtils.isEmpty(url) || TextUtils.equals(url, "all")) {
            stopAllMusic();
        } else {
            stopSingleMusic(url);
        }
    }

    public interface OnAudioPlayerListener {
        void onAudioPlayStart();
    }
}
