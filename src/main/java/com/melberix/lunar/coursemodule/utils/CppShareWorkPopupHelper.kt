/*
 * Shows a share popup for a C++ course work. showShare stores the context, work data and share
 * location, asks the server to enable sharing for the work, then fetches a share URL once and
 * shows the popup; later calls reuse the cached URL. The popup and its view are built lazily and
 * kept, so both hold the context from their first build. When the popup appears, it decodes a
 * bundled image, turns it into a JPEG data URI and passes the avatar, work name, image and URL to
 * the view. Picking a share type reports an analytics event and then requests storage permission
 * before the view goes on. Activity results must be passed in through onActivityResult.
 */
package com.melberix.lunar.coursemodule.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.enums.PopupAnimation
import cn.melberix.cv.popup.sample.CustomPopup

import com.melberix.cmlog.CMLog
import com.melberix.live.R
import com.melberix.lunar.bean.CppShareReqBean
import com.melberix.lunar.bean.CreateData
import com.melberix.lunar.bean.WorkShare
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.rxlive.RxActivity
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.RequestPermissionHelper
import com.melberix.lunar.util.buildImagePermissions
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.view.CppWorkSharePopupView
import com.melberix.utils.util.CuScreenUtils
import com.prinetia.xzz.http.RetrofitManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

import java.io.ByteArrayOutputStream

class CppShareWorkPopupHelper {
  /**
   * Created on first use; both the enable-share request and the URL request go through it.
   */
  private val commonService: CommonService by lazy {
    RetrofitManager.get().create(CommonService::class.java)
  }

  /**
   * Set by showShare; the lazy view needs it non-null when first built, and onActivityResult
   * forwards nothing while it is null.
   */
  private var context: Context? = null
  private var createData: CreateData? = null
  private var sharePopup: CustomPopup? = null
  /**
   * Share URL from the server. Only a successful URL request sets it and showShare does not clear
   * it, so once set every later showShare skips the request.
   */
  private var url: String? = null
  private var shareLocation: String = ""

  /**
   * Built once with the context present at first access; the callback reacts to the view's
   * permission, cancel, fail and success events.
   */
  private val sharePopupView: CppWorkSharePopupView by lazy {
    CppWorkSharePopupView(context!!, object : CppWorkSharePopupView.KnShareCallback {

      // The event is reported before the permission check, so it is sent even when permission is
      // denied; on grant the view continues the chosen type, otherwise type 4 gets the storage
      // message and other types the general tip.
      override fun checkPermission(view: CppWorkSharePopupView, type: Int) {
        sendHomeworkShare(type)
        RequestPermissionHelper.checkPermission(
          context!!, "需要存储权限", "分享作品需要存储权限",
          buildImagePermissions()
        ) {
          if (it == true) {
            view.continueExecute(type) {}
          } else {
            // 4: save picture
            if (type == 4) {
              toastError(R.string.import_material_need_storage_permission)
            } else {
              toastError(R.string.kn_sharepopupview_permission_tips)
            }
          }
        }
      }

      override fun onCancel() {
      }

      override fun onFail() {
        toastError(string(R.string.kn_sharepopupview_fail_tips))
      }

      override fun onSuccess() {
      }
    })
  }

  /**
   * noSentData true skips enabling sharing on the server, while null or false sends it. work_id is
   * converted to Long, and a non-numeric id throws; the error is logged and the flow still goes on
   * to fetch or show.
   */
  fun showShare(
    context: Context, createData: CreateData, noSentData: Boolean?,
    shareLocation: String
  ) {
    this.context = context
    this.createData = createData
    this.shareLocation = shareLocation
    try {
      if (noSentData != true) {
        putShareWork(createData.work_id.toLong())
      }
    } catch (e: Throwable) {
      CMLog.createCustomLog().add("workId", createData.work_id)
        .add("error", "分享Cpp作品失败，String类型的workId转Long失败")
        .commitLog("分享作品")
    }

    // On the first call the popup is shown from the URL request's success callback; once the URL
    // is cached it is shown at once.
    if (url == null) {
      getWorkShareInfo(createData)
    } else {
      getSharePopup(context, createData).show()
    }
  }

