/*
 * Pairs an optional ControlWrapper with a mutable current step, which starts out null.
 */
package com.melberix.lunar.bean.control

import cn.melberix.mediaplayer.core.controller.ControlWrapper
import com.melberix.lunar.coursemodule.ICourseStep

data class StepControlBean(
    val controlWrapper: ControlWrapper?,
    var curStep: ICourseStep? = null
)
