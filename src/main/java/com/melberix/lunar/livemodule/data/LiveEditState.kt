package com.melberix.lunar.livemodule.data

/**
 * What the student is doing in a live class: nothing, coding, answering, or finished one of them.
 */
enum class LiveEditState {
    NONE,
    CODING,
    ANSWERING,
    CODE_FINISH,
    ANSWER_FINISH
}
