/*
 * Plays one video at a time in a vertical RecyclerView by moving a single shared CMVideoView, with
 * its controller, into the row that should play. initVideoView runs first because startPlay,
 * releaseVideoView and the mute handler all dereference mVideoView and mController. Playback
 * starts on row 0 after layout, on the first fully visible row when scrolling stops, on item taps,
 * and on mLastPos when the activity resumes. mCurPos names the row holding the player and is set
 * to -1 on release; when the player reaches state 0, it is also copied to mLastPos for resume.
 */
package com.melberix.lunar.ui.test

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.OnChildAttachStateChangeListener
import androidx.recyclerview.widget.RecyclerView.OnScrollListener
import cn.melberix.mediaplayer.core.controller.BaseVideoController
import cn.melberix.mediaplayer.core.player.CMVideoView
import cn.melberix.mediaplayer.core.player.CMVideoView.SimpleOnStateChangeListener
import cn.melberix.mediaplayer.ui.component.CompleteView
import cn.melberix.mediaplayer.ui.component.ErrorView
import com.melberix.cmvideo_cache.preload.PreloadVideoManager
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R

class TestVideoActivity : AppCompatActivity(){

    /**
     * Kept so startPlay can find a row's view by adapter position.
     */
    private var linearLayoutManager: LinearLayoutManager?=null

    /**
     * Holds the URLs shown by the adapter; startPlay reads them by position.
     */
    var list:MutableList<String>?=null

