/*
 * Shows a captured bitmap full screen for a feed item and lets the user save it or share it as a
 * certificate. A tap on the background or the image closes it. A long press opens SavePhotoPop,
 * whose integer choice goes either to saveFile or to a ShareCertificateDialog built from the feed
 * item's fields. Saving reads the pixels back from the ImageView's drawing cache rather than from
 * the bitmap property, so it needs that cache to be non-null.
 */
package com.melberix.lunar.sourcespace.pop

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.melberix.lunar.R
import com.melberix.lunar.data.CertificateBean
import com.melberix.lunar.databinding.PopCheckPhotoBinding
import com.melberix.lunar.dialog.pop.ShareCertificateDialog
import com.melberix.lunar.sourcespace.bean.FeedsCellItem
import com.melberix.lunar.sourcespace.view.SsVideoFeedItemView
import com.melberix.lunar.util.ActivityUtils
import com.melberix.lunar.util.RequestPermissionHelper
import com.melberix.lunar.util.buildImagePermissions
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.prinetia.xzz.utils.FileHelper
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

class CheckPhotoPop(context: Context, val bitmap: Bitmap, val data: FeedsCellItem) :
    FullScreenPopupView(context) {
    private var isSaveToFile = false
    private val permissions = buildImagePermissions()

    /**
     * Bound on first access, which happens in initPopupContent, against popupImplView.
     */
    private val binding: PopCheckPhotoBinding by lazy { PopCheckPhotoBinding.bind(popupImplView) }

    override fun initPopupContent() {
        super.initPopupContent()
        binding.rootView.setOnClickListener {
            dismiss()
        }
        binding.imageIv.setImageBitmap(bitmap)
        binding.imageIv.setOnClickListener {
            dismiss()
        }

        // The sheet opened here ignores outside taps and does not auto-dismiss, leaving
        // SavePhotoPop's own buttons and back press to close it.
        binding.imageIv.setOnLongClickListener {
            XPopup.Builder(context)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .autoDismiss(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(SavePhotoPop(context) {
                    // 1: save the picture, 2: share it as a certificate
                    when (it) {
                        1 -> saveFile {}
                        // ceremonyTime is force-unwrapped, so choosing share for a feed item
                        // without it throws here.
                        2 -> XPopup.Builder(ActivityUtils.get().topActivity).dismissOnBackPressed(true)
                            .asCustom(
                                ShareCertificateDialog(
                                    context, CertificateBean(
                                        0,
                                        5,
                                        0,
                                        0,
                                        data.ceremonyTime!!,
                                        SsVideoFeedItemView.feedsTypeToCeremonyType(data.feedsType),
                                        data.ceremonyAddress,
                                        data.shareH5Url
                                    ), 2
                                )
                            ).show()
                    }
                }).show()
            // Returning true consumes the long press, so the image's click listener does not also
            // dismiss this popup.
            true
        }
    }

    /**
     * Calls back only after the permission is granted and a drawing cache exists. A denied
     * permission or a null cache ends without calling the callback at all.
     */
    internal fun saveFile(callback: (Boolean) -> Unit) {
        RequestPermissionHelper.checkPermission(
            ActivityUtils.get().topActivity,
            "需要读写文件权限",
            "分享图片需要文件读写权限哦",
            permissions
        ) {
            if (it) {
                binding.imageIv.isDrawingCacheEnabled = true
                // A null cache leaves the permission lambda with no toast and no callback.
                val drawingCache = binding.imageIv.drawingCache ?: return@checkPermission
                // Names each file by the current epoch milliseconds, e.g. 123456 gives
                // "nemo/123456.jpg", so repeated saves get distinct names unless two fall in the
                // same millisecond.
                val path = "nemo/${System.currentTimeMillis()}.jpg"
                val uri = FileHelper.saveImage(context, drawingCache, path, 75)
                if (uri != null) {
                    // Asks the media scanner to index the returned uri so other apps can find the
                    // new image.
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    intent.data = uri
                    context.sendBroadcast(intent)
                    toastSuccess(string(com.melberix.lunar.R.string.picture_succeed_save))
                    // The cache is destroyed on both outcomes, but only if its bitmap has not
                    // already been recycled.
                    if (!drawingCache.isRecycled) {
                        binding.imageIv.destroyDrawingCache()
                    }
                    callback(true)
                } else {
                    toastError(string(com.melberix.lunar.R.string.source_share_save_img_error))
                    callback(false)
                    if (!drawingCache.isRecycled) {
                        binding.imageIv.destroyDrawingCache()
                    }
                }
            } else {
                toastError("没有权限，图片保存失败")
            }
        }
    }

    override fun getImplLayoutId(): Int = R.layout.pop_check_photo
}
