/*
 * All fields are nullable and default to null, so an instance can be built empty and filled field
 * by field.
 */
package com.melberix.toolssdk.model.dsbridge.offlinepackage

data class OfflinePackageEnable(
    var project_name: String? = null,
    var env: String? = null,
    var version: String? = null,
    var env_tag:String?=null,
    var force_online:Boolean?=null,
    var md5:String?=null,
)
