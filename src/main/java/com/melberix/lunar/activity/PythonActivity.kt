/*
 * Hosts a Python coding screen by adding a PythonFragment and wiring its buttons, record and tool
 * callbacks from the extras that start() packs into the Intent. initData creates the fragment, and
 * a fragment lifecycle callback waits for its view before loading the tools and calling
 * initPythonTool. When the tool webview finishes loading, any pending local draft is saved, and in
 * screen-record mode the work is then uploaded. Leaving through reCordVideoReturn chains save,
 * upload, an EventBus notice and finish, with a retry dialog if the upload fails.
 */
package com.melberix.lunar.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.melberix.lunar.R
import com.melberix.lunar.bean.LoadingConfig
import com.melberix.lunar.bean.PythonEntryBean
import com.melberix.lunar.bean.ReloadFilePunchEvent
import com.melberix.lunar.coursemodule.utils.DefaultButtonCallback
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.event.PythonWorkSaveEV
import com.melberix.lunar.fragment.PythonFragment
import com.melberix.lunar.fragment.PythonRecordListener
import com.melberix.lunar.fragment.PythonToolListener
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.RequestPermissionHelperV2
import com.melberix.lunar.util.python.ExportDialogHelper
import com.melberix.lunar.util.string
import com.melberix.lunar.viewmodel.PythonVM
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PythonActivity : BaseActivity2() {

    companion object {
        /**
         * Does nothing when context is null; with a null bean the screen still opens but gets no
         * extras, so initData reads defaults such as isScreenRecord false. material_id is added
         * only when the bean has one, and uploadPyWork reads a missing value as 0.
         */
        fun start(context: Context?, bean: PythonEntryBean?) {
            context ?: return
            val intent = Intent(context, PythonActivity::class.java)
            if (null != bean) {
                intent.putExtra("db_id", bean.uuid)
                intent.putExtra("isScreenRecord", bean.isScreenRecord)
                intent.putExtra("work_id", bean.workId)
                intent.putExtra("pythonfile_url", bean.workUrl)
                intent.putExtra("work_source", bean.work_source)
                intent.putExtra("work_name", bean.workName)
                intent.putExtra("term_id", bean.termId)
                intent.putExtra("course_id", bean.courseId)
                intent.putExtra("link_id", bean.linkId)
                intent.putExtra("step_id", bean.stepId)
                intent.putExtra("check_in_link_id", bean.checkInLinkId)
                intent.putExtra("materials_url_type_name", bean.materialsUrlTypeName)
                intent.putExtra("materials_url", bean.materialsUrl)
                bean.materialId?.let {
                    intent.putExtra("material_id", it.toLong())
                }
                bean.loadingConfig?.let {
                    intent.putExtra("loading_config", it)
                }
            }
            context.startActivity(intent)
        }
    }

    private var pythonFragment: PythonFragment? = null

    private var dbId: String? = ""
    private var workName: String? = ""
    private var workUrl: String? = ""
    private var exportDialogHelper: ExportDialogHelper? = null
    /**
     * Read once from the Intent in initData; it picks upload-after-save in onPyLoadFinish and the
     * sidebar buttons passed to the fragment.
     */
    var isScreenRecord: Boolean = false
        private set
    private var work_source: String? = ""
    private var loadingConfig: LoadingConfig? = null

    /**
     * Tools must be loaded only after the fragment's view exists, so this hook, not initData,
     * starts them.
     */
    private val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState)
            // The transaction in initData commits asynchronously, so pythonFragment is already
            // assigned when this runs and the identity check can match.
            if (f == pythonFragment) {
                pythonFragment?.loadPythonTools(this@PythonActivity, isScreenRecord)
                initPythonTool()
            }
        }
    }

    /**
     * Attaches the return, record and tool listeners to the fragment; the material extras are read
     * here and captured for onPyLoadFinish.
     */
    fun initPythonTool() {
        val materialUrl = intent.getStringExtra("materials_url")
        val materialsUrlTypeName = intent.getStringExtra("materials_url_type_name")

        pythonFragment?.buttonCallback = object : DefaultButtonCallback() {
            // Return is routed through the record listener so that it gets the same recording
            // check as other exits.
            override fun onReturn() {
                pythonFragment?.pythonRecordListener?.onReturn()
            }

            override fun onExit() {
                pythonFragment?.topQuitMenu?.show()
            }
        }

        pythonFragment?.pythonRecordListener = object : PythonRecordListener {
            override fun onReturn() {
                // While recording, ask for confirmation before leaving
                if (PythonFragment.screenRecordViewManager?.isRecording == true) {
                    // Only the primary (confirm) button leads to reCordVideoReturn; the secondary
                    // button closes the popup and the user stays on the screen.
                    CvCommonCenterPopupViewV2.showPopup(
                        this@PythonActivity,
                        CvCommonCenterPopupViewV2.defaultPopupOptions,
                        PopupViewParams(
                            headIconType = PopupViewParams.PopupHeadIconType.TYPE_QUESTION,
                            title = string(R.string.quit_coding_python),
                            secondaryText = string(R.string.cancel_quit_coding),
                            primaryText = string(R.string.confirm_quit_coding),
                            primaryCallback = {
                                reCordVideoReturn()
                            })
                    )
                } else {
                    reCordVideoReturn()
                }
            }
        }

        pythonFragment?.pythonToolListener = object : PythonToolListener {

            // Runs once the tool webview is ready, which is the earliest point at which toolsSave
            // and the helper calls can take effect.
            override fun onPyLoadFinish(view: IToolsWebView) {
                materialUrl?.let {
                    pythonFragment?.pythonToolsHelper?.addMaterialClassification(materialsUrlTypeName, it) {}
                }
                pythonFragment?.pythonToolsHelper?.setTaskVisible(false)
                pythonFragment?.pythonToolsHelper?.setPromptVisible(false)
                // A non-empty savedContent means a local draft exists; it is saved through the
                // tools first, and the local record is deleted only once a real work id comes
                // back.
                if ((pythonFragment?.viewmodel?.pythonDB?.savedContent?.length ?: 0) > 0) {
                    //判断有没有数据要保存
                    pythonFragment?.showLoading()
                    pythonFragment?.toolsSave { toolsNewWorkResult ->
                        if ((toolsNewWorkResult?.work_id?.toLong() ?: 0L) <= 0L) {
                            pythonFragment?.hideLoading()
                        } else {
                            //本地草稿保存成功，开始上传至作品中心
                            if (isScreenRecord) {
                                uploadPyWork { uploadSuccess ->
                                    pythonFragment?.hideLoading()
                                    if (uploadSuccess) {
                                        // In record mode the draft is deleted only after a
                                        // successful upload, so a failed upload still leaves the
                                        // local copy.
                                        pythonFragment?.viewmodel?.deletePythonWork(pythonFragment?.viewmodel?.pythonDB)
                                    }
                                }
                            } else {
                                pythonFragment?.hideLoading()
                                pythonFragment?.viewmodel?.deletePythonWork(pythonFragment?.viewmodel?.pythonDB)
                            }
                        }
                    }
                } else if (!(pythonFragment?.hasWorkId() ?: false)) {
                    //判断workId，如果workId为空，直接进行一次保存，获取workId
                    pythonFragment?.showLoading()
                    pythonFragment?.toolsSave { toolsNewWorkResult ->
                        if (isScreenRecord) {
                            //保存后再上传作品中心
                            uploadPyWork {
                                pythonFragment?.hideLoading()
                            }
                        } else {
                            pythonFragment?.hideLoading()
                        }
                    }
                }

                // Started in lifecycleScope, so it is cancelled if the activity is destroyed
                // first.
                lifecycleScope.launch {
                    pythonFragment?.bluetoothKeyBoardManager?.showGuide()
                }
            }

            override fun onPySessionEvent(event: ToolsEvent) {
                // Event names not listed here are ignored.
                when (event.name) {
                    "DOWNLOAD_CURRENT_FILE" -> {
                        // Missing or non-string values become empty strings rather than null
                        // before they are handed to the export helper.
                        val fileUrl = event.value?.get("fileUrl") as? String ?: ""
                        val fileName = event.value?.get("fileName") as? String ?: ""
                        val fileType = event.value?.get("fileType") as? String ?: ""
                        RequestPermissionHelperV2.requestPermission(
                            this@PythonActivity,
                            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
                            } else {
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            }),
                        ) { granted ->
                            if (granted) {
                                // Export runs only when the permission is granted; a refusal does
                                // nothing and shows no message.
                                exportDialogHelper?.showDialog()
                                exportDialogHelper?.startExport(fileUrl, fileName, fileType)
                            }
                        }

                    }

                    "WEBVIEW_INITIALIZE_FAILED" -> {
                        pythonFragment?.initFailed()
                    }
                }
            }

        }
    }

    override fun contentViewId(): Int {
        return R.layout.activity_python
    }

    override fun needShowStatus(): Boolean = false

    /**
     * Order matters: the lifecycle callback is registered before the fragment is added, or
     * onFragmentViewCreated could be missed; recursive false limits it to fragments of this
     * manager.
     */
    override fun initData() {
        exportDialogHelper = ExportDialogHelper(this)
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false)

        isScreenRecord = intent.getBooleanExtra("isScreenRecord", false)
        work_source = intent.getStringExtra("work_source")
        // A missing extra, or one that is not a LoadingConfig, leaves loadingConfig null.
        intent?.getSerializableExtra("loading_config")?.let {
            loadingConfig = it as? LoadingConfig
        }

        workUrl = intent.getStringExtra("pythonfile_url")
        val workId = intent.getStringExtra("work_id")
        dbId = intent.getStringExtra("db_id")
        workName = intent.getStringExtra("work_name")
        val courseId = intent?.getStringExtra("course_id")
        val linkId = intent?.getStringExtra("link_id")
        val checkInLinkId = intent?.getLongExtra("check_in_link_id", 0L)
        val pythonFragment = PythonFragment.newInstance(dbId, workName, isScreenRecord, work_source, loadingConfig, courseId, linkId, checkInLinkId)
        supportFragmentManager.beginTransaction()
            .add(
                R.id.container,
                pythonFragment,
            )
            .commitAllowingStateLoss()
        this.pythonFragment = pythonFragment
        this.pythonFragment?.setPythonWorkInfo(workId, workUrl)
        // Record mode turns the first flag off and the second on; normal mode does the opposite.
        this.pythonFragment?.setSidebarButtons(!isScreenRecord, isScreenRecord)
    }

    override fun viewName(): String = "Python工具"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the fragment, which takes care of request codes that its tools
        // started.
        pythonFragment?.fragmentOnActivityResult(
            requestCode,
            resultCode,
            data
        )
    }

    override fun onResume() {
        super.onResume()
        // The camera preview of the recording view is reopened each time the screen comes back to
        // the front.
        PythonFragment.screenRecordViewManager?.onResumeOpenCamera()
    }

    override fun onPause() {
        super.onPause()
        // No stat is sent when enterTime is absent (0); otherwise stay time is in whole seconds,
        // for example 125400 ms elapsed gives 125.
        val enterTime = intent.getLongExtra("enterTime", 0L);
        if(0L != enterTime){
            val stayTime = (SystemClock.elapsedRealtime() - enterTime) / 1000
            CmHelper.sendPyIdeQuit(this@PythonActivity, stayTime)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @Subscribe
    public fun onEventArrive(event: ReloadFilePunchEvent?) {
        if (event == null) {
            return
        }
        if (!event.fileUrls.isNullOrEmpty()) {
            finish()
        }
    }

    /**
     * Reports success through callBack, which may be null. If any of term, course, link or step id
     * is missing, it reports true at once and uploads nothing, so callers treat that case as done.
     */
    fun uploadPyWork(callBack: ((Boolean) -> Unit)?) {
        val termId = intent?.getStringExtra("term_id")
        val courseId = intent?.getStringExtra("course_id")
        val linkId = intent?.getStringExtra("link_id")
        val stepId = intent?.getStringExtra("step_id")
        // Intent default 0 is mapped to null, so a missing material id is sent as null rather than
        // 0.
        val materialId = intent?.getLongExtra("material_id", 0L)?.let {
            if (0L == it) {
                null
            } else {
                it
            }
        }
        if (termId == null || courseId == null || linkId == null || stepId == null) {
            callBack?.invoke(true)
            return
        }
        // The activity-scoped PythonVM is used; the sign-homework call result is ignored, and only
        // savePyCloudWork's result reaches callBack.
        ViewModelProvider(this).get(PythonVM::class.java).let {
            //上传到作品中心
            it.pySignHomework(pythonFragment?.workId) {
            }
            it.savePyCloudWork(
                pythonFragment?.workId,
                termId.toLong(),
                courseId.toLong(),
                linkId.toLong(),
                stepId,
                materialId
            ) { success ->
                callBack?.invoke(success)
            }
        }
    }

    /**
     * Each exit path ends here: save, then upload, then either notify and finish or offer a retry.
     */
    fun reCordVideoReturn() {
        pythonFragment?.showLoading()
        pythonFragment?.toolsSave { toolsNewWorkResult ->
            //保存后再上传作品中心
            uploadPyWork { uploadSuccess ->
                pythonFragment?.hideLoading()
                if (uploadSuccess) {
                    // Listeners get the saved work id and name, with 0 and an empty name when the
                    // save result lacks them.
                    EventBus.getDefault().post(PythonWorkSaveEV(toolsNewWorkResult?.work_id?.toLong()?:0L, toolsNewWorkResult?.work_name?:""))
                    finish()
                } else {
                    // Retry runs the whole save-and-upload sequence again, not just the upload,
                    // and it can repeat as often as the user retries.
                    pythonFragment?.showSaveErrorDialog {
                        reCordVideoReturn()
                    }
                }
            }
        }
    }

}
