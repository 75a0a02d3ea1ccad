package com.melberix.toolssdk.view

import android.content.Context
import android.util.AttributeSet

/**
 * 通信相关
 */
abstract class ToolsWebViewCommunication(context: Context, attrs: AttributeSet?) : ToolsWebViewBase(context, attrs) {
}
