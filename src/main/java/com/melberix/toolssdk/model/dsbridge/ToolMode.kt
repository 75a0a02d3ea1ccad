/*
 * Names the string values a tool mode can take, used by ToolsData.toolMode.
 */
package com.melberix.toolssdk.model.dsbridge

object  ToolMode{
    const val NORMAL = "normal"
    const val MICROBIT = "microbit"
    const val TUDAO = "tudao"
    const val CATBIT = "catbit"
    const val KIDS = "kids"
}
