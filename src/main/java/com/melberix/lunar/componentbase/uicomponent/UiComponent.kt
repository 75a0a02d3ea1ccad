package com.melberix.lunar.componentbase.uicomponent

import android.view.View
import com.melberix.lunar.componentbase.base.CmCookieComponent
import com.melberix.lunar.componentbase.base.CmLayoutComponent
import com.melberix.lunar.componentbase.base.CmLifecycleComponent
import com.melberix.lunar.componentbase.base.CmViewComponent

/**
 * description ：界面组件最基础接口
 */
interface UiComponent : CmLifecycleComponent, CmViewComponent, CmLayoutComponent, CmCookieComponent {

    /**
     * 进行数据的绑定和对外暴露
     * @param data 数据
     * @param position 定位
     */
    fun bindData(data: CommonUiComponent, position: Int)

    /**
     * 提供组件根布局，可以对当前组件view进行处理
     * @param rootView
     */
    fun selfDefineAction(rootView: View)


    /**
     * 多个Component在不同实现类进行对应点击事件的触发
     * @param adapter
     * @param viewHolder
     * @param componentType
     */
    fun bindClick(
        adapter: UiAdapter,
        viewHolder: UiAdapter.UiViewHolder,
        componentType: String
    )

}
