/*
 * Shows a captured photo full screen so the user can close, retake or confirm it. newInstance
 * stores the path in the arguments, and initData reads it back. If the file is missing, initData
 * shows a failure toast and finishes the activity; otherwise Glide loads the file into the photo
 * view. Confirm posts a SendImageEvent on the default EventBus and then finishes the activity,
 * while close and retake both defer to the activity's back handling.
 */
package cn.melberix.cv.imview.ui.fragment.camera

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.entity.event.SendImageEvent
import cn.melberix.cv.imview.helper.ToastHelper
import cn.melberix.cv.imview.ui.base.InterceptBackBaseFragment
import cn.melberix.cvcamerax.click
import cn.melberix.ui.photoview.CvPhotoView
import com.bumptech.glide.Glide
import com.melberix.utils.util.CuBarUtils
import com.melberix.utils.util.isPadDevice
import java.io.File
import org.greenrobot.eventbus.EventBus

class CameraPreviewImageFragment : InterceptBackBaseFragment() {

    companion object {
        private const val PARAMS_IMAGE_PATH = "image_path"
        fun newInstance(imagePath: String): CameraPreviewImageFragment {
            val fragment = CameraPreviewImageFragment()
            val bundle = Bundle()
            bundle.putString(PARAMS_IMAGE_PATH, imagePath)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var imagePath: String? = null

    override fun contentViewId(): Int {
        // Pad devices get their own layout, chosen each time the content view is requested.
        return if (isPadDevice(context)) {
            R.layout.im_fragment_camera_preview_image_pad
        } else {
            R.layout.im_fragment_camera_preview_image
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        view?.findViewById<View?>(R.id.ivClose)?.apply {
            // Only on pads is the close button's top margin pushed down by the status bar height;
            // on phones, or when the params are not margin params, takeIf yields null and the
            // margin stays as laid out.
            val layoutParams =
                (layoutParams as? ViewGroup.MarginLayoutParams)?.takeIf { _ -> isPadDevice(this@CameraPreviewImageFragment.context) }
            layoutParams?.let {
                it.topMargin += CuBarUtils.getStatusBarHeight()
                this.layoutParams = it
            }
            click {
                activity?.onBackPressed()
            }
        }
        view?.findViewById<View>(R.id.ivRetake)?.click {
            activity?.onBackPressed()
        }
        // The activity finishes even when imagePath is null, and in that case no event is posted.
        view?.findViewById<View>(R.id.ivConfirm)?.click {
            imagePath?.also {
                EventBus.getDefault().post(SendImageEvent(File(it)))
            }
            activity?.finish()
        }
    }

    override fun initData() {
        imagePath = arguments?.getString(PARAMS_IMAGE_PATH)
        // isNullOrEmpty short-circuits, so File is only built from a non-empty path.
        if (imagePath.isNullOrEmpty() || !File(imagePath!!).exists()) {
            ToastHelper.imToastInterface?.showFailed(getString(R.string.im_camera_image_file_not_exist))
            activity?.finish()
            return
        }

        // If the fragment's view is null at this point, nothing is loaded and no error is shown.
        view?.findViewById<CvPhotoView?>(R.id.ivPreview)?.apply {
            Glide.with(context)
                .load(imagePath)
                .into(this)
        }
    }

}
