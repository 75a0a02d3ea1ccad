/*
 * Turns a list of block errors into the study partner's popup and keeps block highlighting in step
 * with it. showCheckResult clears any earlier highlight, filters the errors, and then shows one of
 * two popups. With no errors it shows a pass layout whose run button closes the popup and calls
 * runWork; otherwise it shows a PromptLayout with one PromptModel per error. Prompt clicks return
 * through an anonymous listener that highlights the chosen block through IStudyPartner and records
 * it in highlighted, the single piece of shared state that clearHighlight undoes.
 */
package com.melberix.lunar.studypartner.knstudypartner

import android.graphics.Bitmap
import com.melberix.lunar.studypartner.bean.BlockErrorItem
import com.melberix.lunar.studypartner.bean.PromptModel
import com.melberix.lunar.studypartner.bean.errorDescriptions
import com.melberix.lunar.studypartner.bean.filteredErrors
import com.melberix.lunar.studypartner.knstudypartner.view.CheckFinishLayout
import com.melberix.lunar.studypartner.knstudypartner.view.OnPromptClickListener
import com.melberix.lunar.studypartner.knstudypartner.view.PromptLayout
import com.melberix.lunar.studypartner.knstudypartner.view.StudyPartnerContainer

/**
 * Recovers the error a prompt was built from; if originalObject is any other type this returns
 * null, so that prompt is never highlighted.
 */
fun PromptModel.errorItem(): BlockErrorItem? {
    return if (this.originalObject is BlockErrorItem) {
        this.originalObject as BlockErrorItem
    } else {
        null
    }
}

/**
 * KN 学伴：把学伴容器（可拖动的猫和气泡）和课程页提供的检查能力连起来。
 * 检查有错时气泡列出错误（最多十条），点击错误高亮对应积木；没有错误时显示“检查通过”，可直接运行作品。
 */
class StudyPartnerManager(
    private val container: StudyPartnerContainer,
    private val studyPartner: IStudyPartner
) {
    private var highlighted: BlockErrorItem? = null

    init {
        container.setManager(this)
    }

    /**
     * 显示一次检查结果
     */
    fun showCheckResult(errors: List<BlockErrorItem>) {
        // Drops any highlight left from the previous result before the popup is replaced.
        clearHighlight()
        val items = errors.filteredErrors()
        if (items.isEmpty()) {
            container.setPopView(CheckFinishLayout(container.context).apply {
                setClickCallback(onDismiss = { container.removePopView() }, onRunWork = {
                    container.removePopView()
                    studyPartner.runWork()
                })
            })
            return
        }
        val texts = items.errorDescriptions(false)
        // Descriptions are matched to errors by index; getOrNull leaves a prompt's text null if
        // texts is shorter than items.
        val prompts = items.mapIndexed { index, item ->
            PromptModel(
                entityName = item.entityName ?: item.screenName,
                entityAvatarUrl = item.getAvatarUrl(),
                promptText = texts.getOrNull(index),
                blockImage = item.img,
                originalObject = item
            )
        }
        container.setPopView(PromptLayout(container.context).apply {
            setPromptsData(prompts)
            setOnPromptClickListener(object : OnPromptClickListener {
                override fun onImageClick(bitmap: Bitmap?) {
                    container.showZoomableImage(bitmap)
                }

                override fun onFinishClick() {
                    clearHighlight()
                    container.removePopView()
                }

                // Recheck here only clears the highlight and closes the popup, the same as finish.
                override fun onRecheckClick() {
                    clearHighlight()
                    container.removePopView()
                }

                override fun onPromptSelected(prompt: PromptModel) {
                    clearHighlight()
                    prompt.errorItem()?.let {
                        highlighted = it
                        studyPartner.highLightBlock(it)
                    }
                }

                // Hides the popup without clearing the highlight, so the chosen block stays
                // marked.
                override fun onMinimizeClick() {
                    container.gonePopView()
                }
            })
        })
    }

    fun clearHighlight() {
        highlighted?.let { studyPartner.removeHighLight(it) }
        highlighted = null
    }
}
