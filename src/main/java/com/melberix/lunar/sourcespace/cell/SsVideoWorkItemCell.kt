/*
 * Binds a video work item to SsVideoWorkItemView, wires its play-teacher-voice button to the
 * content click support plus a statistics event, and registers the view for exposure tracking.
 * Tangram calls parseWith to fill videoWorkItem from JSON with Gson, then bindView; each bind
 * builds a new click subscription and swaps it into one SerialDisposable kept per cell, which is
 * handed to the click support only when first created.
 */
package com.melberix.lunar.sourcespace.cell

import android.view.View
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.sourcespace.R
import com.melberix.lunar.sourcespace.SourceSpaceActivity
import com.melberix.lunar.sourcespace.bean.VideoWorkItem
import com.melberix.lunar.sourcespace.support.SsContentClickSupport
import com.melberix.lunar.sourcespace.support.SsContentExposureSupport
import com.melberix.lunar.sourcespace.view.SsVideoWorkItemView
import com.google.gson.Gson
import com.tmall.wireless.tangram.MVHelper
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.support.ExposureSupport
import com.tmall.wireless.tangram.support.SimpleClickSupport
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class SsVideoWorkItemCell : BaseCell<SsVideoWorkItemView>() {
    var videoWorkItem: VideoWorkItem? = null
    /**
     * Created on the first bind and registered with the support only then; later binds reuse it.
     */
    private var clickDisposable: SerialDisposable? = null

    override fun parseWith(data: JSONObject, resolver: MVHelper) {
        try {
            videoWorkItem = Gson().fromJson<VideoWorkItem>(data.toString(), VideoWorkItem::class.java)
        } catch (e: org.json.JSONException) {
            e.printStackTrace()
        }

    }

    override fun bindView(view: SsVideoWorkItemView) {
        super.bindView(view)
        view.UpdateViewData(videoWorkItem)

        //监听 点击事件
        val mPlayTeacherVoiceTV = view.findViewById<View>(R.id.mPlayTeacherVoiceTV)
        // serviceManager and the click service must be present and of the cast type here,
        // otherwise the bind throws, unlike the exposure lookup below.
        val support = serviceManager!!.getService(SimpleClickSupport::class.java) as SsContentClickSupport
        val disposable = click(mPlayTeacherVoiceTV).observeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
            .subscribe { op ->
                //  上传 神策 事件追踪
                support.listener.playComment(view.getCommentUrl(),view)
                val ssData = SourceSpaceActivity.currentSsData
                // The statistics event fires only while SourceSpaceActivity has current data; a
                // null videoWorkItem sends its work id as the text null.
                if (ssData != null) {
                    CmHelper.clickPlayTeacherVoice(
                        view.context, videoWorkItem?.workId.toString(), ssData.ssCourseId.toString(),
                        ssData.ssPackageId.toString(), ssData.ssTermId.toString(), ssData.ssClassId.toString()
                    )
                }
            }
        val serial = clickDisposable ?: SerialDisposable().also {
            clickDisposable = it
            support.addDisposable(it)
        }
        // replace, not set: disposing the previous subscription would clear the click listener of
        // its view, which on a rebind is the one just set.
        serial.replace(disposable)

        // 监听视频可见
        runCatching {
            // Inside runCatching, a missing manager or a service of another type skips exposure
            // tracking instead of failing the bind.
            val exposureSupport = serviceManager!!.getService(ExposureSupport::class.java) as SsContentExposureSupport
            exposureSupport.onTrace(view, this, VIDEO_WORK_ITEM_EXPOSURE)
        }
    }

    companion object {
        const val VIDEO_WORK_ITEM_EXPOSURE = 1
    }
}
