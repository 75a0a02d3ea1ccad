/*
 * Binds one home-works card (title, author, thumbnail, mute toggle and like state) and wires its
 * clicks to inline preview playback, muting, route navigation, analytics and liking. A full bind
 * writes every field. A like or mute change instead sends a string payload through the adapter,
 * which onBindViewHolder turns into a redraw of just the icon or just the count. Liking changes
 * the HomeWorkItem in place through applyFavorState before the view model answers, and reverts it
 * on failure. The item's enable flag blocks repeat like taps until the like animation ends.
 */
package com.melberix.lunar.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModel
import com.airbnb.lottie.LottieAnimationView
import com.melberix.lunar.R
import com.melberix.lunar.activity.VideoDetailActivity
import com.melberix.lunar.bean.HomeWorkItem
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.margin
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent
import com.melberix.lunar.databinding.HomeWorksItemBinding
import com.melberix.lunar.event.UpdateRefreshFlagEvent
import com.melberix.lunar.goLogin
import com.melberix.lunar.router
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.ui.test.IndexPrepareView
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.UiVideoController
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load
import com.melberix.lunar.util.myriadFormat
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.viewmodel.home.HomeListVM
import com.melberix.lunar.viewmodel.home.HomeWorkVM
import org.greenrobot.eventbus.EventBus

/**
 * currentComp is passed on to UiVideoController.startPlay, and isInHomePage chooses which
 * analytics event each click sends. The like handler acts only when vm is a HomeListVM or
 * HomeWorkVM, and then casts it to SubmitWorkFavor.
 */
