package com.melberix.lunar.coursemodule.utils.toolssdk.base

/**
 * Life events of a tools helper that its Rx streams are bound to (bindRxLifeCycle): DESTROY ends
 * every stream bound to the helper.
 */
enum class ToolsLiveEvent {
    DESTROY
}
