/*
 * Binds one video-work card: it shows the teacher header, the student's name and avatar, and a
 * text or voice comment. It then wires each tappable area to the OnClick callbacks supplied by the
 * host. Listeners are reattached on every bind, so each one captures the item currently bound
 * rather than an earlier item from a recycled view.
 */
package com.melberix.lunar.sourcespace.adapter

import android.view.View

import androidx.core.view.isVisible

import com.melberix.live.R
import com.melberix.lunar.adapter.CmItemViewBinder
import com.melberix.lunar.adapter.LayoutContainerViewHolder
import com.melberix.lunar.databinding.SsVideoWorkListItemBinding
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.sourcespace.SourceSpaceActivity
import com.melberix.lunar.sourcespace.bean.ClassVideoWorkItem
import com.melberix.lunar.util.load

import java.util.Arrays

class SsVideoWorkItemViewBinder(
    val onClick: OnClick
) : CmItemViewBinder<ClassVideoWorkItem, SsVideoWorkListItemBinding>() {

    override val layoutId: Int = R.layout.ss_video_work_list_item

    /**
     * The host supplies playback and sharing; share has an empty default, so tapping background1
     * does nothing unless it is overridden.
     */
    interface OnClick {
        fun playVideo(videoUrl: String)

        fun playCommentVoice(comment: String)

        fun playWork(work: ClassVideoWorkItem)

        fun share() {}
    }

    override fun getBinding(itemView: View): SsVideoWorkListItemBinding? {
        return SsVideoWorkListItemBinding.bind(itemView)
    }

    override fun onBindData(
        holder: LayoutContainerViewHolder<SsVideoWorkListItemBinding>,
        data: ClassVideoWorkItem,
        position: Int
    ) {
        super.onBindData(holder, data, position)
        val binding = holder.binding ?: return

        binding.apply {
            teacherName.text = "${data.teacherNickname}班主任点评"
            username.text = data.nickname

            avatar.load(data.avatarUrl, circle = true, placeholder = R.mipmap.default_avatar)

            // "1" is a text comment. Its first four comma-separated parts fill the text views in order,
            // e.g. "a,b" fills commentText1 and commentText2. "2" is a voice comment: the text views
            // are hidden and the play button is shown. Any other value leaves visibility as it
            // was.
            if (data.commentType == "1") {
                val textViewList = Arrays.asList(commentText1, commentText2, commentText3, commentText4)
                playComment.isVisible = false
                // All four text views are hidden first, so a recycled row showing four parts
                // doesn't keep stale ones when the new comment has fewer.
                textViewList.forEach { it.isVisible = false }
                // take(4) caps the parts, so "a,b,c,d,e" shows only a to d and drops e.
                data.comment.split(",").take(textViewList.size).forEachIndexed { index, _ ->
                    textViewList[index].isVisible = true
                    textViewList[index].text = data.comment.split(",")[index]
                }
            } else if (data.commentType == "2") {
                commentText1.isVisible = false
                commentText2.isVisible = false
                commentText3.isVisible = false
                commentText4.isVisible = false

                playComment.isVisible = true
            }

            background1.setOnClickListener {
                onClick.share()
            }

            playComment.setOnClickListener {
                // The isAnimating check ignores repeated taps while the icon animation runs, so
                // playCommentVoice is not started again mid-playback.
                if (!playCommentIcon.isAnimating) {
                    playCommentIcon.playAnimation()
                    playCommentTv.text = "正在播放中..."
                    onClick.playCommentVoice(data.comment)
                }
            }

            // playWork always runs, but the click statistic is reported only when
            // SourceSpaceActivity.currentSsData is non-null; its ids and videoWorkId are passed as
            // strings.
            testWork.setOnClickListener { view ->
                onClick.playWork(data)

                SourceSpaceActivity.currentSsData?.let {
                    CmHelper.clickBestWork(
                        view.context, data.videoWorkId.toString(),
                        it.ssCourseId.toString(), it.ssPackageId.toString(), it.ssTermId.toString(), it.ssClassId.toString()
                    )
                }
            }

            workPreview.setOnClickListener {
                onClick.playVideo(data.videoUrl)
            }
        }
    }
}
