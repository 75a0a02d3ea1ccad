/*
 * Keeps one shared video view, controller and set of overlays for the whole app, and moves the
 * player between list rows or banners on demand. startPlay detaches the player from its previous
 * container and swaps in the row's prepare view and a fresh UiPlayerStateHelper. It then attaches
 * the player at index 0 of the new container and starts it from the beginning. mCurPos,
 * mCurrentUiComp and mIsBanner record which row owns the player, and the state listener resets
 * mCurPos to -1 on state 0. Mute state is global and is posted on EventBus whenever it flips.
 */
package com.melberix.lunar.util

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import cn.melberix.mediaplayer.core.controller.IControlComponent
import cn.melberix.mediaplayer.core.player.CMVideoView
import cn.melberix.mediaplayer.ui.component.CompleteView
import cn.melberix.mediaplayer.ui.component.ErrorView

import com.melberix.interact_video.lunar.component.SimpleControlComponent
import com.melberix.lunar.bean.ExtendBannerComponent
import com.melberix.lunar.bean.HomeBannerComponent
import com.melberix.lunar.bean.HomeWorksComponent
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.invisible
import com.melberix.lunar.componentbase.tools.padding
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent
import com.melberix.lunar.event.UpdateMuteFlagEvent
import com.melberix.lunar.sourcespace.bean.FeedsItemComponent
import com.melberix.lunar.ui.test.IndexControlView
import com.melberix.lunar.ui.test.IndexPrepareView
import com.melberix.lunar.ui.test.IndexStandardVideoController
import com.melberix.lunar.ui.test.Utils

import com.melberix.live.R
import com.melberix.lunar.MainApplication
import cn.melberix.mediaplayer.view.FontTextView

import org.greenrobot.eventbus.EventBus

@SuppressLint("StaticFieldLeak")
object UiVideoController {

    /**
     * Only the normal-view click must be implemented; the error and complete clicks default to
     * doing nothing.
     */
    interface VideoControllerListener {
        fun onNormalViewClickListener(component: CommonUiComponent?, pos: Int)
        fun onErrorViewClickListener(component: CommonUiComponent?, pos: Int) {}
        fun onCompleteViewClickListener(component: CommonUiComponent?, pos: Int) {}
    }

    /**
     * Bound to one row's root view; startPlay creates a new helper for each start and removes the
     * previous one, so only the current row reacts to state changes.
     */
    class UiPlayerStateHelper(val rootView: View) : SimpleControlComponent() {

        override fun onPlayStateChanged(playState: Int) {
            super.onPlayStateChanged(playState)
            // Returns without change if any of the three views is missing from the row.
            val frameLayout = rootView.findViewById<FrameLayout>(R.id.playingMuteLayout) ?: return
            val unSelectedIv = rootView.findViewById<ImageView>(R.id.unSelectedIv) ?: return
            val selectedIv = rootView.findViewById<ImageView>(R.id.selectedIv) ?: return
            when (playState) {
                // For states 3 and 5 the mute layout is shown and both icons hidden; every other
                // state reverses this, using invisible for the layout so it keeps its space.
                3, 5 -> {
                    unSelectedIv.gone()
                    selectedIv.gone()
                    frameLayout.visible()
                }

                else -> {
                    unSelectedIv.visible()
                    selectedIv.visible()
                    frameLayout.invisible()
                }
            }
        }

    }

    /**
     * Every click is forwarded to all three listeners with the current component and position.
     */
    private var homeVideoControllerListener: VideoControllerListener? = null
    private var extendVideoControllerListener: VideoControllerListener? = null
    private var sourceSpaceVideoControllerListener: VideoControllerListener? = null

    fun setHomeVideoControllerListener(listener: VideoControllerListener?) {
        homeVideoControllerListener = listener
    }

    fun setExtendVideoControllerListener(listener: VideoControllerListener?) {
        extendVideoControllerListener = listener
    }

    fun setSourceSpaceVideoControllerListener(listener: VideoControllerListener?) {
        sourceSpaceVideoControllerListener = listener
    }

