/*
 * Combines the guide, history, backpack and biz-config work interfaces with calls for page
 * orientation changes, showing or resetting the player, and toggling the virtual keyboard button.
 */
package com.melberix.toolssdk.cpp.manager.business.interfaces

import com.melberix.toolssdk.model.dsbridge.DeviceOption

 interface ICppToolsManagerKnWork : IToolSDKWorkGuide, IToolSDKWorkHistory,IToolSDKWorkBackpack,ICppToolsManagerBizConfig{
    /**
     * 横竖屏发生切换, 可能由于硬件/软件旋转而被调用。
     * @param deviceOption DeviceOption
     */
    fun changePageOrientation(deviceOption: DeviceOption): Boolean
    /** 教学按钮点击回调 */
    fun setPlayer(needShow:Boolean, onlyHideIcon:Boolean)
    /** 重置播放器 */
    fun resetPlayer()

    /** 显示/隐藏虚拟键盘按钮 */
    fun enableVirtualKeyBoardBtn(enable: Boolean)
}
