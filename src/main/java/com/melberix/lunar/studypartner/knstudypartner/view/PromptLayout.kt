/*
 * Shows a swipeable list of prompts inside a popup, one at a time, with a text counter, an
 * optional category icon, an optional block image and a voice clip. setPromptsData stores the list
 * and selects the first entry. The arrow handlers move currentIndex and call selectPrompt, which
 * refreshes every view, starts the clip and reports the new prompt to the listener. All buttons
 * and voice playback share the single SingleAudioPlayer.player, which is reset before each new
 * action so clips never overlap.
 */
package com.melberix.lunar.studypartner.knstudypartner.view

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.melberix.lunar.assist.mInterface.IAssistPopInterface
import com.melberix.lunar.assist.utils.SingleAudioPlayer
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.coursemodule.utils.dp2px
import com.melberix.lunar.databinding.ViewStudyPartnerPromptBinding
import com.melberix.lunar.studypartner.bean.PromptModel
import com.melberix.lunar.util.BitmapUtils
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.load

class PromptLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IAssistPopInterface {

    private val radius =
        dp2px(context, 8f)

    private val binding =
        ViewStudyPartnerPromptBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Captured once from the inflated layout and used when a prompt gives no usable imgHeight;
     * null if the view had no layout params.
     */
    private val defaultBlockImageHeight = binding.blockTypeView.layoutParams?.height

    /**
     * Runs before promptData, currentIndex and listener below are initialized, so initView may
     * only register lambdas that read them later; reading currentIndex here would see 0, not -1.
     */
    init {
        initView()
    }

    private fun initView() {
        binding.apply {
            ivRecheck.click {
                SingleAudioPlayer.player.reset()
                listener?.onRecheckClick()
            }
            recheck.click {
                SingleAudioPlayer.player.reset()
                listener?.onRecheckClick()
            }
            ivFinish.click {
                SingleAudioPlayer.player.reset()
                listener?.onFinishClick()
            }
            finish.click {
                SingleAudioPlayer.player.reset()
                listener?.onFinishClick()
            }
            // Besides stopping audio, this snaps the animation to its final frame so it does not
            // stay mid-play while minimized.
            minimize.click {
                SingleAudioPlayer.player.reset()
                playAuido.cancelAnimation()
                playAuido.progress = 1F
                listener?.onMinimizeClick()
            }
            playAuido.click {
                currentPrompt?.let { playVoice(it.voicePath ?: "") }
            }
            // The index is moved first and the lookup is tried; if there is no entry at the new
            // index, it is moved back, so currentIndex never leaves the list. previousPrompt
            // becomes the prompt just left.
            toPrev.click {
                promptData?.let {
                    currentIndex--
                    it.getOrNull(currentIndex)
                }?.let { prompt ->
                    previousPrompt = promptData?.getOrNull(currentIndex + 1)
                    selectPrompt(prompt)
                } ?: run {
                    currentIndex++
                }
            }
            toNext.click {
                promptData?.let {
                    currentIndex++
                    it.getOrNull(currentIndex)
                }?.let { prompt ->
                    previousPrompt = promptData?.getOrNull(currentIndex - 1)
                    selectPrompt(prompt)
                } ?: run {
                    currentIndex--
                }
            }
            blockTypeView.click {
                // Passes the bitmap only when the shown drawable is a BitmapDrawable, otherwise
                // null.
                currentPrompt ?: return@click
                listener?.onImageClick((blockTypeView.drawable as? BitmapDrawable)?.bitmap)
            }
            popBottomBgIv.setRound(0f, 0f, radius.toFloat(), radius.toFloat())

            // Only the text buttons are hidden; the icon buttons ivRecheck and ivFinish stay
            // visible and clickable.
            val isYoungerAgeUser = SettingConfigHelper.isYoungerAgeUser()
            recheck.isVisible = !isYoungerAgeUser // 低龄设备 隐藏
            finish.isVisible = !isYoungerAgeUser
            nameTx.isVisible = !isYoungerAgeUser // 低龄设备 隐藏
        }
    }

    private var promptData: List<PromptModel>? = null
    private var currentIndex = -1
    var previousPrompt: PromptModel? = null
        private set
    /**
     * Null while no list is set or the index is -1.
     */
    val currentPrompt get() = promptData?.getOrNull(currentIndex)

