package com.melberix.toolssdk.manager

/** The language parameter handed to a tool's URL. */
enum class LanguageMode(val str: String) {
    ZhCN("zh-CN"),
    EnUS("en-US"),
}
