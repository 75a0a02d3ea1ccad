/*
 * Renders one feed entry either as a ceremony card with a picture, place and time, or as a
 * playable video, together with the author, text, like and forward details that both kinds share.
 * UpdateViewData stores the FeedsCellItem, switches between the two layouts by attribute, fills
 * the shared fields and ends by calling initListener, which wires the mute, video-detail,
 * work-player, replay and like-animation handlers to that item. Playback goes through the
 * statically called UiVideoController, whose mute state and same-component check this view reads.
 * doLikeOrForWard and getData force-unwrap mData, so UpdateViewData must have bound a non-null
 * item before they are called.
 */
package com.melberix.lunar.sourcespace.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import androidx.core.view.drawToBitmap
import androidx.core.view.updateLayoutParams
import com.melberix.live.R
import com.melberix.lunar.router
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent
import com.melberix.lunar.databinding.SsDynamicListItemBinding
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.sourcespace.SourceSpaceActivity
import com.melberix.lunar.sourcespace.bean.FeedsCellItem
import com.melberix.lunar.sourcespace.bean.FeedsItemComponent
import com.melberix.lunar.sourcespace.pop.CheckPhotoPop
import com.melberix.lunar.ui.GeneralVideoActivity
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.UiVideoController
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import java.text.SimpleDateFormat
import java.util.Date

class SsVideoFeedItemView : ConstraintLayout {
    private val binding: SsDynamicListItemBinding
    /**
     * Assigned only in the attribute 2 branch of UpdateViewData, and passed as uiComp when the
     * preview is tapped, so it names the video this view plays.
     */
    var feedsItemComponent: FeedsItemComponent? = null


    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        binding = SsDynamicListItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    var mData: FeedsCellItem? = null

    /**
     * Guards the like animation listener because initListener runs on every bind, while
     * addAnimatorListener adds a listener each time it is called.
     */
    private var likeListenerAdded = false

