/*
 * Watches a Bluetooth keyboard's connection and, once per stored flag, guides the user into
 * switching the tool's keyboard type to external. The connect callback becomes a deduplicated
 * flow. The init block combines it with a toast switch and collects it on this manager's
 * main-thread scope, showing success or warning toasts. The suspend methods wrap callback APIs and
 * popups in continuations, so showGuide can run the prompt, the type change and the fallback
 * dialog in order. release cancels the scope and removes the listener.
 */
package com.melberix.lunar.coursemodule.utils.keyboard

import android.content.Context
import cn.melberix.core.CuKV
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions
import com.melberix.lunar.R
import com.melberix.lunar.dialog.BlueToothKeyboardNotEnableView
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.util.toastWarn
import com.melberix.toolssdk.evolving.android.keyboard.CTKeyboardManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

class BluetoothKeyBoardManager(
    val context: Context,
    val api: IToolsKeyBoardApi
) : CoroutineScope {

    /**
     * Holds the has_show_guide flag that showGuide reads and writes.
     */
    private val localCache = CuKV.get("bluetooth_guide")
    /**
     * Starts false, so no connection toast appears until setToastEnabled(true) is called.
     */
    private val _toastEnabledFlow = MutableStateFlow(false)
    private val toastEnabledFlow: StateFlow<Boolean> = _toastEnabledFlow.asStateFlow()

    /**
     * 连接状态数据流
     */
    private val connectStatusFlow: Flow<ConnectStatusInfo> = callbackFlow {
        // The flow is cold: this listener is registered only when init collects the flow, and
        // awaitClose removes it when that collection is cancelled.
        CTKeyboardManager.setConnectListener { connect, isTool ->
            trySendBlocking(ConnectStatusInfo(connect, isTool))
        }
        awaitClose { CTKeyboardManager.removeConnectListener() }
    }
        .distinctUntilChanged()

    /**
     * SupervisorJob keeps one failing child from cancelling the scope, and Main lets the toast
     * collector touch UI.
     */
    override val coroutineContext: CoroutineContext =
        SupervisorJob() + Dispatchers.Main

    /**
     * The comparator treats pairs with the same isConnected as equal, so a change to isTool or to
     * the toast switch alone is dropped. For example, if the keyboard connects while toasts are
     * off, that pair is filtered out. Turning toasts on later gives an equal pair, so no toast
     * appears until the connection state flips.
     */
    init {
        CTKeyboardManager.startKeyboardConnectMonitor(context)
        // 使用 combine 同时监听 connectStatusFlow 和 toastEnabledFlow
        connectStatusFlow.combine(toastEnabledFlow) { status, toastEnabled ->
            // 返回一个 Pair 以便在 filter 中使用
            status to toastEnabled
        }
            .distinctUntilChanged { oldPair, newPair ->
                // 只有当连接状态发生变化时才认为是不同的
                newPair.first.isConnected == oldPair.first.isConnected
            }
            .filter { (_, toastEnabled) ->
                // 只有当 toastEnabled 为 true 时才显示 Toast
                toastEnabled
            }
            .onEach { (status, _) ->
                if (status.isConnected) {
                    toastSuccess(R.string.bluetooth_connect_success)
                } else {
                    toastWarn(R.string.bluetooth_not_connect)
                }
            }
            .launchIn(this)
    }

    fun isBluetoothConnected() = CTKeyboardManager.isConnected()

    /**
     * 释放资源
     */
    fun release() {
        // Cancelling ends the init collector, which also runs awaitClose and removes the listener
        // once before the explicit removal below.
        cancel()
        CTKeyboardManager.removeConnectListener()
    }

    suspend fun setKeyboardType(type: KeyboardType): Boolean =
        suspendCancellableCoroutine { continuation->
            api.setKeyboardType(type.typeValue){
                // A false or null result from the tool both resume as false.
                continuation.resume(it == true)
            }
        }

    /** null when the tool reports no known type (a failure). */
    suspend fun getKeyboardType(): KeyboardType? =suspendCancellableCoroutine { continuation->
        api.getKeyboardType { type, _ ->
            KeyboardType.entries.firstOrNull { it.typeValue == type }.let {
                // A type value that matches no KeyboardType resumes with null, so isExternalType
                // returns false.
                continuation.resume(it)
            }
        }
    }


    /**
     * 是否是外接键盘类型
     */
    suspend fun isExternalType() =
        getKeyboardType() == KeyboardType.TYPE_EXTERNAL

    /**
     * 显示连接提示
     * true:设置蓝牙键盘
     * false:取消
     */
    suspend fun showConnectPrompt():Boolean = suspendCancellableCoroutine { continuation->
        CvCommonCenterPopupViewV2.showPopup(
            context = context,
            options = CvCommonCenterPopupViewV2.defaultPopupOptions
                .isViewMode(true)
                .dismissOnTouchOutside(false),
            PopupViewParams(
                PopupViewParams.PopupHeadIconType.TYPE_NONE,
                false,
                string(R.string.bluetooth_keyboard_connect_tips),
                secondaryText = string(R.string.btn_cancel_default),
                secondaryCallback = {
                    continuation.resume(false)
                },
                primaryText = string(R.string.bluetooth_keyboard_connect_btn_text),
                primaryCallback = {
                    continuation.resume(true)
                }
            )
        )
    }

    /**
     * runCatching swallows exceptions from the API and popups. The inline lambda's return exits
     * showGuide directly.
     */
    suspend fun showGuide() {
        runCatching {
            // These early returns skip writing the flag, so the guide can run again on a later
            // call once a non-external keyboard is connected.
            if (localCache.getBoolean("has_show_guide") || !isBluetoothConnected()) {
                return
            } else {
                if (isExternalType()) return
            }

            if (!showConnectPrompt()) {
                showNotEnableDialog()
            } else {
                // The call runs on Default, and the result comes back to the caller's context
                // before the toast or dialog is shown.
                val isSuccess = withContext(Dispatchers.Default) {
                    setKeyboardType(KeyboardType.TYPE_EXTERNAL)
                }
                if (isSuccess) {
                    toastSuccess(R.string.bluetooth_connect_success)
                } else {
                    showNotEnableDialog()
                }
            }
            // Set after every completed path, including cancel and a failed type change, but not
            // when an exception was caught earlier.
            localCache.putBoolean("has_show_guide", true)
        }

    }

    /**
     * 提示蓝牙键盘未启用，弹窗关闭后返回
     */
    suspend fun showNotEnableDialog(): Unit = suspendCancellableCoroutine { continuation ->
        CvPopup.with(context)
            .config(
                PopupOptions()
                .isViewMode(true)
                .dismissOnTouchOutside(false)
                .setOnDismissCallback {
                    // The caller stays suspended until the popup is dismissed.
                    continuation.resume(Unit)
                })
            .asCustom(BlueToothKeyboardNotEnableView(context))
            .show()
    }

    /**
     * 设置 toast 显示开关
     * @param enabled true 表示显示 toast，false 表示不显示
     */
    fun setToastEnabled(enabled: Boolean) {
        // Changes here feed the combine in init.
        _toastEnabledFlow.value = enabled
    }

    companion object

}
