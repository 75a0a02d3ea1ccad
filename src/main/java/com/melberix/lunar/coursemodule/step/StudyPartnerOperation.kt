/*
 * Runs a study-partner block check for the fragment's current step. Loading is shown first, and
 * both the result callback and the error callback hide it, so either outcome clears it.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.coursemodule.utils.CMToolsHelper
import com.melberix.lunar.studypartner.bean.BlockErrorItem
import com.melberix.lunar.studypartner.kidsstudypartner.KidsPluginMessageUtils
import kotlin.Unit

class StudyPartnerOperation(
    val owner: CSKidsFragment
) {

    fun checkBlock(
        checkMethod :String, callBack: (List<BlockErrorItem>?) -> Unit
    ) {
        owner.showLoading()
        // The view is null when there is no tool controller; the rule URL and rule list come from
        // the current step's kids detail.
        KidsPluginMessageUtils.checkBlock(
            CMToolsHelper.getToolController()?.getWRCppView(),
            owner.currentStepData?.kidsDetail?.ruleUrl,
            owner.currentStepData?.kidsDetail?.ruleList,
            CheckBlockResultCallback(owner, callBack, checkMethod),
            CheckBlockErrorCallback(owner, callBack)
        )
    }
}
