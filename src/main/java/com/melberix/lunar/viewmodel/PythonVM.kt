/*
 * Holds the state and network calls for editing one Python work. Each request composes
 * ThreadScheduler and reports to a callback passed in by the caller, not to LiveData. Every
 * onNetError is routed into onFailure, so a caller sees one failure path. checkState also stores
 * the server's review state in mReviewState before calling back. getDbContent turns the local work
 * held in pythonDB into a JSON string, so pythonDB has to be assigned before that call.
 */
package com.melberix.lunar.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melberix.lunar.bean.CommitWorkResult
import com.melberix.lunar.bean.CourseWorkState
import com.melberix.lunar.bean.PySettingBean
import com.melberix.lunar.bean.PythonCloudWorkRequest
import com.melberix.lunar.bean.PythonCommitSignHomeworkRequest
import com.melberix.lunar.bean.PythonHomeworkRequest
import com.melberix.lunar.bean.SharePyRequest
import com.melberix.lunar.bean.SharePyResponse
import com.melberix.lunar.bean.StudyPartnerStatus
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.download.resourcedb.PythonDB
import com.melberix.lunar.download.resourcedb.PythonDBHelper
import com.melberix.lunar.download.resourcedb.ResourceDatabase
import com.melberix.lunar.MainApplication
import com.melberix.lunar.presenter.queryWorkStatus
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.api.CloudService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.toolssdk.python.util.DataFormatHelper
import com.prinetia.xzz.http.RetrofitManager
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.TimeUnit

