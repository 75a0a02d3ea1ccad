package cn.melberix.android.sketch.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a processor every period ms on a timer thread, from now or after a delay, until stopped.
 */
public class TimerHelper {
    private final long period;
    private final TimeProcessor processor;
    private Timer timer;

    public TimerHelper(long period, TimeProcessor processor) {
        this.period = period;
        this.processor = processor;
    }

    public void startTime() {
        startDelayTime(0);
    }

    /**
     * A running schedule is replaced.
     */
    public synchronized void startDelayTime(long delay) {
        stopTime();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                processor.process();
            }
        }, delay, period);
    }

    public synchronized void stopTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The work of one tick.
     */
    public interface TimeProcessor {
        void process();
    }
}
