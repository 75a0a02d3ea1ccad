/*
 * Puts a study-partner cat on top of a Python editor and manages the single bubble shown above it.
 * init inflates the overlay into the container, wires the cat's click to the contact bubble and
 * observes assistVisible; until init runs, the view calls do nothing. All bubbles share popView:
 * setPop swaps in one view and removePop clears it. checkBlock asks operation to check the code,
 * then shows either a pass panel or a prompt list; choosing a prompt highlights its block through
 * operation, and highlighted keeps it so the next clear can remove it. destroy undoes init.
 */
package com.melberix.lunar.pythonpartner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import cn.melberix.cv.imview.entity.OnlineStatus
import com.melberix.lunar.bean.course.IMInfo
import com.melberix.lunar.databinding.ViewPythonPartnerContainerBinding
import com.melberix.lunar.pythonpartner.view.OnPromptClickListener
import com.melberix.lunar.pythonpartner.view.PythonCheckFinishLayout
import com.melberix.lunar.pythonpartner.view.PythonContactLayout
import com.melberix.lunar.pythonpartner.view.PythonPromptLayout
import com.melberix.lunar.studypartner.bean.PromptModel

/**
 * Hands the prompt's originalObject back as the editor's block type T, or null when there is none.
 */
fun <T> PromptModel.errorItem(): T? {
    return originalObject as? T
}

/**
 * Python 学伴：在 Python 编辑器上放一只学伴猫，点击猫打开联系老师 / 检查代码的气泡；
 * 检查结果有问题时逐条提示并高亮对应代码，没有问题时提示通过并可运行。
 */
