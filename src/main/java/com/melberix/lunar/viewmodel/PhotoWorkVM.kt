/*
 * Keeps the state of one photo-work step and runs its submission. uploadPhoto sends each local
 * image through CuUpload and collects the returned paths. Once every path is remote, it posts them
 * with the course, term, link and step ids through the lazily created CommonService. Server
 * replies update photoWorkDetail's status, photos and comment, and the caller learns whether
 * result was 1. setCourseDetailData should run first, or the ids fall back to 0 and "".
 */
package com.melberix.lunar.viewmodel

import androidx.lifecycle.ViewModel
import cn.melberix.cuupload.CuUpload
import cn.melberix.cuupload.UploadListener
import com.melberix.cmlog.CMLog
import com.melberix.lunar.bean.PhotoStatusBean
import com.melberix.lunar.bean.PhotoStatusRequestBean
import com.melberix.lunar.bean.PhotoUploadRequestBean
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.bean.course.DynamicLink
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.util.GsonUtil
import com.melberix.utils.util.CuFileUtils
import com.prinetia.xzz.http.RetrofitManager
import java.io.File

class PhotoWorkVM : ViewModel() {

  /**
   * Supplies courseId, termId and the static link id to both server requests; a null anywhere on
   * the chain sends 0.
   */
  private var courseDetailLink: CourseDetailLink? = null
  private var currentStepData: NormalDetailStep? = null

  var photoWorkDetail: DynamicLink.PhotoWorkDetail? = null
  /**
   * Holds the very list passed to uploadPhoto, not a copy, so the server paths written into that
   * list after a successful save also show up here for cancelSubmit.
   */
  private var cacheUploadFiles: MutableList<String>? = null

  fun setCourseDetailData(courseDetailLink: CourseDetailLink?, currentStepData: NormalDetailStep?) {
    this.courseDetailLink = courseDetailLink
    this.currentStepData = currentStepData
  }

  /**
   * The VM is passed in explicitly even though both callers pass this; every field read and write
   * goes through that argument.
   */
  private fun uploadPhotoUpload(
    photoWorkVM: PhotoWorkVM,
    continueCallback: (photoToNext: Boolean) -> Unit,
    localPhotos: MutableList<String>,
    uploadFail: () -> Unit,
    serverPhotoUrls: MutableList<String>
  ) {
    val photoUploadRequestBean =
      PhotoUploadRequestBean(
        courseId = photoWorkVM.courseDetailLink?.courseInfo?.courseId ?: 0,
        termId = photoWorkVM.courseDetailLink?.courseInfo?.termId ?: 0,
        linkId = photoWorkVM.courseDetailLink?.staticLink?.id ?: 0,
        stepId = photoWorkVM.currentStepData?.id ?: "",
        photoUrls = serverPhotoUrls
      )
    photoWorkVM.mCommonService
      .photoUpload(photoUploadRequestBean)
      .compose(ThreadScheduler.compose())
      .subscribe(
        object : CommonSubcriber<PhotoStatusBean>() {
          override fun onSuccess(photoStatusBean: PhotoStatusBean?) {
            CMLog.createCustomLog()
              .addIndex("photoWorkDetail", GsonUtil.parseGson(photoWorkVM.photoWorkDetail))
              .addIndex("photoStatusBean", GsonUtil.parseGson(photoStatusBean))
              .commitLogAndException("CSPhotoWorkFragment", "图片保存后台成功")
            photoStatusBean?.let {
              // Result 1 maps to status 0 and result 2 to status 1; any other result leaves status
              // unchanged but still replaces photos and comment.
              when (photoStatusBean?.result) {
                1 -> {
                  photoWorkVM.photoWorkDetail?.status = 0
                }
                2 -> {
                  photoWorkVM.photoWorkDetail?.status = 1
                }
              }
              // 用后台返回的路径替换本地路径
              localPhotos.clear()
              photoStatusBean.photoUrls?.let { localPhotos.addAll(it) }
              photoWorkVM.photoWorkDetail?.photoUrls = photoStatusBean.photoUrls
              photoWorkVM.photoWorkDetail?.comment = photoStatusBean.comment
            }
            // Runs even when the reply body is null, which passes false.
            continueCallback(photoStatusBean?.result == 1)
          }

          override fun onFailure(code: String?, message: String?) {
            CMLog.createCustomLog()
              .addIndex("photoWorkDetail", GsonUtil.parseGson(photoWorkVM.photoWorkDetail))
              .addIndex(
                "photoUploadRequestBean", GsonUtil.parseGson(photoUploadRequestBean)
              )
              .commitLogAndException("CSPhotoWorkFragment", "图片保存后台失败")
            uploadFail.invoke()
          }

          // Network errors are treated like server failures, so both are logged and reach
          // uploadFail.
          override fun onNetError(code: String?, message: String?) =
            onFailure(code, message)
        }
      )
  }