    fun setPromptsData(data: List<PromptModel>) {
        promptData = data

        // An empty list selects nothing and does not call the listener.
        data.firstOrNull()?.let {
            currentIndex = 0
            selectPrompt(it)
        }
    }

    private fun selectPrompt(model: PromptModel) {
        binding.apply {

            // For example, with 3 prompts at index 0 only toNext shows, and tips reads "(1/3)"
            // followed by the prompt text.
            toPrev.isVisible = currentIndex > 0
            toNext.isVisible = currentIndex < (promptData?.size ?: 0) - 1

            binding.nameTx.text = model.entityName ?: ""
            model.entityAvatarUrl?.let { avatarIv.load(it) } ?: avatarIv.setImageBitmap(null)
            tips.text = "(${currentIndex + 1}/${promptData?.size ?: 0})${model.promptText ?: ""}"
            if (model.blockTypeIconB64.isNullOrEmpty()) {
                post {
                    blockCategory.setImageBitmap(null)
                    blockCategory.gone()
                }
            } else {
                val bitmap = BitmapUtils.base64ToBitmap(model.blockTypeIconB64)
                // If decoding fails, the icon is cleared but its visibility is left as it was.
                if (bitmap != null) {
                    binding.blockCategory.setImageBitmap(bitmap)
                    blockCategory.visible()
                } else {
                    blockCategory.setImageBitmap(null)
                }
            }

            model.blockImage?.let { blockImage ->
                post {
                    blockTypeView.visible()
                    val layoutParams = blockTypeView.layoutParams
                    model.imgHeight?.takeIf { it > 0 && layoutParams != null }?.let { srcHeight ->
                        var dstHeight: Int
                        val imageViewMaxH = blockTypeView.maxHeight
                        val imageViewMinH = blockTypeView.minimumHeight
                        // Clamps the source height to the view's limits, where 0 means no limit.
                        // With maxHeight 300 and imgHeight 500 the view gets 300, and with
                        // minHeight 100 and imgHeight 50 it gets 100.
                        dstHeight = if (imageViewMaxH > 0 && srcHeight > imageViewMaxH) {
                            imageViewMaxH
                        } else if (imageViewMinH > 0 && srcHeight < imageViewMinH) {
                            imageViewMinH
                        } else {
                            srcHeight
                        }
                        layoutParams.height = dstHeight
                        blockTypeView.layoutParams = layoutParams
                    } ?: defaultBlockImageHeight?.let { defaultHeight ->
                        layoutParams?.let {
                            it.height = defaultHeight
                            blockTypeView.layoutParams = it
                        }
                    }

                    Glide.with(context).load(blockImage).into(blockTypeView)

                }
            } ?: blockTypeView.run {
                setImageBitmap(null)
                gone()
            }

        }

        // A prompt without voicePath still passes an empty string to the player.
        playVoice(model.voicePath ?: "")
        listener?.onPromptSelected(model)
    }

    /**
     * Clears the state only; the views keep showing the last prompt until setPromptsData is called
     * again.
     */
    fun reset() {
        currentIndex = -1
        promptData = null
        previousPrompt = null
    }

    private fun playVoice(voice: String) {
        binding.playAuido.playAnimation()
        SingleAudioPlayer.player.reset()
        // The two callbacks do the same thing: stop the animation and show its last frame once
        // playback ends.
        SingleAudioPlayer.player.startPlay(
            voice,
            {
                binding.playAuido.cancelAnimation()
                binding.playAuido.progress = 1F
            },
            {
                binding.playAuido.cancelAnimation()
                binding.playAuido.progress = 1F
            }
        )
    }

    private var listener: OnPromptClickListener? = null
    fun setOnPromptClickListener(listener: OnPromptClickListener) {
        this.listener = listener
    }

    override fun onViewShow() {
    }

    override fun onViewLoactionChange(location: Int) {
    }

    fun onReceiveStageRect(rect: Rect) {
        // The cast requires the parent to be a ConstraintLayout. The width is set to match the
        // rectangle, and the height is capped at the rectangle's height.
        val layoutParams = (layoutParams as ConstraintLayout.LayoutParams)
        layoutParams.width = rect.width()
        layoutParams.matchConstraintMaxHeight = rect.height()
        layoutParams.constrainedHeight = true
        maxHeight = rect.height()
        this.layoutParams = layoutParams
    }
}
