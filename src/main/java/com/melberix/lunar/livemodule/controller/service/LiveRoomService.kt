/*
 * Connects one live room to the server and to the app's other live services. Room login and logout
 * go straight to the proxy, while the requestApi methods call the server through Retrofit and
 * RxJava and keep each subscription in a shared composite. A successful login or room-info
 * response is cached and applied as mic, camera, whiteboard and countdown state on the services
 * held by LiveManager. Login also stores the room id that the leave and info requests reuse, and
 * starts the heartbeat. The heartbeat pauses in the background and restarts after a fresh
 * room-info fetch, and release stops it, disposes pending requests and drops the cached room.
 */
package com.melberix.lunar.livemodule.controller.service

import com.melberix.lunar.livemodule.api.LiveService
import com.melberix.lunar.livemodule.config.log
import com.melberix.lunar.livemodule.controller.ILiveRoom
import com.melberix.lunar.livemodule.controller.ILiveRoomCallback
import com.melberix.lunar.livemodule.controller.LiveManager
import com.melberix.lunar.livemodule.controller.LiveProxy
import com.melberix.lunar.livemodule.data.LiveApiBaseBean
import com.melberix.lunar.livemodule.data.LiveApiLoginParams
import com.melberix.lunar.livemodule.data.LiveApiRoomBean
import com.melberix.lunar.livemodule.data.LiveWhiteboardMode
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.prinetia.xzz.http.RetrofitManager
import io.reactivex.disposables.CompositeDisposable

class LiveRoomService constructor(proxy: LiveProxy?) : BaseLiveService<Any>(proxy),
        ILiveRoomCallback, ILiveRoom {

    /**
     * Registers this service as the proxy's room callback, so room events reach it only after init
     * has run.
     */
    override fun init() {
        liveProxy?.setRoomCallback(this)
    }

    override fun release() {
        super.release()
        // Because the monitor is lazy, calling exit here creates one if the heartbeat was never
        // used.
        mHeartbeatMonitor.exit()
        // clear disposes every in-flight request, so no response can update room state after
        // release, and the composite stays usable for later requests.
        mComposite.clear()
        isInitialized = false
        mLiveRoomBean = null
    }

    override fun loginRoom(roomId: String, uid: String, username: String) {
        liveProxy?.loginRoom(roomId, uid, username)
    }

    override fun logoutRoom(roomId: String) {
        liveProxy?.logoutRoom(roomId)
    }

    private val mComposite = CompositeDisposable()
    /**
     * Latest room data from a successful response; null before the first one and after release.
     */
    private var mLiveRoomBean: LiveApiRoomBean? = null

    var isInitialized = false
    val mHeartbeatMonitor by lazy {
        HeartBeatMonitor()
    }

    /**
     * roomId must not be null, since the !! throws before any request is sent; function gets the
     * response body, or null on a network error.
     */
    fun requestApiLoginRoom(roomId: String?, courseId: String
                            , function: ((base: LiveApiBaseBean<LiveApiRoomBean>?) -> Unit)?) {
        val loginSn = LiveManager.role

        val disposable = RetrofitManager.get().create(LiveService::class.java)
                .loginRoom(LiveApiLoginParams(roomId!!, courseId, role = loginSn))
                .compose(ThreadScheduler.compose())
                .subscribe({ response ->
                    val body = response.body()
                    // A missing body fails this check too, and function then receives null.
                    if ((body?.success) == true) {
                        updateRoomInfo(body?.data)
                        // Falls back to an empty string when the response has no room id; the
                        // leave and room-info requests send this value.
                        LiveManager.roomId = body?.data?.room_id ?: ""
                        // In the room: the heartbeat keeps the server's lists in step.
                        mHeartbeatMonitor.start()
                    }
                    // Runs whether or not success is true, so the caller has to check the flag
                    // itself.
                    function?.invoke(body)
                }, { error ->
                    log("requestApiLoginRoom error!!!->${error.message}")
                    function?.invoke(null)
                })
        mComposite.add(disposable)
    }

    fun requestApiLevelRoom() {

        // The heartbeat stops before the request is sent, and the result and any error are
        // ignored.
        mHeartbeatMonitor.exit()

        val disposable = RetrofitManager.get().create(LiveService::class.java)
                .leaveRoom(LiveApiLoginParams(LiveManager.roomId, role = LiveManager.role))
                .compose(ThreadScheduler.compose())
                .subscribe({ response ->

                }, { error ->
                })
        mComposite.add(disposable)
    }

    fun requestApiGetRoomInfo() {
        val disposable = RetrofitManager.get().create(LiveService::class.java)
                .getRoomInfo(LiveApiLoginParams(LiveManager.roomId, role = LiveManager.role))
                .compose(ThreadScheduler.compose())
                .subscribe({ response ->
                    val body = response.body()
                    if (body?.success == true) {
                        updateRoomInfo(body?.data)
                    }
                }
                        , { error ->
                    log("requestApiGetRoomInfo error!!!->${error.message}")
                })
        mComposite.add(disposable)
    }

    /**
     * The value 2 switches each feature on: mic 2 enables the mic, board 2 gives DRAW, and any
     * other value or a null bean gives off or NONE. A countdown_leftTime of 90000 reaches every
     * onCountDown listener as 90, and zero, negative or null values notify nobody.
     */
    private fun updateRoomInfo(liveRoomBean: LiveApiRoomBean?) {
        mLiveRoomBean = liveRoomBean

        LiveManager.streamService?.enableMic(mLiveRoomBean?.mic == 2)
        LiveManager.streamService?.enableCamera(mLiveRoomBean?.camera == 2)
        val mode = if (mLiveRoomBean?.board == 2) LiveWhiteboardMode.DRAW else LiveWhiteboardMode.NONE
        LiveManager.whiteboardService?.setAllWhiteboardMode(mode)

        liveRoomBean?.countdown_leftTime?.let { time ->
            if (time > 0) {
                LiveManager.imService?.callbackSet?.foreachI {
                    it.onCountDown(time / 1000)
                }
            }
        }
    }

    override fun onFront2Back() {
        super.onFront2Back()
        mHeartbeatMonitor.pause()
    }

    override fun onBack2Front() {
        super.onBack2Front()
        // Re-fetches the room info and reapplies it through updateRoomInfo before the heartbeat
        // resumes.
        LiveManager.roomService?.requestApiGetRoomInfo()
        mHeartbeatMonitor.restart()
    }

}
