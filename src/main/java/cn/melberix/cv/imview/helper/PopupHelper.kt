/*
 * Opens full-screen preview popups through CvPopup and holds a settable hook for showing generic
 * confirm dialogs. Each preview method does nothing when the context is null. Otherwise it builds
 * view-mode options with the status and navigation bars hidden and shows a custom popup view.
 */
package cn.melberix.cv.imview.helper

import android.content.Context
import android.view.View
import cn.melberix.cv.imview.ui.popup.FullscreenPreviewImagePopupView
import cn.melberix.cv.imview.ui.popup.FullscreenPreviewMultiImagePopupView
import cn.melberix.cv.imview.ui.popup.FullscreenPreviewViewPopupView
import cn.melberix.cv.imview.util.MultiImageUtil
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.sample.CustomPopup

object PopupHelper {

    /**
     * 查看大图popup
     */
    fun showFullscreenImageDialog(context: Context?, url: String) {
        context?.let {
            // Unlike the multi-image and view previews, this one does not set isDestroyOnDismiss,
            // so that option keeps its CvPopup default.
            CvPopup.with(it)
                    .config(
                            PopupOptions()
                                    .isViewMode(true)
                                    .hasStatusBar(false)
                                    .hasNavigationBar(false)
                    )
                    .asCustom(FullscreenPreviewImagePopupView(context, url))
                    .show()
        }
    }

    fun showFullscreenMultiImageDialog(
            context: Context?,
            imageUrls: List<String>,
            compositeConfig: MultiImageUtil.CompositeConfig = MultiImageUtil.CompositeConfig()
    ) {
        // compositeConfig defaults to a fresh MultiImageUtil.CompositeConfig and is passed
        // straight to the popup view.
        context?.let {
            CvPopup.with(it)
                    .config(
                            PopupOptions()
                                    .isViewMode(true)
                                    .isDestroyOnDismiss(true)
                                    .hasStatusBar(false)
                                    .hasNavigationBar(false)
                    )
                    .asCustom(
                            FullscreenPreviewMultiImagePopupView(
                                    context,
                                    imageUrls,
                                    compositeConfig
                            )
                    )
                    .show()
        }
    }

    /**
     * 查看View popup
     */
    fun showFullscreenViewDialog(
            context: Context?,
            previewView: View,
            previewViewScale: Float = 1f
    ) {
        // previewViewScale defaults to 1 and is handed to the popup view together with the view to
        // preview.
        context?.let {
            CvPopup.with(it)
                    .config(
                            PopupOptions()
                                    .isViewMode(true)
                                    .isDestroyOnDismiss(true)
                                    .hasStatusBar(false)
                                    .hasNavigationBar(false)
                    )
                    .asCustom(
                            FullscreenPreviewViewPopupView(
                                    context,
                                    previewView,
                                    previewViewScale
                            )
                    )
                    .show()
        }
    }

    /**
     * Null until assigned; no method in this object reads it.
     */
    var imPopupInterface: IMPopupInterface? = null

    interface IMPopupInterface {
        /**
         * Every parameter is optional and the result may be null, so callers must handle getting
         * no popup back.
         */
        fun showCommonPopup(
                context: Context? = null,
                title: String? = null,
                content: String? = null,
                confirmText: String? = null,
                onConfirm: ((View) -> Unit)? = null,
                cancelText: String? = null,
                onCancel: ((View) -> Unit)? = null
        ):
                CustomPopup?
    }
}
