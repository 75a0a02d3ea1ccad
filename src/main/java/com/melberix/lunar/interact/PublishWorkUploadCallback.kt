/*
 * Handles the outcome of uploading a work for publishing. On success it refreshes the fragment's
 * metadata, posts a RefreshEvent, stores the new work id on the lesson and hands a commit record
 * and the next action to the fragment. A failure either runs the next action directly or goes
 * through the fragment's upload error path with the uuid. It then dismisses the fragment's dialog
 * unless the context is already destroyed.
 */
package com.melberix.lunar.interact

import com.melberix.creativestore.CreativeStoreUtils
import com.melberix.lunar.bean.CreateData
import com.melberix.lunar.bean.WorkCommitInfo
import com.melberix.lunar.event.RefreshEvent
import com.melberix.lunar.listener.UploadCallBack
import com.melberix.lunar.util.isDestroy
import org.greenrobot.eventbus.EventBus

class PublishWorkUploadCallback(
    private val f: InteractFragment,
    private val data: CreateData,
    private val nextAction: (() -> Unit)?,
    private val uuid: String?

) : UploadCallBack {

    override fun onSuccess(workId: String?, workPreview: String?, result: String?) {
        f.refreshMeta()
        EventBus.getDefault().post(RefreshEvent())
        f.lessonInfo!!.apply {
            // A null work id becomes 0, both on the lesson and in the commit record.
            this.workId = workId?.toLong() ?: 0
            val info = WorkCommitInfo(
                workId?.toLong() ?: 0,
                termId,
                courseId,
                linkId, stepId, data.bcm_url, workPreview,
                CreativeStoreUtils.getInstance().bcmVersion,
                "4.7.5",
                data.publishPreview
            )
            f.commitWorkAfterUpload(info, nextAction)
        }
    }

    override fun onError(ex: String?) {
        // A cancelled upload or closed socket skips the error popup
        if (ex == "Canceled" || ex == "Socket closed") {
            nextAction?.invoke()
        } else {
           f.uploadError(uuid, nextAction)
        }
        if (isDestroy(f.context)) {
            return
        }
        // The dialog must be non-null once the context is still alive.
        f.dialog!!.dismiss()
    }

    override fun onIlleagal() {
        f.uploadError(uuid, nextAction)
        if (isDestroy(f.context)) {
            return
        }
        f.dialog!!.dismiss()
    }

    override fun needUpdate(url: String?) {
        // A needed update skips the commit and only runs the next action.
        nextAction?.invoke()
    }

}
