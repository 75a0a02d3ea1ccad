/*
 * Base for text players that publishes optional animation state through a read-only StateFlow;
 * resetAnimUiState clears it to null, and subclasses pick the state type.
 */
package com.melberix.lunar.util.ipplayer.text

import com.melberix.lunar.util.ipplayer.base.BasePlayer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 「文本消息」播放器
 *
 * [T] 动画播放状态，例如：文本（逐字/逐行）出现的动画相关状态
 */
abstract class TextPlayer<T> : BasePlayer<TextPlayData>() {

    val _animUiState = MutableStateFlow<T?>(null)
    val animUiState: StateFlow<T?> = _animUiState.asStateFlow()

    fun resetAnimUiState() {
        _animUiState.value = null
    }

}
