package com.melberix.toolssdk.cpp.manager.business

import com.melberix.toolssdk.cpp.manager.CppToolsManagerBase

/**
 * Android sdk 与 cpp 业务工具
 */
abstract class CppToolsManagerBridge: CppToolsManagerBase() {
}
