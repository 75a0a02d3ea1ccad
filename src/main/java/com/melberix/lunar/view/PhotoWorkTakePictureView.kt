/*
 * Runs the photo-assignment capture screen: a CameraX preview, a shutter, a gallery picker and a
 * submit button that all share one list of up to three image paths. Each action changes the flags
 * (isTaking, isSubmitting, isShowInFront, isVideoCalling) or pictures, then calls changeUI, which
 * redraws every control from that state and saves the list to CuKV so showInFront can restore it.
 * showInFront is expected first: it loads pictures, marks the view as in front and asks for
 * permissions, after which initCameraxAndGuide creates the camera control once and may queue the
 * guide popups. Uploading, step navigation and call handling go through the host fragment.
 */
package com.melberix.lunar.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.camera.core.ImageProxy
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import cn.melberix.core.CuKV
import cn.melberix.cupermissions.CuPermissions
import cn.melberix.cv.popup.CuPopupManager
import cn.melberix.cvcamerax.CvCameraxView
import cn.melberix.cvcamerax.ICameraxImageControl
import cn.melberix.cvcamerax.OnImageTakeListener
import cn.melberix.cvcamerax.click
import com.melberix.lunar.R
import com.melberix.lunar.coursemodule.step.CSPhotoWorkFragment
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.pop.showTitleContentAndTwoBtnPop
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.RequestPermissionHelperV2
import com.melberix.lunar.util.getActivityFromContext
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastNormal
import com.melberix.shapeableui.shape.CvShapeFrameLayout
import com.melberix.shapeableui.shape.CvShapeImageView
import com.melberix.shapeableui.shape.CvShapeTextView
import com.melberix.utils.util.gone
import com.melberix.utils.util.isPadDevice
import com.melberix.utils.util.visible
import com.luck.picture.lib.GlideEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.utils.StyleUtils

/**
 * Raw audio resource ids for the guide prompts, held as top-level constants.
 */
val GUIDE_AUDIO_ALBUM = R.raw.guide_audio_album

val GUIDE_AUDIO_DELETE = R.raw.guide_audio_delete

val GUIDE_AUDIO_NON_NEW_USER_TAKE_PICTURE = R.raw.guide_audio_non_new_user_take_picture

val GUIDE_AUDIO_SUBMIT = R.raw.guide_audio_submit

val GUIDE_AUDIO_TAKE_PICTURE = R.raw.guide_audio_take_picture

/**
 * Built in code with its host fragment, whose lifecycle drives camera binding, popup cleanup and
 * the resume handling below.
 */
