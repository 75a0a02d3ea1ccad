/*
 * Holds the state of a curriculum screen: launch arguments from a Bundle, a text-or-picture
 * display mode saved in SPUtil, one-time guide flags, an expanded flag for the progress list, and
 * the results of two chained Rx network requests. handleBundle should run before
 * obtainCurriculumData, because the request uses mTermId, which stays 0 until then. A successful
 * course request publishes the data, sets the status, syncs server time, shows a guide when the
 * thread is idle and then asks for the egg list. Course data and eggs each sit in their own
 * StateFlow and are joined into courseDataWrap.
 */
package com.melberix.lunar.activity

import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melberix.compose.mvi.MVIViewModel
import com.melberix.lunar.bean.CurriculumData
import com.melberix.lunar.bean.CurriculumDataWrap
import com.melberix.lunar.bean.NetWorkResult
import com.melberix.lunar.compose.screen.main.course.data.CourseStatusState
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.sourceegg.bean.CourseEggData
import com.melberix.lunar.util.ServiceTimeHelper
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.utils.util.CuNetworkUtils
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.http.transform.ThreadTransformer
import com.prinetia.xzz.utils.SPUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn

class CurriculumViewModule : MVIViewModel<Any, Any>() {
    private val IS_TEXT_MODEL = "IS_TEXT_MODEL"
    private val HAS_SHOW_POP_GUIDE = "HAS_SHOW_POP_GUIDE"
    private val HAS_SHOW_TIPS_GUIDE = "HAS_SHOW_TIPS_GUIDE"

    /**
     * Reads the same key that onCleared writes, and defaults to text mode (true) on first launch.
     */
    var isTextModule = MutableLiveData<Boolean>(SPUtil.getInstance().getBoolean("IS_TEXT_MODEL", true))
        private set
    var showPicPopGuide = MutableLiveData<Boolean>()
        private set
    var showTipsGuide = MutableLiveData<Boolean>()
        private set

    private val _expandedFlow = MutableStateFlow(false)
    val expandedFlow: StateFlow<Boolean> = _expandedFlow.asStateFlow()

