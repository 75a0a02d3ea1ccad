/*
 * Route handler whose invoke ignores its context and uri and does nothing.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri

class TestSchemeRouter : IRouter {
    override fun invoke(context: Context?, uri: Uri?) {
        // 测试路由，不做处理
    }
}
