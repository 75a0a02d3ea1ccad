/*
 * Moves a ProgressBar toward a target value one step at a time and signals when it reaches 100.
 */
package com.melberix.lunar.util;

import android.widget.ProgressBar;

public class ProgressUtil {

    /*下载进度条设置*/
    public static synchronized void setProgressBarValue(int downloadCount, ProgressBar progressBar, Callback callback) {
        // Steps from the current value to downloadCount inclusive and sleeps 10 ms per step on the
        // calling thread, so going from 40 to 100 takes 61 steps, about 610 ms. The callback fires
        // only when i reaches 100, and an interrupt restores the flag and returns without it.
        int progress = progressBar.getProgress();
        for (int i = progress; i < downloadCount + 1; i++) {
            progressBar.setProgress(i);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return;
            }
            if (i == 100) {
                //达到100时
                callback.onSuccess();
            }
        }
    }

    public interface Callback {
        void onSuccess();
    }


}
