/*
 * Opens a lesson page for an EnterClassBean after its files are downloaded. enterLesson and
 * enterLessonFromVideoPunch check the bean by courseType, build a BcmResource and, for interactive
 * video, a Resource, and pass them to CourseDownloadManager.downloadAll. On success they open
 * NewBcmActivityV2 through go2NormalVideoUi or, for courseType 2 in enterLesson only,
 * InteractActivity through go2InteractUI and handleConfig. One loading Dialog per helper is shown
 * on download start and dismissed on success or error. Each entry call replaces callbackSuccess,
 * which fires just before a lesson page starts; parsed InteractConfig objects are cached for the
 * helper's lifetime, and a top-level queryWorkStatus maps review-state strings to numbers.
 */
package com.melberix.lunar.presenter

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import com.melberix.cmappupdate.CMAppUpdate
import com.melberix.cmlog.CMLog
import com.melberix.creativecenter.CreativeCenterUtils
import com.melberix.creativecenter.customview.FrameImageView
import com.melberix.creativestore.bean.WorksEvent
import com.melberix.interact_video.interact.InteractVideoViewHelper
import com.melberix.interact_video.interact.bean.InteractConfig
import com.melberix.lunar.R
import com.melberix.lunar.activity.NewBcmActivityV2
import com.melberix.lunar.bean.BcmResource
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.bean.LoadingConfig
import com.melberix.lunar.bean.Resource
import com.melberix.lunar.download.CourseDownloadManager
import com.melberix.lunar.download.DownloadListStateListener
import com.melberix.lunar.download.FileUtil
import com.melberix.lunar.download.PackageHelper
import com.melberix.lunar.interact.InteractActivity
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.util.BcmHelperV2
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.isDestroy
import com.melberix.lunar.util.setDialogWindow
import com.melberix.lunar.util.toastError
import com.prinetia.xzz.http.RetrofitManager
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

class CourseNavigationHelper(var context: Context) {

    /**
     * Parsed interactive-video configs keyed by getConfigKey. Entries are only added, in
     * go2InteractUI after a successful parse, so entering the same lesson again skips reading the
     * config file.
     */
    private val configCache: MutableMap<String, InteractConfig> = mutableMapOf()

    private var callbackSuccess: (() -> Unit)? = null

    /**
     * Created lazily by showLoading and reused for every later show and hide on this helper.
     */
    var dialog: Dialog? = null

    var mService: CommonService = RetrofitManager.get().create(CommonService::class.java)

