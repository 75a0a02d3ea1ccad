/*
 * Plays a code lab video whose settings arrive as a serialized CodeLabVideoData under the "data"
 * argument, which getInstance writes and initData reads back before onViewCreated prepares its
 * url. Completion is kept in videoCompleted, which is set both when playback ends by itself and
 * when the complete button is tapped. The registered listener is called only for the tap.
 */
package com.melberix.toolssdk.fragment.codelab.video

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.view.isVisible

import com.melberix.toolssdk.R
import com.melberix.toolssdk.model.dsbridge.codelab.CodeLabVideoData
import com.melberix.toolssdk.utils.ExtLog

class CodeLabVideoFragment : CTVideoPlayerFragment() {
    /**
     * 是否播放完成
     */
    private var videoCompleted = false
    private var clickComplete = false
    private var completeContainer: ViewGroup? = null
    private var videoData: CodeLabVideoData? = null

    /**
     * 视频播放完毕回调前端
     */
    private var videoListener: ((Boolean, Boolean) -> Unit)? = null
    /**
     * The url comes from videoData, so a missing or wrongly typed argument hands null to
     * setItemAndPrepare.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setItemAndPrepare(videoData?.url)
    }

    /**
     * 接收外部传递参数
     */
    override fun initData() {
        super.initData()
        try {
            // The safe cast turns a value of another type into null instead of throwing; only a
            // RuntimeException while reading the bundle is caught and logged.
            videoData = arguments?.getSerializable("data") as? CodeLabVideoData
        } catch (e: RuntimeException) {
            ExtLog.dPlayer("数据获取异常:$e")
        }
    }

    override fun initView() {
        super.initView()
        view?.findViewById<Button>(R.id.button_complete)?.apply {
            // isFinal is compared with true, so a null flag or missing data picks the continue
            // label.
            text = if (videoData?.isFinal == true) "完成学习" else "继续学习"
            setOnClickListener {
                playCompleteCallWeb(true, true)
            }
        }
        completeContainer = view?.findViewById(R.id.play_complete_container)
        // Seeking stays enabled when the data or its enableSeek flag is null.
        enableSeekBar(videoData?.enableSeek ?: true)
    }

    override fun viewListener() {
        super.viewListener()
        view?.findViewById<Button>(R.id.button_again)?.setOnClickListener {
            replay()
        }
    }

    override fun showCompleteTips(show: Boolean) {
        super.showCompleteTips(show)
        completeContainer?.isVisible = show
    }

    override fun playCompleteEnd() {
        super.playCompleteEnd()
        // Passing false for isClick marks the video finished without calling the listener, so the
        // front end hears only about a button tap.
        playCompleteCallWeb(true, false)
    }

    fun setPlayCompleteListener(listener: (isPlayFinish: Boolean, isClick: Boolean) -> Unit) {
        videoListener = listener
    }

    /**
     * 通知前端播放完毕 && 回调前端方法
     * @param isPlayFinish 是否播放完毕
     * @param isClick 是否在点击
     */
    fun playCompleteCallWeb(isPlayFinish: Boolean, isClick: Boolean) {
        videoCompleted = true
        if (isClick) {
            clickComplete = true
        }
        if (isClick) {
            videoListener?.invoke(isPlayFinish, isClick)
            ExtLog.dPlayer("点击完成,通知前端")
        }
    }

    /**
     * 判断是否播放完毕
     */
    fun isPlayFinish(): Boolean {
        // True after either a natural end or a tap; nothing in this class resets it, so it stays
        // true after a replay.
        return videoCompleted
    }

    override fun destroy() {
        super.destroy()
    }

    companion object {
        fun getInstance(data: CodeLabVideoData?): CodeLabVideoFragment {
            val fragment = CodeLabVideoFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("data", data)
            }
            return fragment
        }
    }
}