    /**
     * Starts muted, is applied to the player on creation and after each start, and is flipped only
     * by updateIsMute.
     */
    private var mIsMute = true
    /**
     * Position of the row owning the player, or -1 when none; it is set at the end of startPlay
     * and cleared by releaseVideoView or by state 0.
     */
    private var mCurPos = -1
    /**
     * Holds the previous mCurPos and is written only when the player reports state 0.
     */
    private var mLastPos = -1
    private var mCurrentUiComp: CommonUiComponent? = null
    private var mIsBanner: Boolean = false
    private var mCurRootView: View? = null
    /**
     * Prepare view added by the last startPlay; before the next row's view is added, it is made
     * visible again and removed.
     */
    private var mLastPrepareView: IControlComponent? = null
    private var mLastStateHelper: UiPlayerStateHelper? = null

    var mCanBannerAutoPlay = true
    /**
     * Last value read from the control view by updateCurProgress; it can only be read outside this
     * object.
     */
    var curProgress = 0L
        private set

    /**
     * Built on first use with the application context and reused for every row.
     */
    val mErrorView: ErrorView by lazy {
        ErrorView(MainApplication.context).apply {
            setOnClickListener {
                homeVideoControllerListener?.onErrorViewClickListener(mCurrentUiComp, mCurPos)
                extendVideoControllerListener?.onErrorViewClickListener(mCurrentUiComp, mCurPos)
                sourceSpaceVideoControllerListener?.onErrorViewClickListener(mCurrentUiComp, mCurPos)
            }
            isShowBackButton(false)
            setOnErrorViewShowListener(object : ErrorView.OnErrorViewShowListener {
                override fun onErrorViewShow() {
                    // Feeds rows get smaller text and padding than other component types; the
                    // sizes are set again on each show because one view serves every row.
                    if (mCurrentUiComp is FeedsItemComponent) {
                        findViewById<FontTextView>(R.id.titleTv)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.dp_12).toFloat())
                        findViewById<FontTextView>(R.id.retryTv)?.let {
                            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.dp_14).toFloat())
                            it.padding(dimen(R.dimen.dp_21), dimen(R.dimen.dp_6), dimen(R.dimen.dp_21), dimen(R.dimen.dp_6))
                        }
                    } else {
                        this@apply.findViewById<FontTextView>(R.id.titleTv).setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.dp_16).toFloat())
                        this@apply.findViewById<FontTextView>(R.id.retryTv)?.let {
                            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.dp_18).toFloat())
                            it.padding(dimen(R.dimen.dp_62), dimen(R.dimen.dp_13), dimen(R.dimen.dp_62), dimen(R.dimen.dp_13))
                        }
                    }
                    // Hides the current row's thumbnail while the error shows; onRefreshBtnClick
                    // shows it again.
                    mCurRootView?.findViewById<ImageView>(R.id.thumb)?.gone()
                }

                override fun onRefreshBtnClick() {
                    mCurRootView?.findViewById<ImageView>(R.id.thumb)?.visible()
                }
            })
        }
    }
    val mCompleteView: CompleteView by lazy {
        CompleteView(MainApplication.context).apply {
            setOnClickListener {
                homeVideoControllerListener?.onCompleteViewClickListener(mCurrentUiComp, mCurPos)
                extendVideoControllerListener?.onCompleteViewClickListener(mCurrentUiComp, mCurPos)
                sourceSpaceVideoControllerListener?.onCompleteViewClickListener(mCurrentUiComp, mCurPos)
            }
            isShowBackButton(false)
        }
    }

    val mIndexControlView: IndexControlView by lazy {
        IndexControlView(MainApplication.context).apply {
            setOnClickListener {
                homeVideoControllerListener?.onNormalViewClickListener(mCurrentUiComp, mCurPos)
                extendVideoControllerListener?.onNormalViewClickListener(mCurrentUiComp, mCurPos)
                sourceSpaceVideoControllerListener?.onNormalViewClickListener(mCurrentUiComp, mCurPos)
            }
            isShowBackButton(false)
        }
    }

    /**
     * These three overlays stay on the controller for every row; only the prepare view and the
     * state helper are swapped on each start.
     */
    val mController: IndexStandardVideoController by lazy {
        IndexStandardVideoController(MainApplication.context).apply {
            addControlComponent(mErrorView)
            addControlComponent(mCompleteView)
            addControlComponent(mIndexControlView)
        }
    }


    val mVideoView: CMVideoView by lazy {
        CMVideoView(MainApplication.context).apply {
            setMute(mIsMute)
            setOnStateChangeListener(object : CMVideoView.SimpleOnStateChangeListener() {

                override fun onPlayStateChanged(playState: Int) {
                    // idle: detach the player and forget the current position
                    if (playState == 0) {
                        // Detaching here leaves the view free for the next startPlay to attach to
                        // another container.
                        Utils.removeViewFormParent(mVideoView)
                        mLastPos = mCurPos
                        mCurPos = -1
                    }
                }
            })
            setVideoController(mController)
            setScreenScaleType(0)
        }
    }


    fun startPlay(
        pos: Int,
        videoUrl: String,
        rootView: View,
        playerContainer: ViewGroup,
        indexPrepareView: IndexPrepareView,
        uiComp: CommonUiComponent?,
        isBanner: Boolean = false,
        replayFirst: Boolean = false
    ) {
        // With replayFirst and a running player, a banner is replayed in place and anything else
        // is left as is; the new URL and container are ignored in both cases.
        if (replayFirst && mVideoView.isPlaying) {
            if (mIsBanner) {
                MLog.d("HomFragment", "replay...")
                mVideoView.replay(true)
            }
            return
        }
        // A repeated call for the same non-banner position does nothing; if either the new or the
        // current item is a banner, playback restarts even at the same pos.
        if (mCurPos == pos && !isBanner && !mIsBanner) {
            MLog.d("HomeFragment", "pos no change")
            return
        }
        // Brings the previous row's prepare view, thumbnail and start button back in front of the
        // player, so that row shows its cover again.
        mLastPrepareView?.let {
            if (it is IndexPrepareView) {
                it.visibility = View.VISIBLE
                it.bringToFront()
                it.mThumb.visibility = View.VISIBLE
                it.mThumb.bringToFront()
                it.mStartPlay.visibility = View.VISIBLE
                it.mStartPlay.bringToFront()
            }
            mController.removeControlComponent(it)
        }
        // Releases only when a row owns the player; after state 0, mCurPos is already -1 and this
        // is skipped.
        if (mCurPos != -1) {
            releaseVideoView()
        }
        mVideoView.setUrl(videoUrl)
        mCurRootView = rootView
        mLastStateHelper?.let { mController.removeControlComponent(it) }
        val stateHelper = UiPlayerStateHelper(rootView)
        // Stored so the next call can remove it; otherwise helpers for old rows would keep
        // toggling their views.
        mController.addControlComponent(stateHelper, true)
        mLastStateHelper = stateHelper
        mController.addControlComponent(indexPrepareView, true)
        mLastPrepareView = indexPrepareView
        Utils.removeViewFormParent(mVideoView)
        // Index 0 places the video beneath the container's other children.
        playerContainer.addView(mVideoView, 0)
        mIndexControlView.setProgressVisibility(if (isBanner) View.GONE else View.VISIBLE)
        // Playback starts from position 0, and mute is applied again after start.
        mVideoView.skipPositionWhenPlay(0L)
        mVideoView.start()
        mVideoView.setMute(mIsMute)
        mCurPos = pos
        mCurrentUiComp = uiComp
        mIsBanner = isBanner
    }

    fun updateIsMute() {
        // Flips the global flag, applies it to the player and posts the new value on the default
        // EventBus.
        mIsMute = !mIsMute
        mVideoView.setMute(mIsMute)
        EventBus.getDefault().post(UpdateMuteFlagEvent(mIsMute))
    }

    fun getMuteState() = run { mIsMute }

    fun pauseVideo() {
        mVideoView.pause()
    }

    /**
     * Clearing mCurPos means the next startPlay at the same position is not skipped;
     * mCurrentUiComp and mIsBanner are kept.
     */
    fun releaseVideoView() {
        mVideoView.release()
        mCurPos = -1
    }

    /**
     * Returns true only when commonType matches and a banner, works or feeds component has the
     * same id; any other type returns false.
     */
    fun isSameComponent(comp: CommonUiComponent): Boolean {
        if (mCurrentUiComp == null) return false
        if (mCurrentUiComp!!.commonType != comp.commonType) return false
        if (comp is HomeBannerComponent) {
            return (mCurrentUiComp as HomeBannerComponent).homeBannerId == comp.homeBannerId
        } else if (comp is HomeWorksComponent) {
            return (mCurrentUiComp as HomeWorksComponent).homeWorksId == comp.homeWorksId
        } else if (comp is FeedsItemComponent) {
            return (mCurrentUiComp as FeedsItemComponent).feedsId == comp.feedsId
        } else if (comp is ExtendBannerComponent) {
        }
        return false
    }

    fun updateCurProgress() {
        curProgress = mIndexControlView.getCurrentProgress()
    }

    fun isVideoPlaying() = run { mVideoView.isPlaying }
}
