package com.melberix.lunar.coursemodule.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.melberix.lunar.coursemodule.data.UserAction
import com.melberix.lunar.studypartner.bean.BlockCategoryType
import com.melberix.lunar.studypartner.knstudypartner.IStudyPartner
import com.melberix.lunar.studypartner.knstudypartner.StudyPartnerManager
import com.melberix.lunar.studypartner.knstudypartner.view.StudyPartnerContainer

/**
 * The study partner of a KN course step: the draggable cat over the editor (StudyPartnerContainer)
 * that checks the blocks against the step's rules (IStudyPartner, the step) and lists what is
 * wrong. The cat shows only while the assistant is switched on (assistVisible) and not hidden by
 * the step (visible/gone).
 */
class KnStudyPartnerManager(
    private val root: ViewGroup,
    private val studyPartner: IStudyPartner
) {
    val assistVisible = MutableLiveData<Boolean>(true)

    private val container = StudyPartnerContainer(root.context)
    private val manager = StudyPartnerManager(container, studyPartner)
    private var hiddenByStep = false

    /** The editor's block categories, for naming the blocks in the results. */
    var blockCategoryType: Map<String, BlockCategoryType>? = null
        private set

    init {
        root.addView(container, ViewGroup.LayoutParams(-1, -1))
        container.setOnAssistClickListener { realClickCheck() }
        updateVisibility()
    }

    fun setAssistVisible(visible: Boolean) {
        assistVisible.value = visible
        updateVisibility()
    }

    fun visible() {
        hiddenByStep = false
        updateVisibility()
    }

    fun gone() {
        hiddenByStep = true
        updateVisibility()
    }

    private fun updateVisibility() {
        container.visibility =
            if (assistVisible.value != false && !hiddenByStep) View.VISIBLE else View.GONE
    }

    /** The student asked the cat to look at the work. */
    fun realClickCheck() {
        checkBlock(UserAction.Complete)
    }

    fun checkBlock(userAction: UserAction) {
        studyPartner.checkBlock(userAction) { errors -> manager.showCheckResult(errors) }
    }

    fun onReceiveStageBounds(rect: Rect) {
        container.onReceiveStageRect(rect)
    }

    fun onReceivePanelRect(rect: Rect) {
        container.onReceivePanelRect(rect)
    }

    fun setBlockCategoryType(types: Map<String, BlockCategoryType>?) {
        blockCategoryType = types
    }

    fun destroy() {
        manager.clearHighlight()
        root.removeView(container)
    }
}