open class PythonVM : ViewModel() {
    private val tempOriginFilePath by lazy {
        MainApplication.get()?.cacheDir?.absolutePath + "/python/cache/temp"
    }
    /**
     * Created lazily from the shared RetrofitManager on first use. It is public, so callers and
     * subclasses send requests through the same instance.
     */
    val mCommonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }
    private val mCloudService by lazy {
        RetrofitManager.get().create(CloudService::class.java)
    }
    val runStatus = MutableLiveData<Boolean>()
    val keyBoardStatus = MutableLiveData<Boolean>()
    val suCaiStatus = MutableLiveData<Boolean>()
    val studyPartnerStatus = MutableLiveData<StudyPartnerStatus>()
    private val initStatus = MutableLiveData<Boolean>()
    private val loadStatus = MutableLiveData<Boolean>()
    val resetStatus = MutableLiveData<Boolean>()
    private val autoSaveStatus = MutableLiveData<Boolean>()

    /**
     * The local work that getDbContent serializes. While it is null, getDbContent returns "{}".
     */
    var pythonDB: PythonDB? = null

    /**
     * Open so subclasses can change the lookup. Here it queries the python DAO directly on the
     * calling thread and returns null when no row matches.
     */
    open fun getPythonDbBySucaiId(sucaiId: Long): PythonDB? {
        return ResourceDatabase.getInstance().pythonDao().queryPythonByID(sucaiId)
    }

    /**
     * Each attempt times out after 3 seconds, and retry(4) resubscribes up to four times, so up to
     * five attempts run before a failure is reported. On success, mReviewState is written before
     * the callback runs, so the callback can already read it.
     */
    fun checkState(workId: Long, courseId: Long, continueCallback: (Int) -> Unit) {
        mCommonService.getCourseWorkState(workId, courseId).compose(ThreadScheduler.compose())
            .timeout(3L, TimeUnit.SECONDS).retry(4)
            .subscribe(object : CommonSubcriber<CourseWorkState>() {
                override fun onSuccess(data: CourseWorkState) {
                    mReviewState = data.reviewState
                    continueCallback(queryWorkStatus(data.reviewState))
                }

                override fun onFailure(code: String?, message: String?) {
                    // Server errors and network errors (through onNetError) both pass the fixed
                    // value 3.
                    continueCallback(3)
                }

                override fun onNetError(errCode: String?, message: String?) {
                    onFailure(errCode, message)
                }
            })
    }

    var pySetting: PySettingBean? = null

    /**
     * shareWorkId is parsed with toLong, so a non-numeric id throws before any request is sent.
     * The callback gets (true, workUrl) on success and (false, "") on a null body or any failure.
     */
    fun obtainCopyLink(shareWorkId: String, continueCallback: (Boolean, String?) -> Unit) {
        mCommonService.obtainPyShareLink(SharePyRequest(shareWorkId.toLong()))
            .compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<SharePyResponse>() {
                override fun onSuccess(sharePyResponse: SharePyResponse?) {
                    if (sharePyResponse != null) {
                        continueCallback(true, sharePyResponse.workUrl)
                    } else {
                        continueCallback(false, "")
                    }
                }

                override fun onFailure(code: String?, message: String?) {
                    MLog.d("PythonVM", "获取复制链接失败，code = $code, msg = $message")
                    continueCallback(false, "")
                }

                override fun onNetError(errCode: String?, message: String?) {
                    onFailure(errCode, message)
                }
            })
    }

    /**
     * Does nothing for null; otherwise hands the row to PythonDBHelper for deletion.
     */
    fun deletePythonWork(db: PythonDB?) {
        db?.let {
            PythonDBHelper.delDB(it)
        }
    }

    var courseTitle = ""
    /**
     * Starts as "" and changes only when checkState succeeds.
     */
    var mReviewState: String? = ""

    /**
     * Success means only that the response body is non-null; its contents are not read.
     */
    fun savePyCloudWork(
        workName: String?,
        workId: Long?,
        courseId: Long?,
        unitId: Long?,
        content: String?,
        sectionId: Long?,
        isFormal: Boolean? = null,
        continueCallback: (Boolean) -> Unit
    ) {
        val request = PythonCloudWorkRequest(
            workName,
            workId,
            courseId,
            unitId,
            content,
            sectionId,
            if (isFormal == true) 1 else null
        )
        mCommonService.savePythonCloudWork(request).compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<ResponseBody>() {
                override fun onSuccess(t: ResponseBody?) {
                    if (t != null) {
                        continueCallback(true)
                    } else {
                        continueCallback(false)
                    }
                }

                override fun onFailure(code: String?, message: String?) {
                    continueCallback(false)
                }

                override fun onNetError(errCode: String?, message: String?) {
                    onFailure(errCode, message)
                }
            })
    }

    fun pySignHomework(homeworkId: String?, continueCallback: (Boolean) -> Unit) {
        // A null homeworkId is sent as 0L, and a non-numeric one throws on toLong before the
        // request.
        val request = PythonCommitSignHomeworkRequest(homeworkId?.toLong() ?: 0L)
        mCommonService.commitPythonWork(request).compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<ResponseBody>() {
                override fun onSuccess(body: ResponseBody?) {
                    continueCallback(body != null)
                }

                override fun onFailure(code: String?, message: String?) {
                    continueCallback(false)
                }

                override fun onNetError(errCode: String?, message: String?) {
                    onFailure(errCode, message)
                }

            })
    }

    /**
     * workId is passed back to the callback so a caller can tell which commit finished. Success is
     * reported for any CommitWorkResult, including null.
     */
    fun pyCommitHomework(
        workId: Long,
        courseId: Long,
        unitId: Long,
        sectionId: Long,
        stepId: String,
        workName: String,
        content: String?,
        continueCallback: (Long, Boolean) -> Unit
    ) {
        mCommonService.commitPythonWorkToTy(
            PythonHomeworkRequest(
                courseId,
                unitId,
                sectionId,
                stepId,
                workId,
                workName,
                "5.1.7",
                0,
                content
            )
        ).compose(ThreadScheduler.compose()).subscribe(object : CommonSubcriber<CommitWorkResult>() {
            override fun onSuccess(t: CommitWorkResult?) {
                continueCallback(workId, true)
            }

            override fun onFailure(
                code: String?, message: String?
            ) {
                continueCallback(workId, false)
            }

            override fun onNetError(code: String?, message: String?) {
                onFailure(code, message)
            }
        })
    }

    /**
     * Builds the payload in layers. Defaults come from the database row first, and then the parsed
     * savedContent may overwrite content, language_type, run_mode, addition and update_time. A
     * null workId is written as 0.
     */
    fun getDbContent(workId: Long?): String {
        val dbJson = JSONObject()
        pythonDB?.let { db ->
            dbJson.put("update_time", 0)
            dbJson.put("work_id", workId ?: 0)
            dbJson.put("run_mode", db.runMode)
            // addition is put only when formatJson2Addition returns non-null; otherwise the key is
            // absent.
            DataFormatHelper.formatJson2Addition(db.addition)?.also {
                dbJson.put("addition", JSONObject(it))
            }
            val content = db.savedContent
            content?.also {
                // Saved content is either a JSON array, a wrapping JSON object, or plain text
                try {
                    // Example: savedContent "[1,2]" parses as an array, giving content [1,2],
                    // language_type 3 and update_time 0.
                    dbJson.put("content", JSONArray(it))
                    dbJson.put("language_type", 3)
                } catch (e: Throwable) {
                    try {
                        // Reached only when savedContent is not a JSON array. A JSON object with a
                        // "content" key is treated as a wrapper; any other object is itself used
                        // as the content.
                        val contentJson = JSONObject(it)
                        if (contentJson.has("content")) {
                            dbJson.put("content", contentJson.get("content"))
                            dbJson.put("language_type", 3)
                            // A wrapper without run_mode sets 0 here, replacing db.runMode put
                            // above rather than keeping it.
                            val runMode = if (contentJson.has("run_mode")) {
                                contentJson.get("run_mode")
                            } else {
                                0
                            }

                            dbJson.put("run_mode", runMode)
                            if (contentJson.has("addition")) {
                                dbJson.put("addition", contentJson.get("addition"))
                            }
                        } else {
                            dbJson.put("content", contentJson)
                            dbJson.put("language_type", 1)
                        }

                        val updateTime =
                            if (contentJson.has("update_time")) contentJson.get("update_time").toString()
                                .toDouble().toLong() else 0
                        dbJson.put("update_time", updateTime)
                    } catch (e: Throwable) {
                        dbJson.put("content", it)
                        dbJson.put("language_type", 1)
                    }
                }
            }
        }
        // Returns "{}" when pythonDB is null.
        return dbJson.toString()
    }

    companion object {}
}
