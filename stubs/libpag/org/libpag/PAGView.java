// Stand-in for libpag (not served). No frames are rendered: the view loads its file (see PAGFile)
// and plays a zero-length animation, so listeners hear start, repeatCount - 1 repeats and end (a
// repeat count of 0 loops until paused or stopped).
package org.libpag;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

public class PAGView extends View {
    public interface PAGViewListener {
        void onAnimationStart(PAGView view);

        void onAnimationEnd(PAGView view);

        void onAnimationCancel(PAGView view);

        void onAnimationRepeat(PAGView view);

        void onAnimationUpdate(PAGView view);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<PAGViewListener> listeners = new CopyOnWriteArrayList<>();
    private PAGFile composition;
    private String path;
    private int repeatCount = 1;
    private boolean playing;
    private boolean cacheEnabled;
    private float cacheScale = 1f;
    private float maxFrameRate = 60f;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the file now; false when there is none. */
    public boolean setPath(String path) {
        this.path = path;
        composition = PAGFile.Load(path);
        return composition != null;
    }

    /** Loads the file in the background and tells listener on the main thread. */
    public void setPathAsync(String path, PAGFile.LoadListener listener) {
        this.path = path;
        new Thread(() -> {
            PAGFile file = PAGFile.Load(path);
            MAIN.post(() -> {
                if (path == null ? PAGView.this.path == null : path.equals(PAGView.this.path)) composition = file;
                if (listener != null) listener.onLoad(file);
            });
        }, "pag-load").start();
    }



    public void setRepeatCount(int repeatCount) {
        this.repeatCount = Math.max(repeatCount, 0);
    }


    public void addListener(PAGViewListener listener) {
        if (listener != null) listeners.addIfAbsent(listener);
    }

    public void removeListener(PAGViewListener listener) {
        listeners.remove(listener);
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * No frames are drawn and onAnimationUpdate is never sent; start, the repeats and end all
     * arrive at once on the main thread, unlike libpag, which spreads them over the animation's
     * length.
     */
    public void play() {
        if (playing || composition == null) return;
        playing = true;
        for (PAGViewListener l : listeners) l.onAnimationStart(this);
        if (repeatCount > 0) {
            final int repeats = repeatCount;
            MAIN.post(() -> {
                if (!playing) return;
                for (int i = 1; i < repeats; i++) for (PAGViewListener l : listeners) l.onAnimationRepeat(this);
                playing = false;
                for (PAGViewListener l : listeners) l.onAnimationEnd(this);
            });
        }
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        if (!playing) return;
        playing = false;
        for (PAGViewListener l : listeners) l.onAnimationCancel(this);
    }

    public void setCacheEnabled(boolean value) {
        cacheEnabled = value;
    }


    public void setCacheScale(float value) {
        cacheScale = value;
    }


    /**
     * Like setCacheEnabled and setCacheScale, this only stores its value, which nothing in this
     * view reads, so none of the three changes playback here.
     */
    public void setMaxFrameRate(float value) {
        maxFrameRate = value;
    }

}
