/*
 * Handles a click on a creation item. It first reports the click to analytics, then decides by
 * beginVersion whether to show a warning toast or open the item's router. The two handleClick
 * overloads share the same gating and differ only in the module type they take and the report they
 * choose. In each, a failure while reporting is swallowed, so it cannot stop the click from being
 * handled.
 */
package com.melberix.lunar.compose.screen.main.creation

import android.content.Context
import com.melberix.lunar.bean.CreationModuleItem
import com.melberix.lunar.bean.CreationUIModule
import com.melberix.lunar.bean.SubCreationUIModule
import com.melberix.lunar.router
import com.melberix.lunar.util.checkNeedUpdateVersion
import com.melberix.lunar.util.toastWarn
import com.melberix.lunar.util.sensors.SensorsCustomReport

fun CreationModuleItem.handleClick(
    context: Context,
    module: SubCreationUIModule?
) {
    runCatching { reportClick(this, module) }
    val version = beginVersion
    when {
        // The exact string "9.9.9" is checked before any version comparison. An item marked this
        // way never navigates and shows warmMsg2, or a default message when that is empty.
        version == "9.9.9" -> {
            val warmMsg = warmMsg2
            toastWarn(if (warmMsg.isNullOrEmpty()) "功能开发中，敬请期待" else warmMsg)
        }

        // A negative result from the version check shows warmMsg1, or a default update message,
        // and no navigation happens.
        checkNeedUpdateVersion(version2 = beginVersion) < 0 -> {
            val warmMsg = warmMsg1
            toastWarn(if (warmMsg.isNullOrEmpty()) "请去应用市场更新App" else warmMsg)
        }

        else -> {
            // A null or empty router makes the click do nothing beyond the report.
            if (!this.router.isNullOrEmpty()) {
                router(context, this.router)
            }
        }
    }
}

fun CreationModuleItem.handleClick(
    context: Context,
    uiModule: CreationUIModule
) {
    runCatching { reportClick(this, uiModule) }
    val version = beginVersion
    when {
        version == "9.9.9" -> {
            val warmMsg2 = warmMsg2
            toastWarn(if (warmMsg2.isNullOrEmpty()) "功能开发中，敬请期待" else warmMsg2)
        }

        checkNeedUpdateVersion(version2 = beginVersion) < 0 -> {
            val warmMsg1 = warmMsg1
            toastWarn(if (warmMsg1.isNullOrEmpty()) "请去应用市场更新App" else warmMsg1)
        }

        else -> {
            if (!this.router.isNullOrEmpty()) {
                router(context, this.router)
            }
        }
    }
}

/**
 * The checks run in order, so a CODE_ELF item is reported as a section click even inside a banner.
 * A null module is never a banner, so it falls through to the tool click report.
 */
private fun reportClick(item: CreationModuleItem, module: SubCreationUIModule?) {
    when {
        item.itemCode == "CODE_ELF" -> {
            SensorsCustomReport.reportCreationSectionClick(item.getTrackText())
        }

        module?.type == SubCreationUIModule.Type.BANNER -> {
            SensorsCustomReport.mktClick(
                pageName = "创作页",
                mktType = "轮播位",
                mktId = item.id,
                mktName = item.title,
                contentUrl = item.router,
                clickType = "点击进入详情",
                addedTime = null,
            )
        }

        else -> {
            SensorsCustomReport.reportCreationToolClick(item.getTrackText())
        }
    }

}

/**
 * CODE_ELF is checked first. After that, theme modules report a theme click and every other module
 * reports a tool click.
 */
private fun reportClick(item: CreationModuleItem, module: CreationUIModule) {
    when (item.itemCode) {
        "CODE_ELF" -> {
            SensorsCustomReport.reportCreationSectionClick(item.getTrackText())
        }

        else -> {
            when (module.type) {
                CreationUIModule.Type.CREATION_THEME_ONE, CreationUIModule.Type.CREATION_THEME_MULTIPLE -> {
                    SensorsCustomReport.reportCreationWorkThemeClick(item.getTrackText())
                }

                else -> {
                    // BASIC_AI_3 sends the tool click and also an extra page-visit event.
                    if (item.itemCode == "BASIC_AI_3") {
                        SensorsCustomReport.reportCreationToolClick(item.getTrackText())
                        SensorsCustomReport.reportAiSolvePageVisit("创作页入口进入")
                    } else {
                        SensorsCustomReport.reportCreationToolClick(item.getTrackText())
                    }
                }
            }
        }
    }
}

/**
 * trackerName is used unless it is null or empty, then title is used. The result becomes "" when
 * both are missing.
 */
private fun CreationModuleItem.getTrackText(): String {
    return (if (trackerName.isNullOrEmpty()) title else trackerName) ?: ""
}