    var hasScrollTo = false
    val commonService: CommonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }
    var mPackageId: Long = 0
        private set
    var mTermId: Long = 0
        private set
    var mPackageName: String = ""
        private set

    /**
     * Set on both success and failure, so shouldReportCourseListLoadTime turns true once any
     * answer to the course request has come in.
     */
    private var curriculumNetworkResponded = false
    var beforeTime = 0L

    private val _courseDataFlow = MutableStateFlow<NetWorkResult<CurriculumData>>(
        NetWorkResult.Success(CurriculumData())
    )
    private val courseDataFlow = _courseDataFlow.asStateFlow()

    private val _sourceEggDataFlow =
        MutableStateFlow<NetWorkResult<List<CourseEggData>>>(NetWorkResult.Success(emptyList()))
    private val sourceEggDataFlow = _sourceEggDataFlow.asStateFlow()

    /**
     * Both sources start with an empty Success, so this emits at once; each later change to either
     * flow emits a new pair with the latest value of the other.
     */
    val courseDataWrap: Flow<CurriculumDataWrap> = courseDataFlow.combine(sourceEggDataFlow) { dataResult, eggResult ->
        CurriculumDataWrap(dataResult, eggResult)
    }

    /**
     * Written only by the course request callbacks. Readers use courseStatusFlow, which is
     * collected eagerly from construction, so a later status with a level no higher than the last
     * one passed never reaches the UI.
     */
    private val _courseStatusFlow = MutableStateFlow<CourseStatusState>(CourseStatusState.LOADING)

    // A new status is dropped unless its level is higher than the current one
    val courseStatusFlow: StateFlow<CourseStatusState> = _courseStatusFlow
        .distinctUntilChanged { old, new -> new.level <= old.level }
        .stateIn(viewModelScope, SharingStarted.Eagerly, CourseStatusState.LOADING)

    /**
     * With null the mode is toggled from the current value, treating an unset value as true: true
     * posts false. postValue applies later on the main thread, so two fast toggles can read the
     * same old value.
     */
    fun changeDisplayModule(boolean: Boolean? = null) {
        if (boolean == null) {
            isTextModule.postValue(!(isTextModule.value ?: true))
        } else {
            isTextModule.postValue(boolean)
        }
    }

    fun shouldReportCourseListLoadTime(): Boolean {
        return curriculumNetworkResponded
    }

    /**
     * Saves the mode when the ViewModel is cleared, so the next instance starts with it.
     */
    override fun onCleared() {
        super.onCleared()
        SPUtil.getInstance().put(IS_TEXT_MODEL, isTextModule.value ?: true)
    }

    fun requestShowGuide() {
        // The handler runs once the queue is idle, and returning false removes it after one run.
        // The pop guide wins. The tips guide shows only if the pop guide is not allowed or was
        // already shown. Each guide marks itself shown so it never appears twice.
        Looper.myQueue().addIdleHandler {
            if (canShowPopGuide() && !hasShowPopGuide()) {
                showPicPopGuide.postValue(true)
                popGuideShowed()
            } else if (!hasShowTipsGuide()) {
                showTipsGuide.postValue(true)
                tipsGuideShowed()
            }
            false
        }
    }

    fun canShowPopGuide(): Boolean {
        // Allowed for users aged 7 or under, or when isRocketB2CUser is true.
        return SettingConfigHelper.getUserAge() <= 7 || SettingConfigHelper.isRocketB2CUser()
    }

    fun popGuideShowed() {
        SPUtil.getInstance().put(HAS_SHOW_POP_GUIDE, true)
    }

    fun tipsGuideShowed() {
        SPUtil.getInstance().put(HAS_SHOW_TIPS_GUIDE, true)
    }

    fun hasShowPopGuide(): Boolean {
        return SPUtil.getInstance().getBoolean(HAS_SHOW_POP_GUIDE, false)
    }

    fun hasShowTipsGuide(): Boolean {
        return SPUtil.getInstance().getBoolean(HAS_SHOW_TIPS_GUIDE, false)
    }

    fun obtainCurriculumData() {
        // Builds a new service for each call instead of using the lazy commonService.
        RetrofitManager.get().create(CommonService::class.java)
            .obtainCourseData(mTermId)
            .compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<CurriculumData>() {
                override fun onSuccess(result: CurriculumData?) {
                    curriculumNetworkResponded = true
                    requestShowGuide()
                    // A null result is published as an empty CurriculumData, so collectors never
                    // get null data.
                    _courseDataFlow.value = NetWorkResult.Success(result ?: CurriculumData())
                    // No chapters means no time sync and no egg request, so the egg flow keeps its
                    // previous value.
                    if (result?.chapters.isNullOrEmpty()) {
                        _courseStatusFlow.value = CourseStatusState.NoCourseAndPlan
                        return
                    }
                    _courseStatusFlow.value = CourseStatusState.SUCCESS

                    // 更新一次 时间
                    result?.chapters?.getOrNull(0)?.chaptersCourses?.getOrNull(0)?.now?.toLong()
                        ?.let {
                            // The value is in seconds and becomes milliseconds here: now = 1500
                            // gives 1500000.
                            ServiceTimeHelper.syncServerTime(it * 1000)
                        }

                    // The term id is passed as the course id for the egg list.
                    getCourseSourceEggList(mTermId, onSuccess = { data ->
                        _sourceEggDataFlow.value = NetWorkResult.Success(data)
                    }, onFailure = { code, msg ->
                        _sourceEggDataFlow.value = NetWorkResult.Error(code, msg)
                    })
                }

                override fun onFailure(code: String?, msg: String?) {
                    curriculumNetworkResponded = true
                    _courseDataFlow.value = NetWorkResult.Error(code, msg)
                    // Connectivity is checked when the failure arrives, to choose between a
                    // network fault and a data fault.
                    _courseStatusFlow.value = if (!CuNetworkUtils.isConnected()) {
                        CourseStatusState.NetworkException
                    } else {
                        CourseStatusState.CourseDataException
                    }
                }

                override fun onNetError(code: String?, msg: String?) {
                    // Network errors take the same path as server failures.
                    onFailure(code, msg)
                }
            })
    }

    fun getCourseSourceEggList(
        courseId: Long,
        onSuccess: ((List<CourseEggData>) -> Unit)?,
        onFailure: ((code: String, msg: String) -> Unit)?
    ) {
        commonService.fetchCourseEggList(courseId)
            .compose(ThreadTransformer())
            .subscribe(object : CommonSubcriber<List<CourseEggData>>() {
                override fun onSuccess(data: List<CourseEggData>?) {
                    if (data == null) {
                        // A null list is turned into an error with code "-1".
                        return onNetError("-1", "接口数据为空")
                    }
                    // Null entries are removed before the list is handed on.
                    onSuccess?.invoke(data.filterNotNull())
                }

                override fun onFailure(code: String?, msg: String?) {
                    onNetError(code, msg)
                }

                override fun onNetError(code: String?, msg: String?) {
                    // Missing code or message are replaced with "-1" and a fixed text, because the
                    // callback takes non-null strings.
                    onFailure?.invoke(code ?: "-1", msg ?: "加载课程列表源码蛋失败")
                }
            })
    }

    fun handleBundle(bundle: Bundle?) {
        // A missing key reads as 0 and a null bundle gives 0 and an empty name, so a later request
        // would use term 0.
        mPackageId = bundle?.getLong("packageId") ?: 0
        mTermId = bundle?.getLong("termId") ?: 0L
        mPackageName = bundle?.getString("packageName") ?: ""
        beforeTime = bundle?.getLong("beforeTime") ?: 0
    }

    /**
     * The default is computed at each call, so calling with no argument flips the current state.
     */
    fun switchProgressList(expand: Boolean = !expandedFlow.value) {
        _expandedFlow.value = expand
    }

    companion object {}
}
