/*
 * Maps each HomeIpResponse to a jump text and URL pair, emitting null downstream unless both are
 * non-empty; JumpTextPairFlow uses it.
 */
package com.melberix.lunar.compose.screen.main.home.viewmodel

import com.melberix.lunar.bean.homepage.HomeIpResponse

import kotlinx.coroutines.flow.FlowCollector

class JumpTextPairCollector<T>(private val thisUnsafeFlow: FlowCollector<Pair<String, String>?>) :
    FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Every upstream value is treated as a nullable HomeIpResponse.
        val response = value as HomeIpResponse?
        val pair = if (response?.jumpText.isNullOrEmpty().not()
            && response?.jumpUrl.isNullOrEmpty().not()
        ) {
            Pair(response?.jumpText ?: "", response?.jumpUrl ?: "")
        } else null
        thisUnsafeFlow.emit(pair)
    }
}
