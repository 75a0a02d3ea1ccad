/*
 * Handles upload results for a work, split by the fragment's live mode: the non-live onSuccess
 * saves and always commits, while the WorkVO overload saves, commits only when uploadWork is set,
 * then hands a BcmProtocol to the fragment's liveWorkCallback. With a null parser, neither
 * overload does anything. saveWork refreshes metadata, posts a RefreshEvent and stores the work
 * id, then either commits or closes the dialog. Failures report uuid through uploadError and close
 * the dialog unless the context is destroyed.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.creativestore.CreativeStoreUtils
import com.melberix.lunar.bean.CreateData
import com.melberix.lunar.bean.WorkCommitInfo
import com.melberix.lunar.bean.WorkVO
import com.melberix.lunar.event.RefreshEvent
import com.melberix.lunar.listener.UploadCallBack
import com.melberix.lunar.livemodule.data.BcmProtocol
import com.melberix.lunar.util.isDestroy

import org.greenrobot.eventbus.EventBus

class PublishWorkUploadCallBack(
    private val fragment: CSNemoFragment,
    private val uploadWork: Boolean,
    private val data: CreateData,
    private val uuid: String,
) : UploadCallBack {
    override fun needUpdate(url: String?) {
    }

    override fun onSuccess(workId: String, workUrl: String?, picUrl: String?) {
        //非直播模式下
        if (fragment.parser?.isLiveMode() == false) {
            // In non-live mode the commit is forced to true, whatever uploadWork says.
            saveWork(workId, workUrl, true)
        }
    }

    override fun onSuccess(
        workId: String,
        workUrl: String?,
        workVo: WorkVO,
        picUrl: String?,
    ) {
        //直播模式下
        if (fragment.parser?.isLiveMode() == true) {
            saveWork(workId, workUrl, uploadWork)
            //发送直播相关协议，无论是否上传过作品都是下面的流程
            fragment.liveWorkCallback?.invoke(
                BcmProtocol(
                    workUrl,
                    workVo.work_url,
                    workVo.preview,
                    workVo.work_id,
                    workVo.bcm_version
                )
            )
            // Cleared after one call, so a second live success cannot deliver the protocol again.
            fragment.liveWorkCallback = null
        }
    }

    fun saveWork(workId: String, workUrl: String?, toCommit: Boolean) {
        // Without lesson info nothing happens: no refresh, no event, no commit, and the dialog
        // stays open.
        val info = fragment.mLessonInfo ?: return
        fragment.refreshMeta()
        EventBus.getDefault().post(RefreshEvent())
        // toLong throws NumberFormatException on a non-numeric id, after the refresh and the event
        // have already gone out.
        fragment.mLessonInfo?.workId = workId.toLong()
        if (toCommit) {
            val workCommitInfo =
                WorkCommitInfo(
                    workId.toLong(),
                    info.termId,
                    info.courseId,
                    info.linkId,
                    info.stepId,
                    data.bcm_url,
                    info.workName,
                    CreativeStoreUtils.getInstance().bcmVersion,
                    "4.14.4-SNAPSHOT",
                    data.publishPreview
                )
            fragment.commitWorkAfterUpload(workCommitInfo)
        } else {
            fragment.dialog?.dismiss()
        }
    }

    override fun onError(msg: String?) {
        // Only messages other than "Socket closed" and "Canceled" report the failure, but all
        // three paths reach the dialog dismissal below.
        when (msg) {
            "Socket closed" -> {
            }
            "Canceled" -> {
            }
            else -> {
                fragment.uploadError(uuid)
            }
        }
        if (isDestroy(fragment.context)) {
            return
        }
        fragment.dialog?.dismiss()
    }

    /**
     * Reports the failure for uuid unconditionally, then closes the dialog as onError does.
     */
    override fun onIlleagal() {
        fragment.uploadError(uuid)
        if (isDestroy(fragment.context)) {
            return
        }
        fragment.dialog?.dismiss()
    }
}
