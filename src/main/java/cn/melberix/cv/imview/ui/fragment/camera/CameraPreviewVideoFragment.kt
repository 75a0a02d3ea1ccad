/*
 * Plays back a recorded video for review and, on confirm, posts it along with a cover image path
 * and a duration. initView binds the views and wires close and record-again to back handling and
 * confirm to sendVideo. initData validates the path, attaches a controller, sets the URL and
 * starts playback after a 500 ms delay, and extracts a cover asynchronously into
 * videoCoverLocalPath. onResume, onPause and onDestroy resume, pause and release the player, and
 * onDestroy also drops pending handler callbacks. sendVideo reads whatever cover path has arrived
 * so far, so the cover may be null if extraction has not finished.
 */
package cn.melberix.cv.imview.ui.fragment.camera

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.entity.VideoInfo
import cn.melberix.cv.imview.entity.event.SendVideoEvent
import cn.melberix.cv.imview.helper.ToastHelper
import cn.melberix.cv.imview.helper.VideoHelper
import cn.melberix.cv.imview.ui.base.InterceptBackBaseFragment
import cn.melberix.cv.imview.ui.widget.IMCameraVideoControlView
import cn.melberix.cv.imview.ui.widget.IMCameraVideoErrorView
import cn.melberix.cv.imview.ui.widget.IMPreviewVideoController
import cn.melberix.cvcamerax.click
import cn.melberix.mediaplayer.core.player.CMVideoView
import com.melberix.utils.util.CuBarUtils
import com.melberix.utils.util.isPadDevice
import java.io.File
import org.greenrobot.eventbus.EventBus

class CameraPreviewVideoFragment : InterceptBackBaseFragment() {

    companion object {
        private const val PARAMS_VIDEO_PATH = "video_path"
        fun newInstance(videoPath: String): CameraPreviewVideoFragment {
            val fragment =
                CameraPreviewVideoFragment()
            val bundle = Bundle()
            bundle.putString(PARAMS_VIDEO_PATH, videoPath)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun contentViewId(): Int {
        return if (isPadDevice(context)) {
            R.layout.im_fragment_camera_preview_video_pad
        } else {
            R.layout.im_fragment_camera_preview_video
        }
    }

    private var videoPath: String? = null
    /**
     * Set from the async cover callback, so it stays null until extraction completes.
     */
    private var videoCoverLocalPath: String? = null
    /**
     * Kept so sendVideo can ask it for the video duration before falling back to reading the file.
     */
    private var vodControlView: IMCameraVideoControlView? = null
    private var vvPreviewVideo: CMVideoView? = null
    private var groupControl: Group? = null
    private var ivClose: View? = null
    private var llRecordAgain: View? = null
    private var llConfirm: View? = null

    override fun initView(view: View) {
        super.initView(view)
        view?.also {
            vvPreviewVideo = it.findViewById(R.id.vvPreviewVideo)

            ivClose = it.findViewById(R.id.ivClose)
            llRecordAgain = it.findViewById(R.id.llRecordAgain)
            llConfirm = it.findViewById(R.id.llConfirm)
            groupControl = it.findViewById(R.id.groupControl)
        }

        ivClose?.apply {
            val layoutParams =
                (layoutParams as? ViewGroup.MarginLayoutParams)?.takeIf { _ -> isPadDevice(this@CameraPreviewVideoFragment.context) }
            layoutParams?.let {
                it.topMargin += CuBarUtils.getStatusBarHeight()
                this.layoutParams = it
            }
            click {
                activity?.onBackPressed()
            }
        }
        llRecordAgain?.click {
            activity?.onBackPressed()
        }
        llConfirm?.click {
            sendVideo()
        }
    }

    override fun initData() {
        videoPath = arguments?.getString(PARAMS_VIDEO_PATH)
        if (videoPath.isNullOrEmpty() || !File(videoPath!!).exists()) {
            ToastHelper.imToastInterface?.showFailed(getString(R.string.im_camera_video_file_not_exist))
            activity?.finish()
            return
        }

        vvPreviewVideo?.also { video ->
            val context = video.context
            vodControlView = IMCameraVideoControlView(context).apply {
                // When the control view reports true, groupControl is shown; on false it is set to
                // GONE, so it takes no layout space.
                onControlViewStateCallback = {
                    groupControl?.visibility = if (it) View.VISIBLE else View.GONE
                }
            }
            // The error view and the control view are both added as components of the preview
            // controller, and setCanChangePosition(true) enables position changes.
            video.setVideoController(
                IMPreviewVideoController(video.context).apply {
                    addControlComponent(
                        IMCameraVideoErrorView(this.context),
                        vodControlView
                    )
                    setCanChangePosition(true)
                }
            )
            video.setScreenScaleType(0)
            video.setUrl(videoPath)
            // 延迟一点播放
            requireHandler().postDelayed({
                // A null activity counts as gone: null != false is true, so the delayed start
                // returns without playing.
                if (activity?.isDestroyed != false || activity?.isFinishing != false) {
                    return@postDelayed
                }
                video.start()
            }, 500)
        }

        // The callback can run after the user has confirmed, in which case the video was already
        // sent without a cover.
        context?.also {
            VideoHelper.getVideoCoverAndSaveAsync(
                it,
                videoPath ?: ""
            ) { videoCoverLocalPath = it }
        }
    }

    private var handler: Handler? = null

    /**
     * Created lazily on the main looper; onDestroy clears it only if it was ever created.
     */
    private fun requireHandler(): Handler {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        return handler!!
    }

    override fun onResume() {
        super.onResume()
        vvPreviewVideo?.resume()
    }

    override fun onPause() {
        super.onPause()
        vvPreviewVideo?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing pending callbacks before release keeps the delayed start from calling start on
        // a released player.
        handler?.removeCallbacksAndMessages(null)
        vvPreviewVideo?.release()
    }

    private fun sendVideo() {
        videoPath?.let { path ->
            if (File(path).length() > 300 * 1024 * 1024) {
                ToastHelper.imToastInterface?.showWarning(String.format(getString(R.string.im_camera_video_filesize_tips), 300))
                return
            }
            context?.also { context ->
                val coverPath = videoCoverLocalPath
                // The control view's maximum duration is preferred; the file is probed through
                // VideoHelper only when that value is null or no control view exists.
                val durationSecond =
                    vodControlView?.getVideoMaxDurationSecond()
                        ?: VideoHelper.getVideoDurationSec(context, path)
                EventBus.getDefault().post(
                    SendVideoEvent(
                        VideoInfo(
                            coverPath,
                            durationSecond,
                            path
                        )
                    )
                )
            } ?: return
        }
        // Also reached when videoPath is null, which finishes the activity without sending
        // anything.
        activity?.finish()
    }

}
