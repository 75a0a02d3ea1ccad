/*
 * Tracks the live streams of the current room: it fetches the on-stage user list from the server
 * and reports the first on-stage user's stream to a view callback as added or removed. It also
 * passes play, preview, publish, camera and mic calls on to the LiveProxy, and keeps the ids of
 * the streams it started playing. init registers the service as the proxy's stream callback.
 * release stops all playback and publishing, cancels pending requests and drops both view
 * callbacks.
 */
package com.melberix.lunar.livemodule.controller.service

import android.text.TextUtils
import android.view.View
import com.melberix.lunar.livemodule.api.LiveService
import com.melberix.lunar.livemodule.config.formatLiveStreamIdHasUidPrefix
import com.melberix.lunar.livemodule.config.log
import com.melberix.lunar.livemodule.controller.ILiveStream
import com.melberix.lunar.livemodule.controller.ILiveStreamCallback
import com.melberix.lunar.livemodule.controller.LiveManager
import com.melberix.lunar.livemodule.controller.LiveProxy
import com.melberix.lunar.livemodule.data.LiveApiParams
import com.melberix.lunar.livemodule.data.LiveStreamBean
import com.melberix.lunar.livemodule.view.ILiveStreamViewCallback
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.prinetia.xzz.http.RetrofitManager
import io.reactivex.disposables.CompositeDisposable

class LiveStreamService(proxy: LiveProxy) : BaseLiveService<ILiveStreamViewCallback>(proxy), ILiveStreamCallback, ILiveStream {

    private var mStreamCallback: ILiveStreamViewCallback? = null
    private var mScreenStreamCallback: ILiveStreamViewCallback? = null
    private val mLiveStreamList = mutableListOf<LiveStreamBean>()
    private val mLiveStreamMap = linkedMapOf<String, LiveStreamBean>()
    /**
     * Ids given to startPlayStream and not yet stopped. This lets stopPlayAllStream also stop
     * streams that never entered mLiveStreamList.
     */
    private val mPlayingStreamIds = linkedSetOf<String>()
    private var mLiveOnStageUserIdList = mutableListOf<String?>()
    /**
     * Sequence number from the last successful on-stage list response. It becomes 0 when that
     * response has no data, and only this class can change it.
     */
    var joinLiveSeq = 1
        private set
    private val mComposite = CompositeDisposable()

    override fun init() {
        liveProxy?.setStreamCallback(this)
    }

    /**
     * The optional callback runs exactly once, after a success, an unsuccessful body or an error,
     * so callers can chain work even when the request fails.
     */
    fun requestApiOnStageUserList(callback: (() -> Unit)? = null) {
        log("requestApiOnStageUserList called")
        val disposable = RetrofitManager.get()
            .create(LiveService::class.java)
            .getJoinInLiveList(LiveApiParams(LiveManager.roomId))
            .compose(ThreadScheduler.compose())
            .subscribe({
                val body = it.body()
                if (body?.success == true) {
                    joinLiveSeq = body.data?.seq ?: 0
                    // Save the previous first user before the list is cleared, so a removal can
                    // still be reported for it if the new list turns out empty.
                    val oldUserId = if (mLiveOnStageUserIdList.size > 0) mLiveOnStageUserIdList[0] else null
                    mLiveOnStageUserIdList.clear()
                    // Null uids are kept as null entries. The emptiness check below skips them.
                    val list = body.data?.join_live_list?.map {
                        it.uid
                    }
                    if (list != null)
                        mLiveOnStageUserIdList.addAll(list)
                    // Announce the first on-stage user, or remove the previous one when nobody is left on stage
                    if (mLiveOnStageUserIdList.size > 0) {
                        // Only the first user in the list is announced. The rest are stored but
                        // produce no callback.
                        val userId = mLiveOnStageUserIdList[0]
                        if (!TextUtils.isEmpty(userId)) {
                            val streamId = userId!!.formatLiveStreamIdHasUidPrefix()
                            val bean = LiveStreamBean(userId, streamId)
                            mStreamCallback?.onStreamAdd(bean)
                        }
                    } else if (!TextUtils.isEmpty(oldUserId)) {
                        val streamId = oldUserId!!.formatLiveStreamIdHasUidPrefix()
                        val bean = LiveStreamBean(oldUserId, streamId)
                        mStreamCallback?.onStreamRemove(bean)
                    }
                }
                callback?.invoke()
            }, {
                log("requestApiOnStageUserList error!!!->${it.message}")
                callback?.invoke()
            })
        // Kept in the composite so that release cancels a request still in flight.
        mComposite.add(disposable)
    }

    override fun release() {
        super.release()
        // Playback is stopped before the stream list is cleared, because stopPlayAllStream
        // iterates mLiveStreamList.
        stopPlayAllStream()
        stopPublishStream()
        mComposite.clear()
        mLiveStreamMap.clear()
        mLiveStreamList.clear()
        mLiveOnStageUserIdList.clear()
        mScreenStreamCallback = null
        mStreamCallback = null
    }

    fun setScreenStreamCallback(mScreenStreamCallback: ILiveStreamViewCallback?) {
        this.mScreenStreamCallback = mScreenStreamCallback
    }

    fun setStreamCallback(mStreamCallback: ILiveStreamViewCallback?) {
        this.mStreamCallback = mStreamCallback
    }

    fun stopPlayAllStream() {
        for (stream in mLiveStreamList) {
            stopPlayStream(stream.streamId)
        }
        // Iterates over a copy, because stopPlayStream removes ids from the set inside this loop.
        for (streamId in mPlayingStreamIds.toList()) {
            stopPlayStream(streamId)
        }
    }

    override fun startPlayStream(streamId: String, streamView: View) {
        liveProxy?.startPlayStream(streamId, streamView)
        // Since this is a set, starting the same id twice leaves a single entry, which one stop
        // removes.
        mPlayingStreamIds.add(streamId)
    }

    override fun stopPlayStream(streamId: String) {
        log("stopPlayStream->streamId:$streamId")
        liveProxy?.stopPlayStream(streamId)
        mPlayingStreamIds.remove(streamId)
    }

    override fun startPreview(previewView: View) {
        log("startPreview")
        liveProxy?.startPreview(previewView)
    }

    override fun stopPreview() {
        log("stopPreview")
        liveProxy?.stopPreview()
    }

    override fun stopPublishStream() {
        log("stopPublishStream")
        liveProxy?.stopPublishStream()
    }

    override fun enableCamera(enable: Boolean) {
        log("enableCamera->enable:$enable")
        liveProxy?.enableCamera(enable)
    }

    override fun enableMic(enable: Boolean) {
        log("enableMic->enable:$enable")
        liveProxy?.enableMic(enable)
    }
}
