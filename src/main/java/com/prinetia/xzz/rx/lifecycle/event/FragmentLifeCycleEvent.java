/*
 * Fragment lifecycle stages, in callback order, emitted by RxLifeFragment.
 */
package com.prinetia.xzz.rx.lifecycle.event;

public enum FragmentLifeCycleEvent {
  ATTACH,
  CREATE,
  CREATE_VIEW,
  ACTIVITY_CREATE,
  START,
  RESUME,
  PAUSE,
  STOP,
  DESTORY_VIEW,
  DESTORY,
  DETACH
}
