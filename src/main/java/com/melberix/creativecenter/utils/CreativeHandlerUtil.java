/*
 * Handler bound to the main looper that forwards each message to a HandleBack callback, holding
 * its owner object only through a WeakReference.
 */
package com.melberix.creativecenter.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 *
 * 防止handler导致的内存泄漏
 * 泛型：弱引用的类型泛型为，导致不管是context，activity都可以使用
 */
public class CreativeHandlerUtil<T> extends Handler {

    /**
     * Not read by handleMessage; get() returns null once the owner has been garbage collected.
     */
    public WeakReference<T> mWeakReference;

    public HandleBack mHandleBack;

    public CreativeHandlerUtil(T t, HandleBack handleBack) {
        // Always uses the main looper, so handleMessage runs on the UI thread whichever thread
        // sends the message.
        super(Looper.getMainLooper());
        mWeakReference = new WeakReference<>(t);
        mHandleBack = handleBack;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages are dropped when no callback was given.
        if (mHandleBack != null) {
            mHandleBack.handleMessage(msg);
        }
    }

    public interface HandleBack {
        void handleMessage(Message msg);
    }
}