  /** 上传图片 */
  fun uploadPhoto(
    photoUrls: MutableList<String>,
    uploadFail: () -> Unit,
    continueCallback: (photoToNext: Boolean) -> Unit
  ) {
    val serverPhotoUrls = mutableListOf<String>()
    cacheUploadFiles = photoUrls
    for (imagePath in photoUrls) {
      // 已经上传完的，进行跳过
      if (isUploaded(imagePath)) {
        serverPhotoUrls.add(imagePath)
        // Covers the case where every path was already remote, so the save fires on the last
        // skipped path.
        if (serverPhotoUrls.size == photoUrls.size) {
          uploadPhotoUpload(
            photoWorkVM = this@PhotoWorkVM,
            continueCallback = continueCallback,
            localPhotos = photoUrls,
            uploadFail = uploadFail,
            serverPhotoUrls = serverPhotoUrls
          )
        }
        continue
      }

      CMLog.createCustomLog()
        .addIndex("photoWorkDetail", GsonUtil.parseGson(photoWorkDetail))
        .addIndex("imagePath", imagePath)
        .addIndex("isFileExists", CuFileUtils.isFileExists(imagePath).toString())
        .commitLogAndException("CSPhotoWorkFragment", "上传图片")
      // Each image is uploaded independently; nothing waits for earlier uploads before starting
      // the next.
      cuUpload.uploadImage(File(imagePath), object : UploadListener {
        override fun uploadFailure() {
          CMLog.createCustomLog()
            .addIndex("imagePath", imagePath)
            .addIndex("isFileExists", CuFileUtils.isFileExists(imagePath).toString())
            .commitLogAndException("CSPhotoWorkFragment", "上传图片失败")
          // Fires once per failed image, so several failures call uploadFail several times. The
          // count never reaches the total, so no save is posted.
          uploadFail.invoke()
        }

        override fun uploadSuccess(successPath: String) {
          CMLog.createCustomLog()
            .addIndex("successPath", successPath)
            .commitLogAndException("CSPhotoWorkFragment", "上传图片成功")
          serverPhotoUrls.add(successPath)
          // Whichever callback brings the count to the total posts the save.
          if (serverPhotoUrls.size == photoUrls.size) {
            uploadPhotoUpload(
              photoWorkVM = this@PhotoWorkVM,
              continueCallback = continueCallback,
              localPhotos = photoUrls,
              uploadFail = uploadFail,
              serverPhotoUrls = serverPhotoUrls
            )
          }
        }
      })
    }
  }

  /** 取消提交 */
  fun cancelSubmit() {
    val cancelFile = mutableListOf<File>()
    // Null until uploadPhoto has run, in which case an empty list is passed to cancelUpload.
    cacheUploadFiles?.forEach {
      // 选择了图片，还未上传完成
      if (!isUploaded(it)) {
        cancelFile.add(File(it))
      }
    }
    cuUpload.cancelUpload(cancelFile)
  }

  /**
   * Counts a path as remote by its prefix alone, so https paths also match.
   */
  fun isUploaded(path: String) =
    path.startsWith("http")

  /**
   * Refreshes photoWorkDetail from the server without uploading; it uses the same result-to-status
   * mapping as a save and sends no step id.
   */
  fun checkPhotoStatus(checkFail: () -> Unit, continueCallback: (photoToNext: Boolean) -> Unit) {
    mCommonService
      .checkPhotoStatus(
        photoStatusRequestBean =
        PhotoStatusRequestBean(
          courseId = courseDetailLink?.courseInfo?.courseId ?: 0,
          termId = courseDetailLink?.courseInfo?.termId ?: 0,
          linkId = courseDetailLink?.staticLink?.id ?: 0
        )
      )
      .compose(ThreadScheduler.compose())
      .subscribe(
        object : CommonSubcriber<PhotoStatusBean>() {
          override fun onSuccess(photoStatusBean: PhotoStatusBean?) {
            photoStatusBean?.let {
              when (photoStatusBean?.result) {
                1 -> {
                  photoWorkDetail?.status = 0
                }
                2 -> {
                  photoWorkDetail?.status = 1
                }
              }
              photoWorkDetail?.photoUrls = photoStatusBean.photoUrls
              photoWorkDetail?.comment = photoStatusBean.comment
            }
            // Invoked even with a null body, giving false, so checkFail is reserved for failures
            // and network errors.
            continueCallback(photoStatusBean?.result == 1)
          }

          override fun onFailure(code: String?, message: String?) = checkFail.invoke()

          override fun onNetError(code: String?, message: String?) = checkFail.invoke()
        }
      )
  }

  /**
   * Created on first use by either request method and then reused.
   */
  val mCommonService: CommonService by lazy {
    RetrofitManager.get().create(
      CommonService::class.java
    )
  }

  /**
   * One instance serves both uploadImage and cancelUpload, so cancellation goes to the same
   * uploader that started the uploads.
   */
  val cuUpload: CuUpload by lazy {
    CuUpload()
  }
}
