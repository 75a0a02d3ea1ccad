package com.melberix.lunar.retro2.rxlive

/** The lifecycle events that an RxFragment sends to the requests bound to it. */
enum class FragmentLiveEvent {
    ATTACH, CREATE, CREATE_VIEW, ACTIVITY_CREATE, START, RESUME, PAUSE, STOP, DESTORY_VIEW, DESTORY, DETACH
}
