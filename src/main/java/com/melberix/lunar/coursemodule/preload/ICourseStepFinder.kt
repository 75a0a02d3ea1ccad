/*
 * Declares the query surface over a course's ordered step list: lookup by id or index, moving to
 * neighbouring steps, first-match searches for locked or incomplete steps of given types, and
 * checks for whether steps of a type follow an index. CourseStepFinder implements it by delegating
 * to its parser.
 */
package com.melberix.lunar.coursemodule.preload

import com.melberix.lunar.bean.course.NormalDetailStep

interface ICourseStepFinder {
    /**
     * In CourseStepFinder, the position returned here feeds the index arguments of the has*
     * methods and isStepIndexLegal, with -1 meaning no match.
     */
    fun findIndexByStepId(stepId: String?): Int
    fun findLastPointStepData(stepId: String?): NormalDetailStep?
    fun getFirstUnlockCreationStep(): NormalDetailStep?
    fun getFirstKidsStep(): NormalDetailStep?
    fun getFirstIncompleteQuestionAnswerStep(): NormalDetailStep?
    fun getFirstIncompleteCppStep(): NormalDetailStep?
    fun getFirstLockImportantAiStep(): NormalDetailStep?
    fun getFirstLockOjStep(): NormalDetailStep?
    fun getFirstStepData(): NormalDetailStep?
    fun getStepCount(): Int
    fun getLastNemoStepData(): NormalDetailStep?
    fun getNextStepData(stepId: String?): NormalDetailStep?
    fun getNextCreationStepData(stepId: String?): NormalDetailStep?
    fun getPreviousStepData(stepId: String?): NormalDetailStep?
    fun getRelationStepData(step: NormalDetailStep?): NormalDetailStep?
    fun getStepData(stepId: String?): NormalDetailStep?
    fun getStepDataByIndex(index: Int): NormalDetailStep?
    fun hasNemoStep(index: Int = 0): Boolean
    fun hasNextCreationStep(index: Int): Boolean
    fun hasNextKidsAiTypeStep(index: Int): Boolean
    /**
     * index 之后是否还有创作型步骤
     */
    fun hasProgramTypeStep(index: Int): Boolean
    fun isStepIndexLegal(index: Int?): Boolean
    fun isLastStep(step: NormalDetailStep?): Boolean
    fun isFirstStep(step: NormalDetailStep?): Boolean
    fun isProgramTypeStep(step: NormalDetailStep?): Boolean
    fun isKidsAiTypeStep(step: NormalDetailStep?): Boolean
    fun isAiTypeStep(step: NormalDetailStep?): Boolean
    fun hasNextAiTypeStep(index: Int): Boolean
}
