/*
 * Wraps one CourseDetailLink and answers the player's questions about that link's steps, unlock
 * progress and neighbouring links. initCourseStep has to run first: it fills mAllSteps from the
 * static link's step list, indexes resources by path and creates the step finder that most lookups
 * go through. The lazy normalVideoStates turns the steps into timed VideoStates and, as side
 * effects, marks completed C++ steps and computes the unlock boundary. That boundary is stored in
 * detailData.dynamicLink.stepProcess, which is shared state: maxUnlockStepId reads it, and
 * isStepUnlock and updateMaxUnlockStep depend on it. Link navigation searches the current course's
 * static or dynamic link list and falls back to the next course held in CourseDataCache.
 */
package com.melberix.lunar.coursemodule.data

import android.text.TextUtils
import com.melberix.lunar.bean.CourseInfo
import com.melberix.lunar.bean.Resource
import com.melberix.lunar.bean.course.CourseData
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.bean.course.DynamicCourses
import com.melberix.lunar.bean.course.DynamicLink
import com.melberix.lunar.bean.course.LinkAnimation
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.bean.course.StaticCourse
import com.melberix.lunar.bean.course.StaticLink
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.ICourseStepParser
import com.melberix.lunar.coursemodule.live.ILiveParser
import com.melberix.lunar.coursemodule.live.LiveParser
import com.melberix.lunar.coursemodule.preload.CourseStepFinder
import com.melberix.lunar.coursemodule.preload.ICourseStepFinder
import com.melberix.lunar.coursemodule.utils.log
import com.melberix.lunar.download.CourseDownloadManager
import org.json.JSONException
import org.json.JSONObject

/**
 * The instance holds detailData for its whole life and writes into it (stepProcess, completed
 * flags, work_source). So callers sharing the same CourseDetailLink see those changes.
 */
