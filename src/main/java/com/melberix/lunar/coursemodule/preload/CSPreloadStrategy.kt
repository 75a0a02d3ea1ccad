/*
 * Decides which course steps stay cached for reuse. calculateRelationStep links a step to a
 * creation step: video types 1, 8 and 10 link forward, and creation types link back.
 * calculateReachableStep then collects the previous, next and linked steps of the reference step.
 * calculateUnreachableStep picks the cached entries outside that set. Every lookup goes through
 * parser.stepFinder, so a null parser or finder yields null lookups and empty sets. relationStepId
 * is written by calculateRelationStep and read by calculateReachableStep, so the relation must be
 * computed first for the link to count.
 */
package com.melberix.lunar.coursemodule.preload

import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.ICourseStepParser
import com.melberix.lunar.coursemodule.data.CREATION_TYPE_SET

class CSPreloadStrategy(val parser: ICourseStepParser?) {

    /**
     * 计算需要预加载复用的步骤
     * @param activityStep，当前Activity显示的步骤
     * @param fragStep，计算的参照步骤，通常是activityStep
     * @return Set<NormalDetailStep>
     */
    fun calculateReachableStep(activityStep: NormalDetailStep?, fragStep: NormalDetailStep?): MutableSet<NormalDetailStep> {
        val stepSet = mutableSetOf<NormalDetailStep>()
        //上一步
        val preStep = parser?.stepFinder?.getPreviousStepData(fragStep?.id)
        preStep?.let { s -> stepSet.add(s) }
        //下一步
        val nextStep = parser?.stepFinder?.getNextStepData(fragStep?.id)
        nextStep?.let { s -> stepSet.add(s) }
        val relationStepId = fragStep?.relationStepId
        //关联步骤
        if (!relationStepId.isNullOrEmpty()) {
            val step = parser?.stepFinder?.getStepData(relationStepId)
            /**
             * 关联的步骤跟preStep类型相同，并且preStep是可替换步骤，则移除
             */
            if (step?.type == preStep?.type && preStep?.isReloadEnabled == true) {
                stepSet.remove(preStep)
            }
            step?.let { s ->
                stepSet.add(s)
            }
        }
        return stepSet
    }

    fun calculateRelationStep(activityStep: NormalDetailStep?, fragStep: NormalDetailStep?) {
        fragStep ?: return
        // Index 0 is used only when parser or stepFinder is null. Otherwise whatever
        // findIndexByStepId returns is passed on.
        val fragIndex = parser?.stepFinder?.findIndexByStepId(fragStep.id) ?: 0
        // Branches are matched in order, so types 1, 8 and 10 take their own branches even if
        // CREATION_TYPE_SET also contains them.
        when (fragStep.type) {
            //视频
            1 -> {
                if (parser?.stepFinder?.hasNextCreationStep(fragIndex) == true) {
                    fragStep.videoDetail?.toNemo = 1
                    // hasNextCreationStep is given an index, but this lookup takes the step id. If
                    // it finds nothing, relationStepId is overwritten with null.
                    val relationId = parser?.stepFinder?.getNextCreationStepData(fragStep.id)?.id
                    fragStep.relationStepId = relationId
                }
            }
            //互动视频
            8 -> {
                if (parser?.stepFinder?.hasNextCreationStep(fragIndex) == true) {
                    fragStep.interactiveVideoDetail?.toNemo = 1
                    val relationId = parser?.stepFinder?.getNextCreationStepData(fragStep.id)?.id
                    fragStep.relationStepId = relationId
                }
            }
            //操作
            10 -> {
                if (parser?.stepFinder?.hasNextCreationStep(fragIndex) == true) {
                    fragStep.ctrlVideoDetail?.toNemo = 1
                    val relationId = parser?.stepFinder?.getNextCreationStepData(fragStep.id)?.id
                    fragStep.relationStepId = relationId
                }
            }
            //创作类步骤
            in CREATION_TYPE_SET -> {
                //Activity的fragStep
                if (activityStep?.relationStepId == fragStep.id) {
                    fragStep.relationStepId = activityStep?.id
                } else {
                    //其他创作流程步骤的fragStep
                    val relationId = parser?.stepFinder?.getPreviousStepData(fragStep.id)?.id
                    fragStep.relationStepId = relationId
                }
            }
        }
    }

    /**
     * 计算需要清除缓存的步骤
     * @param activityStep，当前Activity显示的步骤
     * @param reachableSteps，需要复用的步骤集合
     * @param cacheList，已缓存的步骤集合
     * @return Set<ICourseStep>
     */
    fun calculateUnreachableStep(activityStep: NormalDetailStep?, reachableSteps: Set<NormalDetailStep>, cacheList: List<ICourseStep>): Set<ICourseStep> {
        val removes = mutableSetOf<ICourseStep>()
        // Creation-type entries and the activity's own step are never returned. Example: the cache
        // holds id 3 (creation), 5 (activity), 6 (reachable) and 9, so only 9 is returned.
        val result = cacheList.filter {
            !CREATION_TYPE_SET.contains(it.currentStepData?.type) && it.currentStepData?.id != activityStep?.id
                    && reachableSteps.find { s -> s.id == it.currentStepData?.id } == null
        }
        removes.addAll(result)
        return removes
    }

    fun isNeedPreload(preStep: NormalDetailStep?, nextStep: NormalDetailStep?): Boolean {
        // Returns false only when both steps exist, share a type and that type is a creation type.
        // Example: two neighbouring creation steps of the same type need no preload.
        return preStep == null || nextStep == null || preStep.type != nextStep.type || !CREATION_TYPE_SET.contains(preStep.type)
    }
}
