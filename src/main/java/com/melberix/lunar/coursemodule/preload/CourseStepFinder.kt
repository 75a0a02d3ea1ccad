/*
 * Answers position and type queries over the ordered step list that parser.allStepOfCurrentLink
 * holds for the current link. The class keeps no state of its own and reads that property fresh on
 * each call, so results always follow whatever list the parser holds at that moment.
 * findIndexByStepId and isStepIndexLegal turn ids into checked positions for the navigation
 * methods. Lock state comes from parser.isStepUnlock.
 */
package com.melberix.lunar.coursemodule.preload

import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.coursemodule.ICourseStepParser
import com.melberix.lunar.coursemodule.data.CREATION_TYPE_SET

/**
 * Description: 从预加载中获取顺序Step数据
 */
class CourseStepFinder(@JvmField val parser: ICourseStepParser) : ICourseStepFinder {
    override fun getStepDataByIndex(index: Int) = parser.allStepOfCurrentLink?.get(index)

    /**
     * 获取下一个顺序数据
     * */
    override fun getNextStepData(stepId: String?): NormalDetailStep? {
        // findIndexByStepId gives -1 for an unknown or null id, so nextIndex becomes 0 and the
        // first step is returned. For the last step, nextIndex equals the size, the legality check
        // fails and the result is null.
        val nextIndex = findIndexByStepId(stepId) + 1
        return if (isStepIndexLegal(nextIndex)) parser.allStepOfCurrentLink?.get(nextIndex) else null
    }

    override fun getLastNemoStepData(): NormalDetailStep? {
        val allStepOfCurrentLink = parser.allStepOfCurrentLink ?: return null
        // Scans from the end, so with NEMO steps at indices 2 and 7 the one at 7 is returned.
        return allStepOfCurrentLink.findLast { it.type == 6 }  // NEMO
    }

    override fun getFirstStepData() = parser.allStepOfCurrentLink?.firstOrNull()

    override fun getStepData(stepId: String?) = parser.allStepOfCurrentLink?.find { it.id == stepId }

    override fun getFirstUnlockCreationStep(): NormalDetailStep? {
        parser.allStepOfCurrentLink?.forEach {
            // Returns the first creation-type step, in list order, that parser.isStepUnlock
            // reports as not unlocked. A null id is checked as an empty string.
            if (isProgramTypeStep(it) && parser.isStepUnlock(it.id.orEmpty()).not()) {
                return it  // 第一个未解锁的创作型步骤
            }
        }
        return null
    }

    override fun getFirstIncompleteQuestionAnswerStep(): NormalDetailStep? {
        val allStepOfCurrentLink = parser.allStepOfCurrentLink ?: return null
        // The scan starts at the step matching parser.maxUnlockStepId. When no step matches, -1 is
        // clamped to 0 and the whole list is scanned.
        val startIndex = findIndexByStepId(parser.maxUnlockStepId).coerceAtLeast(0)
        for (i in startIndex until allStepOfCurrentLink.size) {
            val step = allStepOfCurrentLink[i]
            if (step.type == 22) {  // 问答
                val completed = step.courseQuestionDetail?.completed ?: false
                val isUnlock = parser.isStepUnlock(step.id)
                // A question step with no courseQuestionDetail counts as not completed, so it is
                // returned even when unlocked.
                if (isUnlock == false || completed == false) return step
            }
        }
        return null
    }

    override fun getFirstIncompleteCppStep(): NormalDetailStep? {
        val allStepOfCurrentLink = parser.allStepOfCurrentLink ?: return null
        val startIndex = findIndexByStepId(parser.maxUnlockStepId).coerceAtLeast(0)
        for (i in startIndex until allStepOfCurrentLink.size) {
            val step = allStepOfCurrentLink[i]
            if (step.type == 19) {  // CPP
                val completed = step.cppDetail?.completed ?: false
                val isUnlock = parser.isStepUnlock(step.id)
                if (isUnlock == false || completed == false) return step
            }
        }
        return null
    }

    override fun getPreviousStepData(stepId: String?): NormalDetailStep? {
        val allStepOfCurrentLink = parser.allStepOfCurrentLink ?: return null
        // An unknown id gives -2 and the first step gives -1. isStepIndexLegal rejects both, so
        // the result is null.
        val previousIndex = findIndexByStepId(stepId) - 1
        return if (isStepIndexLegal(previousIndex)) allStepOfCurrentLink[previousIndex] else null
    }

    /**
     * 获取关联的step
     * */
    override fun getRelationStepData(step: NormalDetailStep?): NormalDetailStep? {
        val relationId = step?.relationStepId
        return if (relationId.isNullOrEmpty().not()) {
            getStepData(relationId.orEmpty())
        } else null
    }

