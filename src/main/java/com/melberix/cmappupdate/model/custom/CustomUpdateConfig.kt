/*
 * Holds the switches for version checking, MD5 checking, immediate download and immediate install,
 * together with the details of the offered update. fromMap builds those details from a
 * string-keyed map.
 */
package com.melberix.cmappupdate.model.custom

data class CustomUpdateConfig(
    /** 检测版本 */
    var needCheckVersion: Boolean? = false,

    /** 判断是否需要检测md5，默认false */
    var needCheckMd5: Boolean? = false,

    /** 判断文件是否需要立即安装，默认false */
    var immediatelyInstallApp: Boolean? = false,

    /** 判断文件是否需要立即下载，默认false */
    var immediatelyDownloadFile: Boolean? = false,


    var updateData: CustomUpdateData? = null
) {

    data class CustomUpdateData(
        /**应用名称*/
        val appName: String? = "",
        /**下载路径*/
        val pkgUrl: String? = "",
        /**文件大小*/
        val pkgSize: Long? = 0L,
        /**更新描述*/
        val updateDesc: String? = "",
        /**新版本号*/
        val newVersion: String? = "",
        /**新版本code*/
        val versionCode: Int? = 0,
        /**文件md5*/
        val md5: String? = "",
        /**是否是强制更新*/
        val forceUpdate: Boolean? = false
    ) {
        companion object {
            fun fromMap(map: Map<String, String>?): CustomUpdateData? {
                // A null map gives null, not an object filled with defaults.
                if (map == null) {
                    return null
                }
                // Missing keys fall back to "" or 0. pkgSize and versionCode are parsed with
                // toLong and toInt, so text such as "12a" throws NumberFormatException.
                // forceUpdate is not read from the map and keeps its default of false.
                return CustomUpdateData(
                    map["appName"] ?: "",
                    map["pkgUrl"] ?: "",
                    map["pkgSize"]?.toLong() ?: 0L,
                    map["updateDesc"] ?: "",
                    map["newVersion"] ?: "",
                    map["versionCode"]?.toInt() ?: 0,
                    map["md5"] ?: ""
                )
            }
        }
    }
}
