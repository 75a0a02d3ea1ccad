/*
 * Holds the post-message type string for the AI match time limit request.
 */
package com.melberix.toolssdk.cpp.consts

object CTConstPostMessage {
    val POST_TYPE_AI_MATCH_TIME_LIMIT = "application.getAiMatchTimeLimit"
}
