/*
 * Reports login success, or failure with a code and nullable message.
 */
package com.melberix.im.listener

import com.melberix.im.engine.IMEngine

interface IMLoginListener {
    fun onLoginSuccess(engine : IMEngine)

    fun onLoginFailed(engine : IMEngine, code: Int, message: String?)
}
