/*
 * Keeps a pool of course-step fragments so that moving between steps can reuse, reload, preload or
 * release them instead of always building new ones. getStep picks a step for the requested data by
 * searching the cache in order of preference. preloadStep asks CSPreloadStrategy which steps are
 * reachable from the target, readies each one as a hidden fragment, then uninstalls the cached
 * steps that the strategy reports as unreachable. Installing adds the fragment through
 * CSFragmentManager and records the step in the cache; the cache, strategy and fragment helper are
 * created lazily and shared by all of these paths.
 */
package com.melberix.lunar.coursemodule.preload

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.coursemodule.CourseLink
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.ICourseStepParser
import com.melberix.lunar.coursemodule.data.CREATION_TYPE_SET
import com.melberix.lunar.coursemodule.data.CourseStepEnum
import com.melberix.lunar.coursemodule.utils.log
import com.melberix.lunar.coursemodule.utils.mappingNewType
import com.melberix.lunar.coursemodule.utils.mappingType

/**
 * courseLink supplies the host context and the global preload switch; parser may be null, in which
 * case step flags fall back to false.
 */
class CSPreloadManager(private val courseLink: CourseLink,
                       private val parser: ICourseStepParser?,
                       private val fm: FragmentManager) {
    /**
     * 全局是否允许预加载
     */
    val isGlobalPreloadEnable = courseLink.isGlobalEnablePreload
            //来源于作业时不允许预加载
            && parser?.courseDetailLink?.isFromHomework == false

    /**
     * Holds installed steps only, because installStep is the only method here that adds to it.
     */
    private val cache: ICourseStepCache by lazy { CourseStepCache() }
    private val strategy by lazy { CSPreloadStrategy(parser) }
    private val fMgr: CSFragmentManager by lazy { CSFragmentManager(fm) }

    /**
     * Tries four ways in turn: reuse the step with the same id, reuse a step whose content
     * compares equal (swapping only its data), reload a reloadable cached step, or create a new
     * one. Returns null for null input or an unmappable type.
     */
    internal fun getStep(step: NormalDetailStep?): ICourseStep? {
        log("获取步骤->目标数据-id:${step?.id}--类型:${step?.type}")
        if (step == null) return null
        var currentStep: ICourseStep? = null
        // The second block is the path for which the log reports no cached step of this type; it
        // creates a new step.
        cache.find(step, { caches ->
            //1.找出相同id的缓存，直接复用
            currentStep = caches.firstOrNull { it.currentStepData?.id == step.id }
            if (currentStep != null) {
                log("获取步骤->缓存中发现目标步骤,直接复用~")
            } else {
                //2.找出相同内容的缓存(只需要更换当前stepdata即可)，ID可能不同但是内容相同
                currentStep = caches.firstOrNull { stepItem -> stepItem.compareTo(step) }
                if (currentStep != null) {
                    //id不相同但是内容相同，则只需重置当前步骤的数据源，而无需reload
                    log("获取步骤->目标步骤的id虽然不相同但是内容相同，则只需重置当前步骤的数据源，而无需reload")
                    // currentStep is a local captured and reassigned inside the lambda, so Kotlin
                    // cannot smart-cast it and !! is required.
                    currentStep!!.currentStepData = step
                    currentStep!!.onCurrentDataChangedWhenReuse()
                } else {
                    //3. 找出可以被reload的缓存
                    currentStep = caches.firstOrNull { it.isReloadEnable() }
                    if (currentStep != null) {
                        log("获取步骤->缓存发现一个相同类型的步骤, 且允许步骤可以reload, 现在执行重新加载")
                        // The reload may be deferred, because the step can intercept it through
                        // interruptReload.
                        reload(currentStep!!, step)
                    } else {
                        //4. 找不到则重新创建步骤
                        log("获取步骤->缓存发现一个相同类型的步骤, 不允许重载, 所以重新创建一个步骤~")
                        // The new step is neither installed nor cached here; installStep does
                        // both.
                        currentStep = createStep(step)
                    }
                }
            }
        }) {
            log("获取步骤->没有存在类型相同的缓存，则直接初始化一个实例~")
            currentStep = createStep(step)
        }
        return currentStep
    }

    fun createStep(step: NormalDetailStep): ICourseStep? {
        log("创建步骤================")
        // This comparison with 2 is passed to getActionByType as its framework flag and can change
        // which class is chosen.
        val isFramework = parser?.staticCourse?.frameworkType == 2
        // Reflection needs a no-argument constructor. A null action or class gives a null step,
        // and a class that is not an ICourseStep fails the cast.
        val type = CourseStepEnum.getActionByType(step.type, isFramework)?.clazz?.newInstance() as ICourseStep?
        return type?.apply {
            // Every mapped step class must also be a Fragment, or this cast throws.
            bindFragment(this as Fragment)
            this.parser = this@CSPreloadManager.parser
            currentStepData = step
            isLastStep = parser?.stepFinder?.isLastStep(currentStepData) ?: false
            isFirstStep = parser?.stepFinder?.isFirstStep(currentStepData) ?: false
        }
    }

    internal fun calculateRelationStep(step: NormalDetailStep?, relatedStep: NormalDetailStep?) {
        strategy.calculateRelationStep(step, relatedStep)
    }

    internal fun preloadStep(currentStep: ICourseStep?,
                             targetStepData: NormalDetailStep,
                             targetStep: ICourseStep?) {
        // A null targetStep skips both preloading and the release of unreachable steps.
        if (targetStep == null) return
        log("preloadStep================")
        log("开始缓存-------->当前是第${parser?.getStepIndexStr4Log(targetStepData.id)}个步骤--type:${
            mappingType(targetStepData.type)
        }")
        // When global preload is off, this set stays empty, so the release pass runs with no step
        // marked reachable.
        var reachableStepList: MutableSet<NormalDetailStep> = mutableSetOf()

        //全局不允许预加载从这部分跳过
        if (isGlobalPreloadEnable) {
            reachableStepList = strategy.calculateReachableStep(currentStep?.currentStepData, targetStepData)
            // The loop iterates over a copy because innerPreloadStep adds reloaded steps to
            // reachableStepList while the loop is running.
            reachableStepList.toList().forEach { step ->
                if (isGlobalPreloadEnable) {
                    innerPreloadStep(targetStepData, step, reachableStepList)
                } else {
                    log("全局不允许预加载~")
                }
            }
        }
        releaseUnreachableStep(targetStepData, reachableStepList)
    }


    /**
     * currentStepData is the step being navigated to; targetStepData is one of its reachable steps
     * that is to be readied.
     */
    private fun innerPreloadStep(currentStepData: NormalDetailStep,
                                 targetStepData: NormalDetailStep?,
                                 reachableStepList: MutableSet<NormalDetailStep>) {
        if (targetStepData == null) return
        var preloadStep: ICourseStep? = null
        cache.find(targetStepData, { caches ->
            preloadStep = caches.firstOrNull {
                /**
                 * 目标步骤的id对应的步骤存在于缓存中(ID相同) or 缓存中存在内容和目标步骤相同的步骤(ID
                 * 不相同但是步骤的步骤ID相同或者内容相同)
                 */
                it.currentStepData?.id == targetStepData.id || it.compareTo(targetStepData)
            }
            if (preloadStep == null) {
                log("预加载->缓存中没有发现相同步骤ID 或者 素材ID相同的步骤~")
                //找出id与当前步骤不同且可以reload的步骤
                preloadStep = caches.firstOrNull { cs -> (currentStepData.id != cs.currentStepData?.id && cs.isReloadEnable()) }
                preloadStep?.let {
                    //判断同类型步骤是否已经add到activity上
                    if (it.fragment?.isAdded == true) {
                        log("预加载->缓存中发现一个类型相同, 可以复用reload~")
                        reload(preloadStep, targetStepData)
                        preloadStep?.currentStepData?.let { currentStep ->
                            reachableStepList.add(currentStep)
                        }
                        // return@find leaves only the lambda; the fragment checks below still run
                        // on preloadStep.
                        return@find
                    } else {
                        log("预加载->warning... find same-type step that not in reachableStepList, but preloadStep.fragment is not attach, can't reload~")
                        return@find
                    }
                }
                //找不到的话根据具体的情况来决定是否需要重建对象
                //如果类型是[素材类]或[工具类]，则不需要重建对象，等切换到该步骤时再reload
                if (CREATION_TYPE_SET.contains(targetStepData.type)) {
                    log("innerPreloadStep->can't find same-type step that not in reachableStepList, but the type is nemo or python, not need create a new step, wait reload when switch to it")
                    return@find
                }
                // A new step is created only when the type differs from the navigation target's or
                // the target cannot reload. Otherwise preloadStep stays null and nothing is
                // preloaded.
                if (targetStepData.type != currentStepData.type || !targetStepData.isReloadEnabled) {
                    log("预加载->在缓存中没有发现同类型的步骤 起非工具类型步骤, 则重新创建步骤~")
                    preloadStep = createStep(targetStepData)
                }
            } else {
                log("预加载->类型相同并且id相同（目标步骤存在于缓存中）,则直接复用~")
            }
        }) {
            log("预加载->缓存内没有该类型的步骤，则直接初始化一个该类型的实例~")
            preloadStep = createStep(targetStepData)
        }
        // Only a step that has a fragment which is not yet added goes on to be installed; reused
        // and reloaded steps stop here.
        if (preloadStep?.fragment == null ||
                preloadStep?.fragment?.isAdded == true) {
            log("预加载->id=${preloadStep?.currentStepData?.id}-类型=${preloadStep?.currentStepData?.type} 步骤已经还没有add到activity,不需要预加载~")
            log("无需缓存-------->第${parser?.getStepIndexStr4Log(targetStepData.id)}个步骤--类型:${
                mappingType(targetStepData.type)
            }")
            return
        }
        //判断该步骤是否需要预加载，步骤可以自己决定
        if (preloadStep?.isPreloadEnable() == true
                && strategy.isNeedPreload(currentStepData, preloadStep?.currentStepData)) {
            log("预加载->id=${preloadStep?.currentStepData?.id}-类型=${preloadStep?.currentStepData?.type} 正预加载~")
            installStep(preloadStep, true)
        } else {
            log("预加载->id=${preloadStep?.currentStepData?.id}-类型=${preloadStep?.currentStepData?.type} 无需预加载~")
        }
    }

    /**
     * 释放不可达步骤
     */
    private fun releaseUnreachableStep(step: NormalDetailStep,
                                       set: MutableSet<NormalDetailStep>) {
        // Each step returned is dropped from the cache first and then has its fragment removed.
        val unreachableStep = strategy.calculateUnreachableStep(step, set, cache.getCacheList())
        log("释放不可达步骤缓存->不可达步骤-数量:${unreachableStep.size}--详情:${unreachableStep}")
        unreachableStep.forEach {
            log("不可达步骤 id:${it.currentStepData?.id}-类型:${it.currentStepData?.type}, this step unreachable, uninstall~")
            log("释放缓存-------->第${parser?.getStepIndexStr4Log(it.currentStepData?.id)}个步骤--类型:${mappingNewType(it.currentStepData?.type)}")
            cache.remove(it)
            uninstallStep(it)
        }
        log("缓存流程结束-------->当前共缓存了${cache.getSize()}个步骤")
        log("缓存结束-------->当前fm中stackCount=${fm.fragments.size}--${fm.fragments}")
    }

    internal fun release() {
        // Every cached step is handed to uninstallStep.
        cache.release { collect -> uninstallStep(collect) }
    }

    internal fun uninstallStep(collect: ICourseStep?) {
        // Once the activity is finishing or destroyed, no fragment transaction is attempted.
        if (!isActivityAlive() || collect == null) return
        collect.fragment?.let {
            fMgr.removeFragment(it)
        }
    }

    /**
     * Skips a null step, a step without a fragment, or a step whose fragment is already added.
     */
    internal fun installStep(collect: ICourseStep?, addHidden: Boolean = false) {
        if (collect == null
                || collect.fragment == null
                || collect.fragment?.isAdded == true) return
        collect.bindCourseLink(courseLink)
        // These hooks run before the activity and cache checks, so they can run even when the
        // install is then skipped.
        collect.onBeforeStepInstall()
        log("id=${collect.currentStepData?.id}-type=${collect.currentStepData?.type} now install================")
        // The cache check stops one step from being added twice.
        if (!isActivityAlive() || cache.getCacheList().contains(collect)) return
        if (addHidden) {
            collect.fragment?.let { fMgr.addThenHideFragment(it) }
        } else {
            collect.fragment?.let { fMgr.addFragment(it) }
        }
        cache.add(collect)
    }


    internal fun hideStep(it: ICourseStep?) {
        it?.fragment?.let { fMgr.hideFragment(it) }
    }

    internal fun showStep(it: ICourseStep?) {
        it?.fragment?.let { fMgr.showFragment(it) }
    }

    /**
     * If interruptReload returns false, reloadAction runs at once; otherwise the step keeps the
     * action and calls it later. A null step runs nothing, because null is not equal to false.
     */
    private fun reload(findStep: ICourseStep?, reloadStepData: NormalDetailStep) {
        val reloadAction: () -> Unit = {
            log("缓存reload-------->第${parser?.getStepIndexStr4Log(reloadStepData.id)}个步骤--类型:${
                mappingType(reloadStepData.type)
            }")
            findStep?.reload(reloadStepData)
            findStep?.onCurrentDataChangedWhenReuse()
        }
        /**
         * 步骤可以拦截reload，不立即执行，而在合适的时机主动执行回调reloadAction
         */
        if (findStep?.interruptReload(reloadAction) == false) {
            reloadAction()
        }
    }

    /**
     * 宿主Activity是否存活
     */
    fun isActivityAlive(): Boolean {
        // A context that is not an Activity counts as not alive, which turns install and uninstall
        // into no-ops.
        val activity = (courseLink.context as? Activity)
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }
}
