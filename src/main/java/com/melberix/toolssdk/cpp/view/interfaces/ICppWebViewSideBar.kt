package com.melberix.toolssdk.cpp.view.interfaces

import com.melberix.toolssdk.model.dsbridge.cpp.SidebarButton
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult

interface ICppWebViewSideBar {
    //侧边栏动态配置相关
    fun setSidebarButtons(buttons: List<SidebarButton>, callBack: (CppWebReturnResult) -> Unit)

    /**
     * return 0 左侧，1下侧 2右侧
     */
    fun getSidebarButtonImPosition(onSuccess: (CppWebReturnResult) -> Unit)

    /**
     * Looks up one button by buttonId. The result arrives only through onSuccess, since there is
     * no error callback.
     */
    fun getSidebarButtonRect(buttonId: String, onSuccess: (CppWebReturnResult) -> Unit)

}
