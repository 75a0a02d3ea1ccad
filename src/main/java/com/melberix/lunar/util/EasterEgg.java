/*
 * Counts rapid taps and calls the listener once six taps arrive with no gap over two seconds. Each
 * tap within 2000 ms of the previous one adds to the count, and the count and timer are cleared
 * after the listener runs.
 */
package com.melberix.lunar.util;

/**
 * 彩蛋触发相关逻辑
 */
public class EasterEgg {
    public TriggerAmazingThingListener mTriggerAmazingThingListener;
    public long mLastClickTime;
    public int count = 0;

    public void triggerClick() {
        if (mLastClickTime == 0) {
            mLastClickTime = System.currentTimeMillis();
            ++count;
        } else {
            long currentClickTime = System.currentTimeMillis();
            // A longer gap clears the state without counting this tap: taps at 0 s and 3 s leave
            // the count at 0, and the next tap starts again from 1.
            if (currentClickTime - mLastClickTime > 2000) {
                count = 0;
                mLastClickTime = 0;
            } else {
                mLastClickTime = currentClickTime;
                ++count;
            }
        }
        // Without a listener nothing is reset, so the count grows past six and each later quick
        // tap checks again.
        if (count >= 6) {
            if (null != mTriggerAmazingThingListener) {
                mTriggerAmazingThingListener.showEasterEgg();
                count = 0;
                mLastClickTime = 0;
            }
        }
    }

    public void setTriggerAmazingThing(TriggerAmazingThingListener listener) {
        mTriggerAmazingThingListener = listener;
    }

    public interface TriggerAmazingThingListener {
        void showEasterEgg();
    }
}
