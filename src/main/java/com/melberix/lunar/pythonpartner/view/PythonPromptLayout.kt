/*
 * Shows a white vertical panel that steps through a list of prompts one at a time, with previous
 * and next arrows, a position label and recheck, finish and minimize buttons. setPromptsData
 * stores the list and selects the first item. The arrow handlers move currentIndex first and then
 * call selectPrompt, which reads that index to enable or grey the arrows, write the label and
 * notify the listener. previousPrompt keeps the item shown before the last arrow move. Button
 * events reach the host only through the listener.
 */
package com.melberix.lunar.pythonpartner.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.melberix.lunar.assist.mInterface.IAssistPopInterface
import com.melberix.lunar.assist.utils.SingleAudioPlayer
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.databinding.ViewPythonPartnerPromptBinding
import com.melberix.lunar.studypartner.bean.PromptModel
import com.melberix.lunar.util.dimen

class PythonPromptLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    IAssistPopInterface {
    /**
     * Assigned once in init, before initView wires the click handlers that use it.
     */
    private val binding: ViewPythonPartnerPromptBinding

    // 提示词数据列表
    private var promptData: List<PromptModel>? = null

    // 点击监听器
    private var listener: OnPromptClickListener? = null

    // 圆角半径
    private val radius = dimen(com.melberix.live.R.dimen.dp_8)

    // 当前选中的提示词索引
    private var currentIndex = -1

    // 记录之前的提示词
    private var previousPrompt: PromptModel? = null

    init {
        setBackgroundColor(Color.WHITE)
        orientation = VERTICAL
        // Inflated with attachToParent set to true, so the layout's views become children of this
        // LinearLayout.
        binding = ViewPythonPartnerPromptBinding.inflate(LayoutInflater.from(context), this, true)
        initView()
    }

    fun initView() {
        binding.apply {
            // 重新检测
            recheck.click {
                // Each action button resets the shared SingleAudioPlayer before handing the event
                // to the listener.
                SingleAudioPlayer.player.reset()
                listener?.onRecheckClick()
            }

            // 完成
            finish.click {
                SingleAudioPlayer.player.reset()
                listener?.onFinishClick()
            }

            // 最小化
            minimize.click {
                SingleAudioPlayer.player.reset()
                listener?.onMinimizeClick()
            }

            // 上一条（无数据时索引只回加，不先减）
            toPrev.click {
                // The index moves before the lookup. At index 0 the lookup at -1 returns null, and
                // the increment puts the index back to 0.
                when (val prompt = promptData?.getOrNull(--currentIndex)) {
                    null -> currentIndex++

                    else -> {
                        // Records the item just left; moving from index 2 to 1 stores item 2.
                        previousPrompt = promptData?.getOrNull(currentIndex + 1)
                        selectPrompt(prompt)
                    }
                }
            }

            // 下一条（无数据时索引只回减，不先加）
            toNext.click {
                // In a 3-item list, index 2 becomes 3, getOrNull returns null, and the index goes
                // back to 2.
                when (val prompt = promptData?.getOrNull(++currentIndex)) {
                    null -> currentIndex--

                    else -> {
                        previousPrompt = promptData?.getOrNull(currentIndex - 1)
                        selectPrompt(prompt)
                    }
                }
            }
        }
    }

    // 设置提示词数据列表
    fun setPromptsData(data: List<PromptModel>) {
        promptData = data
        // An empty list leaves currentIndex as it was and selects nothing, so the label and arrows
        // keep their old state.
        val firstPrompt = data.firstOrNull()
        firstPrompt?.let {
            currentIndex = 0
            selectPrompt(it)
        }
    }

    // 选择提示词
    fun selectPrompt(prompt: PromptModel) {
        // 获取使能和禁用的颜色
        val enableColor = resources.getColor(com.melberix.lunar.R.color.color_b4b6c3)
        val disableColor = resources.getColor(com.melberix.lunar.R.color.color_edeef0)

        // Arrow states and the position come from currentIndex, not from prompt, so callers must
        // set the index before calling.
        binding.run {
            // 检查并更新 "上一条" 按钮的状态
            toPrev.isEnabled = (currentIndex > 0)
            if (toPrev.isEnabled) {
                toPrev.setColorFilter(enableColor, PorterDuff.Mode.SRC_IN)
            } else {
                toPrev.setColorFilter(disableColor, PorterDuff.Mode.SRC_IN)
            }

            // 检查并更新 "下一条" 按钮的状态
            toNext.isEnabled = (currentIndex < (promptData?.size?.minus(1) ?: -1))
            // With no list the upper bound is -1, so Next stays disabled. For 3 items at index 2,
            // the check 2 < 2 fails.
            if (toNext.isEnabled) {
                toNext.setColorFilter(enableColor, PorterDuff.Mode.SRC_IN)
            } else {
                toNext.setColorFilter(disableColor, PorterDuff.Mode.SRC_IN)
            }

            // Position is 1-based: index 0 of 3 gives "(1/3) " followed by the text, or by nothing
            // when promptText is null.
            tips.text = "(${currentIndex + 1}/${promptData?.size ?: 0}) " + (prompt.promptText ?: "")
        }

        // Fires for every selection, including the first one from setPromptsData.
        listener?.onPromptSelected(prompt)
    }

    // 重置
    fun reset() {
        // Clears only navigation state; the listener, label and arrow states stay as last set.
        currentIndex = -1
        promptData = null
        previousPrompt = null
    }

    // 获取当前提示词
    fun getCurrentPrompt(): PromptModel? = promptData?.getOrNull(currentIndex)

    // 可恢复的提示词
    fun getPreviousPrompt(): PromptModel? = previousPrompt

    // 设置点击监听器
    fun setOnPromptClickListener(listener: OnPromptClickListener) {
        this.listener = listener
    }

    override fun onViewLoactionChange(location: Int) {
    }

    override fun onViewShow() {
    }
}
