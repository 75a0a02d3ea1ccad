package com.melberix.toolssdk.cpp.view

import android.content.Context
import android.util.AttributeSet

/**
 * 作品项目公共 webView类
 */
abstract class CppWebViewBridge @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
     tag:String?=null
) : CppWebViewBiz(context, attrs, defStyleAttr,tag) {


}
