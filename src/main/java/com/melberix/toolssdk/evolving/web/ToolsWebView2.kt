/*
 * Subclasses WoodWebView and passes all four constructor arguments to it unchanged; the only added
 * behaviour is a debug log line written through ExtLog whenever an instance is initialized.
 */
package com.melberix.toolssdk.evolving.web

import android.content.Context
import android.util.AttributeSet

import com.melberix.toolssdk.cpp.view.WoodWebView
import com.melberix.toolssdk.utils.ExtLog

public open class ToolsWebView2 public constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    extraParam: String?
) : WoodWebView(context, attrs, defStyleAttr, extraParam) {

    init {
        ExtLog.dSDK("toolsWebView2初始化")
    }
}
