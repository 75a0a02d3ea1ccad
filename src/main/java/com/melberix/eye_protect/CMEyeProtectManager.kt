/*
 * Connects a distance monitor to an optional popup and an optional listener, and ties both to a
 * lifecycle owner. Construction registers the manager as a lifecycle observer, or throws if the
 * owner is already destroyed. startEyeProtect gives the monitor one callback: true shows the popup
 * and calls onDistanceTooClose, and false dismisses the popup and calls onDistanceSafe.
 * stopEyeProtect stops the monitor, hides the popup and resets monitor state. ON_DESTROY runs the
 * same stop, then unregisters the manager and drops the owner and listener.
 */
package com.melberix.eye_protect

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import cn.melberix.cv.popup.core.BasePopupView

/**
 * 护眼功能管理类
 */
class CMEyeProtectManager(
    /**
     * 距离监测器
     * */
    private var mMonitor: IEyeDistanceMonitor?,

    /**
     * 护眼通知回调
     * */
    private var mListener: OnEyeDistanceListener?,

    /**
     * 生命周期拥有者
     * */
    private var mLifecycleOwner: LifecycleOwner?,

    /**
     * 自定义弹窗
     * 不传则不展示弹窗
     * */
    private var customPopup: BasePopupView?,
) : LifecycleEventObserver {

    /**
     * Created lazily, one per manager, so a single cached popup wrapper is shared by every show
     * and dismiss.
     */
    private val protectPopupHelper by lazy { EyeProtectPopupHelper() }

    init {
        // With a null owner no observer is added, so nothing stops monitoring automatically on
        // destroy.
        if (mLifecycleOwner?.lifecycle?.currentState == Lifecycle.State.DESTROYED) {
            throw IllegalStateException("mLifecycleOwner has destroyed")
        } else {
            mLifecycleOwner?.lifecycle?.addObserver(this)
        }
    }



    /**
     * 开启护眼监测功能
     * 在调用此方法前, 需要初始化[Builder.setMonitor]
     */
    open fun startEyeProtect() {
        // The callback may run many times; each true result re-shows the popup, because the helper
        // dismisses it before showing it again.
        mMonitor?.startMonitor { tooClose ->
            if (tooClose) {
                customPopup?.let {
                    protectPopupHelper.showProtectPopup(it)
                }
                mListener?.onDistanceTooClose()
            } else {
                customPopup?.let {
                    // This only has an effect after a show, since the helper builds its popup
                    // wrapper on the first show.
                    protectPopupHelper.dismissProtectPopup()
                }
                mListener?.onDistanceSafe()
            }
        }
    }

    /**
     * 停止护眼监测功能
     */
    open fun stopEyeProtect() {
        mMonitor?.stopMonitor()
        customPopup?.let {
            protectPopupHelper.dismissProtectPopup()
        }
        // Clears the monitor's statistics so that a later startEyeProtect begins from a fresh
        // state.
        resetMonitorState()
    }

    fun isEyeUnderProtection(): Boolean {
        // A manager built without a monitor always reports false.
        return mMonitor?.isMonitoring() ?: false
    }

    /**
     * 重置距离监控状态
     */
    open fun resetMonitorState() {
        mMonitor?.resetState()
    }

    /**
     * 生命周期销毁时停止监测并释放引用
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                stopEyeProtect()
                mLifecycleOwner?.lifecycle?.removeObserver(this)
                // mMonitor and customPopup are kept, so the manager can still start the monitor
                // after destroy.
                mLifecycleOwner = null
                mListener = null
            }

            else -> {

            }
        }
    }

    /**
     * Only the lifecycle owner is required; unset parts stay null, and a manager built with no
     * monitor makes start and stop do nothing.
     */
    class Builder(private val lifecycleOwner: LifecycleOwner) {
        private var monitor: IEyeDistanceMonitor? = null
        private var listener: OnEyeDistanceListener? = null
        private var customPopup: BasePopupView? = null

        fun setMonitor(monitor: IEyeDistanceMonitor): Builder {
            this.monitor = monitor
            return this
        }

        /**
         * A second call replaces the earlier listener.
         */
        fun addOnEyeDistanceListener(listener: OnEyeDistanceListener): Builder {
            this.listener = listener
            return this
        }

        fun setCustomPopup(customPopup: BasePopupView): Builder {
            this.customPopup = customPopup
            return this
        }

        fun build(): CMEyeProtectManager {
            return CMEyeProtectManager(
                monitor,
                listener,
                lifecycleOwner,
                customPopup,
            )
        }
    }
}