  /**
   * Builds the popup on the first call and caches it. Later calls return the same instance,
   * ignoring the context and data passed, so the show callback keeps the data captured on first
   * build.
   */
  fun getSharePopup(context: Context, data: CreateData): CustomPopup {
    if (sharePopup == null) {
      sharePopup = CvPopup.with(context).config(
        PopupOptions()
          .hasShadowBg(false)
          .dismissOnBackPressed(true)
          .dismissOnTouchOutside(false)
          .popupWidth(CuScreenUtils.getScreenHeight())
          .popupHeight(CuScreenUtils.getScreenWidth())
          .popupAnimation(PopupAnimation.TranslateFromBottom)
          .hasStatusBar(false)
          .hasNavigationBar(false)
          .isViewMode(true)
          .setOnShowCallback { view ->
            val cppWorkSharePopupView = view as? CppWorkSharePopupView ?: return@setOnShowCallback
            // Decoded on every show. The same bitmap goes to the view both directly and as a JPEG
            // data URI.
            val shareBitmap = BitmapFactory.decodeResource(
              context.resources,
              R.drawable.bg_student_cpp_share_pic
            )
            val bos = ByteArrayOutputStream()
            // Quality 75 into memory; Base64.DEFAULT wraps the output with line breaks.
            shareBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos)
            val qrCodeLogoData = "data:image/jpeg;base64," + Base64.encodeToString(
              bos.toByteArray(),
              Base64.DEFAULT
            )
            cppWorkSharePopupView.updateUserAvatar(MelbeRixHelper.getCachedUserInfo()?.avatar_url)
              .updateWorkName(data.worksName)
              .updateWorkImgAndQrCode(shareBitmap, qrCodeLogoData, url)
          }
      )
        .asCustom(sharePopupView)
    }
    return sharePopup!!
  }

  /**
   * Requests the share URL with template, term, link, step (empty when null), work id and the type
   * "cpp". Net errors and failures both show the fail toast. On success the URL is cached and the
   * popup shown, but only if context and createData are still set.
   */
  private fun getWorkShareInfo(data: CreateData) {
    var observable = commonService.obtainWorkShareUrl(
      data.template_id.toString(),
      data.term_id.toString(), data.linkId.toString(), data.stepId ?: "",
      data.work_id, "cpp"
    )
    // Binding to the activity's lifecycle applies only when the context is an RxActivity.
    if (context is RxActivity) {
      observable = observable.compose((context as RxActivity).bindRxLifeCycle<retrofit2.Response<WorkShare>>())
    }
    observable
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(object : CommonSubcriber<WorkShare>() {

        override fun onNetError(code: String, msg: String) {
          toastError(string(R.string.kn_sharepopupview_fail_tips))
        }

        override fun onFailure(code: String, msg: String) {
          toastError(string(R.string.kn_sharepopupview_fail_tips))
        }

        override fun onSuccess(data: WorkShare) {
          url = data.shareUrl

          context?.let {
            createData?.let { createData ->
              getSharePopup(it, createData).show()
            }
          }
        }
      })
  }

  /**
   * 1 reports WeChat mini program, 2 WeChat Moments, 3 QQ friends, 4 save picture; any other type
   * reports nothing.
   */
  private fun sendHomeworkShare(type: Int) {
    when (type) {
      1 ->
        reportHomeworkShare("微信小程序")
      2 ->
        reportHomeworkShare("微信朋友圈")
      3 ->
        reportHomeworkShare("QQ好友")
      4 ->
        reportHomeworkShare("保存图片")
    }
  }

  /** 开启作品分享 */
  private fun putShareWork(workId: Long?) {
    // Sends enable = true for the work; ThreadScheduler supplies the threading. The outcome is
    // ignored because onNetError forwards to an empty onFailure.
    var observable = commonService.enableCppWorkShare(CppShareReqBean(workId, enable = true))
      .compose(ThreadScheduler.compose())
    if (context is RxActivity) {
      observable = observable.compose((context as RxActivity).bindRxLifeCycle<retrofit2.Response<ResponseBody>>())
    }
    observable
      .subscribe(object : CommonSubcriber<ResponseBody>() {
        override fun onFailure(code: String?, msg: String?) {
        }

        override fun onNetError(code: String?, msg: String?) {
          onFailure(code, msg)
        }

        override fun onSuccess(data: ResponseBody?) {
        }
      })
  }

  /**
   * Fields are read null-safely from the latest createData, with the stored share location.
   */
  private fun reportHomeworkShare(shareType: String) {
    SensorsCustomReport.homeworkShare(createData?.packageId, createData?.packageName,
      createData?.term_id, createData?.template_id, createData?.courseName,
      shareType, shareLocation)
  }

  /**
   * Touching sharePopupView before showShare would build it with a null context and throw, hence
   * the check.
   */
  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (context != null) {
      sharePopupView.onActivityResult(requestCode, resultCode, data)
    }
  }
}
