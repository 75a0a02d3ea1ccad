/*
 * Offers a menu of labels and runs the action for the chosen one. Callers display titles, then
 * pass the picked label to doAction. That starts the health-management log or config activity, or
 * shows a centered list built from titlesSecond.
 */
package com.melberix.lunar.router

import android.content.Context
import android.content.Intent
import com.melberix.lunar.activity.HealthManagerConfigActivity
import com.melberix.lunar.activity.HealthManagerLogActivity
import com.lanreza.commonui.xpopup.XPopup

object XiannianRouter {
    /**
     * Built on first access; each entry must match a doAction branch exactly, or choosing it does
     * nothing.
     */
    val titles: Array<String> by lazy {
        arrayOf(
            "查看健康管理日志",
            "配置健康管理",
            "切换交互视频播放器数量",
        )
    }

    val titlesSecond: Array<String> by lazy {
        arrayOf(
            "单一播放器",
            "两个播放器",
        )
    }

    /**
     * Matches by exact string equality, so text outside the known labels falls through silently.
     */
    fun doAction(text: String, context: Context) {
        when (text) {
            "查看健康管理日志" -> {
                val intent =
                    Intent(context, HealthManagerLogActivity::class.java)
                context.startActivity(intent)
            }

            "配置健康管理" -> {
                val intent =
                    Intent(context, HealthManagerConfigActivity::class.java)
                context.startActivity(intent)
            }

            "切换交互视频播放器数量" -> {
                XPopup.Builder(context).autoDismiss(true).isCenterHorizontal(true).asCenterList(
                    "青禾配置",
                    titlesSecond,
                ) { position, string ->
                    // The selection currently has no effect
                    when (string) {
                        "单一播放器" -> {
                        }

                        "两个播放器" -> {
                        }
                    }
                }.show()
            }
        }
    }
}
