/*
 * Contract for building a list item's UI component and, separately, the VM component that
 * UiAdapter.onCreateViewHolder hands the adapter's ViewModel.
 */
package com.melberix.lunar.componentbase.uicomponent

import com.melberix.lunar.componentbase.vmcomponent.VMComponent

/**
 * description ：UiComponent统一工厂接口
 * 组件通过统一的管理方式创建更方便管理，以及在UiPageFactory中映射
 */
interface UiComponentFactory {

    fun createComponent(): UiComponent
    //由于Component实现可多个，所以VMComponent不应由创建者关联，应该由Component本身对接
    //为了保持创建的形式可以将它以接口返回作为工厂中暴露的方式
    fun createVMComponent(): VMComponent
}
