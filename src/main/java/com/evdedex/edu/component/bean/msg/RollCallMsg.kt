package com.evdedex.edu.component.bean.msg

import com.evdedex.edu.component.bean.UserBean

/** What the roll call widget tells the classroom: its state and, with a result, the users called. */
enum class RollCallState {
    CLOSE, SELECTED, RESULT
}

data class RollCallMsg(val state: RollCallState, val result: List<UserBean>?)
