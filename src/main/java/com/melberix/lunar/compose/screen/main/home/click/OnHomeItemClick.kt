/*
 * Routes taps on home page modules and their items, and for item taps sends an analytics report
 * before routing. The report picks its event from the module's type string, and the item handler
 * wraps it in runCatching so that a throwing report never stops navigation.
 */
package com.melberix.lunar.compose.screen.main.home.click

import android.content.Context

import com.melberix.lunar.bean.homepage.HomeModule
import com.melberix.lunar.bean.homepage.HomeModuleItem
import com.melberix.lunar.router
import com.melberix.lunar.util.sensors.SensorsCustomReport

import org.json.JSONException

/**
 * 首页模块跳转事件
 */
fun HomeModule.handleMoreClick(context: Context) {
    router(context, moreRouter)
}

fun HomeModuleItem.handleClick(context: Context, module: HomeModule) {
    // Runs before routing, and any exception it throws, including the declared JSONException, is
    // swallowed here.
    kotlin.runCatching { reportClick(this, module) }
    router(context, this.router)
}

@Throws(JSONException::class)
fun reportClick(item: HomeModuleItem, module: HomeModule) {
    // Banner and brand modules send the same marketing click and differ only in mktType, while the
    // study plan reports whether a plan was formulated. Every other type reports the module title
    // and the item title.
    when (module.type) {
        "HOME_BANNER" -> { // 轮播位
            SensorsCustomReport.mktClick(
                pageName = "首页",
                mktType = "轮播位",
                mktId = item.id,
                mktName = item.title,
                contentUrl = item.router,
                clickType = "点击进入详情",
                addedTime = item.startTime?.toString()
            )
        }
        "HOME_BRAND" -> { // 金刚位
            SensorsCustomReport.mktClick(
                pageName = "首页",
                mktType = "金刚位",
                mktId = item.id,
                mktName = item.title,
                contentUrl = item.router,
                clickType = "点击进入详情",
                addedTime = item.startTime?.toString()
            )
        }
        "HOME_STUDY_PLAN" -> { // 日常学习计划
            SensorsCustomReport.reportStudyPlanClick(
                clickFrom = "首页",
                is_formulate = item.extraConfig?.hasFormulated
            )
        }
        else -> {
            SensorsCustomReport.reportHomepageSectionClick(
                clickType = module.title,
                clickName = item.title
            )
        }
    }
}
