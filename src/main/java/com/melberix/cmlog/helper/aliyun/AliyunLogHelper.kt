/*
 * Uploads custom log records to the Alibaba Cloud Log Service through one shared producer client.
 * `initAliyunLog` builds the client with a disk cache under the app's files directory so pending
 * logs persist. `addCustomLog` then turns maps into a record, adds the app and user fields from
 * `CMLogConfigHelper`, and hands the record to that client. Until initialization succeeds,
 * `addCustomLog` drops records silently, and failures in either method are caught instead of
 * thrown.
 */
package com.melberix.cmlog.helper.aliyun

import android.app.Application
import android.text.TextUtils
import com.aliyun.sls.android.producer.Log
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import com.melberix.cmlog.helper.CMLogConfigHelper
import com.melberix.cmlog.utils.LogUtils
import java.io.File

/**
 * 阿里云日志上传
 *
 */
object AliyunLogHelper {

    /**
     * Null until `initAliyunLog` succeeds; `addCustomLog` checks it before building anything.
     * Calling init again replaces it with a new client.
     */
    private var aliyunClient: LogProducerClient? = null

    internal fun initAliyunLog(
        application: Application?,
        accessKeyId: String?,
        accessKeySecret: String?,
        channel: String?,
        endpoint: String?,
        project: String?,
        logstore: String?,
        topic: String?,
        securityToken: String?
    ) {
        try {
            // The cache directory is per topic, so topic "crash" gives "<filesDir>/crash". It is
            // created here because the persistent file path set below must already exist.
            val filePath = "${application?.filesDir?.absolutePath ?: ""}/$topic"
            val file = File(filePath)
            if (!file.exists()) {
                file.mkdirs()
            }
            val realEndpoint = if (endpoint?.startsWith("http") == true) {
                endpoint
            } else {
                "https://$endpoint"
            }
            // An empty or null security token selects the constructor without a token, so both
            // plain key pairs and temporary credentials with a token are accepted.
            val config =
                if (TextUtils.isEmpty(securityToken)) LogProducerConfig(
                    application,
                    realEndpoint,
                    project,
                    logstore,
                    accessKeyId,
                    accessKeySecret
                ) else LogProducerConfig(
                    application,
                    realEndpoint,
                    project,
                    logstore,
                    accessKeyId,
                    accessKeySecret,
                    securityToken
                )
            // 1 配置基本参数
            config.setTopic(topic)
            // 2 配置日志标签
            config.addTag("sdk_version", "1.0.9-SNAPSHOT")
            config.addTag("channel", channel)
            // 3 配置单个日志包的大小（以字节为单位）。当日志包大小大于该值时，会将日志分为多个日志包发送。
            config.setPacketLogBytes(1024 * 1024)
            // 4 配置单个日志包的最大日志条数。当日志条数大于该值时，会将日志分为多个日志包发送。
            config.setPacketLogCount(1024)
            // 5 配置单个日志包发送的最大超时时间（以毫秒为单位）。
            // 在超时之后，会拆分数据包以继续重试发送，避免数据丢失。
            config.setPacketTimeout(3000)
            // 6 配置本地缓存区的最大容量（以字节为单位）。
            config.setMaxBufferLimit(64 * 1024 * 1024)
            // 7 配置发送日志时网络请求的最大并发量。
            config.setSendThreadCount(5)
            // 8 配置本地持久者文件的存放路径。注意要保证该路径存在。
            config.setPersistentFilePath("$filePath/log.dat")
            // 9 配置是否将日志写入到本地存储中。 是
            config.setPersistent(1)
            // 10 设置是否每次有新日志写入都直接写入到磁盘上的文件中。
            config.setPersistentForceFlush(1)
            // 11 配置本地存储参数。(本地存储的文件个数)
            config.setPersistentMaxFileCount(10)
            // 12 配置本地存储参数。(单个文件大小以字节为单位)
            config.setPersistentMaxFileSize(1024 * 1024 * 5)
            // 13 配置本地存储参数。(总的日志条数)
            config.setPersistentMaxLogCount(64 * 1024)
            // 14 日志发送结果回调。OnLogSendDone
            aliyunClient = LogProducerClient(config) { resultCode, reqId, errorMessage, logBytes, compressedBytes ->
                LogUtils.log("阿里云日志上报结果：$resultCode，$errorMessage")
            }
            // Reached only if every step above succeeded. Any Throwable skips this line and leaves
            // the previous client, possibly null, in place.
            LogUtils.log("阿里云日志初始化完成")
        } catch (e: Throwable) {
            // 初始化失败时忽略
        }
    }

    internal fun addCustomLog(
        logContent: Map<String, String?>?,
        logType: String?,
        extraContent: Map<String, String?>?
    ) {
        runCatching {
            // Because `runCatching` is inline, this return exits `addCustomLog` itself, so nothing
            // is built or logged while the client is missing.
            if(aliyunClient == null) {
                return
            }
            val log = Log()
            log.putContent("log_type", logType)
            logContent?.let {
                // The whole map goes into one field as its `toString` text, such as "{page=home}".
                // By contrast, each `extraContent` entry below becomes its own field, with null
                // values sent as "".
                log.putContent("log_content", it.toString())
            }
            extraContent?.run {
                for (entry in this.entries) {
                    log.putContent(entry.key, entry.value ?: "")
                }
            }
            addDefaultInfo(log)
            aliyunClient?.addLog(log, 1)
            LogUtils.log("阿里云上报了一条日志信息")
        }.onFailure {
            it.printStackTrace()
        }
    }

    /**
     * Adds the cached app version info and the configured user id (empty when unset) to each
     * record that `addCustomLog` sends.
     */
    fun addDefaultInfo(log: Log) {
        log.putContent("app_info", CMLogConfigHelper.appInfo)
        log.putContent("user_id", CMLogConfigHelper.userId)
    }
}
