package com.melberix.lunar.retro2.rxlive

/** The lifecycle events that an RxActivity sends to the requests bound to it. */
enum class ActivityLiveEvent {
    CREATE, START, RESTART, RESUME, PAUSE, STOP, DESTORY
}
