/*
 * Builds a room-check callback for sendQuestionMsg: with a room it passes the question id and
 * null, otherwise an empty id and 2 if the step is in front, else 1.
 */
package com.melberix.lunar.coursemodule.step

import cn.melberix.cv.imview.entity.Message
import kotlin.jvm.internal.Ref

fun CSPythonOjFragmentReceiveQuestion(
    questionId: String,
    exec: CSPythonOjFragment,
    msg: Message,
    stepId: Ref.ObjectRef<String?>,
    stepType: Ref.ObjectRef<String?>
): (Boolean) -> Unit = { hasRoom: Boolean ->
    if (hasRoom) {
        CSPythonOjFragment.sendQuestionMsg(msg, exec, stepId, stepType, questionId, null)
    } else {
        CSPythonOjFragment.sendQuestionMsg(msg, exec, stepId, stepType, "", if (exec.isStepShowInFront()) 2 else 1)
    }
}