    /**
     * Shared mute state: it is applied to the player on every start and shown as the selected
     * state of each mute button.
     */
    var isMute = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //初始化视频播放器
        initVideoView()
        setContentView(R.layout.test_main)
        val recyclerView = findViewById<RecyclerView>(cn.melberix.cv.imview.R.id.recycler)
        linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        list = ArrayList()
        list?.add("https://video.example/228/course/2ea2823580d04bbc93eaba4a383ecf1b.mp4")
        list?.add("http://vfx.mtime.cn/Video/2019/03/18/mp4/190318231014076505.mp4")
        list?.add("https://video.example/228/course/c1c90ac678304b3aaf6d8ba885160356.mp4")
        list?.add("https://static.example/course_new/S1vL8a0zL.m3u8")
        list?.add("https://dev-cdn.example/dev/228/course/b595f5db1c084727abfde4b55111e2be.mp4")
        list?.add("https://video.example/228/course/caa9468b825b4678a0538378a8de4981.mp4")
        list?.add("http://vfx.mtime.cn/Video/2019/03/18/mp4/190318231014076505.mp4")
        list?.add("https://video.example/228/course/c1c90ac678304b3aaf6d8ba885160356.mp4")
        list?.add("https://static.example/course_new/S1vL8a0zL.m3u8")
        val adapter = VideoAdapter(list, this)
        adapter.mOnItemChildClickListener = { position, url ->
            startPlay(position)
        }
        // Toggles mute for the whole list. Every mute button the adapter tracks takes the new
        // state, then the current player follows.
        adapter.mOnItemMuteClickListener = {
            isMute = !isMute
            val muteViews = adapter.muteViews
            if (muteViews != null && muteViews.size>0) {
                Log.e("cmplayer","adapter.muteViewsSize-->"+muteViews.size)
                for (view in muteViews) {
                    view.isSelected = isMute
                }
            }
            mVideoView?.setMute(isMute)
        }
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Auto play runs only when the list becomes idle, so the row search happens once
                // per scroll rather than on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView)
                }
            }

            /**
             * 自动播放
             * @param recyclerView 视频列表
             */
            fun autoPlayVideo(recyclerView: RecyclerView?) {
                if (recyclerView == null) {
                    return
                }
                //寻找要播放的视频。
                val childCount = recyclerView.childCount
                for (i in 0 until childCount) {
                    val child = recyclerView.getChildAt(i)
                        ?: continue
                    val tag = child.tag
                    // Relies on every row's root view carrying its VideoViewHolder as its tag.
                    val holder2 = tag as VideoViewHolder
                    // A row counts as fully visible only when its container's visible rect runs
                    // from top 0 to its full height. For example, a 600 px container scrolled up
                    // 50 px gives top 50 and is skipped. The first matching row from the top wins.
                    val rect = Rect()
                    holder2.mPlayerContainer!!.getLocalVisibleRect(rect)
                    val height = holder2.mPlayerContainer!!.height
                    //如果该item 完全显示
                    if (rect.top == 0 && rect.bottom == height) {
                        startPlay(holder2.curPostion)
                        return
                    }
                }
            }
        })
        //子View滑动后将View回收或者释放
        recyclerView.addOnChildAttachStateChangeListener(object : OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {}
            // Releases the player only when the detached row's container holds mVideoView as its
            // first child. Release is also skipped while the player is full screen.
            override fun onChildViewDetachedFromWindow(view: View) {
                //如果滑出去的是mVideoView才执行该操作
                val frameLayout = view.findViewById<FrameLayout>(R.id.player_container)
                val renderView = frameLayout.getChildAt(0)
                if (renderView != null && renderView == mVideoView) {
                    if(!mVideoView!!.isFullScreen()){
                        //非全屏时释放播放器
                        releaseVideoView()
                    }
                }
            }
        })
        //当界面初始化完成后，开始播放
        recyclerView.post {
            // Posted so the first row has been laid out before startPlay looks it up.
            startPlay(0)
        }
    }

    /**
     * -1 means no row holds the player; startPlay ignores a request for the position already
     * playing.
     */
    var mCurPos = -1
    /**
     * Starts at -1, so resume does nothing until the player has reached state 0 once.
     */
    var mLastPos = mCurPos
    var mVideoView: CMVideoView?=null
    var mController: IndexStandardVideoController?=null
    var mErrorView: ErrorView?=null
    var mCompleteView: CompleteView?=null
    /**
     * Releases the previous player before reusing it and chooses the URL. It then moves mVideoView
     * into the row's container at index 0, which is the child the detach listener checks. If the
     * row has no view yet, it returns without changing mCurPos.
     */
    fun startPlay(position: Int) {
        if (mCurPos == position) {
            return
        }
        if (mCurPos != -1) {
            releaseVideoView()
        }
        val videoUrl = list?.get(position) ?: ""
        // URLs ending in .m3u8 bypass the preload proxy. All other URLs are rewritten by
        // PreloadVideoManager.getPlayUrl.
        if(!TextUtils.isEmpty(videoUrl) && videoUrl.endsWith(".m3u8")){
            mVideoView!!.setUrl(videoUrl)
        }else{
            val proxyUrl = PreloadVideoManager.getInstance(this).getPlayUrl(videoUrl)
            mVideoView?.setUrl(proxyUrl)
        }
        //找到要播放的item
        val itemView = linearLayoutManager?.findViewByPosition(position) ?: return
        val tag = itemView.tag
        val holder = tag as VideoViewHolder
        //设置自动播放的待机界面。
        mController!!.addControlComponent(holder.mPrepareView, true)
        //将mVideoView从原父布局中移除
        Utils.removeViewFormParent(mVideoView)
        //将视频加入到自动播放item中
        holder.mPlayerContainer!!.addView(mVideoView, 0)
        //开始准备播放
        mVideoView!!.start()
        // Mute is reapplied after each start, so every newly played row follows the shared isMute.
        mVideoView?.setMute(isMute)
        mCurPos = position
    }

    /**
     * 初始化VideoView
     */
    fun initVideoView() {
        // Uses the application context rather than the activity.
        mVideoView = CMVideoView(MainApplication.context)
        mVideoView!!.setMute(isMute)
        mVideoView?.setOnStateChangeListener(object : SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                //播放器回到空闲状态时，重置状态
                if (playState == 0) {
                    Utils.removeViewFormParent(mVideoView)
                    mLastPos = mCurPos
                    mCurPos = -1
                }
            }
        })
        // All components go into one controller, attached to the player once; startPlay later adds
        // each row's prepare view to it.
        mController = IndexStandardVideoController(MainApplication.context)
        mErrorView = ErrorView(MainApplication.context)
        mController?.addControlComponent(mErrorView)
        mCompleteView = CompleteView(MainApplication.context)
        mController?.addControlComponent(mCompleteView)
        //title 控制栏
        mController?.addControlComponent(IndexControlView(MainApplication.context))
        //启用重力感应，自动进入/退出全屏
        mController?.setEnableOrientation(true)
        mVideoView?.setVideoController(mController)
    }

    /**
     * 释放
     */
    fun releaseVideoView() {
        // Clearing mCurPos lets the next startPlay load again, even for the same position.
        mVideoView!!.release()
        mCurPos = -1
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume: the player is released here and restarted from mLastPos there.
        releaseVideoView()
    }

    override fun onResume() {
        super.onResume()
        resume()
    }

    /**
     * 恢复播放
     */
    fun resume() {
        // Only the state-0 listener sets mLastPos, so until that happens there is no position to
        // restore.
        if (mLastPos == -1) return
        //恢复上次播放的位置
        startPlay(mLastPos)
    }
}
