/*
 * Commits a custom CMLog entry under PythonFragment recording the code and result of the left
 * sidebar initialisation.
 */
package com.melberix.lunar.fragment

import com.melberix.cmlog.CMLog

object LeftBarInitLogger : (Int, String?) -> Unit {
    override fun invoke(code: Int, result: String?) {
        CMLog.createCustomLog()
            .addIndex("key", "工具侧初始化左侧边栏")
            .addIndex("code", code.toString())
            .addIndex("result", result)
            .commitLog("PythonFragment")
    }
}
