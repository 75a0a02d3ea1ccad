/*
 * Shows the health manager's stored log, one entry per line, or a placeholder when the log is null
 * or empty; the confirm button closes the screen.
 */
package com.melberix.lunar.activity

import android.widget.TextView
import com.melberix.healthmanager.R
import com.melberix.healthmanager.utils.LogUtils

/**
 * 调试菜单“查看健康管理日志”：列出健康管理 SDK 本次运行记下的日志
 */
class HealthManagerLogActivity : BaseActivity2() {

    override fun contentViewId(): Int = R.layout.activity_health_manager_log

    override fun viewName(): String = "健康管理日志"

    override fun initData() {
        val log = LogUtils.getLog()
        findViewById<TextView>(R.id.tv_log).text =
            if (log.isNullOrEmpty()) "暂无日志" else log.joinToString("\n")
        findViewById<TextView>(R.id.tv_tips_ok).setOnClickListener { finish() }
    }
}