    /**
     * Checks the bean, then downloads the bcm resource plus, for courseType 2, the .itv resource,
     * and opens the matching page from onDownloadListSuccess. Bad input is logged and toasted, and
     * nothing is downloaded.
     */
    fun enterLesson(enterClassBean: EnterClassBean, success: (() -> Unit)? = null) {
        // Stored before the destroy check and replaced on every call. enterLessonFromVideoPunch
        // clears it, so a callback left by an earlier enterLesson does not fire when that path
        // opens a page.
        callbackSuccess = success
        if (context.isDestroy()) return
        // courseType 1 needs a non-empty taskUrl and taskType 2; for example taskType 1 with a
        // valid taskUrl is still rejected here.
        if (enterClassBean.courseType == 1
                && (enterClassBean.taskUrl.isNullOrEmpty() || enterClassBean.taskType != 2)) {
            //课程，视频判空
            CMLog.createCustomLog().add("linkId", "${enterClassBean.linkId}").add("courseId", "${enterClassBean.courseId}")
                    .add("courseName", enterClassBean.courseName ?: "").add("linkType", "${enterClassBean.courseType}")
                    .add("taskType", "${enterClassBean.taskType}").add("taskUrl", enterClassBean.taskUrl
                            ?: "").commitLogAndException("进入老课失败", "参数错误")
            toastError(R.string.error_course_resource)
            return
        }

        if (enterClassBean.courseType == 2) {
            // Because of the != true test, a null url also fails: null?.endsWith gives null, which
            // is not true. A url such as x.mp4 fails the same way.
            if (enterClassBean.resource == null || TextUtils.isEmpty(
                            enterClassBean.resource?.md5) || TextUtils.isEmpty(
                            enterClassBean.resource?.url) || enterClassBean.resource?.url?.endsWith(
                            ".itv") != true) {
                CMLog.createCustomLog().add("linkId", "${enterClassBean.linkId}")
                        .add("courseId", "${enterClassBean.courseId}").add("courseName", enterClassBean.courseName
                                ?: "").add("linkType", "${enterClassBean.courseType}")
                        .add("taskType", "${enterClassBean.taskType}").add("taskUrl", enterClassBean.taskUrl ?: "")
                        .add("resourceUrl", enterClassBean.resource?.url ?: "")
                        .commitLogAndException("进入老课交互视频失败", "参数错误")
                toastError(R.string.error_course_resource)
                return
            }
        }

        // Stays empty unless courseType is 2, so other types download only the bcm resource.
        val resourceList = ArrayList<Resource>()

        if (enterClassBean.courseType == 2) {
            // The bean's own resource object is changed in place: it gets the course and term ids
            // before it is queued.
            enterClassBean.resource?.let {
                //交互视频下载地址
                it.courseId = enterClassBean.courseId
                it.termId = enterClassBean.termId
                resourceList.add(it)
            }
        }
        // Both ifs run in order, so when both urls are set workBcmUrl wins; when both are empty,
        // url keeps the default value of BcmResource.
        val bcmResource = BcmResource()
        // 拿两个url中(栈顶, 老课).
        if (!TextUtils.isEmpty(enterClassBean.bcmUrl)) bcmResource.url = "${enterClassBean.bcmUrl}"
        // 优先拿栈顶的作品地址，如果栈顶作品地址为空就拿 本人的 ${bean.bcmUrl}作为作品的初始化状态
        if (!TextUtils.isEmpty(enterClassBean.workBcmUrl)) bcmResource.url = "${enterClassBean.workBcmUrl}"
        bcmResource.courseId = enterClassBean.courseId
        bcmResource.termId = enterClassBean.termId
        bcmResource.linkId = enterClassBean.linkId
        bcmResource.stepId = enterClassBean.stepId
        // The template turns a null courseName into the text null, with or without the challenge
        // prefix.
        bcmResource.worksName = if (enterClassBean.isChallenge) "挑战-${enterClassBean.courseName}" else "${enterClassBean.courseName}"
        bcmResource.workId = enterClassBean.workId
        bcmResource.reviewState = enterClassBean.workState
        bcmResource.courseType = enterClassBean.courseType
        bcmResource.packageId = enterClassBean.packageId
        bcmResource.isChallenge = enterClassBean.isChallenge
        // 课程未指定bcm版本时使用创作中心的版本
        bcmResource.bcmVersion = if (enterClassBean.bcmVersion.isNullOrEmpty()) {
            // The !! throws a NullPointerException if CreativeCenterUtils has no version either,
            // before any download starts.
            CreativeCenterUtils.getInstance().bcmVersion!!
        } else {
            enterClassBean.bcmVersion!!
        }

        //resource的下载
        CourseDownloadManager.get().downloadAll(enterClassBean.courseId, enterClassBean.termId, resourceList, bcmResource, object : DownloadListStateListener {
            override fun onDownloadStart(s: String?) {
                showLoading()
            }

            // coverPath is copied from bcmResource after the download, so the bean sent as
            // course_detail carries it.
            override fun onDownloadListSuccess() {
                enterClassBean.coverPath = bcmResource.coverPath
                // Loading stays visible for courseType 2; go2InteractUI hides it once the config
                // is parsed or found in the cache.
                if (enterClassBean.courseType == 2) {
                    go2InteractUI(enterClassBean)
                } else if (enterClassBean.courseType == 1) {
                    go2NormalVideoUi(enterClassBean)
                    hideLoading()
                } else {
                    // Reached by a courseType other than 1 or 2, which passes both checks above
                    // and downloads only the bcm resource before this toast.
                    hideLoading()
                    // Checked after hideLoading so the toast is skipped when the page has gone
                    // away during the download.
                    if (context.isDestroy()) return
                    toastError(R.string.error_course_resource)
                }
            }

            override fun onDownloadListError(s: String?) {
                hideLoading()
                CMLog.createCustomLog().add("linkId", "${enterClassBean.linkId}")
                        .add("courseId", "${enterClassBean.courseId}").add("courseName", enterClassBean.courseName
                                ?: "").add("linkType", "${enterClassBean.courseType}")
                        .add("taskType", "${enterClassBean.taskType}").add("taskUrl", enterClassBean.taskUrl ?: "")
                        .add("resourceUrl", enterClassBean.resource?.url ?: "").add("msg", s ?: "")
                        .commitLogAndException("老课资源下载", "失败")
                toastError(R.string.creation_prepare_error)
            }

            override fun onDownloadingList(i: Int) {}
        })
    }

