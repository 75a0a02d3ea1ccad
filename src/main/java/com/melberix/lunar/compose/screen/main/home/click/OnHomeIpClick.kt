/*
 * Forwards an IP button tap straight to the router with the given route.
 */
package com.melberix.lunar.compose.screen.main.home.click

import android.content.Context

import com.melberix.lunar.router

/**
 * IP模块
 */

fun handleIpBtnClick(context: Context, router: String) {
    router(context, router)
}
