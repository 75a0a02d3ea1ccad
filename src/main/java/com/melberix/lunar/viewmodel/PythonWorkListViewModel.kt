/*
 * Builds the Python "my works" list by merging local PythonDB rows and paged cloud Items into
 * mergedMap. Entries are keyed by work id, or by uuid when a local row has none. updateMergedList
 * publishes the map through listData, and progress is reported through loadingState. loadAllData
 * and refresh reset paging and call loadInitialData, which fetches ads and the first cloud page
 * together. loadMoreCloudData then continues from currentOffset until an empty page arrives.
 * Rename and delete patch mergedMap in place and republish it; upload and copy change the database
 * or server and then call refresh for a full reload.
 */
package com.melberix.lunar.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melberix.cmadview.CmAdData
import com.melberix.cmlog.utils.GsonGet
import com.melberix.lunar.bean.Item
import com.melberix.lunar.bean.PythonCommitSignHomeworkRequest
import com.melberix.lunar.bean.PythonSaveRequest
import com.melberix.lunar.bean.PythonSaveResponse
import com.melberix.lunar.bean.PythonUpdateRequest
import com.melberix.lunar.bean.PythonWorkListResponse
import com.melberix.lunar.bean.RenameWorkRequest
import com.melberix.lunar.bean.RenameWorkResponse
import com.melberix.lunar.download.resourcedb.PythonDB
import com.melberix.lunar.download.resourcedb.PythonDBHelper
import com.melberix.lunar.download.resourcedb.ResourceDatabase
import com.melberix.lunar.retro2.AdService
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.api.CloudService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.toolssdk.python.util.DataFormatHelper
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.http.transform.ThreadTransformer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Puts the row in the first slot and null in the second, passing title and lastModifyTime. The
 * fifth argument is true when sucaiId is non-zero, and the last two flags are the reverse of
 * Item.toMergedItem's.
 */
fun PythonDB.toMergedItem() = MergedPythonItem(
    this,
    null,
    this@toMergedItem.title,
    this@toMergedItem.lastModifyTime,
    this@toMergedItem.sucaiId != 0L,
    true,
    false
)

/**
 * Puts null in the first slot and the Item in the second. update_time is multiplied by 1000 before
 * it fills the slot that updateMergedList sorts on, alongside local lastModifyTime.
 */
fun Item.toMergedItem() = MergedPythonItem(
    null,
    this,
    this@toMergedItem.name,
    this@toMergedItem.update_time * 1000,
    this@toMergedItem.homework,
    false,
    true
)

class PythonWorkListViewModel : ViewModel() {
    private val cloudService = RetrofitManager.get().create(CloudService::class.java)
    private val commonService = RetrofitManager.get().create(CommonService::class.java)
    private val adService = RetrofitManager.get().create(AdService::class.java)

    private val compositeDisposable = CompositeDisposable()

    // The list mixes three element kinds: the header PythonDB, the whole ad list as one element,
    // and MergedPythonItem entries.
    private val _mergedListData = MutableLiveData<List<Any>>()
    val listData: LiveData<List<Any>> = _mergedListData

    private val _loadingState = MutableLiveData<LoadingState>()
    val loadingState: LiveData<LoadingState> = _loadingState

    /** 广告数据 */
    var adData: ArrayList<CmAdData>? = null
    /** 是否为pad端，是则不显示广告 */
    private var isPad: Boolean = false

    fun hasData(): Boolean {
        return mergedMap.isNotEmpty()
    }

    // Read only by loadInitialData; when true, incoming ads are ignored and adData keeps whatever
    // it already held.
    fun setIsPad(isPad: Boolean) {
        this.isPad = isPad
    }

    companion object {}

    // One shared header row, always placed first by updateMergedList; isHeader is what marks it
    // apart from real works.
    private val createButtonItem by lazy {
        PythonDB().apply {
            isHeader = true
        }
    }