    /**
     * Starts NewBcmActivityV2 on a blank work with a generated name and a new directory. There is
     * no download and no callbackSuccess call; it uses the passed context, not the field, and sets
     * work_source on the caller's bean.
     */
    fun create(context: Context, enterClassBean: EnterClassBean, source: String = "", loadingConfig: LoadingConfig? = null) {
        val intent = Intent()
        val worksEvent = WorksEvent()
        worksEvent.type = 0
        worksEvent.name = BcmHelperV2.getName("新的作品", 2)
        worksEvent.desDirPath = BcmHelperV2.createNewPath()
        intent.putExtra("worksEvent", worksEvent)
        enterClassBean.work_source = source
        intent.putExtra("course_detail", enterClassBean)
        if (loadingConfig != null) {
            intent.putExtra("loading_config", loadingConfig)
        }
        intent.setClass(context, NewBcmActivityV2::class.java)
        context.startActivity(intent)
    }

    /**
     * Unlike enterLesson, this path logs nothing and hides loading before opening the page. It
     * sends courseType 2 to go2NormalVideoUi instead of the interactive page, and any other
     * courseType opens the page at once without a download.
     */
    fun enterLessonFromVideoPunch(enterClassBean: EnterClassBean, loadingConfig: LoadingConfig?) {
        callbackSuccess = null
        if (context.isDestroy()) return
        when (enterClassBean.courseType) {
            1 -> {
                val bcmResource = createBcmResource(enterClassBean)
                // For courseType 1 no extra resources are queued, only the bcm resource.
                CourseDownloadManager.get().downloadAll(enterClassBean.courseId, enterClassBean.termId, null, bcmResource, object : DownloadListStateListener {
                    override fun onDownloadStart(s: String?) {
                        showLoading()
                    }

                    override fun onDownloadListSuccess() {
                        hideLoading()
                        enterClassBean.coverPath = bcmResource.coverPath
                        go2NormalVideoUi(enterClassBean, loadingConfig)
                    }

                    override fun onDownloadListError(s: String?) {
                        hideLoading()
                        toastError(R.string.creation_prepare_error)
                    }
                })
            }

            2 -> {
                // Same resource rules as in enterLesson: md5 and url must be non-empty and the url
                // must end in .itv.
                if (enterClassBean.resource == null || TextUtils.isEmpty(enterClassBean.resource?.md5) ||
                        TextUtils.isEmpty(enterClassBean.resource?.url) || enterClassBean.resource?.url?.endsWith(".itv") != true) {
                    toastError(R.string.error_course_resource)
                    return
                }

                val resourceList = ArrayList<Resource>()
                enterClassBean.resource?.let {
                    //交互视频下载地址
                    it.courseId = enterClassBean.courseId
                    it.termId = enterClassBean.termId
                    resourceList.add(it)
                }
                val bcmResource = createBcmResource(enterClassBean)
                CourseDownloadManager.get().downloadAll(enterClassBean.courseId, enterClassBean.termId, resourceList, bcmResource, object : DownloadListStateListener {
                    override fun onDownloadStart(s: String?) {
                        showLoading()
                    }

                    override fun onDownloadListSuccess() {
                        hideLoading()
                        enterClassBean.coverPath = bcmResource.coverPath
                        go2NormalVideoUi(enterClassBean, loadingConfig)
                    }

                    override fun onDownloadListError(s: String?) {
                        hideLoading()
                        toastError(R.string.creation_prepare_error)
                    }
                })
            }
            else ->{
                go2NormalVideoUi(enterClassBean, loadingConfig)
            }
        }
    }

