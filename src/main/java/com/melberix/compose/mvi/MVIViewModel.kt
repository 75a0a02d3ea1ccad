package com.melberix.compose.mvi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

abstract class MVIViewModel<Intent, Effect> : ViewModel() {

    /**
     * Created with no replay and no buffer, so an intent sent while nothing collects is not kept,
     * and sending to a busy collector cannot finish without suspending.
     */
    val _intentFlow: MutableSharedFlow<Intent> = MutableSharedFlow()
    val intentFlow: SharedFlow<Intent> = _intentFlow.asSharedFlow()
    val _effectFlow: MutableSharedFlow<Effect> = MutableSharedFlow()
    val effectFlow: SharedFlow<Effect> = _effectFlow.asSharedFlow()

    /**
     * ViewModel初始化时调用，默认将intent交给[handleIntent]处理
     * */
    init {
        viewModelScope.launch {
            // Intents are handled one at a time on viewModelScope; the next is taken only after
            // handleIntent returns.
            intentFlow.collect { intent -> handleIntent(intent) }
        }
    }

    /**
     * Intent的统一入口
     * ## 使用示例
     * ```
     * override fun handleIntent(intent: HomeIntent) {
     *     when (intent) {
     *         is HomeIntent.Refresh -> {
     *             // 发送副作用
     *             sendEffect(HomeEffect.ShowToast("刷新中..."))
     *         }
     *     }
     * }
     * ```
     */
    open fun handleIntent(intent: Intent) {}

    /**
     * 发送意图
     */
    fun sendIntent(intent: Intent) {
        // tryEmit fails when a collector has not yet taken the previous value; the launched emit
        // then suspends until it is delivered.
        if (!_intentFlow.tryEmit(intent)) {
            viewModelScope.launch { _intentFlow.emit(intent) }
        }
    }

    /**
     * 发送副作用
     *
     *  ## 使用示例
     *```
     * data class State(
     *     val isLoading: Boolean = false,
     *     val applySuitableScheme: Pair<Int?, List<Int>>? = null
     * )
     *
     * sealed class Effect {
     *     data class NavigateTo(val schemeId: Int?, val schemeList: List<Int>) : Effect()
     * }
     *
     * private fun navigateToSchemeList(schemeId: Int?, schemeList: List<Int>) {
     *     sendEffect(Effect.NavigateTo(schemeId, schemeList))
     * }
     *
     * // UI 端监听
     * when(effect) {
     *     is Effect.NavigateTo -> {
     *        navigator.navigateTo(
     *            NavigationDestination.GoStep2SchemeListPage(destinationData = effect.toDestinationData())
     *        )
     *     }
     * }
     * ```
     * */
    fun sendEffect(effect: Effect) {
        // Effects sent before the UI collects effectFlow are not replayed.
        if (!_effectFlow.tryEmit(effect)) {
            viewModelScope.launch { _effectFlow.emit(effect) }
        }
    }

    /**
     * 发送数据到 SharedFlow
     */
    fun <T> emitFlow(flow: MutableSharedFlow<T>, value: T) {
        if (!flow.tryEmit(value)) {
            viewModelScope.launch { flow.emit(value) }
        }
    }
}
