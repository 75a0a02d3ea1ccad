/*
 * Footer section of the home page. Binding ignores the data, so the view is the same for every
 * bind.
 */
package com.melberix.lunar.adapter

import com.melberix.lunar.bean.HomeFooterComponent
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent

class HomeFooterUiComponent : BaseUiComponent<HomeFooterComponent>() {
    override fun getLayoutId() = 2131559155
    override fun onBindData(data: HomeFooterComponent, position: Int) {
    }
}
