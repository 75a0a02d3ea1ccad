/*
 * Treats a click as too fast when it comes within 500 ms of the last accepted click; rejected
 * clicks do not update the one shared static timestamp.
 */
package com.melberix.creativecenter.utils;

public final class CreativeXClickUtil {

    public static long mLastClickTime;

    public static boolean isFastClick() {
        if (System.currentTimeMillis() - mLastClickTime < 500) {
            return true;
        }
        mLastClickTime = System.currentTimeMillis();
        return false;
    }

}