class PythonPartnerManager<T>(
    private val container: ViewGroup,
    private val operation: IPythonStudyPartner<T>,
    private val imInfo: IMInfo,
    private val reportParams: Map<String, Any?>?
) {
    /** 学伴是否显示（顶部菜单“打开/关闭学伴”） */
    val assistVisible = MutableLiveData<Boolean>()

    private var binding: ViewPythonPartnerContainerBinding? = null
    private var contactLayout: PythonContactLayout? = null
    private var highlighted: T? = null
    private var isClickRedo = false
    private var catHiddenByEvent = false
    private var showContactTeacherCallback: (() -> Unit)? = null

    fun setShowContactTeacherCallback(callback: (() -> Unit)?) {
        showContactTeacherCallback = callback
    }

    fun init() {
        // A second call is ignored, so the overlay is not added twice and the observer is not
        // registered twice.
        if (binding != null) return
        // The layout is a <merge>: it is inflated into a holder of its own, which the container takes.
        val b = ViewPythonPartnerContainerBinding.inflate(LayoutInflater.from(container.context), FrameLayout(container.context))
        container.addView(
            b.root,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        b.assist.setOnClickListener { showContact() }
        binding = b
        contactLayout = PythonContactLayout(container.context, isPythonEditor = true).apply {
            setContactExpired(imInfo.isIMExpired)
            setClickCallback(
                onContact = { operation.setIMViewVisibility(true, withAnimation = true) },
                onCheck = { checkBlock("点击检查") },
                onClose = { removePop() }
            )
        }
        // observeForever has no lifecycle owner, so the observer stays registered until destroy
        // removes it.
        assistVisible.observeForever(visibleObserver)
    }

    /**
     * As a property initializer, this is set when the object is constructed, so it already exists
     * when init registers it.
     */
    private val visibleObserver = Observer<Boolean> { refreshCatVisibility() }

    private fun refreshCatVisibility() {
        // Both conditions are needed: if assistVisible was never set (value null), the cat stays
        // hidden, and an event hide wins even when assistVisible is true.
        val show = assistVisible.value == true && !catHiddenByEvent
        binding?.root?.visibility = if (show) View.VISIBLE else View.GONE
        // Hiding the cat also closes any open bubble, so no bubble is left floating without its
        // cat.
        if (!show) removePop()
    }

    fun setStudyPartnerVisibility(visible: Boolean) {
        assistVisible.value = visible
    }

    /**
     * Only the cat view changes here; the whole overlay's visibility is still decided by
     * refreshCatVisibility.
     */
    fun visible() {
        binding?.assist?.visibility = View.VISIBLE
    }

    fun gone() {
        binding?.assist?.visibility = View.GONE
        removePop()
    }

    fun onReceiveHideShowCatEvent(isVisible: Boolean) {
        // isVisible false sets the flag and keeps the cat hidden whatever assistVisible says,
        // until an event with true arrives.
        catHiddenByEvent = !isVisible
        refreshCatVisibility()
    }

    fun setIsClickRedo(isClickRedo: Boolean) {
        this.isClickRedo = isClickRedo
    }

    /**
     * 首次进入且未点过重做时显示一次引导
     */
    fun showGuide() {
        if (isClickRedo || !operation.shouldShowGuide()) return
        showContact()
        operation.onGuideShown()
    }

    fun showIMView() {
        showContact()
    }

    private fun showContact() {
        val layout = contactLayout ?: return
        setPop(layout)
        showContactTeacherCallback?.invoke()
    }

    fun updateUnreadCount(count: Int, isVoiceMessage: Boolean) {
        contactLayout?.setUnreadCount(count)
    }

    fun updateOnlineStatus(status: OnlineStatus) {
        contactLayout?.setOnlineStatus(status)
    }

    /**
     * 检查代码：source 交给课程页检查，结果为空表示通过
     */
    fun checkBlock(source: String) {
        // Any highlight from an earlier check is removed first, so a stale block is not left
        // highlighted.
        clearHighlight()
        // An empty result means the code passed; otherwise each prompt is listed. The lambda keeps
        // source, so recheck runs on the same text.
        operation.checkBlock(source) { prompts ->
            if (prompts.isEmpty()) {
                setPop(PythonCheckFinishLayout(container.context).apply {
                    setClickCallback(onDismiss = { removePop() }, onRunWork = {
                        removePop()
                        operation.runWork()
                    })
                })
            } else {
                setPop(PythonPromptLayout(container.context).apply {
                    setPromptsData(prompts)
                    setOnPromptClickListener(object : OnPromptClickListener {
                        override fun onPromptSelected(prompt: PromptModel) {
                            // Only one block is highlighted at a time: the old one is removed
                            // before the selected prompt's block is highlighted.
                            clearHighlight()
                            prompt.errorItem<T>()?.let {
                                highlighted = it
                                operation.highLightBlock(it)
                            }
                        }

                        override fun onFinishClick() {
                            clearHighlight()
                            removePop()
                        }

                        override fun onMinimizeClick() {
                            // Minimizing closes the panel but keeps the highlight, unlike
                            // onFinishClick.
                            removePop()
                        }

                        override fun onRecheckClick() {
                            // Rechecking replaces this panel with a new result panel built from
                            // the same source.
                            checkBlock(source)
                        }
                    })
                })
            }
        }
    }

    private fun clearHighlight() {
        highlighted?.let { operation.removeHighLight(it) }
        highlighted = null
    }

    private fun setPop(view: View) {
        val pop = binding?.popView ?: return
        // The contact layout is reused, so if it is already the shown child the panel is just made
        // visible again instead of being removed and added back.
        if (pop.childCount > 0 && pop.getChildAt(0) === view) {
            pop.visibility = View.VISIBLE
            return
        }
        (view.parent as? ViewGroup)?.removeView(view)
        pop.removeAllViews()
        pop.addView(view)
        pop.visibility = View.VISIBLE
    }

    private fun removePop() {
        binding?.popView?.apply {
            removeAllViews()
            visibility = View.GONE
        }
    }

    /**
     * 学伴猫可见时回调猫的视图
     */
    fun getCatView(callback: (View) -> Unit) {
        val cat = binding?.assist ?: return
        // The callback runs only when the cat is switched on and its view is visible; otherwise it
        // is never called. post delays it to a later turn of the UI thread.
        if (assistVisible.value == true && cat.visibility == View.VISIBLE) {
            cat.post { callback(cat) }
        }
    }

    fun getCatViewIgnoreVisibility(callback: (View) -> Unit) {
        val cat = binding?.assist ?: return
        cat.post { callback(cat) }
    }

    /**
     * 重做：收起气泡、取消高亮，学伴保留
     */
    fun reset() {
        // Redo clears the bubble and the highlight but keeps the overlay, its observer and
        // assistVisible.
        clearHighlight()
        removePop()
        contactLayout?.reset()
    }

    fun destroy() {
        reset()
        assistVisible.removeObserver(visibleObserver)
        // After this, binding is null, so the view calls on this manager do nothing until init is
        // called again.
        binding?.root?.let { container.removeView(it) }
        binding = null
        contactLayout = null
        showContactTeacherCallback = null
    }
}
