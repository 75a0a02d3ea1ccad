/*
 * Handler that holds its target only weakly and forwards each message to a callback while the
 * target is alive, dropping messages once the target has been collected.
 */
package com.prinetia.xzz.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class HandlerUtil<T> extends Handler {
  public WeakReference<T> mWeakReference;
  public HandleBack mHandleBack;

  public interface HandleBack {
    void handleMessage(Message msg);
  }

  public HandlerUtil(T target, HandleBack handleBack) {
    // super() binds this handler to the Looper of the calling thread, so it must be constructed on
    // a thread that has one.
    super();
    this.mWeakReference = new WeakReference<>(target);
    this.mHandleBack = handleBack;
  }

  public T get() {
    return mWeakReference.get();
  }

  @Override
  public void handleMessage(Message msg) {
    if (mWeakReference == null || get() == null) {
      return;
    }
    if (mHandleBack != null) {
      mHandleBack.handleMessage(msg);
    }
  }
}
