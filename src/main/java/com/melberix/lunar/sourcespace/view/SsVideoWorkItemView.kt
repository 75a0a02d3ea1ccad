/*
 * Shows one video work item: names, a rounded preview image, a round avatar, and a comment area
 * that is either up to four text tags (commentType "1") or a voice-play control (commentType "2").
 * UpdateViewData fills the inflated binding and replaces both click listeners on every bind, so a
 * reused view always acts on its latest item. Voice playback is driven from outside: the caller
 * reads the raw comment through getCommentUrl and pushes progress back through setPlayStatus. A
 * lazily built full-screen popup wraps a BcmHelpVideoView and plays videoUrl when it is shown.
 */
package com.melberix.lunar.sourcespace.view

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.live.R
import com.melberix.lunar.databinding.SsVideoWorkListItemBinding
import com.melberix.lunar.router
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.sourcespace.SourceSpaceActivity
import com.melberix.lunar.sourcespace.bean.VideoWorkItem
import com.melberix.lunar.ui.GeneralVideoActivity
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load
import com.melberix.lunar.util.toastError
import com.melberix.lunar.view.BcmHelpVideoView
import com.melberix.lunar.view.FontTextView
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback

class SsVideoWorkItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the item layout becomes this view's child and the view
     * needs no separate addView.
     */
    private val binding = SsVideoWorkListItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Lazy, so the video view is only created when videoPopup is first built.
     */
    private val mVideoView: BcmHelpVideoView by lazy {
        BcmHelpVideoView(context)
    }

    /**
     * Last bound item; getCommentUrl reads its comment.
     */
    var mData: VideoWorkItem? = null
    /**
     * Mirrors the last setPlayStatus value; 1 is the idle state.
     */
    var status: Int = 1
    /**
     * Read by the popup's onShow when it is shown, not when it is built, so it always follows the
     * latest bind.
     */
    var videoUrl: String? = null

    fun UpdateViewData(data: VideoWorkItem?) {
        mData = data
        binding.teacherName.text = data?.teacherNickname
        videoUrl = data?.videoUrl
        binding.username.text = data?.nickname
        binding.workPreview.load(data?.previewUrl, centerCrop = true, radius = dimen(R.dimen.dp_12))
        binding.avatar.load(data?.avatarUrl, circle = true, centerCrop = true)
        val commentType = data?.commentType
        // Views are reused, so a commentType other than "1" or "2" leaves the comment area as the
        // previous item set it.
        if (commentType == "1") {
            val commentViews = listOf<FontTextView>(binding.commentText1, binding.commentText2, binding.commentText3, binding.commentText4)
            // 首次进入默认为隐藏播放视图
            binding.playComment.visibility = View.GONE

            // data!! cannot fail here because commentType equal to "1" means data was non-null.
            // Example: "Clear,Creative,Neat" fills three tags and hides the fourth, pieces past
            // the fourth are dropped, and an empty comment still gives one visible tag with empty
            // text.
            val split = data!!.comment.split(",")
            // Hide all tags first so tags from a longer previous comment do not stay visible.
            commentViews.forEach { it.visibility = View.GONE }
            split.take(commentViews.size).forEachIndexed { index, _ ->
                commentViews[index].apply {
                    visibility = View.VISIBLE
                    text = split[index]
                }
            }
        } else if (commentType == "2") {
            binding.commentText1.visibility = View.GONE
            binding.commentText2.visibility = View.GONE
            binding.commentText3.visibility = View.GONE
            binding.commentText4.visibility = View.GONE
            binding.playComment.visibility = View.VISIBLE
        }

        binding.workPreview.setOnClickListener {
            GeneralVideoActivity.start(
                context,
                Uri.parse("melberix://lunar/video/detail?url=${Uri.encode(data?.videoUrl)}&title=${Uri.encode(data?.workName)}"),
            )
            // The click is only reported when a source-space context is set.
            // data?.videoWorkId.toString() yields "null" when data is null.
            SourceSpaceActivity.currentSsData?.also {
                CmHelper.clickSeeBestWorkVideo(
                    context,
                    data?.videoWorkId.toString(),
                    it.ssCourseId.toString(),
                    it.ssPackageId.toString(),
                    it.ssTermId.toString(),
                    it.ssClassId.toString(),
                )
            }
        }

        binding.testWork.setOnClickListener {
            // Navigation needs workPlayer, but the click below is reported either way.
            data?.workPlayer?.let {
                router(context, "melberix://lunar/player?url=$it&workid=${data.workId}")
            }
            SourceSpaceActivity.currentSsData?.also {
                CmHelper.clickBestWork(
                    context,
                    data?.videoWorkId.toString(),
                    it.ssCourseId.toString(),
                    it.ssPackageId.toString(),
                    it.ssTermId.toString(),
                    it.ssClassId.toString(),
                )
            }
        }
    }

    /**
     * 0 starts the icon animation with the playing label, 1 stops it for idle or finished. Any
     * other value only updates status.
     */
    fun setPlayStatus(status: Int) {
        this.status = status
        when (status) {
            0 -> {
                binding.playCommentIcon.playAnimation()
                binding.playCommentTv.text = "正在播放中..."
            }
            1 -> {
                // 初始状态和中间结束状态
                binding.playCommentIcon.cancelAnimation()
                binding.playCommentTv.text = "点击播放语音"
            }
            else -> {
            }
        }
    }

    /**
     * Throws if called before UpdateViewData has bound a non-null item.
     */
    fun getCommentUrl(): String {
        return mData!!.comment
    }

    private val videoPopup by lazy {
        // Width takes the screen height and height takes the screen width. Back press and outside
        // touches do not dismiss the popup.
        XPopup.Builder(context)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .popupWidth(ScreenUtils.getScreenHeight())
            .popupHeight(ScreenUtils.getScreenWidth())
            .popupAnimation(PopupAnimation.NoAnimation)
            .setPopupCallback(
                object : SimpleCallback() {
                    // Reset to the elapsed-realtime clock at each show.
                    var enterTime = 0L

                    override fun onShow(popupView: BasePopupView) {
                        // Popups that are not BcmHelpVideoView are ignored.
                        val videoView = popupView as? BcmHelpVideoView ?: return
                        enterTime = SystemClock.elapsedRealtime()
                        // Null or empty videoUrl shows an error toast instead of starting
                        // playback.
                        if (videoUrl.isNullOrEmpty()) {
                            R.string.mpp_network_video_null_hint.toastError()
                        } else {
                            videoView.startPlay(videoUrl.toString())
                        }
                    }

                    override fun onDismiss(popupView: BasePopupView) {
                        super.onDismiss(popupView)
                        (popupView as? BcmHelpVideoView)?.run {
                        }
                    }
                },
            )
            .asCustom(mVideoView)
    }
}