    /**
     * NEMO（卡片化）类型步骤是否在某个index之后
     * */
    override fun hasNemoStep(index: Int): Boolean {
        // Only indices strictly greater than index count, so passing -1 checks the whole list. A
        // null list yields null, which is not equal to true, so the result is false.
        return parser.allStepOfCurrentLink?.withIndex()?.any { (i, step) ->
            i > index && step.type == 6
        } == true
    }

    override fun hasProgramTypeStep(index: Int): Boolean {
        return parser.allStepOfCurrentLink?.withIndex()?.any { (i, step) ->
            i > index && step.type in CREATION_TYPE_SET
        } == true
    }

    override fun findLastPointStepData(stepId: String?): NormalDetailStep? {
        var index = findIndexByStepId(stepId)
        val allStepOfCurrentLink = parser.allStepOfCurrentLink
        // This also rejects an unknown id (-1), so the backward walk below starts at a valid index
        // and includes the given step itself.
        if (isStepIndexLegal(index).not()) {
            return null
        }

        // Walks toward index 0 and returns the nearest step, at or before the given one, whose
        // isKeyPoint is 1.
        while (index > -1) {
            val step = allStepOfCurrentLink?.get(index)
            if (step?.isKeyPoint == 1) {
                return step
            }
            index--
        }

        return null
    }

    override fun isStepIndexLegal(index: Int?): Boolean {
        // With a null list the range is 0..-1, which is empty, so every index is illegal. With 5
        // steps the legal indices are 0 to 4.
        val legalRange = IntRange(0, (parser.allStepOfCurrentLink?.size ?: 0) - 1)
        return index != null && index in legalRange
    }

    override fun findIndexByStepId(stepId: String?): Int {
        // Returns -1 when the id is absent or the list is null. A null stepId matches the first
        // step whose id is null.
        return parser.allStepOfCurrentLink?.indexOfFirst { it.id == stepId } ?: -1
    }

    override fun isLastStep(step: NormalDetailStep?): Boolean {
        return step == parser.allStepOfCurrentLink?.last()
    }

    override fun isFirstStep(step: NormalDetailStep?): Boolean {
        return step == parser.allStepOfCurrentLink?.first()
    }

    override fun getStepCount(): Int {
        return parser.allStepOfCurrentLink?.size ?: 0
    }

    override fun isProgramTypeStep(step: NormalDetailStep?) = step != null && step.type in CREATION_TYPE_SET

    /**
     * 获取下一个创作型步骤
     * */
    override fun getNextCreationStepData(stepId: String?): NormalDetailStep? {
        val steps = parser.allStepOfCurrentLink
        val firstIndex = findIndexByStepId(stepId)
        if (steps.isNullOrEmpty() || isStepIndexLegal(firstIndex).not()) {
            return null
        }

        // The loop starts at firstIndex itself, so a creation-type step passed in is returned as
        // its own next creation step.
        for (i in firstIndex until steps.size) {
            val step = steps[i]
            if (step.type in CREATION_TYPE_SET) return step
        }
        return null
    }

    override fun hasNextCreationStep(index: Int): Boolean {
        return parser.allStepOfCurrentLink?.withIndex()?.any { (i, step) ->
            i > index && (step.type in CREATION_TYPE_SET)
        } == true
    }

    override fun hasNextAiTypeStep(index: Int) = parser.allStepOfCurrentLink?.withIndex()?.any { (i, step) ->
        i > index && step.type == 24
    } == true

    override fun hasNextKidsAiTypeStep(index: Int): Boolean {
        return parser.allStepOfCurrentLink?.withIndex()?.any { (i, step) ->
            i > index && (step.type == 25)
        } == true
    }

    override fun isAiTypeStep(step: NormalDetailStep?) = step != null && step.type == 24

    override fun isKidsAiTypeStep(step: NormalDetailStep?) = step != null && step.type == 25

    override fun getFirstKidsStep(): NormalDetailStep? {
        return parser.allStepOfCurrentLink?.firstOrNull {
            it.type == 4
        }
    }

    override fun getFirstLockImportantAiStep(): NormalDetailStep? {
        val allStepOfCurrentLink = parser.allStepOfCurrentLink ?: return null
        allStepOfCurrentLink.forEach { step ->
            if (step.type == 24 && step.isKeyPoint == 1) {
                // Only type 24 steps with isKeyPoint 1 are considered. The first one, in list
                // order, whose id the parser reports as not unlocked is returned.
                if (parser.isStepUnlock(step.id.orEmpty()).not()) {
                    return step
                }
            }
        }
        return null
    }

    override fun getFirstLockOjStep(): NormalDetailStep? {
        val allStepOfCurrentLink = parser.allStepOfCurrentLink ?: return null
        allStepOfCurrentLink.forEach { step ->
            if (step.type == 20 && parser.isStepUnlock(step.id.orEmpty()).not()) {
                return step
            }
        }
        return null
    }
}
