/*
 * Configures dynamic sidebar buttons and queries where the buttons sit and the rectangle of a
 * given button; every answer comes through a CppWebReturnResult callback.
 */
package com.melberix.toolssdk.cpp.view.interfaces;

import com.melberix.toolssdk.model.dsbridge.cpp.SidebarButton;
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult;

public interface ICppWebViewSideBar {

    //侧边栏动态配置相关
    void setSidebarButtons(java.util.List<SidebarButton> buttons, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> callBack);

    /**
     * return 0 左侧，1下侧 2右侧
     */
    void getSidebarButtonImPosition(kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> onSuccess);

    /**
     * The rectangle of the button named by buttonId is reported through onSuccess.
     */
    void getSidebarButtonRect(String buttonId, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> onSuccess);
}

