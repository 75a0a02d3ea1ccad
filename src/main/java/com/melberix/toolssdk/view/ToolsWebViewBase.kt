/*
 * Abstract FrameLayout at the root of the tools web view chain, giving each instance its own Gson.
 */
package com.melberix.toolssdk.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.google.gson.Gson

abstract class ToolsWebViewBase(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val gson: Gson = Gson()
}