    /**
     * Builds the same fields as the inline copy in enterLesson, but url is always assigned:
     * workBcmUrl when non-empty, else bcmUrl through a template, so a null bcmUrl becomes the text
     * null.
     */
    fun createBcmResource(bean: EnterClassBean): BcmResource {
        val bcmResource = BcmResource()
        // 拿两个url中(栈顶, 老课).
        bcmResource.url = if (bean.workBcmUrl.isNullOrEmpty()) "${bean.bcmUrl}" else "${bean.workBcmUrl}"
        bcmResource.courseId = bean.courseId
        bcmResource.termId = bean.termId
        bcmResource.linkId = bean.linkId
        bcmResource.stepId = bean.stepId
        bcmResource.worksName = if (bean.isChallenge) "挑战-${bean.courseName}" else "${bean.courseName}"
        bcmResource.workId = bean.workId
        bcmResource.reviewState = bean.workState
        bcmResource.courseType = bean.courseType
        bcmResource.packageId = bean.packageId
        bcmResource.isChallenge = bean.isChallenge
        // 课程未指定bcm版本时使用创作中心的版本
        bcmResource.bcmVersion = if (bean.bcmVersion.isNullOrEmpty()) {
            CreativeCenterUtils.getInstance().bcmVersion!!
        } else {
            bean.bcmVersion!!
        }
        return bcmResource
    }

    //这里用来显示过渡帧的loading
    fun showLoading() {
        // Skipping when the context is destroyed avoids creating or showing a window for a
        // finished activity. Otherwise the first call builds the dialog from dialog_frame_loading
        // and later calls only show it again.
        if (context.isDestroy()) return
        if (dialog == null) {
            val view = View.inflate(context, R.layout.dialog_frame_loading, null)
            val dialog = Dialog(context)
            dialog.window?.setWindowAnimations(R.style.dialogStyle)
            dialog.setContentView(view)
            dialog.setDialogWindow(dialog.context, 0f)
            this.dialog = dialog
        }
        dialog?.show()
    }

    /**
     * A given dismiss callback replaces any earlier listener and stays on the reused dialog for
     * later dismissals too. If no dialog has been created yet, nothing happens.
     */
    fun hideLoading(dismiss: ((dialogNullable: DialogInterface) -> Unit)? = null) {
        if (context.isDestroy()) return
        if (dismiss != null) {
            dialog?.setOnDismissListener {
                dismiss(it)
            }
        }
        dialog?.let {
            // If the decor view's tag is a FrameImageView its animation is stopped first; any
            // other tag is ignored and the dialog is only dismissed.
            val loadingView = it.window?.decorView?.tag as? FrameImageView
            loadingView?.stopAnim()
            it.dismiss()
        }
    }

    /**
     * Fires callbackSuccess, then starts NewBcmActivityV2 with the bean and a lesson WorksEvent;
     * loadingConfig is added only when given. The bean's work_source is overwritten before the
     * bean is put in the intent.
     */
    fun go2NormalVideoUi(bean: EnterClassBean, loadingConfig: LoadingConfig? = null) {
        val context = context
        callbackSuccess?.invoke()
        val worksEvent = WorksEvent()
        worksEvent.type = 0
        worksEvent.isLesson = true
        worksEvent.materialsUrl = bean.materialsUrl
        worksEvent.lessonId = bean.courseId
        worksEvent.termId = bean.termId
        worksEvent.name = if (bean.isChallenge) "挑战-${bean.courseName}" else bean.courseName
        CMLog.createCustomLog().add("goToClassBean", GsonUtil.parseGson(bean))
                .add("worksEvent", GsonUtil.parseGson(worksEvent))
                .commitLog("进入老课上课")
        bean.work_source = "进入老课上课"
        val intent = Intent(this.context, NewBcmActivityV2::class.java)
        intent.putExtra("course_detail", bean)
        intent.putExtra("worksEvent", worksEvent)
        if (loadingConfig != null) {
            intent.putExtra("loading_config", loadingConfig)
        }
        //统计进入bcm的不严谨耗时
        if (bean.isFromDetailPage) {
            // elapsedRealtime is used so the timestamp is not affected by wall-clock changes.
            intent.putExtra("enterTime", SystemClock.elapsedRealtime())
        }
        context.startActivity(intent)
    }

