/*
 * Lists four thread options: the current thread, the main thread, a new thread and I/O.
 */
package com.prinetia.xzz.rx.bus.mode;

public enum ThreadMode {
  //当前线程，
  CURRENT_THREAD,
  MAIN,
  NEW_THREAD,
  IO
}