    fun UpdateViewData(mData: FeedsCellItem?) {
        this.mData = mData
        binding.apply {
            // Attribute 1 shows the ceremony card and attribute 2 the video; any other value,
            // including a null item, matches neither branch and keeps the visibilities and
            // listeners from the previous bind.
            when (mData?.attribute) {
                1 -> {
                    works.gone()
                    workLayout.gone()
                    itemMute.gone()
                    ceremonyView.visible()
                    // An empty or missing picture URL falls back to a packaged background resource
                    // instead of loading.
                    if (mData.contentUrl.isNullOrEmpty()) {
                        ceremonyBackground.setBackgroundResource(2131231310)
                    } else {
                        ceremonyBackground.load(mData.contentUrl)
                    }
                    ceremonyPath.text = mData.ceremonyAddress ?: ""
                    // The value is read as seconds and scaled to milliseconds, so 60 becomes
                    // Date(60000); when it is null the time text from the previous bind stays.
                    mData.ceremonyTime?.toLong()?.let { second ->
                        val date = Date(second * 1000)
                        ceremonyTime.text = SimpleDateFormat("yyyy年M月d日 H:m").format(date)
                    }
                    ceremonyTitle.text = feedsTypeToCeremonyType(mData.feedsType)
                    // Replaces any click handler that an earlier attribute 2 bind put on the
                    // wrapper, so tapping a ceremony card's wrapper does nothing.
                    itemHwWrap.setOnClickListener { }
                    ceremonyView.setOnClickListener {
                        // drawToBitmap throws if the view has not been laid out yet, so the photo
                        // popup opens only once the card has a size to capture.
                        if (ceremonyView.isLaidOut) {
                            XPopup.Builder(context).dismissOnBackPressed(true)
                                .dismissOnTouchOutside(false).autoDismiss(false)
                                .popupAnimation(PopupAnimation.NoAnimation).asCustom(
                                    CheckPhotoPop(
                                        context, ceremonyView.drawToBitmap(), mData
                                    )
                                ).show()
                        }
                    }
                }
                2 -> {
                    works.visible()
                    workLayout.visible()
                    ceremonyView.gone()
                    itemMute.visible()
                    // The mute icon follows the global mute state rather than any per-item value.
                    itemMute.isSelected = UiVideoController.getMuteState()
                    itemHwPlayerPrepareView.mThumb.load(mData.previewUrl);
                    (itemHwPlayerPrepareView.mStartPlay.layoutParams as FrameLayout.LayoutParams).run {
                        width = dimen(R.dimen.dp_56)
                        height = dimen(R.dimen.dp_56)
                        gravity = Gravity.CENTER
                    }
                    // Empty strings replace null URL or name so the component always carries
                    // non-null text.
                    feedsItemComponent = FeedsItemComponent(feedsId = mData.feedsId,
                        contentUrl = mData.contentUrl.orEmpty(),
                        workName = mData.workName.orEmpty())
                    // Records a video click for the current class, when one is known, then opens
                    // the detail screen with the URL and title query-encoded.
                    itemHwWrap.setOnClickListener {
                        SourceSpaceActivity.currentSsData?.let {
                            CmHelper.sendFeedsVideoClickEvent(
                                context,
                                "class_feeds_video",
                                it.ssCourseId.toString(),
                                it.ssPackageId.toString(),
                                it.ssTermId.toString(),
                                it.ssClassId.toString()
                            )
                        }
                        GeneralVideoActivity.start(
                            context,
                            "melberix://lunar/video/detail?url=${Uri.encode(mData.contentUrl)}&title=${Uri.encode(mData.workName)}".toUri()
                        )
                    }
                }
            }
            dynamicContentTv.text = mData?.content
            userHeadIv.load(
                mData?.avatarUrl, circle = true, placeholder = R.mipmap.default_avatar
            )
            // These texts are overwritten below by numToString whenever the item is non-null.
            likeNum.text = "%d".format(mData?.likes)
            forwardNum.text = "%d".format(mData?.forwards)

            // The liked icon needs both the liked flag and a positive count; the elvis operator
            // binds before the comparison, so a null item counts as 0 likes and gets the unliked
            // icon.
            if (mData?.wasLike == true && mData?.likes ?: 0 > 0) {
                likeIv.setImageResource(2131232798)
            } else {
                likeIv.setImageResource(2131232797)
            }

            userNameTv.text = mData?.nickname

            if (mData?.workName == null) {
                workNameTv.visibility = View.GONE
            } else {
                workNameTv.visibility = View.VISIBLE
                workNameTv.text = mData?.workName
            }

            // The identity badge needs all three conditions: same class, SsFeedsTitleView.mStatus
            // equal to 1, and an author who is not the signed-in user.
            if (mData?.isSameClass == true && SsFeedsTitleView.mStatus == 1 && mData?.userId != MelbeRixHelper.getUserId()) {
                userIdentityTv.visibility = View.VISIBLE
            } else {
                userIdentityTv.visibility = View.GONE
            }
            mData?.let {
                // Counts of 10000 or more are shortened here, for example 123456 becomes "12.3w".
                binding.likeNum.text = numToString(it.likes)
            }
            mData?.let {
                binding.forwardNum.text = numToString(it.forwards)
            }
            // This runs after the attribute branch, so an item without a work name or player URL
            // hides the work row even though branch 2 showed it, and the wrapper shrinks to wrap
            // its content.
            if (mData?.workName.isNullOrEmpty() || mData?.workPlayerUrl.isNullOrEmpty()) {
                workLayout.visibility = View.GONE
                itemHwWrap.updateLayoutParams { height = ViewGroup.LayoutParams.WRAP_CONTENT }
            }
            initListener(mData)
        }
    }

