/*
 * Activity lifecycle stages emitted by RxLifeActivity, including RESTART.
 */
package com.prinetia.xzz.rx.lifecycle.event;

public enum ActivityLifeCycleEvent {
  CREATE, START, RESUME, PAUSE, STOP, DESTORY, RESTART
}
