/*
 * Footer block with no data to show: it only picks the tablet or phone layout, checking the device
 * type on each getLayoutId call, and its bind step does nothing.
 */
package com.melberix.lunar.adapter

import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.ExtendFooterComponent
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.util.PadUtil

class ExtendFooterUiComponent :BaseUiComponent<ExtendFooterComponent>(){

    override fun getLayoutId(): Int = if (PadUtil.isPad(MainApplication.context)) {
        R.layout.view_extend_footer_0
    } else R.layout.view_extend_footer

    override fun onBindData(data: ExtendFooterComponent) {
    }
}
