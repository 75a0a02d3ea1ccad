/*
 * Fallback factory that logs a warning on each request and returns a new EmptyUiComponent, which
 * serves both as the UI component and as the VM component.
 */
package com.melberix.lunar.componentbase.uicomponent

import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.vmcomponent.VMComponent

/**
 * description ：空Factory枷锁
 */
class EmptyUiComponentFactory : UiComponentFactory {

    companion object {
        private const val TAG = "EmptyUiComponentFactory"
    }

    override fun createComponent(): UiComponent {
        MLog.w(TAG, "createComponent is not implement")
        // 增加一个防呆机制
        return EmptyUiComponent()
    }

    // 由于Component应该由对象本身实现，所以返回一个空
    override fun createVMComponent(): VMComponent {
        MLog.w(TAG, "createVMComponent is not implement")
        return EmptyUiComponent()
    }


}
