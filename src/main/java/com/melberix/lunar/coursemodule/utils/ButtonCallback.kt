/*
 * Callbacks an implementer supplies for exit, return, back, tips and completion actions.
 */
package com.melberix.lunar.coursemodule.utils

interface ButtonCallback {
    fun onExit()

    fun onReturn()

    fun onViewBack()

    fun onTips()

    //完成
    fun onComplete()
}
