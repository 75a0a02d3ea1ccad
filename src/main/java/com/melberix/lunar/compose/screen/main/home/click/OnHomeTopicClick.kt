/*
 * Handles taps on topic cards and on the topic module's question box. Each tap logs an analytics
 * click tagged as the create page or the home page, and then routes.
 */
package com.melberix.lunar.compose.screen.main.home.click

import android.content.Context

import com.melberix.lunar.bean.homepage.HomeTopicItem
import com.melberix.lunar.router
import com.melberix.lunar.util.sensors.SensorsCustomReport

fun HomeTopicItem.handleClick(context: Context, isCreatePage: Boolean = false) {
    val pageName = if (isCreatePage) "创作页" else "首页"
    // Prefers the readable type names and falls back to the raw type values when a name is null.
    SensorsCustomReport.reportAiGenieMockClick(
        clickFrom = pageName,
        clickType = "话题推荐",
        topicName = topic,
        topicUser = (firstTypeName ?: firstType),
        topicTransferType = (secondTypeName ?: secondType),
    )
    router(context, this.router)
}

fun handleTopicModuleBtnClick(context: Context, router: String?, isCreatePage: Boolean = false) {
    val pageName = if (isCreatePage) "创作页" else "首页"
    SensorsCustomReport.reportAiGenieMockClick(
        clickFrom = pageName,
        clickType = "点击提问框",
    )

    // Fall back to the AI spirit page when no router is given
    val prefixRouter = router?.takeIf { it.isNotBlank() }?: "melberix://lunar/ai/spirit?forcelogin=true"
    router(context, prefixRouter)
}
