package com.melberix.lunar.componentbase.uicomponent

import java.io.Serializable

/**
 * description ：界面组件数据基类
 */
open class CommonUiComponent(val commonType: String) : Serializable
