/*
 * Loads the home works feed page by page through CommonService and turns each page into
 * HomeWorkItem rows published on workList. obtainWorks sends a cursor made of the last work's id
 * and start time, and handleWorks moves that cursor to the final item of each page, so pages must
 * be requested in order. A zero offset restarts from the top. Like requests go to
 * HomeListRepository.
 */
package com.melberix.lunar.viewmodel.home

import androidx.lifecycle.MutableLiveData
import com.melberix.lunar.adapter.SubmitWorkFavor
import com.melberix.lunar.base.BaseViewModel
import com.melberix.lunar.bean.HomeWorkItem
import com.melberix.lunar.bean.HomeWorksComponent
import com.melberix.lunar.bean.WorksItem
import com.melberix.lunar.bean.WorksResponse
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.model.repository.HomeListRepository
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.prinetia.xzz.http.RetrofitManager

class HomeWorkVM : BaseViewModel(), SubmitWorkFavor {


    val TAG = "HomeWorkVM"

    /**
     * Paging cursor together with lastWorkStartTime; "0" and 0 ask for the first page.
     */
    private var lastWorkId = "0"

    private var lastWorkStartTime = 0L

    val limit = 8

    val mCommonService: CommonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }

    val workList = MutableLiveData<MutableList<HomeWorkItem>>()

    var homeWorksComponent: HomeWorksComponent = HomeWorksComponent()

    private val repository = HomeListRepository.getInstance()

    /**
     * offset 为 0 时从头重新加载
     */
    fun obtainWorks(offset: Int, success: ((Boolean) -> Unit)?) {
        // A nonzero offset only means "continue from the cursor"; its value is never sent.
        if (offset == 0) {
            lastWorkId = "0"
            lastWorkStartTime = 0
        }
        mCommonService.obtainWorks(lastWorkId, lastWorkStartTime)
            .compose(ThreadScheduler.compose()).subscribe(object :
                CommonSubcriber<WorksResponse>() {
                override fun onSuccess(t: WorksResponse?) {
                    // Reports true even for an empty page, in which case workList is left
                    // unchanged.
                    success?.invoke(true)
                    if (t == null || t.isNullOrEmpty()) {
                        return
                    }
                    handleWorks(t)
                }

                override fun onFailure(errorCode: String?, message: String?) {
                    // Server errors are routed to onNetError, so both kinds of failure log and
                    // report false.
                    onNetError(errorCode, message)
                }

                override fun onNetError(errorCode: String?, message: String?) {
                    MLog.d(TAG, "failure")
                    success?.invoke(false)
                }
            })
    }


    fun handleWorks(loadList: List<WorksItem>) {

        val workList = ArrayList<HomeWorkItem>(loadList.size)
        for (index in loadList.indices) {
            // Only the last item moves the cursor: a page ending with id "42" makes the next
            // obtainWorks send "42" and that item's start time, with a null start time sent as 0.
            if (index == loadList.size - 1) {
                lastWorkId = loadList[index].id ?: ""
                lastWorkStartTime = loadList[index].starTime ?: 0

            }
            workList.add(
                HomeWorkItem(
                    loadList[index].authorAvatarUrl, loadList[index].authorNickName,
                    loadList[index].workImageUrl,
                    loadList[index].workName, loadList[index].router, loadList[index].workTags,
                    loadList[index].workVideoUrl, loadList[index].starTime,
                    loadList[index].workId, loadList[index].id, loadList[index].userLike,
                    loadList[index].likeCount, loadList[index].bcmUrl
                )
            )
        }
        // Posts only this page and replaces the previous value, so observers that keep a full list
        // must append pages themselves.
        this.workList.postValue(workList)


    }

    override fun submitWorkFavor(
        videoId: String, isLiked: Boolean, status: (Boolean) -> Unit
    ) {
        repository.submitWorkFavor(videoId, isLiked, status)
    }


}
