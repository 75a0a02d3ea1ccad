package com.melberix.lunar.coursemodule.knaitutor

import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.bean.course.CourseGrayManager
import com.melberix.lunar.bean.course.NormalDetailStep

/**
 * 课程维度 AI 辅导：灰度未放行时不展示 AI 辅导。
 * 在灰度放行后，由步骤 kittenNDetail.knAiTutor 与 [CourseDetailLink.isFromHomework] 决定。
 */
object KnAiTutorGate {

    /** 灰度开关：[CourseGrayManager.isKnAiTutorGrayEnabled] */
    fun grayKnAiTutorAllowed(): Boolean = CourseGrayManager.isKnAiTutorGrayEnabled()

    /**
     * 课程列表里是否**任一步骤**配置了 `kittenNDetail.knAiTutor` 开启（不为 0）。
     * 仅表示「可配置」，不表示学生当前一定走 AI 课件。
     */
    fun courseHasAiConfiguredStep(steps: List<NormalDetailStep>?): Boolean =
        steps.orEmpty().any { (it.kittenNDetail?.knAiTutor ?: 0) != 0 }

    /**
     * 是否需要切换到走 AI 课件的「兼容模式」代码路径。
     * 综合灰度与课程是否配置 AI。
     */
    fun compatMode(steps: List<NormalDetailStep>?): Boolean =
        grayKnAiTutorAllowed() && courseHasAiConfiguredStep(steps)

    /**
     * 是否展示 AI 辅导入口/窗：灰度 + 入口场景。
     */
    fun shouldShowAiTutor(detailLink: CourseDetailLink?): Boolean =
        grayKnAiTutorAllowed() && entryAllowAiTutor(detailLink?.isFromHomework == true)

    /**
     * 是否在当前步骤的积木编辑态注入 AI 辅导。
     * 综合步骤 kittenNDetail.knAiTutor、入口 [CourseDetailLink.isFromHomework]、灰度。
     */
    fun showAiTutorInEditor(step: NormalDetailStep?, detailLink: CourseDetailLink?): Boolean {
        // Only a positive knAiTutor enables the editor, while courseHasAiConfiguredStep counts any
        // non-zero value.
        val courseAllow = step?.kittenNDetail?.knAiTutor ?: 0
        // A null detailLink counts as not from homework, so it passes when the gray switch is on.
        return courseAllow > 0 && shouldShowAiTutor(detailLink)
    }

    /**
     * 构建 AI 辅导所需工具态；不展示 AI 或步骤未配置 AI 时两档位均为 0。
     */
    fun buildToolPayload(step: NormalDetailStep?, showAi: Boolean): AiTutorToolPayload {
        val aiStep = step?.kittenNDetail?.knAiTutor ?: 0
        val topBlocks = step?.kittenNDetail?.topBuildingBlocksBox ?: 0
        val curKnAiTutor = if (showAi) aiStep else 0
        // The top-blocks level is kept only when the AI level is non-zero. For example, showAi
        // with knAiTutor 2 and topBuildingBlocksBox 3 gives (3, 2); without showAi it gives (0,
        // 0).
        val curTopBlocks = if (curKnAiTutor != 0) topBlocks else 0
        return AiTutorToolPayload(topBlocksStep = curTopBlocks, aiTutorstep = curKnAiTutor)
    }

    /** 作业入口不放行 AI 辅导 */
    fun entryAllowAiTutor(fromHomework: Boolean): Boolean = !fromHomework
}
