/*
 * Int callback that picks a tip by trigger type: HELP plays the IM helper's help audio, and any
 * other value plays the kn_tip sound.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.R
import com.melberix.lunar.util.KNNewClassTaskFlowManager

/**
 * task flow trigger tip
 */
class TaskFlowTriggerTip(private val fragment: CSKNNewClassFragment): (Int) -> Unit {

    override fun invoke(p1: Int) {
        if (p1==KNNewClassTaskFlowManager.TriggerType.HELP.value) {//求助
            fragment.imHelper.playHelpTipAudio()
        } else {//提示
            fragment.playTipsSoundHelper.playTipSound(R.raw.kn_tip)
        }
    }

}