@SuppressLint("ViewConstructor")
class PhotoWorkTakePictureView(
    context: Context,
    val hostFragment: CSPhotoWorkFragment,
) :
    ConstraintLayout(context) {
    /**
     * Set by showInFront and cleared when a submit finishes while shown; isCanClick, the resume
     * handler and the submit callbacks all check it, so capture, preview and submit do nothing
     * until the view is brought forward.
     */
    var isShowInFront = false

    // 摄像头预览是否启动成功
    var isStartSurface = false

    // 是否正在拍摄
    var isTaking = false

    // 是否正在提交
    var isSubmitting = false

    // 摄像头接口
    var imageControl: ICameraxImageControl? = null

    /**
     * Lazily bound to the fragment lifecycle so queued guide components follow the fragment; the
     * shutter dismisses the current one before shooting.
     */
    private val popManager: CuPopupManager by lazy { CuPopupManager().bindLifecycle(hostFragment.lifecycle) }

    /**
     * Paths or URLs of the current photos, held to at most 3 by the take and select limits; order
     * matters because changeUI loads the last one as the preview thumbnail.
     */
    val pictures: MutableList<String> = ArrayList()

    /**
     * The part of pictures that came from the gallery; pictures.size minus this size counts the
     * non-gallery photos, which sets how many the gallery may still return.
     */
    val selectedLocalMedias: MutableList<LocalMedia> = ArrayList()//已选择的媒体文件，返显用

    /**
     * Default selector style from the library with only the bottom confirm text replaced.
     */
    fun psStyle(): PictureSelectorStyle {
        val defaultStyle = StyleUtils.getDefaultStyle(context)
        defaultStyle.bottomBarStyle.bottomPreviewSelectText = "确认添加"
        return defaultStyle
    }

    val mBinding = ViewBinding()

    init {
        // Tablets get the pad layout; bind must follow inflate because it looks the views up in
        // the inflated tree.
        inflate(context, if (context.isPadDevice()) R.layout.sub_view_photo_work_take_picture_pad else R.layout.sub_view_photo_work_take_picture, this)
        mBinding.bind(this)
        mBinding.ivTakePicture.click {
            // Any showing guide component is dismissed first so it doesn't stay over the capture.
            popManager.dismissComponent()
            if (cameraPermissionGranted())
             takePicture()
        }
        mBinding.tvGoSetting.click {
            val per = arrayOf(Manifest.permission.CAMERA)
            CuPermissions.startPermissionActivity(context, per)
        }
        mBinding.ivBack.click {
            // isInCall and fromHomework together choose both the popup's extra warning line and
            // what the exit button does.
            val isInCall = hostFragment.courseAnchor?.currentCallState?.isConnected() == true
            val fromHomework = hostFragment.parser?.courseDetailLink?.isFromHomework == true
            // A null or 2 status takes the confirm-exit popup; any other status goes straight to
            // the comment view.
            if (hostFragment.getPhotoWorkDetails()?.status == null || hostFragment.getPhotoWorkDetails()?.status == 2) {
                CvCommonCenterPopupViewV2.showPopup(
                    context,
                    CvCommonCenterPopupViewV2.defaultPopupOptions.isDestroyOnDismiss(true),
                    PopupViewParams(
                        headIconType = PopupViewParams.PopupHeadIconType.TYPE_NONE,
                        title = "还没有提交照片作品，拍照提交完成本节课程学习吧～",
                        content = if ((hostFragment.isLastStep || fromHomework) && isInCall) "退出将挂断当前与老师的通话" else null,
                        primaryText = "退出",
                        primaryCallback = {
                            if ((hostFragment.isLastStep || fromHomework) && isInCall) {
                                // The call is stopped only in the same case where the popup warned
                                // about hanging up.
                                hostFragment.courseAnchor?.stopCall()
                            }
                            if (fromHomework) {
                                // Homework links end the link instead of moving to the next course
                                // step.
                                hostFragment.courseAnchor?.finishLink()
                            }
                            else {
                                // The flag is cleared before cancelling so the view no longer
                                // counts as submitting when the fragment moves on.
                                isSubmitting = false
                                hostFragment.cancelSubmit()
                                hostFragment.nextStep()
                            }
                        },
                        secondaryText = "留下拍照"
                    )
                )
            } else {
                hostFragment.commentViewShowInFront()
            }
        }
        mBinding.ivAlbum.click {
            // Counts photos not picked from the gallery; with 1 camera shot and 2 gallery picks
            // this is 3 - 2 = 1, so the gallery may hold 2 and still reopen.
            val hasSelectedCount = pictures.size - selectedLocalMedias.size
            if (hasSelectedCount >=3) {
                "最多只能拍摄/选择3张照片".toastNormal()
                return@click
            }
            // API 33 and up use the media read permissions; older versions use the storage pair.
            val permissions = if (Build.VERSION.SDK_INT >= 33) {
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            } else {
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
            RequestPermissionHelperV2.requestPermission(
                context,
                permissions,
                callback = {
                    if (it) {
                        // Suppresses the guide on the onResume that follows coming back from the
                        // gallery; the resume handler sets it back to true afterwards.
                        resumeNeedShowGuide = false
                        // The max is 3 minus non-gallery photos and earlier gallery picks are
                        // passed as preselected, so the result replaces them rather than adding to
                        // them; 188 is the request code onActivityResult checks.
                        PictureSelector.create(hostFragment)
                            .openGallery(SelectMimeType.ofImage())
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .setMaxSelectNum(3 - hasSelectedCount)
                            .isDisplayCamera(false)
                            .isMaxSelectEnabledMask(true)
                            .setSelectedData(selectedLocalMedias)//已选择的，返显
                            .setSelectorUIStyle(psStyle())//支持自定义样式，可用默认样式快速定制
                            .forResult(188)
                    }
                }
            )
        }
        mBinding.tvSubmit.click {
            submit()
        }
        mBinding.ivPreview.click {
            preview()
        }
        // Consumes taps on the tips layer so they don't reach the views beneath it during a call.
        mBinding.llCameraDisableTips?.let {
            it.click {
                // swallow clicks on the tips layer
            }
        }
        hostFragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                // Restarts the preview on return (for example from settings or the gallery) only
                // when the camera is granted, the preview isn't running and the view is in front.
                if (cameraPermissionGranted() && !isStartSurface && isShowInFront) {
                    initCameraxAndGuide(resumeNeedShowGuide)
                    changeUI()
                    // Resets after the call above, so the gallery's suppression applies to a
                    // single resume only.
                    resumeNeedShowGuide = true
                    mBinding.permissionView.visibility = View.GONE
                }
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                // Releases the camera control with the fragment; it stays null if the camera was
                // never set up.
                imageControl?.onDestory()
            }
        })
    }

    // 看到 相册 页面后desktop onResume 了，此时不应该引导
    var resumeNeedShowGuide = true

    /**
     * A call start stops the camera; a call end restarts it only when the fragment is resumed,
     * since starting a preview in the background has no visible surface to use.
     */
    fun updateCalling(isCalling: Boolean) {
        isVideoCalling = isCalling
        updateCallingMask()
        if (visibility == VISIBLE && isShowInFront) {
            if (!cameraPermissionGranted()) return
            if (isCalling) {
                imageControl?.stopCamera()
            } else if (hostFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                initCameraxAndGuide(false)
            }
        }
    }

    /**
     * Redraws every control from pictures and the flags; call it after any state change, since
     * nothing else refreshes the buttons.
     */
    fun changeUI() {
        val isGrantCameraPermission = cameraPermissionGranted()
        // The shutter shows off while shooting, at 3 photos, while submitting or without camera
        // permission; takePicture repeats the limit checks itself.
        if (isTaking || pictures.size >= 3 || isSubmitting || !isGrantCameraPermission) {
            mBinding.ivTakePicture.setImageResource(R.drawable.ic_take_picture_off)
        } else {
            mBinding.ivTakePicture.setImageResource(R.drawable.ic_take_picture_on)
        }
        mBinding.tvEmpty.visibility = if (pictures.size == 0) View.VISIBLE else View.GONE
        mBinding.ivPreview.visibility = if (pictures.size > 0) View.VISIBLE else View.GONE
        mBinding.ivAlbum.isEnabled = !isSubmitting
        // With 3 photos of which 1 came from the gallery, 3 - 1 = 2 < 3 keeps the album
        // selectable, since reselecting swaps gallery photos rather than adding more.
        val isSelectable = pictures.size - selectedLocalMedias.size < 3 && !isSubmitting//已选总量-已返显量<3时，可选择
        mBinding.ivAlbumImg.setImageResource(if (isSelectable) R.drawable.ic_icon_take_picture_album_on else R.drawable.ic_icon_take_picture_album_off)
        mBinding.ivAlbum.apply { shapeBuilder?.setShapeSolidColor(if (isSelectable) Color.parseColor("#66000000") else Color.parseColor("#33000000"))
        }

        mBinding.tvPreviewCount.visibility = if (pictures.size > 0) View.VISIBLE else View.GONE
        mBinding.tvPreviewCount.text = pictures.size.toString()
        mBinding.tvSubmit.shapeBuilder?.setShapeSolidColor(Color.parseColor(if (pictures.size > 0) "#FF5B57" else "#E5E9ED"))?.into(
            mBinding.tvSubmit
        )
        mBinding.tvSubmit.setTextColor(Color.parseColor(if (pictures.size > 0) "#FFFFFFFF" else "#FFB6BBC0"))
        mBinding.tvPreviewCount.alpha = if (isSubmitting) 0.5f else 1f
        mBinding.ivPreview.alpha = if (isSubmitting) 0.5f else 1f
        mBinding.pbSubmitLoading.visibility = if (isSubmitting) VISIBLE else GONE
        mBinding.tvSubmit.text = if (isSubmitting) "" else resources.getString(R.string.course_submit_task)
        // Saves the list each redraw, e.g. ["/a.jpg", "/b.jpg"] becomes "/a.jpg,/b.jpg"; an empty
        // list saves an empty string, which showInFront treats as no cache.
        CuKV.get().putString("CACHE_PHOTO_WORK_IMAGE", pictures.joinToString(","))
        // The thumbnail is loaded only while in front, though the count and buttons update
        // regardless.
        if (isShowInFront) {
            pictures.lastOrNull()?.let { GlideUtils.load(it, mBinding.ivPreview) }
        }
    }

    /**
     * Brings the view forward: restores photos, updates the call mask, redraws and then handles
     * permissions, which differ during a call.
     */
    fun showInFront(isCalling: Boolean) {
        isVideoCalling = isCalling
        updateCallingMask()
        // The cached list wins over the detail's photoUrls; if the cache is empty and photoUrls is
        // null or empty, pictures keeps what it already held.
        val cache = CuKV.get().getString("CACHE_PHOTO_WORK_IMAGE")
        if (cache.isNotEmpty()) {
            pictures.clear()
            pictures.addAll(cache.split(","))
        } else {
            val photoUrls = hostFragment.getPhotoWorkDetails()?.photoUrls
            if (!photoUrls.isNullOrEmpty()) {
                pictures.clear()
                hostFragment.getPhotoWorkDetails()?.photoUrls?.let {
                    pictures.addAll(it)
                }
            }
        }
        isShowInFront = true
        changeUI()

        // During a call no request is made; only the permission panel is shown if the camera isn't
        // granted.
        if (isCalling) {
            if (!cameraPermissionGranted()) {
                mBinding.permissionView.visibility = View.VISIBLE
            }
        } else {
            val permissions = if (Build.VERSION.SDK_INT >= 33) {
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.CAMERA
                )
            } else {
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
            }
            // Storage and camera are asked together; the callback starts the camera only if CAMERA
            // itself is granted.
            RequestPermissionHelperV2.requestPermission(
                context,
                permissions,
                grantCheck = {
                    it.isGrant() || it.deniedPermissions?.contains(Manifest.permission.CAMERA) != true && it.permanentDeniedPermissions?.contains(
                            Manifest.permission.CAMERA
                        ) != true
                 },
                customGoSetting = {
                    mBinding.permissionView.visibility = View.VISIBLE
                    true
                },
                callback = {
                    changeUI()
                    if (cameraPermissionGranted()) {
                        // Re-arms the guide so this first camera start may show it.
                        canGuideShow = true
                        initCameraxAndGuide()
                        mBinding.permissionView.visibility = View.GONE
                    }
                }
            )
        }
    }

    /**
     * Mirrors the call state passed to showInFront and updateCalling; it blocks preview start and
     * the guide.
     */
    var isVideoCalling = false
    /**
     * The two views are nullable bindings, so a layout without them simply skips the mask.
     */
    fun updateCallingMask() {
        if (isVideoCalling) {
            mBinding.llCameraDisableTips?.visible()
            mBinding.viewMaskBlack?.visible()
        } else {
            mBinding.llCameraDisableTips?.gone()
            mBinding.viewMaskBlack?.gone()
        }
    }

    /**
     * One-shot gate for the guide; initCameraxAndGuide clears it on its first pass outside a call,
     * even when that pass doesn't show the guide.
     */
    var canGuideShow = true

    /**
     * Creates the camera control once, starts the preview when it is not running and no call is
     * active, then shows the guide at most once per arming of canGuideShow.
     */
    fun initCameraxAndGuide(showGuideOrNot: Boolean = true) {
        // Creation happens only on the first call; later calls reuse the listeners and status
        // observer set here.
        if (imageControl == null) {
            val cvCamerax = mBinding.cvCamerax
            cvCamerax.bindLifecycle(hostFragment)
            imageControl = cvCamerax.getCameraxImageControl()

            val permissions = if (Build.VERSION.SDK_INT >= 33) {
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            } else {
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }

            // The storage grant is read once, at creation; a grant given later doesn't reach the
            // control.
            imageControl?.isUseExternalStorage(
                CuPermissions.isGrantedPermissions(
                    context,
                    permissions
                )
            )

            // Both outcomes end in takeResult, with null for an error, so isTaking is always
            // cleared.
            imageControl?.setImageTakeListener(object : OnImageTakeListener {
                override fun takeError(error: cn.melberix.cvcamerax.Error) {
                    takeResult(null)
                }

                override fun takeSuccess(imageFileUri: Uri) {
                    takeResult(imageFileUri)
                }

                override fun takeImageAnalyzeProxy(imageProxy: ImageProxy) {
                }
            })
            // Status 1 marks the preview as running; any other status clears the flag so the next
            // resume or call end starts it again.
            imageControl?.observePreviewStatus {
                isStartSurface = it == 1
            }
        }
        if (!isStartSurface && !isVideoCalling) {
            imageControl?.startImageSurface()
        }
        // During a call canGuideShow stays set, so the guide can still appear on a later start.
        if (!canGuideShow || isVideoCalling) {
            return
        }
        // Cleared before the showGuideOrNot check, so a resume that suppresses the guide also uses
        // up this arming.
        canGuideShow = false
        if (!showGuideOrNot) return
        if (popManager.isShowComponent()) return
        showGuide()
    }

    /**
     * Queues guide components, then starts the manager; it returns early if the host window's
     * decor view is not a FrameLayout.
     */
    fun showGuide() {
        // 新用户引导
        val rootView = context.getActivityFromContext()?.window?.decorView as? FrameLayout ?: return
        var isShow = false
        // Each of the three stored flags adds its own step when unset, so a partly seen guide
        // resumes with the remaining steps.
        if (!CuKV.get().getBoolean("NEW_USER_GUIDE_TAKE_PICTURE", false)) {
            isShow = true
            val item = TakePictureComponent(context, mBinding.ivTakePicture, rootView, hostFragment.audioPlayer)
            popManager.addComponent(item)
        }
        if (!CuKV.get().getBoolean("NEW_USER_GUIDE_ALBUM", false)) {
            isShow = true
            val item = SelectPictureComponent(context, mBinding.ivAlbum, rootView, hostFragment.audioPlayer)
            popManager.addComponent(item)
        }
        if (!CuKV.get().getBoolean("NEW_USER_GUIDE_COMMENT", false)) {
            isShow = true
            val item = SubmitComponent(context, mBinding.ivCommitBg, rootView, hostFragment.audioPlayer)
            popManager.addComponent(item)
        }
        // Only when all three flags are set does the shorter returning-user component play
        // instead.
        if (!isShow) {
            val item = NonNewUserGuideComponent(this, mBinding.ivTakePicture, hostFragment.audioPlayer)
            popManager.addComponent(item)
        }
        popManager.start()
    }

    /**
     * Result of a capture; null or a Uri without a path adds nothing, but isTaking is cleared
     * either way and the UI redrawn.
     */
    fun takeResult(imageFileUri: Uri?) {
        isTaking = false
        imageFileUri?.path?.let {
            pictures.add(it)
        }
        changeUI()
    }

    /**
     * Ignored while busy, out of front or with no photos; the flag is set and drawn before the
     * upload starts so the button shows loading at once.
     */
    fun submit() {
        if (!isCanClick() || pictures.size <= 0) {
            return
        }
        isSubmitting = true
        changeUI()
        // uploadFail resets the state and toasts only if still in front; continueCallback decides
        // where to go after the upload.
        hostFragment.uploadPhoto(pictures, uploadFail = {
            isSubmitting = false
            if (isShowInFront) {
                "提交失败，请重试".toastError()
            }
            changeUI()
        }, continueCallback = {
            if (isShowInFront) {
                // Leaving the front here makes isCanClick false, so further taps do nothing while
                // the fragment navigates.
                isSubmitting = false
                isShowInFront = false
                changeUI()
                // Only a true result advances with the success message; false or null shows the
                // popup offering to continue or view the comment.
                if (it == true) {
                    hostFragment.nextStep("提交作品成功")
                } else {
                    showTitleContentAndTwoBtnPop(
                        context,
                        "",
                        "另一台设备提交的照片作品，老师已点评，无法再提交哦",
                        "继续学习",
                        "查看评语",
                        {
                            hostFragment.nextStep()
                        },
                        {
                            hostFragment.commentViewShowInFront()
                        },
                        false,
                        false
                    )
                }
            } else {
                // If the view was no longer in front, only the loading state is cleared.
                isSubmitting = false
                changeUI()
            }
        })
        changeUI()
    }

    /**
     * Blocked while busy or out of front and capped at 3 photos; the result arrives later via the
     * listener set in initCameraxAndGuide.
     */
    fun takePicture() {
        if (!isCanClick()) {
            return
        }
        if (pictures.size >= 3) {
            "最多只能拍摄/选择3张照片".toastNormal()
            return
        }
        isTaking = true
        changeUI()
        imageControl?.takePicture()
    }

    /**
     * Shared guard for take, preview and submit: in front and neither shooting nor submitting.
     */
    fun isCanClick(): Boolean {
        return !isSubmitting && isShowInFront && !isTaking
    }

    /**
     * The == true turns a null context or a null result into false.
     */
    fun cameraPermissionGranted(): Boolean {
        return context?.let {
            CuPermissions.isGrantedPermission(
                it, Manifest.permission.CAMERA
            )
        } == true
    }

    /**
     * Opens the fragment's preview with delete enabled on the same list, so deletions change
     * pictures directly.
     */
    fun preview() {
        if (!isCanClick()) {
            return
        }
        hostFragment.showPreview(pictures, showDeleteBtn = true) {
            // Drops gallery entries whose path was deleted, e.g. deleting 1 of 2 gallery photos
            // leaves 1 entry, keeping pictures.size minus selectedLocalMedias.size equal to the
            // non-gallery count.
            selectedLocalMedias.removeAll { it.realPath !in pictures }
            changeUI()
        }
    }

    /**
     * Handles the gallery result for request 188 only; a cancelled selection leaves everything
     * unchanged.
     */
    override fun onActivityResult(requestCode:Int,resultCode:Int,data:Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode ==188) {
            // Removes the previous gallery picks, so with 1 camera shot and 2 old picks only the
            // shot stays before the new picks are added back.
            pictures.removeAll { selectedLocalMedias.map { it.realPath }.contains(it) }//删除 0张已选，即在相机拍摄。1,2张已选，剩1,2张未选
            val selectList = PictureSelector.obtainSelectorList(data)
            selectedLocalMedias.clear()// 首先清空这部分，再加上最新的
            selectedLocalMedias.addAll(selectList)//传给相册，已选处则返显
            selectList.map { it.realPath }.let { list ->
                pictures.addAll(list)//pictures已删除1，2张本就已选，只剩下未选
            }
            changeUI()
        }
    }

    /**
     * Holds typed references found by id once in bind; the lateinit fields must exist in both
     * layouts or bind throws.
     */
    class ViewBinding {
        lateinit var ivTakePicture: ImageView
        lateinit var tvGoSetting: CvShapeTextView
        lateinit var ivBack: ImageView
        lateinit var ivAlbum: CvShapeFrameLayout
        lateinit var ivAlbumImg: CvShapeImageView
        lateinit var tvSubmit: CvShapeTextView
        lateinit var ivPreview: ImageView
        lateinit var permissionView: LinearLayout
        lateinit var cvCamerax: CvCameraxView
        lateinit var ivCommitBg: View
        lateinit var tvPreviewCount: TextView
        lateinit var tvEmpty: View
        lateinit var pbSubmitLoading: ProgressBar
        /**
         * Nullable so a layout lacking these views leaves null, and every use goes through a safe
         * call.
         */
        var llCameraDisableTips: View?=null
        var viewMaskBlack: View?=null

        fun bind(rootView: View) {
            ivTakePicture = rootView.findViewById(R.id.iv_take_picture)
            tvGoSetting = rootView.findViewById(cn.melberix.cv.imview.R.id.tv_go_setting)
            ivBack = rootView.findViewById(R.id.iv_back)
            ivAlbum = rootView.findViewById(cn.melberix.cv.imview.R.id.iv_album)
            ivAlbumImg = rootView.findViewById(R.id.iv_album_img)
            tvSubmit = rootView.findViewById(R.id.tv_submit)
            ivPreview = rootView.findViewById(cn.melberix.cv.imview.R.id.iv_preview)
            permissionView = rootView.findViewById(cn.melberix.cv.imview.R.id.permission_view)
            cvCamerax = rootView.findViewById(cn.melberix.cv.imview.R.id.cv_camerax)
            ivCommitBg = rootView.findViewById(R.id.iv_commit_bg)
            tvPreviewCount = rootView.findViewById(R.id.tv_previewCount)
            tvEmpty = rootView.findViewById(R.id.tv_empty)
            pbSubmitLoading = rootView.findViewById(R.id.pb_submit_loading)
            llCameraDisableTips = rootView.findViewById(R.id.ll_camera_disable_tips)
            viewMaskBlack = rootView.findViewById(cn.melberix.cv.imview.R.id.view_mask_black)
        }
    }

    companion object {

        /**
         * An empty string makes the next showInFront fall back to the detail's photoUrls.
         */
        fun clearCache() {
            CuKV.get().putString("CACHE_PHOTO_WORK_IMAGE", "")
        }
    }
}
