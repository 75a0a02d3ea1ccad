/*
 * Two nullable integer lists; ClassAnswerHandler routes this message through send2Teacher.
 */
package com.melberix.lunar.livemodule.data

data class IMAnswerMsg(
        var answer: List<Int>? = null,
        var rightAnswer: List<Int>? = null
) : IMHandlerMsg
