/*
 * An error code with an optional message, used by context callbacks. The shared default errors use
 * the negative codes -1 and -2.
 */
package io.agora.agoraeducore.core.context

open class EduContextError(val code: Int, val msg: String?) {
    override fun toString(): String = "EduContextError(code=$code, msg=$msg)"
}

object EduContextErrors {
    val defaultError = EduContextError(-1, "default error")
    val responseIsEmpty = EduContextError(-2, "response is empty")
}
