/*
 * Holds one offline package record with nullable fields, a mutable level, a completeness check and
 * a derived tool type.
 */
package com.melberix.toolssdk.model.dsbridge.offlinepackage

/**
 * 离线包信息
 */
data class OfflinePackageInfoItem(var md5:String?=null,//当前版本md5
var env:String?=null,//环境
var env_tag:String?=null,//环境
var force_inline:Boolean?=null,//强制在线
var json_url:String?=null,//json的url
var project_name:String?=null,
var version:String?=null,//当前资源版本
var zip_url:String?=null//zip的url
) {


    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it.
     */
    var level:Int = 0//当前资源的级别






    /**
     * 是否有值&非异常数据
     */
    fun isDataAvailable():Boolean{
        // Needs a non-empty version, md5 and zip_url, while the other fields may be null.
        return !version.isNullOrEmpty() && !md5.isNullOrEmpty() && !zip_url.isNullOrEmpty()
    }

    val toolType: String?
        get() = OfflinePackageTypeUtils.projectName2ToolType(this.project_name)
}