class HomeWorksItemViewBinder(
    val currentComp: CommonUiComponent,
    val vm: ViewModel?,
    val isInHomePage: Boolean
) : CmItemViewBinder<HomeWorkItem, HomeWorksItemBinding>() {

    override val layoutId: Int
        get() = R.layout.home_works_item

    override fun getBinding(itemView: View): HomeWorksItemBinding? {
        return HomeWorksItemBinding.bind(itemView)
    }

    override fun onBindViewHolder(
        holder: LayoutContainerViewHolder<HomeWorksItemBinding>,
        item: HomeWorkItem,
        payloads: List<Any>
    ) {
        // A non-empty payload list skips the full bind, so toggling a like does not reload the
        // thumbnail. Each known string redraws one part, and any other payload value is ignored.
        if (payloads.isNotEmpty()) {
            payloads.forEach {
                when {
                    it == "updateMuteState" -> holder.binding?.itemMute?.isSelected =
                        UiVideoController.getMuteState()
                    // Type 1 redraws only the heart icon and type 2 only the count text and its
                    // colour, matching the two notifications sent by applyFavorState.
                    it == "updateLikeState" -> setFavorStatus(item, holder, 1)
                    it == "updateLikeStateCount" -> setFavorStatus(item, holder, 2)
                }
            }
            MLog.d("HomeWorksItemViewBinder", "payload = $payloads")
        } else {
            super.onBindViewHolder(holder, item, payloads)
        }
    }

    override fun onBindData(
        holder: LayoutContainerViewHolder<HomeWorksItemBinding>,
        data: HomeWorkItem,
        index: Int
    ) {
        val binding = holder.binding ?: return

        holder.itemView.setTag(R.id.tag_data, data)
        // The first card keeps the layout's own margins, and every later card gets 14dp above and
        // 2dp below.
        if (index != 0) {
            binding.itemHwWrap.margin(
                0,
                com.melberix.live.R.dimen.dp_14.dimen(),
                0, com.melberix.live.R.dimen.dp_2.dimen()
            )
        }
        binding.itemHwTitle.text = data.workName
        binding.itemMute.visible()
        binding.itemMute.isSelected = UiVideoController.getMuteState()

        binding.itemHwPlayerPrepareView.mThumb.load(data.workImageUrl)
        setFavorStatus(data, holder)

        // The play button is resized to 40dp and pinned bottom-left with 8dp insets. The cast
        // throws unless the button sits in a FrameLayout.
        val layoutParams =
            binding.itemHwPlayerPrepareView.mStartPlay.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = com.melberix.live.R.dimen.dp_40.dimen()
        layoutParams.height = com.melberix.live.R.dimen.dp_40.dimen()
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.setMargins(
            com.melberix.live.R.dimen.dp_8.dimen(),
            0,
            0,
            com.melberix.live.R.dimen.dp_8.dimen()
        )
        binding.itemUserName.text = data.authorNickName ?: ""
        // The adapter index stored here is read back as the notify position when the like group is
        // clicked.
        binding.groupLike.tag = index
        val workTags = data.workTags ?: arrayListOf()
    }

    /**
     * Type 0 redraws both parts, 1 the icon only and 2 the count only. userLike equal to 1 means
     * liked, and any other value, null included, draws the unliked state. A null likeCount shows
     * empty text.
     */
    fun setFavorStatus(
        item: HomeWorkItem,
        holder: LayoutContainerViewHolder<HomeWorksItemBinding>,
        type: Int = 0
    ) {
        holder.binding?.apply {
            if (type != 2) {
                ivLike.setBackgroundResource(
                    when (item.userLike) {
                        1 -> R.drawable.home_favor_h
                        else -> R.drawable.home_favor
                    }
                )
            }
            if (type != 1) {
                tvLike.setTextColor(
                    when (item.userLike) {
                        1 -> R.color.yellow_FFD856.color()
                        else -> R.color.white_FFFFFF.color()
                    }
                )
                tvLike.text = item.likeCount?.myriadFormat() ?: ""
            }
        }
    }

    override fun LayoutContainerViewHolder<HomeWorksItemBinding>.onClick(
        view: View,
        data: HomeWorkItem
    ) {
        // Nothing happens for a null or empty router. The static YID and TITLE are set before
        // routing so the opened screen can read them.
        if (data.router?.isNotEmpty() == true) {
            SensorsCustomReport.reportProjectShowcaseClick("点击视频")

            VideoDetailActivity.YID = data.id
            VideoDetailActivity.TITLE = data.workName
            view.context.router(data.router) {
                // Analytics run only when the router callback reports true. updateCurProgress runs
                // first so the event carries the current playback position.
                if (it) {
                    UiVideoController.updateCurProgress()
                    if (isInHomePage) {
                        CmHelper.sendHomeWorksClickEvent(
                            view.context,
                            data.id,
                            data.workName,
                            UiVideoController.curProgress
                        )
                    } else {
                        CmHelper.sendHomeWorksCardClickEvent(
                            view.context,
                            data.id,
                            data.workName,
                            UiVideoController.curProgress
                        )
                    }
                    // Other listeners receive a request to refresh after returning from the opened
                    // page.
                    EventBus.getDefault().post(UpdateRefreshFlagEvent(true))
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun selfDefineClickListener(
        view: View,
        holder: LayoutContainerViewHolder<HomeWorksItemBinding>
    ) {
        // The click target is cast to IndexPrepareView and its parent is the container that
        // playback is attached to. Without a ViewGroup parent the click is dropped before
        // analytics.
        holder.binding?.itemHwPlayerPrepareView?.click {
            SensorsCustomReport.reportProjectShowcaseClick("点击视频")
            val data = view.tag

            if (data is HomeWorkItem) {
                val workVideoUrl = data.workVideoUrl ?: ""
                val parent = it.parent as? ViewGroup ?: return@click
                val previewCom = it as IndexPrepareView
                val position = getPosition(holder)
                MLog.d("HomeWorksItemViewBinder", "position = $position")
                if (isInHomePage) {
                    // curProgress is read without updateCurProgress here, so the event carries
                    // whatever position was last stored.
                    CmHelper.sendHomeWorksClickEvent(
                        previewCom.context,
                        data.id,
                        data.workName,
                        UiVideoController.curProgress
                    )
                } else {
                    CmHelper.sendHomeWorksCardClickEvent(
                        previewCom.context,
                        data.id,
                        data.workName,
                        UiVideoController.curProgress
                    )
                }

                // A null video URL becomes empty and skips playback, but the analytics above are
                // still sent.
                if (workVideoUrl.isNotEmpty()) {
                    UiVideoController.startPlay(
                        position,
                        workVideoUrl,
                        view,
                        parent,
                        previewCom,
                        currentComp
                    )
                }
            }
        }

        view.findViewById<View>(R.id.thanks).click {
            val data = view.tag
            if (data is HomeWorkItem) {
                MLog.d("HomeFrag", "thanks god!!!")
            }
        }

        // The button's selected state is flipped locally first, then the controller's shared mute
        // state. Full binds later copy that shared state back into each card.
        view.findViewById<View>(R.id.item_mute).click {
            val data = view.tag
            if (data is HomeWorkItem) {
                CmHelper.sendHomeWorksMuteClickEvent(view.context, data.id, data.workName)
            }
            it.isSelected = !it.isSelected
            UiVideoController.updateIsMute()
        }

        view.findViewById<View>(R.id.itemLikeOrJumpDet).click {
            SensorsCustomReport.reportProjectShowcaseClick("试玩作品")
            val data = view.tag
            if (data is HomeWorkItem) {
                VideoDetailActivity.YID = data.id
                VideoDetailActivity.TITLE = data.workName
                if (isInHomePage) {
                    CmHelper.sendHomeWorkLikeOrJumpWorkClickEvent(
                        view.context,
                        data.id,
                        data.workName,
                        false
                    )
                } else {
                    CmHelper.sendHomeWorkListPlayClickEvent(
                        view.context,
                        data.id ?: "",
                        data.workId ?: "",
                        data.workName.toString()
                    )
                }
                // Opens the player route with the item's bcmUrl and workId as query values.
                val router = "melberix://lunar/player?url=${data.bcmUrl}&workid=${data.workId}"
                view.context.router(router)
            }
        }

        view.findViewById<View>(R.id.group_like).click {
            SensorsCustomReport.reportProjectShowcaseClick("点赞")
            val data = view.tag as? HomeWorkItem
            // The like-click analytics fire only when the item is not already liked, which
            // includes a missing item. They are sent even if the login check below then stops the
            // click.
            if (data?.userLike != 1) {
                if (isInHomePage) {
                    CmHelper.sendHomeWorkLikeOrJumpWorkClickEvent(
                        view.context,
                        data?.id,
                        data?.workName
                    )
                } else {
                    CmHelper.sendHomeWorkListLikeClickEvent(
                        view.context,
                        data?.id ?: "",
                        data?.workName ?: ""
                    )
                }
            }
            // Logged-out users are sent to login, and no like state changes.
            if (MelbeRixHelper.isLogin().not()) {
                goLogin(view.context, "")
                return@click
            }

            val position = it.tag as Int
            if (data != null && (vm is HomeListVM || vm is HomeWorkVM)) {
                // enable is false while a like animation is running, so a second tap is logged and
                // dropped.
                if (!data.enable) {
                    MLog.w(
                        "HomeWorksItemViewBinder",
                        "click favor fast like= ${data.userLike == 1} likeCount= ${data.likeCount}"
                    )
                    return@click
                }
                data.enable = false
                // For a like, the count is bumped at once (9 becomes 10) while the icon waits for
                // the animation to end. The server reply and the animation end may arrive in
                // either order. result and ended let whichever comes second apply the outcome.
                if (data.userLike != 1) {
                    var result = true
                    var ended = false
                    // 未点赞的情况
                    val lottieAnimationView = view.findViewById<LottieAnimationView>(R.id.lottieLike)!!
                    lottieAnimationView.visibility = View.VISIBLE
                    lottieAnimationView.playAnimation()
                    applyFavorState(position, data, true, 2)
                    lottieAnimationView.addAnimatorListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // Listeners are cleared so they do not pile up across taps. The
                            // progress reset lets the next tap play from the start.
                            lottieAnimationView.removeAllAnimatorListeners()
                            lottieAnimationView.visibility = View.GONE
                            data.enable = true
                            lottieAnimationView.progress = 0F
                            ended = true
                            // On success only the icon is redrawn because the count already
                            // changed. On failure a full revert sets userLike to 0 and takes one
                            // off the count (10 back to 9).
                            if (result) {
                                applyFavorState(position, data, true, 1)
                            } else {
                                applyFavorState(position, data, false)
                            }
                        }
                    })
                    (vm as SubmitWorkFavor).submitWorkFavor(data.id.toString(), true) { like ->
                        MLog.d("HomeWorksItemViewBinder", "submitWorkFavorLike = $like")
                        result = like
                        // A failure that comes after the animation has ended must revert here,
                        // since the end callback has already run with result still true.
                        if (!like) {
                            if (ended) {
                                applyFavorState(position, data, false)
                            }
                            string(R.string.cant_like_own_content).toastError()
                        }
                    }
                } else {
                    // 取消点赞的情况
                    applyFavorState(position, data, false)
                    // Unliking has no animation, so the count drops at once (10 becomes 9) and
                    // taps are re-enabled straight away. If the call fails, the like is applied
                    // again, which adds the one back.
                    data.enable = true
                    (vm as SubmitWorkFavor).submitWorkFavor(data.id.toString(), false) { like ->
                        MLog.d("HomeWorksItemViewBinder", "submitWorkFavorUnLike = $like")
                        if (!like) {
                            applyFavorState(position, data, true)
                            string(R.string.cant_unlike_own_content).toastError()
                        }
                    }
                }
            }
        }
    }

    /**
     * Changes the shared HomeWorkItem, then notifies the adapter at position with a payload for
     * the partial redraw. Type 2 changes the count without redrawing the icon, and type 1 redraws
     * the icon without touching the count. A null count becomes 1 on like and 0 on unlike.
     */
    private fun applyFavorState(position: Int, data: HomeWorkItem, like: Boolean, type: Int = 0) {
        data.userLike = if (like) 1 else 0
        if (type != 2) {
            adapter.notifyItemChanged(position, "updateLikeState")
        }
        if (type != 1) {
            data.likeCount =
                if (like) (data.likeCount?.plus(1) ?: 1) else (data.likeCount?.minus(1) ?: 0)
            adapter.notifyItemChanged(position, "updateLikeStateCount")
        }
    }

    companion object {}
}
