/*
 * Hosts the KN tool editor in a fullscreen activity and can add a screen-record check-in overlay
 * around it. The companion's startActivity packs launch parameters into intent extras. initData
 * reads them back, configures the KNFragment held in knSdk, adds it to the layout, and in
 * screen-record mode builds a ScreenRecordViewManager on the root layout. Every KNSdk override
 * forwards to knSdk. Quit, return, share and event paths all save through knToolsSave and then
 * upload, finish or offer a retry. The static screenRecordViewManager is read by camera listeners,
 * lifecycle callbacks and event handlers, and onDestroy clears it only if this activity created
 * it.
 */
package com.melberix.lunar.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import com.melberix.cmlog.CMLog
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.LoadingConfig
import com.melberix.lunar.bean.ReloadFilePunchEvent
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.step.KNFragment
import com.melberix.lunar.coursemodule.step.KNSdk
import com.melberix.lunar.coursemodule.step.ToolsSdkListener
import com.melberix.lunar.coursemodule.utils.CMToolsHelper
import com.melberix.lunar.coursemodule.utils.DefaultButtonCallback
import com.melberix.lunar.databinding.ActivityKnBinding
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.event.HomeEV
import com.melberix.lunar.event.KNWorkSaveEV
import com.melberix.lunar.sdk.screenrecorder.ScreenRecordViewManager
import com.melberix.lunar.ui.KnViewModel
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.PermissionUtils
import com.melberix.lunar.util.QrCodeUtil
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.ToastUtil
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.hasNextLinkOrSamePeriodCourse
import com.melberix.lunar.util.jumpToNextLink
import com.melberix.lunar.util.putTextIntoClip
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.view.KnQuitTopPopupView
import com.melberix.lunar.view.share.EditorSharePopupView
import com.melberix.lunar.decode
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.manager.StageType
import com.melberix.toolssdk.model.dsbridge.SaveResult
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.prinetia.xzz.utils.NetworkHelper
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class KNActivity : BaseViewBindingActivity(), KNSdk {
  companion object {
    /**
     * Shared across instances and assigned only here: set in handleVideoPunch and nulled in
     * onDestroy if it still belongs to that activity. Static readers see null whenever no
     * screen-record session is active.
     */
    var screenRecordViewManager: ScreenRecordViewManager? = null
      private set

    fun startActivity(
      context: Context?,
      workId: String? = null,
      workUrl: String? = null,
      workName: String? = null,
      courseUrl: String? = null,
      isScreenRecord: Boolean = false,
      termId: String? = null,
      courseId: String? = null,
      linkId: String? = null,
      stepId: String? = null,
      config: LoadingConfig? = null,
      materialId: Long? = null,
      stageType: String? = null,
      iskidskn: Boolean? = null,
      checkInLinkId: Long? = null
    ) {
      // Nothing starts when context is null. material_id and loading_config are only put when
      // non-null, so readers get their defaults: getLongExtra returns 0 and the serializable extra
      // comes back null.
      context?.startActivity(Intent(context, KNActivity::class.java).apply {
        putExtra("work_id", workId)
        putExtra("work_url", workUrl)
        putExtra("course_url", courseUrl)
        putExtra("work_name", workName)
        putExtra("term_id", termId)
        putExtra("course_id", courseId)
        putExtra("link_id", linkId)
        putExtra("step_id", stepId)
        putExtra("isScreenRecord", isScreenRecord)
        putExtra("stage_type", stageType)
        putExtra("iskidskn", iskidskn)
        putExtra("check_in_link_id", checkInLinkId)
        materialId?.let {
          putExtra("material_id", it)
        }
        config?.let {
          putExtra("loading_config", it)
        }
      })
    }

    /**
     * Only six query parameters are copied. term, course, link and step ids stay null, so
     * uploadKnWork later reports false for such a launch. isScreenRecord stays false, so no
     * recorder is built.
     */
    fun startActivity(context: Context?, uri: Uri?) {
      startActivity(context,
        workId = uri?.getQueryParameter("work_id"),
        workUrl = uri?.getQueryParameter("work_url"),
        workName = uri?.getQueryParameter("work_name"),
        courseUrl = uri?.getQueryParameter("course_url"),
        stageType = uri?.getQueryParameter("stage_type"),
        iskidskn = uri?.getBooleanQueryParameter("iskidskn", false)
      )
    }

  }
  /**
   * The single delegate behind every KNSdk override below. initData adds the fragment returned by
   * knFragment() to R.id.root.
   */
  private val knSdk = KNFragment()
  private var isScreenRecord = false
  /**
   * Holds the recorder this instance built, so onDestroy releases only its own and clears the
   * shared field only when it still points at it.
   */
  private var ownScreenRecordViewManager: ScreenRecordViewManager? = null
  var shareUrl: String? = null
  var loadTime = 0L
  /**
   * While true, onResume resumes the recorder. A caller that sets it false skips exactly one
   * resume, and the flag then resets to true.
   */
  var needResumeCamera = true
  var workName: String? = null
  var courseId: Long? = null
  var linkId: Long? = null
  var checkInLinkId: Long? = null
  /**
   * Built on first access; initData adds it to the root at full size. Quit saves without
   * uploading, while share and feedback go to the share flow and the fragment.
   */
  val knQuitView: KnQuitTopPopupView by lazy {
    KnQuitTopPopupView(this,
      true,
      false,
      object : KnQuitTopPopupView.KnClickCallback {
        override fun knQuit(view: View) {
          knToolsSaveWork()
        }

        override fun knShare(view: View) {
          clickShare()
        }

        override fun knFeedback(view: View) {
          knFragment().doFeedback(workName ?: getString(R.string.learn_tools_task), false)
        }
      })
  }

  /**
   * Exit only opens the quit view. Return saves with upload, but while a recording is running it
   * first asks for confirmation; continuing to edit just dismisses that popup.
   */
  fun setKnLeftBarClick() {
    knButtonCallback(object : DefaultButtonCallback() {
      override fun onExit() {
        knQuitView.show()
      }

      override fun onReturn() {
        if (screenRecordViewManager?.isRecording == true) {
          CvCommonCenterPopupViewV2.showPopup(this@KNActivity,
            CvCommonCenterPopupViewV2.defaultPopupOptions,
            PopupViewParams(headIconType = PopupViewParams.PopupHeadIconType.TYPE_QUESTION,
              title = string(R.string.learn_leave_with_sr),
              secondaryText = string(R.string.learn_exit),
              secondaryCallback = {
                knToolsSaveWork(true)
              }, primaryText = string(R.string.learn_continue_edit)))
        } else {
          knToolsSaveWork(true)
        }
      }
    })
  }

  val knSharePopupView: EditorSharePopupView by lazy {
    EditorSharePopupView(this, object : EditorSharePopupView.ShareCallback {
      override fun onSuccess() {
        MLog.d("KNActivity", "分享成功")
      }

      override fun onFail() {
        toastError(string(R.string.share_failed))
      }

      override fun onCancel() {
        MLog.d("KNActivity", "取消分享")
      }

      override fun onCopyLink() {
        // With no URL from a share save, only a success toast from a resource id is shown and
        // nothing is copied.
        if (shareUrl.isNullOrEmpty()) {
          toastSuccess(2131886391)
        } else {
          putTextIntoClip(this@KNActivity, shareUrl)
          toastSuccess("复制成功，请粘贴至PC端打开")
        }
      }

      override fun checkPermission(platform: Int) {
        // Continues the platform share at once with an empty follow-up; no permission is requested
        // here.
        knSharePopupView.continueExecute(platform) {}
      }
    })
  }

  override fun needShowStatus(): Boolean {
    return false
  }

  /**
   * Hides status and navigation bars using both the system UI flags and ImmersionBar. Called from
   * every onResume, so returning to the screen restores fullscreen.
   */
  fun immersion() {
    val decorView: View = window.decorView
    val option = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        or View.SYSTEM_UI_FLAG_FULLSCREEN
        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    decorView.systemUiVisibility = option
    decorView.setOnSystemUiVisibilityChangeListener { visibility ->
      if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
        // When the system clears the fullscreen bit, for example after a swipe reveals the bars,
        // the same flags are applied again.
        decorView.systemUiVisibility = option
      }
    }
    ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init()
  }

  /**
   * Share needs the network; offline it only shows a toast. shareUrl is reset first so copy-link
   * cannot reuse the URL from an earlier save. A null save result just hides loading and shows
   * nothing.
   */
  fun clickShare() {
    if (!NetworkHelper.isConnect(this)) {
      ToastUtil.showNetErrorToast(this)
      return
    }
    shareUrl = null
    showLoading(getString(R.string.save_project))
    knToolsSave(workName) { saveResult ->
      hideLoading()
      saveResult ?: return@knToolsSave
      shareUrl = saveResult.url
      XPopup.Builder(this)
        .hasStatusBar(false)
        .hasNavigationBar(false)
        .dismissOnBackPressed(false)
        .dismissOnTouchOutside(false)
        .popupWidth(ScreenUtils.getScreenHeight())
        .popupHeight(ScreenUtils.getScreenWidth())
        .popupAnimation(PopupAnimation.NoAnimation)
        .setPopupCallback(object : SimpleCallback() {
          override fun onShow(popupView: BasePopupView?) {
            // Failures while filling the popup are swallowed. A popup that is not an
            // EditorSharePopupView makes onShow return without drawing.
            runCatching {
              val sharePopup =
                (popupView as? EditorSharePopupView) ?: return
              sharePopup.setWorkName(saveResult.workName).showCopyLink()
                .updateUserAvatar(MelbeRixHelper.getCachedUserInfo()?.avatar_url)
              val logoBitmap =
                BitmapFactory.decodeResource(sharePopup.context.resources, R.drawable.ic_app_logo)
              val qrCodeSize = dimen(R.dimen.dp_200)
              // The QR bitmap arrives through a callback and is set on the popup that is already
              // open.
              QrCodeUtil.generateKnQrCode("${saveResult.url}",
                saveResult.cover,
                saveResult.workName,
                qrCodeSize,
                logoBitmap,
                saveResult.workId) { bitmap, _ ->
                sharePopup.setImageQrcode(bitmap)
              }
            }
          }
        })
        .asCustom(knSharePopupView)
        .show()
    }
  }


  /**
   * Returns the binding root, so inflation happens lazily when the base class first asks for the
   * content view.
   */
  override fun getContentView(): View =
    binding.clKnRoot

  val binding by lazy {
    ActivityKnBinding.inflate(layoutInflater)
  }

  override fun viewName() = ""
  override fun initData() {
    CMToolsHelper.hideNotchMargin()
    val workId = intent?.getStringExtra("work_id")
    val workUrl = intent?.getStringExtra("work_url")
    val courseUrl = intent?.getStringExtra("course_url")
    // A course or link id that is not numeric becomes null through toLongOrNull, e.g. "abc" ->
    // null, "42" -> 42.
    courseId = intent?.getStringExtra("course_id")?.toLongOrNull()
    linkId = intent?.getStringExtra("link_id")?.toLongOrNull()
    // Defaults to 0, not null, when the extra is absent, as in a uri launch.
    checkInLinkId = intent?.getLongExtra("check_in_link_id", 0)
    var iskidskn: Boolean? = null
    // Any exception while reading the flag leaves iskidskn null instead of failing startup.
    runCatching {
      iskidskn = intent?.getBooleanExtra("iskidskn", false)
    }
    val stage_type = intent?.getStringExtra("stage_type")
    // "2" selects landscape and "1" portrait. Any other value, including a missing one, passes
    // null to the fragment.
    val stageType = when (stage_type) {
      "2" -> StageType.Landscape
      "1" -> StageType.Portrait
      else -> null
    }
    knFragment().apply {
      setStageType(stageType)
      setKidKN(iskidskn)
    }
    workName = intent?.getStringExtra("work_name")
    isScreenRecord = intent.getBooleanExtra("isScreenRecord", false)
    // In screen-record mode the check-in loading replaces the normal loading view. showLoading and
    // hideLoading return early in this mode, so only the knLoadResult callback in handleVideoPunch
    // hides checkInLoading.
    if (isScreenRecord) {
      binding.checkInLoading.show()
      binding.loading.visibility = View.GONE
      val loadingConfig = intent?.getSerializableExtra("loading_config") as? LoadingConfig
      handleVideoPunch(binding.clKnRoot, loadingConfig)
    } else {
      binding.checkInLoading.hide()
      binding.loading.visibility = View.VISIBLE
    }

    // Tells the tool helper whether this launch came with a screen-record check-in.
    CMToolsHelper.setFromCourse(isScreenRecord)

    // Both URLs go through the decode extension before reaching the fragment, and workId is passed
    // as the first argument.
    knUrl(workId, workUrl.decode(), courseUrl.decode())
    // The clean button shows only outside screen-record mode; the second flag is the reverse.
    knLeftBarStatus(!isScreenRecord, isScreenRecord)
    // Success and failure both remove the white background and the loading view. The background
    // change runs on the UI thread because these callbacks may come from elsewhere.
    knFragment().setToolsSdkListener(object : ToolsSdkListener {
      override fun onToolLoadFinish(webView: IToolsWebView) {
        runOnUiThread {
          binding.vWhiteBg.visibility = View.GONE
        }
        hideLoading()
      }

      override fun onToolLoadFailed(code: Int, errorMsg: String?) {
        runOnUiThread {
          binding.vWhiteBg.visibility = View.GONE
        }
        hideLoading()
      }

      override fun onCreateViewEvent() {

      }

      override fun onSessionEvent(event: ToolsEvent) {
      }

      // The first save of a work uploads it at once only in screen-record mode.
      override fun firstSaveWork(workId: String) {
        if (isScreenRecord) {
          uploadKnWork(workId)
        }
      }
    })

    // Retry shows loading again and reloads the tool with the same stage type and kid flag read
    // above.
    knFragment().knRetryCallback {
      showLoading()
      knFragment().loadCMTools(this, true, stageType, iskidskn)
    }

    // Shown before the fragment is added; stays until one of the load callbacks hides it.
    binding.vWhiteBg.visibility = View.VISIBLE
    showLoading()

    val fragmentManager = supportFragmentManager
    val transaction = fragmentManager.beginTransaction()
    transaction.add(R.id.root, knFragment())
    transaction.commit()
    // -1 means MATCH_PARENT for both sides, so the quit view covers the whole root.
    binding.clKnRoot.addView(knQuitView, FrameLayout.LayoutParams(-1, -1))

    setKnLeftBarClick()

    // Before the tool uses the camera, the recorder is marked occupied and paused on the UI
    // thread. Only then is callback(true) invoked, so the tool proceeds after the recorder lets
    // go. Each request is also logged with device model and OS release.
    CMToolsHelper.setPrepareUseCameraListener { callback ->
      runOnUiThread {
        screenRecordViewManager?.cameraIsOccupation = true
        screenRecordViewManager?.onPause(false)
        callback.invoke(true)
      }
      CMLog.createCustomLog().addIndex("设备类型", "${Build.MODEL}")
        .addIndex("系统版本", "Android ${Build.VERSION.RELEASE}")
        .commitLogAndException("KNActivity#initData", "工具准备使用相机~")
    }

    // Reverses the request above: clears the occupied flag and resumes the recorder, then logs the
    // event.
    CMToolsHelper.setCompleteUseCameraListener {
      runOnUiThread {
        screenRecordViewManager?.cameraIsOccupation = false
        screenRecordViewManager?.onResume(true)
      }
      CMLog.createCustomLog().addIndex("设备类型", "${Build.MODEL}")
        .addIndex("系统版本", "Android ${Build.VERSION.RELEASE}")
        .commitLogAndException("KNActivity#initData", "工具结束相机的使用！！！")
    }

  }

  /**
   * The back key is ignored; the editor is left only through the left-bar exit and return buttons
   * or the save-failure dialog.
   */
  override fun onBackPressed() {
  }

  /**
   * The ids come from the original intent as strings. A material id of 0 or absent is sent as
   * null. If any of the four required ids is missing, callback(false) runs at once and no request
   * is made.
   */
  fun uploadKnWork(workId: String, callback: ((Boolean) -> Unit)? = null) {
    val termId = intent?.getStringExtra("term_id")
    val courseId = intent?.getStringExtra("course_id")
    val linkId = intent?.getStringExtra("link_id")
    val stepId = intent?.getStringExtra("step_id")
    val materialId =
      intent?.getLongExtra("material_id", 0L)?.let {
        if (it == 0L) null else it
      }
    if (termId == null || courseId == null || linkId == null || stepId == null) {
      callback?.invoke(false)
      return
    }
    ViewModelProvider(this).get(KnViewModel::class.java).saveKnWork(workId,
      termId,
      courseId,
      linkId,
      stepId,
      materialId) {
      callback?.invoke(it)
    }
  }

  /**
   * Leave finishes without saving. Continue retries the same save with the same upload flag. Back
   * or an outside tap only dismisses the dialog and keeps the editor open.
   */
  fun showSaveErrorDialog(needUploadWork: Boolean) {
    CvCommonCenterPopupViewV2.showPopup(this,
      CvCommonCenterPopupViewV2.defaultPopupOptions.isViewMode(true).dismissOnBackPressed(true)
        .dismissOnTouchOutside(true),
      PopupViewParams(content = string(R.string.work_save_failed_confirm_to_leave),
        secondaryText = string(R.string.leave),
        secondaryCallback = {
          finish()
        },
        primaryText = string(R.string.continue_editing),
        primaryCallback = {
          knToolsSaveWork(needUploadWork)
        }))
  }

  /**
   * Save, then finish and post KNWorkSaveEV with the workId and a name ("" when null). With
   * upload, finishing waits for the upload callback but runs whether it reports true or false. A
   * null save result opens the retry dialog instead of finishing.
   */
  fun knToolsSaveWork(needUploadWork: Boolean = false) {
    showLoading(getString(R.string.save_project))
    knToolsSave(workName) { saveResult ->
      hideLoading()
      if (saveResult != null) {
        if (needUploadWork) {
          showLoading(getString(R.string.save_project))
          uploadKnWork("${saveResult.workId}") {
            hideLoading()
            finish()
            EventBus.getDefault().post(KNWorkSaveEV(saveResult.workId, saveResult.workName ?: ""))
          }
        } else {
          finish()
          EventBus.getDefault().post(KNWorkSaveEV(saveResult.workId, saveResult.workName ?: ""))
        }
      } else {
        showSaveErrorDialog(needUploadWork)
      }
    }
  }

  /**
   * loadTime is stamped even when container is null. The container must be a ConstraintLayout; a
   * failed cast or failed construction is caught and only logged, leaving the shared recorder as
   * it was.
   */
  fun handleVideoPunch(container: ViewGroup?, loadingConfig: LoadingConfig?) {
    loadTime = System.currentTimeMillis()
    if (container == null) {
      return
    }
    runCatching {
      val link = CourseDataCache.createCourseDetailLink(courseId, checkInLinkId)
      val cameraManager =
        applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
      screenRecordViewManager = ScreenRecordViewManager(container as ConstraintLayout,
        this,
        cameraManager,
        link.hasNextLinkOrSamePeriodCourse(),
        courseId,
        checkInLinkId,
        true,
        {
          // The recorder's jump action either continues to the next link or closes the course
          // screens.
          this.jumpOrBack(link)
        }, { recordComplete, keepCamera ->
          // 上报是否保留摄像头打卡
          this.reportHomeworkVideoRecordComplete(recordComplete, keepCamera)
          // The tool's work is stopped when the user chooses not to keep the camera after
          // recording.
          if (!keepCamera) {
            CMToolsHelper.stopWork()
          }
        }, { auto ->
          // 上报自动打卡时，打卡方式是否有变化
          this.reportRecordModeChange(auto)
        },
        loadingConfig?.videoGuideUrl,
        loadingConfig?.audioGuideUrl, loadingConfig?.picGuideUrl)
      // Remembered so onDestroy can tell its own recorder from one a later instance stored in the
      // shared field.
      ownScreenRecordViewManager = screenRecordViewManager

      // A result of 1 means the editor loaded, so the record controller appears and the recorder
      // is told loading finished. Every result hides the check-in loading and the recorder's quit
      // view.
      knLoadResult {
        runOnUiThread {
          binding.checkInLoading.hide()
          if (it == 1) {
            // kn 加载完成的时候，显示录屏按钮
            screenRecordViewManager?.showScreenRecordController(null)
            screenRecordViewManager?.notifyEditorLoadFinished()
          }
          screenRecordViewManager?.hideSrQuitView()
        }
      }
    }.onFailure {
      MLog.d("PythonFragment", "添加录屏 view 失败")
    }
  }

  /**
   * With a next link or a same-period course, the jump runs first and the course web pages and
   * this activity close in its callback. With none, or a null link, they close at once.
   */
  fun jumpOrBack(link: CourseDetailLink?) {
    link?.let {
      if (it.hasNextLinkOrSamePeriodCourse()) {
        this.jumpToNextLink(it) {
          MainApplication.findActivityByStackRecord(CourseWebViewActivity::class.java)?.finish()
          MainApplication.findActivityByStackRecord(PadCourseWebViewActivity::class.java)?.finish()
          finish()
        }
      } else {
        MainApplication.findActivityByStackRecord(CourseWebViewActivity::class.java)?.finish()
        MainApplication.findActivityByStackRecord(PadCourseWebViewActivity::class.java)?.finish()
        finish()
      }
    } ?: run {
      MainApplication.findActivityByStackRecord(CourseWebViewActivity::class.java)?.finish()
      MainApplication.findActivityByStackRecord(PadCourseWebViewActivity::class.java)?.finish()
      finish()
    }

  }

  /**
   * Reports whether a recording is running, not the launch flag held in the isScreenRecord field.
   */
  fun isScreenRecord(): Boolean {
    return screenRecordViewManager?.isRecording == true
  }

  fun reportHomeworkVideoRecordComplete(recordComplete: Boolean, keepCamera: Boolean) {
    SensorsCustomReport.reportHomeworkVideoRecordComplete(courseId,
      checkInLinkId,
      "kn",
      recordComplete,
      keepCamera)
  }

  /**
   * Only a switch away from automatic mode is reported. The reason depends on whether camera
   * permission is currently granted.
   */
  fun reportRecordModeChange(auto: Boolean) {
    if (!auto) {
      val content =
        if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) "手动关闭" else "摄像头未授权"
      SensorsCustomReport.reportHomeworkVideoCamera(courseId, checkInLinkId, "kn", content)
    }
  }

  override fun onResume() {
    super.onResume()
    if (needResumeCamera) {
      screenRecordViewManager?.onResume()
    } else {
      needResumeCamera = true
    }
    immersion()
  }

    /**
     * Does nothing in screen-record mode. Posting to the UI thread lets callbacks from other
     * threads call it. View lookup and text errors are swallowed, and a null msg uses a default
     * string resource.
     */
    fun showLoading(msg: String? = null) {
        if (isScreenRecord) {
            return
        }
        runOnUiThread {
            binding.loading.apply {
                runCatching {
                    getView<View>(R.id.view_bg)?.background = ResourcesCompat.getDrawable(resources, R.drawable.shape_combine_new_loading_bg, null)
                    setText(R.id.ftv_tip, msg ?: getString(2131886658))
                    showLoading()
                }
            }
        }
    }

  /**
   * Also skipped in screen-record mode, matching showLoading.
   */
  fun hideLoading() {
    if (isScreenRecord) {
      return
    }
    runOnUiThread {
      binding.loading.hide()
    }
  }

  override fun onPause() {
    super.onPause()
  }

  /**
   * This activity's recorder is released (and the static one cleared if it is still that one) so it
   * does not outlive this activity.
   */
  override fun onDestroy() {
    super.onDestroy()
    // Releases the tool helper before the recorder.
    CMToolsHelper.destroy()
    ownScreenRecordViewManager?.onDestroy()
    if (screenRecordViewManager === ownScreenRecordViewManager) screenRecordViewManager = null
    ownScreenRecordViewManager = null
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Reads the resources' current orientation, not newConfig. In landscape the record entry is
    // shown; in portrait it is hidden. The quit control is hidden in both.
    when (resources.configuration.orientation) {
      Configuration.ORIENTATION_LANDSCAPE -> { // 横屏
        //打开横屏展开状态的录屏控制器
        screenRecordViewManager?.updateScreenRecordQuitVisibility(false)
        screenRecordViewManager?.updateSrEnterVisibility(true)
      }
      Configuration.ORIENTATION_PORTRAIT -> {
        //竖屏，隐藏所有录屏相关控制器。
        screenRecordViewManager?.updateScreenRecordQuitVisibility(false)
        screenRecordViewManager?.updateSrEnterVisibility(false)
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // The result goes to the recorder, the share popup, every attached fragment and the tool
    // helper in that order, each deciding whether the request code is its own.
    screenRecordViewManager?.onActivityResult(requestCode,
      resultCode,
      data,
      1003)
    knSharePopupView.onActivityResult(requestCode, resultCode, data)
    supportFragmentManager.fragments.forEach {
      it.onActivityResult(requestCode, resultCode, data)
    }
    CMToolsHelper.onActivityResult(requestCode, resultCode, data)
  }

  @Subscribe
  fun onEventArrive(scEvent: ReloadFilePunchEvent?) {
    // A non-empty list of reloaded files saves with upload and closes the editor. A null event or
    // an empty list is ignored.
    if (scEvent?.fileUrls?.isNotEmpty() == true) {
      knToolsSaveWork(true)
    }
  }

  @Subscribe
  fun onEventArrive(homeEv: HomeEV) {
    // Going to the background cancels a running recording; nothing happens when not recording or
    // when coming to the foreground.
    if (!homeEv.isForeground) {
      MLog.d("KNActivity", "退到后台，停掉录屏...")
      if (screenRecordViewManager?.isRecording == true) {
        screenRecordViewManager?.cancelRecord()
      }
    }
  }

  /**
   * This and the overrides below forward straight to knSdk, so KNSdk callers of this activity
   * reach the same fragment.
   */
  override fun knButtonCallback(callback: DefaultButtonCallback) {
    knSdk.knButtonCallback(callback)
  }

  override fun knLeftBarStatus(
    statusKnClean: Boolean,
    statusClean: Boolean,
    statusSatellite: Boolean,
    statusReload: Boolean,
    statusKnExit: Boolean
  ) {
    knSdk.knLeftBarStatus(statusKnClean, statusClean, statusSatellite, statusReload, statusKnExit)
  }

  override fun knLoadResult(result: ((Int) -> Unit)?) {
    knSdk.knLoadResult(result)
  }

  override fun knToolsSave(name: String?, result: ((SaveResult?) -> Unit)?) {
    knSdk.knToolsSave(name, result)
  }

  override fun knRedo(workName: String?, loadCallback: (Boolean) -> Unit) {
    knSdk.knRedo(workName, loadCallback)
  }

  override fun knOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    knSdk.knOnActivityResult(requestCode, resultCode, data)
  }

  override fun knUrl(appId: String?, courseUrl: String?, knUrl: String?) {
    knSdk.knUrl(appId, courseUrl, knUrl)
  }

  override fun knFragment(): KNFragment {
    return knSdk.knFragment()
  }
}
