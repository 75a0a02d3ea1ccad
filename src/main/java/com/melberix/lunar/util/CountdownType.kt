package com.melberix.lunar.util

/** The countdown kinds that CountdownManager keeps apart for one countdown id. */
enum class CountdownType {
    TYPE_NORMAL_COUNTDOWN,
    TYPE_WATCH_TIPS_COUNTDOWN,
    TYPE_LIVE_COURSE_TIPS_COUNTDOWN
}
