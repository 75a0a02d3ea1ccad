package com.melberix.lunar.livemodule.data

/**
 * The live-class counters reported to the live service; type is the name the service takes.
 */
enum class LiveDataCountEnum(val type: String) {
    /** Came on stage (counts one speaking turn). */
    SPEAK_NUM("speak_num"),

    /** Seconds on stage, reported when the turn ends. */
    SPEAK_TIME("speak_time"),

    /** Seconds in class, reported every three minutes. */
    CLASS_HOURS("class_hours"),

    /** Joined the class on time. */
    IS_PUNCTUAL("is_punctual")
}
