/*
 * Holds an optional server error code and message. The message is also passed to Exception as its
 * message.
 */
package com.melberix.toolssdk.evolving.android.aichat.server

class AIChatServerException(val code:Int?,val errorMessage: String?): Exception(errorMessage)
