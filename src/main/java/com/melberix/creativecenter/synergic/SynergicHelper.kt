/*
 * Holds per-session collaboration state: user id, upload flag and strategy, sender, receiver and a
 * switch listener. It also configures the shared TeamDownloadManager with per-user folders. init
 * should run before initSynergic or initStylesSynergic, since folder names come from mUserId.
 * openSynergic and closeSynergic pair a manager call with a toggle on checkListener. destroy
 * clears the held instances and tears the manager down.
 */
package com.melberix.creativecenter.synergic

import android.text.TextUtils

import com.melberix.creativecenter.utils.upload.DefaultUploadStrategy
import com.melberix.creativecenter.utils.upload.UploadStrategy
import com.melberix.creativestore.bean.BcmVO
import com.melberix.team.TeamDownloadManager
import com.melberix.team.bean.DownloadConfig
import com.melberix.team.listener.SynergicCheckedStatusListener
import com.melberix.team.receive.IReceiver
import com.melberix.team.receive.SynergicReceiverDecoder
import com.melberix.team.receive.utils.SynergicTaskManager
import com.melberix.team.send.ISender
import com.melberix.team.send.SynergicSender

import retrofit2.Retrofit

/**
 * 协系的辅助类，持有一些协系实例，提供初始化方法
 *
 */
class SynergicHelper {

    /**
     * Empty until init runs, and getUserFoldName maps empty to "unlogin", so folders built before
     * init land under unlogin.
     */
    var mUserId: String = ""

    /**
     * 是否需要上传
     */
    var needUpload: Boolean = false
        private set

    /**
     * Set by init only when upload is needed and no strategy exists yet, so a strategy set earlier
     * survives repeated init calls until destroy clears it.
     */
    var uploadStrategy: UploadStrategy? = null
        private set
    var mSender: SynergicSender? = null //数据发送器
    var mReceiver: IReceiver? = null //数据接收器

    private var mRetrofit: Retrofit? = null //Retrofit 实例
    var checkListener: SynergicCheckedStatusListener? = null //监听 协系开关变化

    /**
     * 初始化用户及上传策略
     */
    fun init(needUpload: Boolean, userId: String) {
        this.needUpload = needUpload
        this.mUserId = userId
        // Turning upload off does not clear a strategy that was already set.
        if (!needUpload) {
            return
        }

        //如果需要上传默认使用默认的上传策略
        if (needUpload && uploadStrategy == null) {
            uploadStrategy = DefaultUploadStrategy()
        }
    }

    /**
     * 协系中，创作作品[缓存]、编程素材[缓存]  初始化函数
     * @param retrofit Retrofit
     * @param workUid 用户作品id
     */
    fun initSynergic(retrofit: Retrofit, workUid: String) {
        // For user "42" the work folder is "42/user_works/" and both material folders are
        // "42/user_material/".
        val baseFileDir = getUserFoldName(mUserId) + "/user_works/"
        var config = TeamDownloadManager.getInstance().config
        // An existing manager config is reused with only its work uid and task folder replaced, so
        // its material folders keep their earlier values.
        if (config == null) {
            config = DownloadConfig(
                workUid,
                baseFileDir,
                getUserFoldName(mUserId) + "/user_material/",
                getUserFoldName(mUserId) + "/user_material/"
            )
        } else {
            config.workUid = workUid
            config.baseTaskDirPath = baseFileDir
        }
        TeamDownloadManager.getInstance().init(config, retrofit)
    }

    /**
     * 协系中，只做编程素材[缓存] 初始化函数
     * @param retrofit Retrofit
     */
    fun initStylesSynergic(retrofit: Retrofit) {
        // Always passes a new config built from just the two material folder paths, ignoring any
        // config the manager already has.
        val config =
            DownloadConfig(
                getUserFoldName(mUserId) + "/user_material/",
                getUserFoldName(mUserId) + "/user_material/"
            )
        TeamDownloadManager.getInstance().init(config, retrofit)
    }

    /**
     * 用户id为空或为"0"时使用 unlogin 作为目录名
     */
    fun getUserFoldName(userId: String): String {
        // Examples: "" and "0" give "unlogin", while "42" gives "42".
        return if (TextUtils.isEmpty(userId) || "0" == userId) "unlogin" else userId
    }

    /**
     * 开启协系(设置任务状态监听，通知开关打开)
     */
    fun openSynergic(taskStatusListener: SynergicTaskManager.TaskStatusListener) {
        SynergicTaskManager.getInstance().setStatusListener(taskStatusListener)
        checkListener?.toggle(true)
    }

    /**
     * 关闭协系
     * @param cleanCache 是否清除作品
     */
    fun closeSynergic(cleanCache: Boolean = true) {
        // cleanCache is forwarded as the second destroy flag. The listener is told the switch is
        // off after the manager call.
        TeamDownloadManager.getInstance().destroy(false, cleanCache, false)
        checkListener?.toggle(false)
    }

    /**
     * 初始化Sender实例
     */
    fun initSender(iSender: ISender) {
        mSender = SynergicSender(iSender)
    }

    /**
     * 初始化Receiver实例
     */
    fun initReceiver(iReceiver: IReceiver?) {
        // A non-null receiver always replaces the current one. Null installs the default decoder
        // only when no receiver is set, so an existing receiver is kept.
        if (iReceiver != null) {
            mReceiver = iReceiver
            return
        }
        //如果为空则使用默认接收器
        if (mReceiver == null) {
            mReceiver = SynergicReceiverDecoder()
        }
    }

    /**
     * 销毁Synergic
     */
    fun destroy(resetRetrofit: Boolean) {
        // mRetrofit is cleared only on request, while sender, receiver and upload strategy are
        // always cleared. init must run again to restore a default strategy.
        if (resetRetrofit) {
            mRetrofit = null
        }
        mSender = null
        mReceiver = null
        uploadStrategy = null
        TeamDownloadManager.getInstance().destroy()
    }

    /**
     * 用于返回上传服务所需的文件名
     *
     * @param filePath 图片、bcm、gp文件路径
     * @param extraId 作品Id或项目id
     */
    fun buildUploadInfo(filePath: String, extraId: String): String {
        // Uses the fixed type "2002" with the current user id; getUploadFileName gives the name
        // layout.
        return SynergicUtils.buildUploadInfo(mUserId, "2002", filePath, extraId)
    }

    /**
     * 异步移动bcm关联的额外资源，结果通过listener回调
     *
     * @param bcmVO bcmVo
     * @param soundDir  资源目录
     */
    fun moveExtraResources(
        bcmVO: BcmVO,
        soundDir: String,
        listener: SynergicMoveStatusListener
    ) {
        SynergicUtils.moveExtraResources(bcmVO, soundDir, listener)
    }

}
