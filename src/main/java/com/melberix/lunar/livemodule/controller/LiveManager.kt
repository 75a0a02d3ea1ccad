/*
 * Holds the live-class session as a process-wide singleton. initSdk records the room, course and
 * current user, then builds one LiveProxy over ZegoLiveSdk, an IMManager over ZegoIMEngine, and
 * six feature services that all share that proxy. Each service is kept in its own property and
 * also in mService, and one loop over that list drives init, release and the foreground and
 * background notifications. release tears this down and nulls every service property, so initSdk
 * must run again before those properties are used.
 */
package com.melberix.lunar.livemodule.controller

import cn.melberix.android.account.bean.UserInfoVO

import com.melberix.lunar.livemodule.controller.im.IMManager
import com.melberix.lunar.livemodule.controller.service.ILiveService
import com.melberix.lunar.livemodule.controller.service.LiveIMService
import com.melberix.lunar.livemodule.controller.service.LiveRoomService
import com.melberix.lunar.livemodule.controller.service.LiveStatusService
import com.melberix.lunar.livemodule.controller.service.LiveStreamService
import com.melberix.lunar.livemodule.controller.service.LiveUserService
import com.melberix.lunar.livemodule.controller.service.LiveWhiteboardService
import com.melberix.lunar.util.MelbeRixHelper

object LiveManager {
    /**
     * 直播课结束
     */
    var isClassOver = false
        private set

    var courseId: String = ""
        private set
    /**
     * Lateinit: reading roomId or userId before the first initSdk throws
     * UninitializedPropertyAccessException, and release does not reset either of them.
     */
    lateinit var roomId: String
    lateinit var userId: String
        private set

    var role: Int = 2
        private set

    private var mLiveProxy: LiveProxy? = null

    /**
     * initSdk appends to this list without clearing it, so calling initSdk twice with no release
     * in between registers each service twice.
     */
    private val mService = mutableListOf<ILiveService>() //当有功能模块新增的时候，将模块 service 放入 mService，进行初始化
    private var mIMMgr: IMManager? = null

    var roomService: LiveRoomService? = null
        private set
    var streamService: LiveStreamService? = null
        private set
    var whiteboardService: LiveWhiteboardService? = null
        private set
    var userService: LiveUserService? = null
        private set
    var imService: LiveIMService? = null
        private set
    var statusService: LiveStatusService? = null
        private set

    var userInfo: UserInfoVO? = null
        private set

    /**
     * 初始化
     */
    fun initSdk(roomId: String, courseId: String) {
        this.roomId = roomId
        this.courseId = courseId
        this.userId = MelbeRixHelper.getUserId().toString()
        this.userInfo = MelbeRixHelper.getCachedUserInfo()
        // 初始化直播Sdk
        mLiveProxy = LiveProxy(ZegoLiveSdk()).also { it.initSdk() }
        // 初始化IM
        mIMMgr = IMManager(ZegoIMEngine(mLiveProxy))

        roomService = LiveRoomService(mLiveProxy!!).also { mService.add(it) }
        streamService = LiveStreamService(mLiveProxy!!).also { mService.add(it) }
        whiteboardService = LiveWhiteboardService(mLiveProxy!!).also { mService.add(it) }
        userService = LiveUserService(mLiveProxy!!).also { mService.add(it) }
        imService = LiveIMService(mLiveProxy!!,mIMMgr).also { mService.add(it) }
        statusService = LiveStatusService(mLiveProxy!!).also { mService.add(it) }
        // This call must come after imService is created, because it takes imService as its
        // argument; it also runs before any service's init.
        mIMMgr?.initEngine(imService!!)
        for (service in mService) {
            service.init()
        }
    }


    /**
     * 释放
     */
    fun release() {
        mIMMgr?.release()
        mIMMgr = null

        // The services are released while the SDK is still up; the SDK's own releaseSdk runs only
        // after this loop.
        for (service in mService) {
            service.release()
        }
        mService.clear()
        userInfo = null
        mLiveProxy?.releaseSdk()
        mLiveProxy = null
        roomService = null
        streamService = null
        whiteboardService = null
        userService = null
        imService = null
        statusService = null
    }

    fun fromBack2Front() {
        // This iterates mService, so before initSdk or after release it does nothing.
        for (service in mService) {
            service.onBack2Front()
        }
    }

    fun fromFront2Back() {
        for (service in mService) {
            service.onFront2Back()
        }
    }
}
