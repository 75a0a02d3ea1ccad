package com.melberix.cmlog.data.request

/**
 * 设备数据上传请求
 * @param channel String
 * @param deviceBrand String
 * @param deviceHardware String
 * @param deviceModel String
 * @param uniqueId String
 * @param memorySize String
 * @param networkState String
 * @param physicsSize String
 * @param pid String
 * @param screenSize String
 * @param storageSize String
 * @param systemVersion String
 * @param userId String
 * @param appInfo String
 * @param deviceName String?
 */
data class DeviceUploadRequest(
    var userId: String,
    var pid: String,
    var deviceModel: String,
    var channel: String,
    var uniqueId: String,
    var networkState: String,
    var storageSize: String,
    var memorySize: String,
    var deviceBrand: String,
    var deviceHardware: String,
    var systemVersion: String,
    var appInfo: String,
    var screenSize: String,
    var physicsSize: String,
    var deviceName: String? = "",
)
