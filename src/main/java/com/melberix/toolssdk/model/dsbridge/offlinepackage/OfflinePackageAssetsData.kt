/*
 * Holds nullable string fields for one asset, each defaulting to null so that any of them may be
 * absent.
 */
package com.melberix.toolssdk.model.dsbridge.offlinepackage

data class OfflinePackageAssetsData(
    var name:String?=null,
    var version:String?=null,
    var sha256:String?=null,
    var url:String?=null,
    var date:String?=null,
)
