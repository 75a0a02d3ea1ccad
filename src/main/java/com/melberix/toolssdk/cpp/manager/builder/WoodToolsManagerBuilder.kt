package com.melberix.toolssdk.cpp.manager.builder

/**
 * [WoodToolsManager]在通过Builder初始化传递的参数，即外部配置的参数
 */
abstract class WoodToolsManagerBuilder : WoodToolsManagerBuilderBiz() {
}
