/*
 * Reports logout success, or failure with a code and nullable message.
 */
package com.melberix.im.listener

import com.melberix.im.engine.IMEngine

interface IMLogoutListener {
    fun onLogoutSuccess(engine : IMEngine)

    fun onLogoutFailed(engine : IMEngine, code: Int, message: String?)
}
