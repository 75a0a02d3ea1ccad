/*
 * Logs a "video_error" event with the error code when the error view appears, attaching the
 * controller's current video URL, or an empty string if none is set.
 */
package cn.melberix.ui.tasktip.core

import cn.melberix.ui.tasktip.utils.TaskTipLogHelper
import cn.melberix.ui.tasktip.widget.TipVideoErrorView

class TipVideoErrorListener constructor(private val controller: TipVideoViewController) : TipVideoErrorView.OnErrorViewShowListener {
    /**
     * Refresh clicks are deliberately ignored here.
     */
    override fun onRefreshBtnClick() {

    }

    override fun onErrorViewShow(code: String?) {
        val params = LinkedHashMap<String, String>()
        params["url"] = controller.mCurrentVideoInfo?.videoUrl ?: ""
        TaskTipLogHelper.log("video_error", code, params)
    }
}
