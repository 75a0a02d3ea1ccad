/*
 * Shows a full-screen share popup whose content area is captured as a bitmap and sent to WeChat,
 * sent to QQ, or saved to the gallery. Each share button first checks the network (WeChat and QQ
 * only) and storage permission, then reports a type code (1 WeChat, 3 QQ, 4 save) through
 * ShareCallback.checkPermission and closes. continueExecute takes the same codes to do the work.
 * fileName, fileUri and isSaveToFile carry a saved image from saveFile to qqShareImage and the QQ
 * listener. Results reach the caller through callback, which is cleared on destroy.
 */
package com.melberix.lunar.view.share

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.android.account.util.WechatManager
import cn.melberix.android.share.interfaces.IshareResult
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.util.ActivityUtils
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.RequestPermissionHelper
import com.melberix.lunar.util.buildImagePermissions
import com.melberix.lunar.util.load
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.utils.util.CuAppUtils
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.utils.FileHelper
import com.prinetia.xzz.utils.NetworkHelper
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView
import com.tencent.connect.share.QQShare
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

/**
 * @des   编程相关分享界面
 */
@SuppressLint("ViewConstructor")
class EditorSharePopupView(context: Context, callback: ShareCallback?) :
    FullScreenPopupView(context) {

  /**
   * View references stay null until initViews runs, so the chained setters below do nothing if
   * called before onCreate.
   */
  private var clShareContent: ConstraintLayout? = null
  private var ivShare2dCode: ImageView? = null
  private var ivShareAppIcon: ImageView? = null
  private var ivShareClose: View? = null
  private var ivShareUserAvator: ImageView? = null
  private var tvShareAppName: TextView? = null
  private var tvShareBottomTips: TextView? = null
  private var vShareQq: View? = null
  private var vShareSaveImg: View? = null
  private var vShareWx: View? = null
  private var vShareCodeLink: View? = null //复制链接
  private var ivShareCodeLinkIcon: ImageView? = null
  private var tvShareCodeLinkContent: TextView? = null

  var callback: ShareCallback? = null
  /**
   * Holds a relative save path first, then the saved image's URI string, which qqShareImage reads.
   */
  private var fileName: String = ""
  /**
   * Chooses the wording of the permission rationale and of the save-success toast.
   */
  var mIsSupportEnginCourse = false //能否支持引擎课程


  init {
    this.callback = callback
  }

  fun setIsSupportEnginCourse(isSupport: Boolean) {
    this.mIsSupportEnginCourse = isSupport
  }

  override fun getImplLayoutId(): Int {
    // Both layouts must contain every id looked up in initViews, or that view stays null and its
    // calls are skipped.
    return if (isPadDevice(context)){
      R.layout.popup_share_layout
    }else{
      R.layout.popup_share_phone_layout
    }
  }

  override fun onCreate() {
    super.onCreate()
    initViews()
    initListener()
    GlideUtils.load(R.mipmap.ic_new_logo, ivShareAppIcon)
    tvShareAppName?.setText(CuAppUtils.getAppName())
  }

  fun initViews() {
    clShareContent = findViewById(R.id.cl_share_content)
    ivShare2dCode = findViewById(R.id.iv_share_2d_code)
    ivShareAppIcon = findViewById(R.id.iv_share_app_icon)
    ivShareClose = findViewById(R.id.iv_share_close)
    ivShareCodeLinkIcon = findViewById(R.id.iv_share_code_link_icon)
    ivShareUserAvator = findViewById(R.id.iv_share_user_avator)
    tvShareAppName = findViewById(R.id.tv_share_app_name)
    tvShareBottomTips = findViewById(R.id.tv_share_bottom_tips)
    tvShareCodeLinkContent = findViewById(R.id.tv_share_code_link_content)
    vShareCodeLink = findViewById(R.id.v_share_code_link)
    vShareQq = findViewById(R.id.v_share_qq)
    vShareSaveImg = findViewById(R.id.v_share_save_img)
    vShareWx = findViewById(R.id.v_share_wx)


  }

  fun initListener() {
    ivShareClose?.click{
      dismiss()
    }
    vShareWx?.click {

      if (!NetworkHelper.isConnect(context)) {
        toastError(string(R.string.dialog_error_no_net))
        return@click
      }
      // When the permission result is false, the popup stays open and no type code is reported.
      RequestPermissionHelper.checkPermission(context, "需要存储权限", if (mIsSupportEnginCourse) "分享程序需要存储权限" else "分享作品需要存储权限",
          permissions) { block ->
        if (block == false) {
          return@checkPermission
        }
        // Dismisses only after reporting, so the caller learns the share type before the popup
        // closes.
        callback?.checkPermission(1)
        dismiss()
      }
    }

    vShareQq?.click {

      if (!NetworkHelper.isConnect(context)) {
        toastError(string(R.string.dialog_error_no_net))
        return@click
      }
      RequestPermissionHelper.checkPermission(context, "需要存储权限", if (mIsSupportEnginCourse) "分享程序需要存储权限" else "分享作品需要存储权限",
          permissions) { block ->

        if (block == false) {
          return@checkPermission
        }
        callback?.checkPermission(3)
        dismiss()
      }

    }
    vShareSaveImg?.click {
      RequestPermissionHelper.checkPermission(context, "需要存储权限", if (mIsSupportEnginCourse) "分享程序需要存储权限" else "分享作品需要存储权限",
          permissions) { block ->

        if (block == false) {
          return@checkPermission
        }
        callback?.checkPermission(4)
        dismiss()
      }

    }

    // Copying the link needs neither network nor permission, and the popup is closed before the
    // callback runs.
    vShareCodeLink?.click{
      dismiss()
      callback?.onCopyLink()
    }

  }

  override fun onShow() {
    super.onShow()
    // Registers this popup's listener with the shared WechatManager on every show, and again
    // before each WeChat send, so WeChat results reach callback.
    WechatManager.getInstance().setIshareResult(wxShareListener)

  }

  override fun onDestroy() {
    super.onDestroy()
    // Later share results are dropped, because every listener calls callback through a null check.
    callback = null
  }

  /**
   * Type 3 runs in two steps: with no saved file it calls saveFile(3), which then calls
   * qqShareImage with no invokePermission. With a saved file still pending it shares that file
   * directly. Codes other than 1, 3 and 4 do nothing.
   */
  fun continueExecute(SHARE_TYPE: Int, invokePermission: ((Boolean) -> Unit)? = null) {
    when (SHARE_TYPE) {
      1 -> {
        wxShareImage(invokePermission)
      }
      3 -> {
        if (!isSaveToFile) {
          saveFile(SHARE_TYPE)
        } else {
          qqShareImage(invokePermission)
        }
      }
      4 -> {
        saveFile(SHARE_TYPE)
      }
    }
  }

  fun wxShareImage(invokePermission: ((Boolean) -> Unit)?) {
    // Enabling the drawing cache lets drawingCache return a bitmap of the content layout, and it
    // is disabled again after sending.
    clShareContent?.isDrawingCacheEnabled = true;
    val bitmap = clShareContent?.drawingCache

    WechatManager.getInstance().setIshareResult(wxShareListener)

    if (!wxApi.isWXAppInstalled) {

      toastError(string(R.string.wxapi_app_not_installed))
      // invokePermission gets false when WeChat is missing and true before the request is built,
      // so it reflects availability, not the share result.
      invokePermission?.invoke(false)
      return
    } else {
      invokePermission?.invoke(true)
    }

    val imgObj = WXImageObject(bitmap)
    val msg = WXMediaMessage()
    msg.mediaObject = imgObj


    val req = SendMessageToWX.Req().apply {
      // The current time in milliseconds serves as the request's transaction id.
      transaction = System.currentTimeMillis().toString()
      message = msg
      scene = SendMessageToWX.Req.WXSceneSession //表示发送给好友
    }
    wxApi.sendReq(req)

    clShareContent?.isDrawingCacheEnabled = false;
  }

  /**
   * True only between a successful save for QQ and the QQ listener's outcome, which resets it.
   */
  private var isSaveToFile = false

  /**
   * URI of the last saved image; the QQ listener deletes the file but keeps this value.
   */
  private var fileUri: Uri? = null

  private val tx: Tencent by lazy {
    Tencent.createInstance("YOUR_QQ_APP_ID", context, "com.melberix.lunar.qq.fileprovider")
  }

  fun qqShareImage(invokePermission: ((Boolean) -> Unit)? = null) {
    if (!tx.isQQInstalled(context.applicationContext)) {
      toastError(string(R.string.qq_app_not_installed))
      invokePermission?.invoke(false)
      return
    }
    // QQ image sharing is given a local path, so the saved content URI is resolved back to a real
    // file path.
    val filePath: String? = FileHelper.getUriRealPath(context, Uri.parse(fileName))
    val bundle = Bundle()
    bundle.apply {
      putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, filePath)
      putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE)
    }

    invokePermission?.invoke(true)
    tx.shareToQQ(ActivityUtils.get().currentActivity, bundle, qqShareListener)
  }

  fun saveFile(SHARE_TYPE: Int) {
    clShareContent?.isDrawingCacheEnabled = true;
    // Without a captured bitmap nothing is saved and no toast appears.
    val cache = clShareContent?.drawingCache ?: return
    //保存图片到本地
    fileName = "kn/${System.currentTimeMillis()}.jpg"

    // Writes the JPEG at quality 75 under a time-stamped name such as kn/1700000000000.jpg. A null
    // result means the save failed.
    fileUri = FileHelper.saveImage(
        context,
        cache,
        fileName,
        75)
    // Set only after a successful QQ save, so a later type 3 call goes straight to qqShareImage
    // with that file.
    isSaveToFile = SHARE_TYPE == 3 && null != fileUri
    clShareContent?.isDrawingCacheEnabled = false;
    //通知系统相册刷新
    if (null != fileUri) {
      fileName = fileUri.toString()
      // For QQ the saved file is shared at once; for type 4 the gallery is asked to scan it and
      // success is shown.
      if(SHARE_TYPE==3){
        qqShareImage()
      }else{
      context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri))
      toastSuccess(if (mIsSupportEnginCourse) "保存成功，可在APP的扫一扫打开程序" else "保存成功，可在APP的扫一扫打开作品")
      }
    } else {
      toastError(string(R.string.engine_share_fail))
    }
    // Recycles the captured bitmap unless it is already recycled.
    cache?.let {
      if (!it.isRecycled) it else null
    }?.recycle()
  }

  /**
   * Returns this so it can chain with showCopyLink, setWorkName and setImageQrcode.
   */
  fun updateUserAvatar(userAvatar: String?): EditorSharePopupView {
    ivShareUserAvator?.load(userAvatar, placeholder = R.mipmap.ic_user_default, circle = true, centerCrop = true)
    return this
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Passes QQ activity results to the same listener used by shareToQQ.
    Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener)
  }

  interface ShareCallback {
    fun onSuccess()

    fun onFail()

    fun onCancel()

    /**
     * Receives 1, 3 or 4 from the share buttons once permission is granted.
     */
    fun checkPermission(shareType: Int)

    fun onCopyLink(){}
  }

  /**
   * 作品窗口显示复制链接
   */
  fun showCopyLink(): EditorSharePopupView{
    // Makes the copy-link row, icon and text visible; nothing here hides them again.
    vShareCodeLink?.visibility = View.VISIBLE
    ivShareCodeLinkIcon?.visibility = View.VISIBLE
    tvShareCodeLinkContent?.visibility = View.VISIBLE
    return this
  }

  fun setWorkName(workName: String?): EditorSharePopupView{
    // A null name clears the text.
    tvShareBottomTips?.text = workName ?: ""
    return this
  }

  fun setImageQrcode(bitmap: Bitmap?): EditorSharePopupView{
    ivShare2dCode?.load(bitmap, placeholder = 2131230833)
    return this
  }

  /**
   * Maps WeChat outcomes onto callback and ignores the message text.
   */
  private val wxShareListener = object : IshareResult {
    override fun onSuccess(msg: String?) {
      callback?.onSuccess()
    }

    override fun onCancel(msg: String?) {
      callback?.onCancel()
    }

    override fun onFailure(msg: String?) {
      callback?.onFail()
    }
  }
  private val wxApi: IWXAPI by lazy {
    WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
  }
  private val qqShareListener = object : IUiListener {
    override fun onComplete(response: Any?) {
      // On each outcome the saved image is deleted and isSaveToFile cleared, so the next QQ share
      // saves a fresh capture.
      fileUri?.let {
        FileHelper.deleteUri(
            MainApplication.context,
            it
        )
      }
      isSaveToFile = false
      callback?.onSuccess()
    }

    override fun onError(error: UiError?) {
      fileUri?.let {
        FileHelper.deleteUri(
            MainApplication.context,
            it
        )
      }
      isSaveToFile = false
      callback?.onFail()
    }

    override fun onCancel() {
      fileUri?.let {
        FileHelper.deleteUri(
            MainApplication.context,
            it
        )
      }
      isSaveToFile = false
      callback?.onCancel()
    }

    // Warnings are ignored and the callback is not told.
    override fun onWarning(i: Int) {
    }
  }

  /**
   * Built once per popup and passed to every permission check.
   */
  private val permissions = buildImagePermissions()


}
