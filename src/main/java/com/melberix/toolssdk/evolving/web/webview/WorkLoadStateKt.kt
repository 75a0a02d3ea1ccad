/*
 * Treats SUCCESS and FAILED as finished; IDLE and LOADING are not.
 */
@file:JvmName("WorkLoadStateKt")

package com.melberix.toolssdk.evolving.web.webview

fun WorkLoadState.isEnd() : Boolean {
   return this is WorkLoadState.SUCCESS || this is WorkLoadState.FAILED
}