    /**
     * Each handler captures the item passed in, so rebinding with a new item has to call this
     * again for the taps to use the new data.
     */
    fun initListener(data: FeedsCellItem?) {
        binding.itemMute.setOnClickListener {
            // The icon is flipped locally and the global mute state toggled separately, so the two
            // agree only if they agreed before the tap.
            it.isSelected = !it.isSelected
            UiVideoController.updateIsMute()
        }

        binding.works.setOnClickListener {
            SourceSpaceActivity.currentSsData?.let {
                CmHelper.sendFeedsVideoClickEvent(
                    context,
                    "class_feeds_video",
                    it.ssCourseId.toString(),
                    it.ssPackageId.toString(),
                    it.ssTermId.toString(),
                    it.ssClassId.toString()
                )
            }
            GeneralVideoActivity.start(
                context,
                "melberix://lunar/video/detail?url=${Uri.encode(data?.contentUrl)}&title=${Uri.encode(data?.workName)}".toUri()
            )
        }

        binding.playWorkTv.setOnClickListener {
            // The work player opens only when a player URL exists; otherwise an error toast is
            // shown and no click event is sent.
            if (data != null && data.workPlayerUrl != null) {
                SourceSpaceActivity.currentSsData?.let {
                    CmHelper.sendFeedsWorkClickEvent(
                        context,
                        "class_feeds_work",
                        it.ssCourseId.toString(),
                        it.ssPackageId.toString(),
                        it.ssTermId.toString(),
                        it.ssClassId.toString()
                    )
                }
                router(
                    context,
                    "melberix://lunar/player?url=${data.workPlayerUrl}&workid=${data.feedsId}"
                )
            } else {
                toastError(2131886682)
            }
        }

        // A new controller listener is registered on every bind.
        UiVideoController.setSourceSpaceVideoControllerListener(object : UiVideoController.VideoControllerListener {
            override fun onNormalViewClickListener(component: CommonUiComponent?, position: Int) {
                // Normal-view taps read URLs from the tapped component, not from the captured
                // item, so they open the right video whichever item registered last.
                if (component is FeedsItemComponent) {
                    SourceSpaceActivity.currentSsData?.let {
                        CmHelper.sendFeedsVideoClickEvent(
                            context,
                            "class_feeds_video",
                            it.ssCourseId.toString(),
                            it.ssPackageId.toString(),
                            it.ssTermId.toString(),
                            it.ssClassId.toString()
                        )
                    }
                    GeneralVideoActivity.start(
                        context,
                        "melberix://lunar/video/detail?url=${Uri.encode(component.contentUrl)}&title=${Uri.encode(component.workName)}".toUri()
                    )
                }
            }

            override fun onErrorViewClickListener(component: CommonUiComponent?, position: Int) {

            }

            override fun onCompleteViewClickListener(component: CommonUiComponent?, position: Int) {
                // The listener is shared and set by the item bound last, so only the item whose
                // video completed replays it.
                if (component !is FeedsItemComponent || component.feedsId != data?.feedsId) return
                val holder = binding
                UiVideoController.startPlay(
                    pos = holder.root.verticalScrollbarPosition,
                    videoUrl = data?.contentUrl ?: "",
                    rootView = binding.itemHwPlayerPrepareView,
                    playerContainer = binding.itemHwPlayerPrepareView.parent as ViewGroup,
                    indexPrepareView = binding.itemHwPlayerPrepareView,
                    uiComp = FeedsItemComponent(feedsId = data?.feedsId
                        ?: 0, contentUrl = data?.contentUrl
                        ?: "", workName = data?.workName ?: ""),
                )
            }
        })
        if (!likeListenerAdded) {
            likeListenerAdded = true
        binding.likeAv.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // When the like animation ends, the static liked icon returns in its place and the
                // animation view is hidden again.
                binding.likeIv.setImageResource(2131232798)
                binding.likeIv.visibility = View.VISIBLE
                binding.likeAv.visibility = View.GONE
            }
        })
        }
        // Releasing the current video first keeps only one player attached before this item's
        // preview starts playing.
        binding.itemHwPlayerPrepareView.setOnClickListener {
            UiVideoController.releaseVideoView()
            UiVideoController.startPlay(pos = binding.root.verticalScrollbarPosition,
                videoUrl = data?.contentUrl ?: "",
                rootView = binding.itemHwPlayerPrepareView,
                playerContainer = binding.itemHwPlayerPrepareView.parent as ViewGroup,
                indexPrepareView = binding.itemHwPlayerPrepareView,
                uiComp = feedsItemComponent)
        }
    }

    /**
     * Throws a NullPointerException if no non-null item has been bound yet.
     */
    fun getData(): FeedsCellItem {
        return mData!!
    }

    /**
     * Starts playback unless the item has no URL, is not a video (attribute 2), or is already the
     * component being played, so repeated calls for the playing item do not restart it.
     */
    fun startPlay(feedsItemComponent: FeedsItemComponent) {
        mData?.let {
            if (it.contentUrl.isNullOrEmpty() || it.attribute != 2 || UiVideoController.isSameComponent(
                    feedsItemComponent
                )
            ) {
                return
            }
            UiVideoController.releaseVideoView()
            // Uses the component passed in as uiComp, not the feedsItemComponent field.
            UiVideoController.startPlay(pos = binding.root.verticalScrollbarPosition,
                videoUrl = it.contentUrl ?: "",
                rootView = binding.itemHwPlayerPrepareView,
                playerContainer = binding.itemHwPlayerPrepareView.parent as ViewGroup,
                indexPrepareView = binding.itemHwPlayerPrepareView,
                uiComp = feedsItemComponent)
        }
    }

    /**
     * Counts of 10000 or more become the ten-thousands count with one truncated decimal and a "w"
     * suffix: 10000 gives "1.0w", 123456 gives 12 and 3456/1000 = 3, so "12.3w"; 9999 stays
     * "9999".
     */
    fun numToString(num: Int): String {
        return if (num >= 10000) {
            val result: Int = num / 10000
            "$result.${num % 10000 / 1000}w"

        } else num.toString()
    }

    /***
     * likeType：1 点赞，2 转发
     * */
    fun doLikeOrForWard(likeType: Int, isLike: Boolean) {
        // Changes the bound item's counters in place and updates the views at once, so a later
        // UpdateViewData with the same object shows the new counts.
        when (likeType) {
            1 -> {
                if (isLike) {
                    mData!!.likes += 1
                    mData!!.wasLike = true

                    // INVISIBLE keeps the icon's space so the layout does not shift while the
                    // animation plays over it; the listener added in initListener brings the icon
                    // back afterwards.
                    binding.likeIv.visibility = View.INVISIBLE
                    binding.likeAv.visibility = View.VISIBLE
                    binding.likeAv.playAnimation()
                    binding.likeNum.text = numToString(mData!!.likes)
                } else {
                    // Unliking skips the animation, hides the animation view at once and shows the
                    // unliked icon.
                    mData!!.likes -= 1
                    mData!!.wasLike = false
                    binding.likeAv.visibility = View.GONE
                    binding.likeIv.setImageResource(2131232797)
                    binding.likeNum.text = numToString(mData!!.likes)
                }
            }
            // Forwarding only increments the count; there is no path here that lowers it.
            2 -> {
                mData!!.forwards += 1
                mData!!.wasForward = true
                binding.forwardNum.text = numToString(mData!!.forwards)
            }
        }
    }

    /**
     * Resyncs the mute icon with the global state, for example after another item changed it.
     */
    fun updateMuteStatus() {
        binding.itemMute.isSelected = UiVideoController.getMuteState()
    }

    companion object {
        /**
         * Feed types 2, 3 and 4 map to the three ceremony title labels; any other type gives an
         * empty title.
         */
        fun feedsTypeToCeremonyType(ctype: Int): String {
            return when (ctype) {
                2 -> "开学典礼"
                3 -> "进阶课讲座"
                4 -> "毕业典礼"
                else -> ""
            }
        }
    }
}
