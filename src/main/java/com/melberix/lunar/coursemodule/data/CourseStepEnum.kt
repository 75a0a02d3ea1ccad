/*
 * Maps the numeric type of a course step to the fragment class that shows it. Each constant holds
 * a Class reference for the step's screen. getActionByType turns a nullable type number, plus a
 * framework flag, into a constant, or null when the number has no step.
 */
package com.melberix.lunar.coursemodule.data

import com.melberix.lunar.coursemodule.step.CSAiFragment
import com.melberix.lunar.coursemodule.step.CSBoxFragment
import com.melberix.lunar.coursemodule.step.CSCtrlVideoStepFragment
import com.melberix.lunar.coursemodule.step.CSH5StepFragment
import com.melberix.lunar.coursemodule.step.CSH5TemplateStepFragment
import com.melberix.lunar.coursemodule.step.CSInteractFragment
import com.melberix.lunar.coursemodule.step.CSKNFragment
import com.melberix.lunar.coursemodule.step.CSKNNewClassFragment
import com.melberix.lunar.coursemodule.step.CSKNPlayerFragment
import com.melberix.lunar.coursemodule.step.CSKidsAiFragment
import com.melberix.lunar.coursemodule.step.CSKidsFragment
import com.melberix.lunar.coursemodule.step.CSNemoFragment
import com.melberix.lunar.coursemodule.step.CSNormalVideoStepFragmentV2
import com.melberix.lunar.coursemodule.step.CSPhotoWorkFragment
import com.melberix.lunar.coursemodule.step.CSPhotographStepFragment
import com.melberix.lunar.coursemodule.step.CSPythonFragment
import com.melberix.lunar.coursemodule.step.CSPythonOjFragment
import com.melberix.lunar.coursemodule.step.CSQuestionAnswerStepFragment
import com.melberix.lunar.coursemodule.step.CSQustionStepFragment
import com.melberix.lunar.coursemodule.step.CSTartFragment

/**
 * 课程步骤类型
 */
enum class CourseStepEnum(val clazz: Class<*>) {

    /**
     * getActionByType matches steps by number, not by ordinal, so the order of constants here is
     * not tied to type numbers.
     */
    NORMAL_VIDEO(CSNormalVideoStepFragmentV2::class.java),
    NEMO(CSNemoFragment::class.java),
    H5_QUESTION(CSH5StepFragment::class.java),
    H5_QUESTION_TEMPLATE(CSH5TemplateStepFragment::class.java),
    INTERACT_VIDEO(CSInteractFragment::class.java),
    QA(CSQustionStepFragment::class.java),
    CTRL_VIDEO(CSCtrlVideoStepFragment::class.java),
    PHOTOGRAPH(CSPhotographStepFragment::class.java),
    PYTHON(CSPythonFragment::class.java),
    KIDS(CSKidsFragment::class.java),
    KN(CSKNFragment::class.java),
    BOX(CSBoxFragment::class.java),
    QUESTION_ANSWER(CSQuestionAnswerStepFragment::class.java),
    PHOTO_WORK_STEP(CSPhotoWorkFragment::class.java),
    AI(CSAiFragment::class.java),
    KIDS_AI(CSKidsAiFragment::class.java),
    KN_NEW_CLASS(CSKNNewClassFragment::class.java),
    CPP(CSTartFragment::class.java),
    PYTHON_OJ(CSPythonOjFragment::class.java),
    KN_PLAYER(CSKNPlayerFragment::class.java)
    ;

    companion object {
        /**
         * Type numbers are neither contiguous nor in order, so 14 maps to H5_QUESTION_TEMPLATE
         * though it comes after 7. The isFramework flag only changes the result for 17: (17, true)
         * gives KN_NEW_CLASS and (17) alone gives KN.
         */
        fun getActionByType(integer: Int?, isFramework: Boolean = false): CourseStepEnum? {
            return when (integer) {
                1 -> NORMAL_VIDEO
                6 -> NEMO
                7 -> H5_QUESTION
                14 ->H5_QUESTION_TEMPLATE
                8 -> INTERACT_VIDEO
                9 -> QA
                10 -> CTRL_VIDEO
                11 -> PHOTOGRAPH
                12 -> PYTHON
                4 -> KIDS //少年编程编辑器
                // A framework (new class) course runs its KN steps in new-class mode.
                17 -> if (isFramework) KN_NEW_CLASS else KN
                19 -> CPP
                20 -> PYTHON_OJ
                26 -> KN_PLAYER
                18 -> BOX
                22 -> QUESTION_ANSWER
                23 -> PHOTO_WORK_STEP
                24 -> AI
                25 -> KIDS_AI
                else -> {
                    // A null type lands here too, as does any number without a step, such as 2, 3,
                    // 5, 13, 15, 16 or 21.
                    null
                }
            }
        }
    }
}
