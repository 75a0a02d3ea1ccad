/*
 * Pairs each widget kind with a fixed string id, read through id.
 */
package com.hyphenate.easeim.modules.utils

enum class AgoraEduWidgetType(val id:String) {
    PhotoGraph("CmaoPhotographWidget"),
    RandomCall("CmaoRandomCallWidget"),
}
