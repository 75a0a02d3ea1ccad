/*
 * Holds app name and device flags; every field has a default.
 */
package cn.melberix.cv.imview.data

data class IMAppInfo(
    // 应用产品名称
    val appName: String? = null,

    // 是否为平板设备
    val isPad: Boolean = false,

    val useNewOnline: Boolean? = false
)