class CourseParser(
    private val detailData: CourseDetailLink?,
    live: Boolean? = null,
    val work_source: String = ""
) : ICourseStepParser {
    companion object {
        fun path2LocalPath(path: String?): String {
            // Delegates directly to CourseDownloadManager, so local-path rules live there rather
            // than in the parser.
            return CourseDownloadManager.path2LocalPath(path)
        }
    }

    /**
     * Live mode needs the static link type to be 10. A non-null live flag can only turn it off,
     * never on: type 10 with live=false gives false, while type 10 with live=null gives true.
     */
    private val liveMode = if (live != null) detailData?.staticLink?.type == 10 && live else detailData?.staticLink?.type == 10

    override fun isLiveMode() = liveMode
    private var isPreloadNextStepEnabled: Boolean = true

    override var firstInitStepId: String? = null

    /**
     * Stays null until initCourseStep. toMutableList builds a separate list, but its elements are
     * the same step objects, so writes such as work_source reach the original steps.
     */
    private var mAllSteps: MutableList<NormalDetailStep>? = null
    /**
     * Keyed by Resource.path. If two resources share a path, the later one in resourceList
     * replaces the earlier.
     */
    val mResourceList by lazy { HashMap<String?, Resource>() }
    val mLiveParser by lazy { LiveParser(detailData) }
    /**
     * Created lazily with this parser, so it must not be read before mAllSteps is set;
     * initCourseStep touches it right after filling the list.
     */
    val mStepFinder by lazy { CourseStepFinder(this) }

    private var maxUnlockStepIndex = -1
    /**
     * Records each step id that stepHasReportUnlock has seen, so each id reports as new only once.
     */
    val reportedUnLockStepList by lazy { ArrayList<String>() }
    /**
     * Only direction 1 counts as portrait, while isLandscape checks for 0, so any other direction
     * value is neither.
     */
    private val isPortrait: Boolean = detailData?.staticLink?.direction == 1
    /**
     * Built once on first read and then cached. If it is read before initCourseStep, mAllSteps is
     * null, the cached list stays empty, and the unlock-boundary pass that runs inside this block
     * also does nothing.
     */
    override val normalVideoStates: MutableList<VideoState> by lazy {
        val list = mutableListOf<VideoState>()
        var time = 0

        mAllSteps?.forEach { step ->
            val videoDetail = step.videoDetail
            // hasCreationStep is only ever set here, so it stays false until this lazy block runs.
            if (!hasCreationStep && mStepFinder.isProgramTypeStep(step))
                hasCreationStep = true

            val duration = step.duration
            val videoState = VideoState()
            //步骤的起止时间按时长依次累加
            videoState.startTime = time
            // Times are cumulative durations truncated to Int. For example, durations 30, null and
            // 45 give ranges 0–30, 30–30 and 30–75, with 75 as the total.
            time += (duration ?: 0L).toInt()
            videoState.endTime = time
            videoState.stepId = step.id
            videoState.importance = step.isKeyPoint == 1
            videoState.type = step.type
            videoState.currentCardInfo = VideoState.StepCardInfo(step.id,
                    name = step.name ?: "", type = step.type)
            // Picks the cover image source by step type. Types without a branch keep whatever
            // coverUrl StepCardInfo starts with.
            when (step.type) {
                1 -> {
                    videoState.videoDetail = videoDetail
                    videoState.currentCardInfo.coverUrl = videoDetail?.coverUrl ?: ""
                }
                6 -> {
                    // 为Nemo步骤设置作品来源
                    step.work_source = work_source
                    videoState.currentCardInfo.coverUrl = step.nemoDetail?.coverUrl ?: ""
                }
                9 -> {
                    val detail = step.questionDetailJson ?: ""
                    // A null questionDetailJson becomes "", JSONObject("") throws JSONException,
                    // and the catch turns that into an empty cover. optString also yields "" when
                    // the key is missing.
                    val coverUrl = try {
                        JSONObject(detail).optString("coverUrl")
                    } catch (e: JSONException) {
                        ""
                    }
                    videoState.currentCardInfo.coverUrl = coverUrl
                }
                7, 14 -> {
                    videoState.currentCardInfo.coverUrl = step.h5Detail?.coverUrl ?: ""
                }
                10 -> {
                    videoState.currentCardInfo.coverUrl = step.ctrlVideoDetail?.materialUrlCoverUrl ?: ""
                }
                12 -> {
                    videoState.currentCardInfo.coverUrl = step.pythonDetail?.coverUrl ?: ""
                }
                4 -> {
                    videoState.currentCardInfo.coverUrl = step.kidsDetail?.coverUrl ?: ""
                }
                22 -> {
                    videoState.currentCardInfo.coverUrl = step.courseQuestionDetail?.coverUrl ?: ""
                }
                20 -> {
                    videoState.currentCardInfo.coverUrl = step.ojPythonDetail?.coverUrl ?: ""
                }
                17 -> {
                    // 为KittenN步骤设置作品来源
                    step.work_source = work_source
                    videoState.currentCardInfo.coverUrl = step.kittenNDetail?.coverUrl ?: ""
                }
                18 -> {
                    // 为BOX步骤设置作品来源
                    step.work_source = work_source
                    videoState.currentCardInfo.coverUrl = step.boxDetail?.coverUrl ?: ""
                }
                23 -> {
                    videoState.currentCardInfo.coverUrl = step.photoWorkDetail?.coverUrl ?: ""
                }
                24 -> {
                    videoState.currentCardInfo.coverUrl = step.aiCreationDetail?.coverUrl ?: ""
                }
                25 -> {
                    videoState.currentCardInfo.coverUrl = step.voiceToImageDetail?.coverUrl ?: ""
                }
                26 -> {
                    videoState.currentCardInfo.coverUrl = step.knPlayerDetail?.coverUrl ?: ""
                }
            }
            list.add(videoState)
        }
        // totalTime is only known after every duration has been summed, which is why it is filled
        // in a second pass.
        list.forEach {
            it.totalTime = time
            MLog.d("NormalVideoStepFragment", "videoState = $it")
        }
        //根据已有的学习进度标记已完成的步骤
        updateCppCourseStepCompletionStatus(detailData?.dynamicLink?.stepProcess)
        updateMaxLockStepId()  //更新最大解锁的步骤Id
        list
    }

    override fun isGuideCourse(): Boolean = isContainGuide

    /**
     * Lazy, so it reflects mAllSteps at first read. Reading it before initCourseStep caches false.
     */
    private val isContainGuide: Boolean by lazy {
        //是否包含nemo guide 环节
        val guideNemo = mAllSteps?.any { it.nemoDetail != null && it.nemoDetail?.guide != 0 }
        guideNemo ?: false
    }

    /**
     * Finds the earliest step that blocks progress and moves the unlock boundary to the step just
     * before it. For example, with a locked AI step at index 5 and an unlocked creation step at 3,
     * indexes are [5, 3]. The minimum 3 selects the creation step, and the step at index 2 is
     * offered to updateMaxUnlockStep.
     */
    override fun updateMaxLockStepId() {
        if (mAllSteps.isNullOrEmpty()) {
            return
        }
        val firstLockImportantAiStep = mStepFinder.getFirstLockImportantAiStep()
        var firstUnlockCreationStep = mStepFinder.getFirstUnlockCreationStep()
        val firstLockOjStep = mStepFinder.getFirstLockOjStep() //解锁判断 oj python步骤
        val deitorType = detailData?.staticCourse?.editorType ?: 0 //课件类型，8 为 cpp课程
        //解锁判断完成习题 停留在习题之前，仅用于 cpp课程
        val firstInCompleteQuestionStep = if (deitorType == 8) mStepFinder.getFirstIncompleteQuestionAnswerStep() else null
        // Without an AI, OJ or question blocker, the creation step found above is used unchanged.
        if (firstLockImportantAiStep != null || firstLockOjStep != null || firstInCompleteQuestionStep != null) {
            val aiStepIndex = mStepFinder.findIndexByStepId(firstLockImportantAiStep?.id)
            val creationStepIndex = mStepFinder.findIndexByStepId(firstUnlockCreationStep?.id)
            val ojStepIndex = mStepFinder.findIndexByStepId(firstLockOjStep?.id)
            val questionStepIndex = mStepFinder.findIndexByStepId(firstInCompleteQuestionStep?.id)
            val indexes = listOfNotNull(
                aiStepIndex.takeIf { it >= 0 },
                creationStepIndex.takeIf { it >= 0 },
                ojStepIndex.takeIf { it >= 0 },
                questionStepIndex.takeIf { it >= 0 }
            )
            //取最靠前的一个
            if (indexes.isNotEmpty()) {
                // Negative indexes were filtered out, so the minimum can only equal a real index
                // and a -1 variable never matches.
                val tempResultStep: NormalDetailStep? = when (indexes.min()) {
                    aiStepIndex -> firstLockImportantAiStep
                    creationStepIndex -> firstUnlockCreationStep
                    ojStepIndex -> firstLockOjStep
                    questionStepIndex -> firstInCompleteQuestionStep
                    else -> null
                }
                if (tempResultStep != null) {
                    firstUnlockCreationStep = tempResultStep
                }
            }
        }

        if (firstUnlockCreationStep != null) {
            //最大解锁步骤为该步骤的前一个
            val index = mStepFinder.findIndexByStepId(firstUnlockCreationStep.id)
            // A blocker at index 0 leaves nothing before it, so the boundary is not touched.
            if (index >= 1) {
                // Goes through updateMaxUnlockStep, which only moves stepProcess forward, never
                // back.
                mAllSteps?.get(index - 1)?.id?.let { updateMaxUnlockStep(it) }
            }
        } else { //未锁定，就是最后一个，但是不提交接口
            // The early return guarantees a non-empty list, so last() has an element. This path
            // sets stepProcess directly, without the forward-only check.
            detailData?.dynamicLink?.stepProcess = mAllSteps?.last()?.id
        }
    }

    /**
     * For editorType 8, marks every type 22 and type 19 step from index 0 through the given step
     * as completed. For example, a step at index 2 marks indexes 0, 1 and 2. It never clears a
     * flag.
     */
    fun updateCppCourseStepCompletionStatus(stepId: String?) {
        val editorType = detailData?.staticCourse?.editorType ?: 0 //课件类型，8 为 cpp课程
        //C++课程类型
        if (editorType != 8) return
        val findIndexByStepId = mStepFinder.findIndexByStepId(stepId)
        //index 非法返回
        if (!mStepFinder.isStepIndexLegal(findIndexByStepId) || findIndexByStepId < 0) {
            return
        }
        //逐项标记为已完成
        for (index in 0..findIndexByStepId) {
            val stepData = mStepFinder.getStepDataByIndex(index)
            when (stepData?.type) {
                22 -> {
                    stepData.courseQuestionDetail?.completed = true
                }
                19 -> {
                    stepData.cppDetail?.completed = true
                }
            }
        }
    }

    /**
     * Returns materialId and materialName for the types listed. An unknown step or an unlisted
     * type gives null. Because Kotlin's toString on null yields "null", a step whose detail is
     * missing gets the text "null" in the pair rather than a null value.
     */
    override fun getMaterial(stepId: String): Pair<String?, String?>? {
        val stepData = mStepFinder.getStepData(stepId)
        return when {
            stepData == null -> null
            stepData.type == 1 ->
                stepData.videoDetail?.materialId.toString() to stepData.videoDetail?.materialName.toString()
            stepData.type == 6 ->
                stepData.nemoDetail?.bcmContent?.materialId.toString() to stepData.nemoDetail?.bcmContent?.materialName.toString()
            stepData.type == 4 ->
                stepData.kidsDetail?.kidsContent?.materialId.toString() to stepData.kidsDetail?.kidsContent?.materialName.toString()
            stepData.type == 12 ->
                stepData.pythonDetail?.pythonContent?.materialId.toString() to stepData.pythonDetail?.pythonContent?.materialName.toString()
            stepData.type == 17 ->
                stepData.kittenNDetail?.bcmContent?.materialId.toString() to stepData.kittenNDetail?.bcmContent?.materialName.toString()
            stepData.type == 19 ->
                stepData.cppDetail?.bcmContent?.materialId.toString() to stepData.cppDetail?.bcmContent?.materialName.toString()
            stepData.type == 18 ->
                stepData.boxDetail?.boxContent?.materialId.toString() to stepData.boxDetail?.boxContent?.materialName.toString()
            stepData.type == 8 ->
                stepData.interactiveVideoDetail?.materialId.toString() to stepData.interactiveVideoDetail?.materialName.toString()
            stepData.type == 10 ->
                stepData.ctrlVideoDetail?.materialId.toString() to stepData.ctrlVideoDetail?.materialName.toString()
            stepData.type == 7 ->
                stepData.h5Detail?.materialId.toString() to stepData.h5Detail?.materialName.toString()
            stepData.type == 24 ->
                stepData.aiCreationDetail?.materialId.toString() to stepData.aiCreationDetail?.materialName.toString()
            stepData.type == 25 ->
                stepData.voiceToImageDetail?.materialId.toString() to stepData.voiceToImageDetail?.materialName.toString()
            else -> null
        }
    }

    /**
     * index is the 0-based position inside a run of type-9 steps and length is the size of that
     * run.
     */
    data class ProgressEntity(var index: Int, var length: Int)

    /**
     * A single instance is reused on every call, so a returned ProgressEntity is overwritten by
     * the next call.
     */
    private val progress = ProgressEntity(0, 0)
    /**
     * Measures the run of consecutive type-9 steps around the given step. For types [1, 9, 9, 9,
     * 1] and the step at index 2, min is 1 and max is 3, giving index 1 and length 3. A non-type-9
     * step leaves min and max at 0, so the result is its list index and length 1.
     */
    override fun getCurrentProgressStepLength(step: NormalDetailStep?): ProgressEntity {
        if (step == null) {
            progress.index = 0
            progress.length = 0
            return progress
        }
        val index = mAllSteps?.indexOf(step) ?: 0
        var min = 0
        var max = 0
        mAllSteps?.also {
            //就近原则来，只找左面的连续的questionStep
            var i = index
            while (i > -1 && it[i].type == 9) {
                min = i
                i--
            }
            //再找右面的连续的questionStep
            i = index
            while (i < it.size && it[i].type == 9) {
                max = i
                i++
            }
        }
        progress.index = index - min
        progress.length = max - min + 1
        return progress
    }

    /**
     * Until firstInitStepId is set, every step, including null, counts as the first one.
     */
    override fun isFirstInitStep(step: NormalDetailStep?): Boolean = if (null != firstInitStepId) step?.id == firstInitStepId else true

    override fun initCourseStep() {
        // Overwrites any previous list. normalVideoStates and isContainGuide are lazy, so they
        // keep whatever they computed earlier.
        mAllSteps = detailData?.staticLink?.normalDetail?.stepList?.toMutableList()
        detailData?.staticCourse?.resourceList?.forEach {
            mResourceList[it.path] = it
        }
        //提前初始化步骤查找器
        stepFinder
    }

    override fun findResourceByPath(path: String?): Resource? {
        // An absent path, including null when no resource has a null path, returns null.
        return if (mResourceList.containsKey(path)) mResourceList[path] else null
    }


    override fun hasBeginAnim(): Boolean {
        return detailData?.staticLink?.linkAnimation?.hasBegin == true
    }

    override fun hasFinishAnim(): Boolean {
        return detailData?.staticLink?.linkAnimation?.hasFinish == true
    }

    override val allStepOfCurrentLink: MutableList<NormalDetailStep>?
        get() = mAllSteps

    /**
     * The next static link may belong to the next course. If its id is in this course's link list,
     * the link is built from the current course's cached data; otherwise it is built from
     * nextCourseData.
     */
    override fun getNextCourseDetailLink(isSuccess: Boolean): CourseDetailLink? {
        var targetCourseDetailLink: CourseDetailLink? = null
        val currLink = detailData?.staticLink
        findNextStaticLink(currLink?.id)?.let { nextLink ->
            if (isInThisCourseDetailLink(nextLink.id)) {
                val courseId = detailData?.courseInfo?.courseId
                val currCourseData = CourseDataCache.getCourseData(courseId)
                targetCourseDetailLink = CourseDataCache.createCourseDetailLink(currCourseData, nextLink)
            } else {
                val nextCourseData = nextCourseData
                targetCourseDetailLink = CourseDataCache.createCourseDetailLink(nextCourseData, nextLink)
            }
        }
        return targetCourseDetailLink
    }

    /**
     * 是否在当前课程的Link列表中
     */
    fun isInThisCourseDetailLink(nextLinkId: Long?): Boolean {
        // -1 means the id is null or not in the current static course's link list.
        val curCourseDataInLinkIndex = findLinkIndexInStaticCourseByLinkId(nextLinkId)
        return curCourseDataInLinkIndex != -1
    }

    /**
     * 获取静态环节下一个环节
     */
    override fun getNextStaticLink(isSuccess: Boolean): StaticLink? = findNextStaticLink(currentLinkId)

    /**
     * Recomputed on each read from the current static link id.
     */
    override val nextDynamicLink: DynamicLink?
        get() = findNextDynamicLink(currentLinkId)

    override val nextCourseData: CourseData?
        get() {
            val courseId = detailData?.staticCourse?.courseId
            return CourseDataCache.getNextCourseData(courseId)
        }

    /**
     * Checks the current course first, then follows nextCourseId forward, then restarts from the
     * current course and follows prevCourseId backward. Each walk ends when an id is null or the
     * cache returns null, and the method returns null if no course contains the link.
     */
    override fun findCourseDataByLinkId(linkId: Long?): CourseData? {
        val current = CourseDataCache.getCourseData(detailData?.staticCourse?.courseId)
        var head = current
        if (linkIDisInThisCourseData(linkId, head)) return head
        while (head?.nextCourseId != null) {
            head = CourseDataCache.getCourseData(head.nextCourseId)
            if (linkIDisInThisCourseData(linkId, head)) {
                return head
            }
        }
        head = current
        while (head?.prevCourseId != null) {
            head = CourseDataCache.getCourseData(head.prevCourseId)
            if (linkIDisInThisCourseData(linkId, head)) {
                return head
            }
        }
        return null
    }

    fun linkIDisInThisCourseData(linkId: Long?, head: CourseData?): Boolean {
        var isThisCourseData = false
        // The return inside the inlined forEach leaves the whole function at the first match. A
        // null linkId never matches.
        head?.staticCourse?.linkList?.forEach {
            if (linkId != null && it.id == linkId) {
                isThisCourseData = true
                return isThisCourseData
            }
        }
        return isThisCourseData
    }

    /**
     * Returns the link after the current one in the dynamic list. For a list of 3, current index 1
     * gives index 2, while current index 2 gives 3, which is out of range. An unknown id gives 0,
     * and both of these fall back to the next course's first dynamic link.
     */
    fun findNextDynamicLink(curLinkId: Long?): DynamicLink? {
        val curLinkIndex = findLinkIndexInDynamicCourseByLinkId(curLinkId)
        val nextLinkIndex = curLinkIndex.inc()
        val linkList = dynamicLinkList
        if (nextLinkIndex !in 1 until (linkList?.size ?: 0))
            return findNextCourseFirstDynamicLink()
        return linkList?.get(nextLinkIndex)
    }

    fun findNextCourseFirstDynamicLink(): DynamicLink? {
        val courseId = detailData?.staticCourse?.courseId
        val nextCourseData = CourseDataCache.getNextCourseData(courseId)
        return nextCourseData?.dynamicCourses?.linkList?.getOrNull(0)
    }

    fun findNextCourseFirstStaticLink(): StaticLink? {
        val courseId = detailData?.staticCourse?.courseId
        val nextCourseData = CourseDataCache.getNextCourseData(courseId)
        return nextCourseData?.staticCourse?.linkList?.getOrNull(0)
    }


    fun findLinkIndexInDynamicCourseByLinkId(curLinkId: Long?): Int {
        var i = -1
        // A null list returns -1 straight away through the elvis return.
        for ((index, link) in (dynamicLinkList ?: return i).withIndex()) {
            if (curLinkId != null && link.id == curLinkId) {
                i = index
                break
            }
        }
        return i
    }

    override val nextLinkId: Long?
        get() {
            val nextLink = findNextStaticLink(currentLinkId)
            return nextLink?.id
        }

    /**
     * Same rule as findNextDynamicLink on the static list: index 0 (id not found) or an index past
     * the end switches to the next course's first static link.
     */
    fun findNextStaticLink(curLinkId: Long?): StaticLink? {
        val curLinkIndex = findLinkIndexInStaticCourseByLinkId(curLinkId)
        val nextLinkIndex = curLinkIndex.inc()
        val linkList = staticLinkList
        if (nextLinkIndex !in 1 until (linkList?.size ?: 0))
            return findNextCourseFirstStaticLink()
        return linkList?.get(nextLinkIndex)
    }

    fun findLinkIndexInStaticCourseByLinkId(curLinkId: Long?): Int {
        var i = -1
        for ((index, link) in (detailData?.staticCourse?.linkList ?: return i).withIndex()) {
            if (curLinkId != null && link.id == curLinkId) {
                i = index
                break
            }
        }
        return i
    }

    override val dynamicLinkList: List<DynamicLink>?
        get() = detailData?.dynamicCourses?.linkList

    override val staticLinkList: List<StaticLink>?
        get() = detailData?.staticCourse?.linkList

    /**
     * 0 stands in when there is no static link, and the link-index lookups then find no match.
     */
    override val currentLinkId: Long
        get() = detailData?.staticLink?.id ?: 0

    override fun isLandscape(): Boolean {
        return detailData?.staticLink?.direction == 0
    }

    override val staticLink: StaticLink?
        get() = detailData?.staticLink

    override val dynamicLink: DynamicLink?
        get() = detailData?.dynamicLink

    override val dynamicCourse: DynamicCourses?
        get() = detailData?.dynamicCourses

    override val staticCourse: StaticCourse?
        get() = detailData?.staticCourse

    override val linkAnimation: LinkAnimation?
        get() = detailData?.staticLink?.linkAnimation

    override fun isLinkComplete(): Boolean {
        return detailData?.dynamicLink?.wasDone ?: false
    }

    override fun wasLinkStudy(): Boolean {
        return detailData?.dynamicLink?.wasStudy ?: false
    }

    override fun isCourseHasUpdate(): Boolean {
        return detailData?.isCourseHasUpdate ?: false
    }

    override val courseItem: CourseDownloadRelativeBean?
        get() = detailData?.courseInfo

    override val courseDetailLink: CourseDetailLink?
        get() = detailData


    /**
     * Returns null without courseInfo. A missing link id becomes 0 and missing step ids become "",
     * and lastPointId comes from the finder's last point step for stepId.
     */
    override fun getCourseInfoForH5Question(stepId: String?): CourseInfo? {
        val courseInfo = detailData?.courseInfo ?: return null
        val currLink = detailData?.staticLink
        val findLastPointStepData = mStepFinder.findLastPointStepData(stepId)
        return CourseInfo(
            packageId = courseInfo.packageId,
            termId = courseInfo.termId,
            courseId = courseInfo.courseId,
            linkId = currLink?.id ?: 0L,
            stepId = stepId ?: "",
            lastPointId = findLastPointStepData?.id ?: ""
        )
    }

    /**
     * Scans the steps once. If the boundary step is found before the target, the target lies
     * beyond it and the result is false. Otherwise, once both are found, the loop stops and
     * compares indexes. With steps A, B, C, D and boundary B, A is unlocked and C is not.
     */
    override fun isStepUnlock(targetStepId: String?): Boolean {
        maxUnlockStepId?.also { maxUnlockStepId ->
            var targetStepIndex = -1
            var maxUnlockStepIndex = -1
            mAllSteps?.also {
                s@ for (index in it.indices) {
                    val currentStep = it[index]
                    if (currentStep.id == targetStepId) targetStepIndex = index
                    if (currentStep.id == maxUnlockStepId) maxUnlockStepIndex = index
                    if (maxUnlockStepIndex >= 0 && targetStepIndex == -1) return false
                    if (targetStepIndex >= 0 && maxUnlockStepIndex >= 0) break@s
                }
            }
            log("isStepUnlock targetStepIndex=$targetStepIndex maxUnlockStepIndex=$maxUnlockStepIndex")
            return targetStepIndex <= maxUnlockStepIndex
        }
        // Without a stored stepProcess, no step counts as unlocked.
        return false
    }

    /**
     * The same field that updateMaxLockStepId and updateMaxUnlockStep write.
     */
    override val maxUnlockStepId: String?
        get() = detailData?.dynamicLink?.stepProcess

    /**
     * Check-and-record: the first call with an id returns false and stores it, and later calls
     * return true. A null id returns false and is not stored.
     */
    override fun stepHasReportUnlock(stepId: String?): Boolean {
        if (stepId == null)
            return false
        val exist = reportedUnLockStepList.contains(stepId)
        if (!exist) {
            reportedUnLockStepList.add(stepId)
        }
        return exist
    }

    /**
     * Only advances the boundary. For example, with stepProcess at index 4, offering the step at
     * index 2 changes nothing.
     */
    override fun updateMaxUnlockStep(stepId: String) {
        if (isStepGreaterThanMaxUnlockStep(stepId)) {
            detailData?.dynamicLink?.stepProcess = stepId
        }
    }

    override fun isStepGreaterThanMaxUnlockStep(stepId: String): Boolean {
        log("isStepGreaterThanMaxUnlockStep stepId=$stepId")
        val targetStepIndex = mStepFinder.findIndexByStepId(stepId)
        log("isStepGreaterThanMaxUnlockStep targetStepIndex=$targetStepIndex")
        val maxUnlockStepId = maxUnlockStepId
        log("isStepGreaterThanMaxUnlockStep maxUnlockStepId=$maxUnlockStepId")
        // With no stored boundary, any step is treated as further ahead, so the first offered step
        // becomes the boundary.
        if (maxUnlockStepId == null || TextUtils.isEmpty(maxUnlockStepId)) return true
        val maxUnlockStepIndex = mStepFinder.findIndexByStepId(maxUnlockStepId)
        log("isStepGreaterThanMaxUnlockStep maxUnlockStepIndex=$maxUnlockStepIndex")
        // A strict comparison: offering the current boundary step itself returns false.
        if (targetStepIndex > maxUnlockStepIndex) return true
        return false
    }


    /**
     * True only when the current link sits at index 0 of the static course's link list.
     */
    override fun isCurrentLinkIsFirstLinkOfCourse(): Boolean = findLinkIndexInStaticCourseByLinkId(currentLinkId) == 0

    override val liveParser: ILiveParser
        get() = mLiveParser

    override val stepFinder: ICourseStepFinder
        get() = mStepFinder

    override fun getStepIndexStr4Log(stepId: String?): String {
        // Shifted by one for a 1-based display, such as "3/10". If mAllSteps is null, the total
        // prints as null.
        val index = mStepFinder.findIndexByStepId(stepId) + 1
        val stepsLength = mAllSteps?.size
        return "$index/$stepsLength"
    }

    /**
     * Set to true while normalVideoStates is built, when the finder reports a program-type step.
     */
    private var hasCreationStep = false
}