    // Local rows use workId ?: uuid and cloud items use work_id.toString(). Example: a local row
    // with workId "42" and cloud item 42 share the key "42", so only one entry shows.
    val mergedMap = mutableMapOf<String, MergedPythonItem>()
    // Number of cloud items received since the last reset; the next page is requested from this
    // offset.
    private var currentOffset = 0
    // Becomes true only when a page comes back empty (or null, in loadCloudData); after that,
    // loadMoreCloudData does nothing until a reset.
    private var allCloudDataLoaded = false

    // Resets paging state and shows LOADING before reloading everything. Setting LiveData.value
    // requires the main thread.
    fun refresh(){
        mergedMap.clear()
        currentOffset = 0
        allCloudDataLoaded = false
        _loadingState.value = LoadingState.LOADING
        loadAllData()
    }

    // Clears mergedMap and paging so the next load starts again from offset 0. Must run on the
    // main thread because it sets loadingState synchronously.
    fun loadAllData() {
        mergedMap.clear()
        currentOffset = 0
        allCloudDataLoaded = false
        _loadingState.value = LoadingState.LOADING
        loadInitialData()
    }


    // Ad and first-page requests run together. On success, local rows are merged first, then cloud
    // items, and the state and list are published. If either request fails, only local data is
    // shown.
    fun loadInitialData() {
        SensorsTimerReport.trackNetLoadStart("我的作品_Python")//开始计时
        // 请求广告
        val adObservable = adService.getAdInfo("TANYUE_APP", "EXPLORE_MYWORK_PYTHON")

        // 请求云端数据
        val pythonObservable = cloudService.obtainPythonWorksList(
            0, 10, 3
        )

        // zip emits once both responses arrive; an error in either one fails the whole pair and
        // goes to the error handler.
        Observable.zip(adObservable, pythonObservable) { adResult: Response<ArrayList<CmAdData>>, cloudResult: Response<PythonWorkListResponse> ->
            adResult.body() to cloudResult.body()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (adResult: ArrayList<CmAdData>?, cloudResult: PythonWorkListResponse?) ->
                SensorsTimerReport.trackNetLoadFinish("我的作品_Python",null, hashMapOf("status" to "success"))//请求成功
                // A pad device or a null ad body leaves adData untouched. The ?. calls do nothing
                // while adData is null.
                if (!isPad&&adResult!=null){
                    // 清空旧数据
                    adData?.clear()
                    if (adResult.isNotEmpty()){
                        adData?.addAll(adResult)
                    }
                }

                val dao = ResourceDatabase.getInstance().pythonDao()

                // Local rows are inserted before cloud items, so a local work takes its key first.
                val pythonDBs = dao.queryAllBasicInfo()
                pythonDBs?.forEach {
                    val key = it.workId ?: it.uuid
                    mergedMap[key] = it.toMergedItem()
                }

                // Only an empty item list ends paging. A short page or a null body leaves
                // allCloudDataLoaded false.
                if (cloudResult?.items?.isEmpty() == true) {
                    allCloudDataLoaded = true
                }
                // 处理云端数据
                cloudResult?.items?.forEach { item ->
                    val key = item.work_id.toString()
                    // Cloud items never replace an entry that is already there, so the local copy
                    // wins a shared key.
                    if (!mergedMap.containsKey(key)) {
                        mergedMap[key] = item.toMergedItem()
                    }
                }

                // Example: a first page of 10 items sets the offset to 10, and a null body sets it
                // to 0.
                currentOffset = cloudResult?.items?.size ?: 0

                // Checked in order: with no entries at all the state is EMPTY even when paging
                // ended, then COMPLETE, then SUCCESS.
                _loadingState.value = when {
                    mergedMap.isEmpty() -> LoadingState.EMPTY
                    allCloudDataLoaded -> LoadingState.COMPLETE
                    else -> LoadingState.SUCCESS
                }
                updateMergedList()

            }, { error ->
                SensorsTimerReport.trackNetLoadFinish("我的作品_Python",null, hashMapOf("status" to "fail","error_msg" to error.message.orEmpty()))//请求失败
                // loadLocalDataOnly first sets EMPTY or LOCAL_ERROR, and the next line replaces it
                // with NETWORK_ERROR. Observers that are active receive both values in turn.
                loadLocalDataOnly()
                _loadingState.value = LoadingState.NETWORK_ERROR
            })
            .also { compositeDisposable.add(it) }
    }

    // Adds to mergedMap without clearing it, so it depends on the caller having cleared the map
    // beforehand.
    private fun loadLocalDataOnly() {
        val dao = ResourceDatabase.getInstance().pythonDao()

        // 查询本地数据
        val pythonDBs = dao.queryAllBasicInfo()
        pythonDBs?.forEach {
            val key = it.workId ?: it.uuid
            mergedMap[key] = it.toMergedItem()
        }

        _loadingState.value = if (mergedMap.isEmpty()) LoadingState.EMPTY else LoadingState.LOCAL_ERROR
        updateMergedList()
    }

    fun loadMoreCloudData() {
        if (allCloudDataLoaded) return
        loadCloudData(currentOffset)
    }

    // doOnSubscribe registers the subscription with compositeDisposable, so onCleared can dispose
    // a pending page.
    private fun loadCloudData(offset: Int) {
        cloudService.obtainPythonWorksList(
            offset,
            10,
            3
        ).compose(ThreadTransformer()).doOnSubscribe { compositeDisposable.add(it) }.subscribe(object :
            CommonSubcriber<PythonWorkListResponse>() {
            override fun onSuccess(t: PythonWorkListResponse?) {
                // A null body is treated like an empty page: paging stops with COMPLETE.
                val items = t?.items ?: run {
                    allCloudDataLoaded = true
                    _loadingState.value = LoadingState.COMPLETE
                    return
                }

                if (items.isEmpty()) {
                    allCloudDataLoaded = true
                    _loadingState.value = LoadingState.COMPLETE
                } else {
                    processCloudData(items)
                    // Example: offset 10 plus a page of 7 gives 17 for the next request.
                    currentOffset += items.size
                    _loadingState.value = LoadingState.SUCCESS
                }
            }

            // The offset is left unchanged on both error paths, so a later loadMoreCloudData asks
            // for the same page again.
            override fun onFailure(errorCode: String?, message: String?) {
                _loadingState.value = LoadingState.CLOUD_ERROR
            }

            override fun onNetError(errorCode: String?, message: String?) {
                _loadingState.value = LoadingState.NETWORK_ERROR
            }
        })
    }

    // Merges a further page with the same local-first rule as the first page. An exception here
    // sets ERROR without republishing the list.
    private fun processCloudData(items: List<Item>) {
        try {
            items.forEach { item ->
                val key = item.work_id.toString()
                if (!mergedMap.containsKey(key)) {
                    mergedMap[key] = item.toMergedItem()
                }
            }
            updateMergedList()
        } catch (e: Exception) {
            _loadingState.value = LoadingState.ERROR
        }
    }

    // Rebuilds the whole list each time: the header, then the ad list if it is non-empty, then
    // entries sorted newest first. mutableMapOf keeps insertion order, and the sort is stable, so
    // equal timestamps keep their insertion order.
    private fun updateMergedList() {
        _mergedListData.value = mutableListOf<Any>().apply {
            add(createButtonItem)
            if(!adData.isNullOrEmpty()){
                // The ad list is added as one element, not spread into separate items.
                adData?.let { add(it) }
            }
            addAll(mergedMap.values.sortedByDescending { it.lastModified })
        }
    }


    // Re-reads the row by uuid so the latest saved content is uploaded. If no row is found, the
    // method returns without calling onLoadingHide or the callback.
    fun uploadPythonWork(basicPython: PythonDB,callback: (Boolean,Long)->Unit,onLoadingHide:()->Unit) {
        val dao = ResourceDatabase.getInstance().pythonDao()
        val curDB = dao.queryPythonByUuid(basicPython.uuid) ?: return
        // A missing or empty workId means the work exists only locally, so it is created on the
        // server. Otherwise, the existing server work is updated.
        if (curDB.workId.isNullOrEmpty()) {
            // 没有云端id，说明是本地作品，需要先上传作品，再提交签名学习任务
            commonService.savePythonHomework(
                PythonSaveRequest(
                    work_name = curDB.title,
                    content = curDB.savedContent ?: "",
                    run_mode = curDB.runMode,
                    addition = DataFormatHelper.formatJson2Addition(curDB.addition) as Map<String, Any>,
                )
            ).compose(ThreadScheduler.compose()).subscribe(object :
                CommonSubcriber<PythonSaveResponse>() {
                override fun onSuccess(t: PythonSaveResponse?) {
                    // A null response only hides the loading view; the callback is not invoked.
                    if (t != null) {
                        // 上传成功删除本地的python
                        deletePythonWork(curDB)
                        // When sucaiId is non-zero, the sign request uses the newly assigned
                        // work_id, and the callback waits for it. On sign failure the callback
                        // still gets that work_id with false, and the list is not refreshed.
                        if (curDB.sucaiId != 0L) {
                            commonService.commitPythonWork(
                                PythonCommitSignHomeworkRequest(
                                    t.work_id
                                )
                            ).compose(ThreadScheduler.compose())
                                .subscribe(object : CommonSubcriber<ResponseBody>() {
                                    override fun onSuccess(body: ResponseBody?) {
                                        onLoadingHide()
                                        callback.invoke(true,t.work_id)
                                        refresh()
                                    }

                                    override fun onFailure(p0: String?, p1: String?) {
                                        onLoadingHide()
                                        callback.invoke(false,t.work_id)
                                    }

                                    override fun onNetError(p0: String?, p1: String?) {
                                        onFailure(p0, p1)
                                    }
                                })
                        } else {
                            onLoadingHide()
                            callback.invoke(true,t.work_id)
                            refresh()
                        }

                    } else {
                        onLoadingHide()
                    }
                }

                override fun onFailure(p0: String?, p1: String?) {
                    onLoadingHide()
                    callback.invoke(false,0)
                }

                override fun onNetError(p0: String?, p1: String?) {
                    onFailure(p0, p1)
                }
            })
        } else {
            //提交子签名作品
            if (curDB.sucaiId != 0L) {
                // Sent with empty handlers, so its result and errors are ignored. It runs
                // alongside the update below with no order between them.
                commonService.commitPythonWork(PythonCommitSignHomeworkRequest(curDB.workId.toLong()))
                    .compose(ThreadScheduler.compose()).subscribe({}, {})
            }
            // 有云端id，走更新流程
            commonService.updatePythonHomework(
                PythonUpdateRequest(
                    work_name = curDB.title,
                    content = curDB.savedContent ?: "",
                    work_id = curDB.workId.toLong(),
                    run_mode = curDB.runMode,
                    addition = DataFormatHelper.formatJson2Addition(curDB.addition) as Map<String, Any>
                )
            ).compose(ThreadScheduler.compose())
                .subscribe(object : CommonSubcriber<PythonSaveResponse>() {
                    override fun onSuccess(p0: PythonSaveResponse?) {
                        onLoadingHide()
                        // A null response hides loading but invokes no callback and no refresh.
                        p0?.let {
                            callback.invoke(true,it.work_id)
                            //上传成功更新列表
                            refresh()
                        }
                    }

                    override fun onFailure(p0: String?, p1: String?) {
                        onLoadingHide()
                        callback.invoke(false,0)
                    }

                    override fun onNetError(p0: String?, p1: String?) {
                        onFailure(p0, p1)
                    }

                })
        }
    }

    // The copy is stored with needUpload = 1, and refresh then reloads local and cloud data, so
    // the new row appears in the list.
    fun copyPythonWork(date: PythonDB) {
        val dao = ResourceDatabase.getInstance().pythonDao()
        val curDB = dao.queryPythonByUuid(date.uuid) ?: return
        val newDB = PythonDB.copyPythonDB(curDB)
        // 新产生的作品，标记为需要上传到云端
        newDB.needUpload = 1
        PythonDBHelper.updateDB(newDB)
        refresh()
    }

    // Updates the row and patches its entry in place without a network reload. The key comes from
    // the passed date, so it has to match the key used when the list was loaded.
    fun renameLocalWork(date: PythonDB, newName: String) {
        val dao = ResourceDatabase.getInstance().pythonDao()
        val curDB = dao.queryPythonByUuid(date.uuid) ?: return
        curDB.title = newName
        curDB.needUpload = 1
        PythonDBHelper.updateDB(curDB, false)
        mergedMap[date.workId ?: date.uuid] = curDB.toMergedItem()
        updateMergedList()
    }
    // Removes the database row and the entry under the same workId ?: uuid key used at load time.
    fun deletePythonWork(date: PythonDB) {
        PythonDBHelper.delDB(date)
        val key = date.workId ?: date.uuid
        mergedMap.remove(key)
        updateMergedList()
    }
    // Fetches the work's detail, then saves it as a new work with only work_name and content;
    // content is serialized with Gson, so null becomes "null". A null save response invokes
    // neither refresh nor result.
    fun copyCloudWork(item: Item, result: (Boolean) -> Unit) {
        cloudService.obtainPythonWorkDetail(item.work_id)
            .flatMap {
                val content = it.body()
                commonService.savePythonHomework(
                    PythonSaveRequest(
                        work_name = content?.work_name ?: "",
                        content = GsonGet.get().toJson(content?.content)
                    )
                )
            }
            .compose(ThreadTransformer())
            .subscribe(object : CommonSubcriber<PythonSaveResponse>() {
                override fun onSuccess(t: PythonSaveResponse?) {
                    t?.let {
                        refresh()
                        result.invoke(true)
                    }
                }

                override fun onFailure(errorCode: String?, message: String?) {
                    result.invoke(false)
                }

                override fun onNetError(errorCode: String?, message: String?) {
                    result.invoke(false)
                }
            })
    }
    // Any successful response removes the entry and republishes the list, whatever the body
    // contains.
    fun deleteCloudWork(date: Item, result: (Boolean) -> Unit) {
        cloudService.deletePythonWork(date.work_id)
            .compose(ThreadTransformer())
            .subscribe(object : CommonSubcriber<ResponseBody>() {
                override fun onSuccess(t: ResponseBody?) {
                    mergedMap.remove(date.work_id.toString())
                    updateMergedList()
                    result.invoke(true)
                }

                override fun onFailure(errorCode: String?, message: String?) {
                    result.invoke(false)
                }

                override fun onNetError(errorCode: String?, message: String?) {
                    result.invoke(false)
                }
            })
    }
    // Success counts only when the server echoes back exactly newName. The entry at the cloud key
    // is then replaced with a renamed copy of the Item, even if a local row held that key.
    fun renameCloudWork(date: Item, newName: String, result: (Boolean) -> Unit) {
        commonService.renameWork(date.work_id, RenameWorkRequest(newName, 7))
            .compose(ThreadTransformer())
            .subscribe(object : CommonSubcriber<RenameWorkResponse>() {
                override fun onSuccess(t: RenameWorkResponse?) {
                    if (t?.name == newName) {
                        val copyItem = date.copy(name = newName)
                        mergedMap[date.work_id.toString()] = copyItem.toMergedItem()
                        updateMergedList()
                        result.invoke(true)
                    } else {
                        result.invoke(false)
                    }

                }

                override fun onFailure(errorCode: String?, message: String?) {
                    result.invoke(false)
                }

                override fun onNetError(errorCode: String?, message: String?) {
                    result.invoke(false)
                }
            })
    }

    // Only the loadInitialData and loadCloudData subscriptions are added to compositeDisposable,
    // so only those are disposed here.
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }


}