    /**
     * A cached config is handled at once. Otherwise the config file at PackageHelper.getRootPath()
     * plus resource.path is read on the io scheduler, parsed with Gson and handled on the main
     * thread.
     */
    fun go2InteractUI(goToClassBean: EnterClassBean) {
        val key = getConfigKey(goToClassBean)
        val interactConfig = configCache[key]
        if (interactConfig == null) {
            Observable.create<InteractConfig> {
                var config: InteractConfig? = null
                if (goToClassBean.resource?.path != null) {
                    val fullPath = PackageHelper.getRootPath() + goToClassBean.resource?.path!!
                    val file = File(fullPath)
                    if (file.exists()) {
                        val configStr = FileUtil.readFileStr(file.absolutePath)
                        config = Gson().fromJson(configStr, InteractConfig::class.java)
                    }
                }
                // A missing path, a missing file or a null parse result all end in onError. A Gson
                // exception thrown inside create also reaches onError, so each failure hides
                // loading and shows the parse-error toast.
                if (config == null) {
                    it.onError(Error())
                } else {
                    it.onNext(config)
                    it.onComplete()
                }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<InteractConfig> {
                        override fun onComplete() {}

                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(t: InteractConfig) {
                            // Only a successful parse is cached, so a failed one is retried on the
                            // next entry.
                            configCache[key] = t
                            handleConfig(goToClassBean, t)
                            hideLoading()
                        }

                        override fun onError(e: Throwable) {
                            hideLoading()
                            toastError(R.string.error_parse_interact_config)
                        }
                    })
        } else {
            handleConfig(goToClassBean, interactConfig)
            hideLoading()
        }

    }

    /**
     * When InteractVideoViewHelper.checkSdkVersion rejects the config, only an app update check
     * runs: no page opens and callbackSuccess is not invoked. Otherwise callbackSuccess fires
     * before InteractActivity is started with the config, the bean and a WorksEvent.
     */
    fun handleConfig(goToClassBean: EnterClassBean, interactConfig: InteractConfig) {
        if (!InteractVideoViewHelper.checkSdkVersion(interactConfig)) {
            if (context != null) {
                CMAppUpdate.checkUpdate()
            }
        } else {
            val enterClassBean = goToClassBean
            if (context != null) {
                val worksEvent = WorksEvent()
                worksEvent.type = 0
                worksEvent.isLesson = true
                worksEvent.lessonId = enterClassBean.courseId
                worksEvent.termId = enterClassBean.termId
                worksEvent.name = if (goToClassBean.isChallenge) "挑战-${goToClassBean.courseName}" else goToClassBean.courseName
                callbackSuccess?.invoke()
                goToClassBean.work_source = "进入老课上课"
                val intent = Intent(context, InteractActivity::class.java)
                intent.putExtra("interact_config", interactConfig)
                intent.putExtra("course_detail", goToClassBean)
                intent.putExtra("worksEvent", worksEvent)
                //统计进入bcm的不严谨耗时
                if (goToClassBean.isFromDetailPage) {
                    intent.putExtra("enterTime", SystemClock.elapsedRealtime())
                }
                context.startActivity(intent)
            }
        }
    }

    /**
     * For example courseId 12, termId 3, linkId 45 and md5 ab give 12#3#45#ab. A null resource or
     * md5 leaves the last part empty, and a changed md5 gets its own cache entry.
     */
    fun getConfigKey(bean: EnterClassBean): String {
        return "${bean.courseId}#${bean.termId}#${bean.linkId}#${bean.resource?.md5 ?: ""}"
    }

    companion object {}

}

/**
 * NOT_REVIEW, NOT_PASS and PASS map to 0, 1 and 2; NOT_COMMIT, null and any other string all map
 * to 3.
 */
fun queryWorkStatus(str: String?): Int {
    return when (str) {
        "NOT_COMMIT" -> 3//未提交
        "NOT_REVIEW" -> 0//未评审
        "NOT_PASS" -> 1//未通过
        "PASS" -> 2//已过审
        else -> 3//未提交
    }
}

/**
 * Both functions compile to a static queryWorkStatus(String) in the same file class, so the
 * extension needs a different JVM name to avoid a clash.
 */
@JvmName("queryWorkStatusOf")
fun String?.queryWorkStatus(): Int = queryWorkStatus(this)
