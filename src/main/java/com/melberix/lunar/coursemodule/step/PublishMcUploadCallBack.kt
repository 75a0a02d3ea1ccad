package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.bean.WorkVO
import com.melberix.lunar.listener.UploadCallBack
import com.melberix.lunar.bean.CreateData
import com.melberix.lunar.util.isDestroy

/**
 * Upload result of a Nemo work published for a Miao code (share card, submit or feedback): the
 * uploaded work gets its Miao-code token; a failure offers to publish again with the same type.
 */
class PublishMcUploadCallBack(
    private val fragment: CSNemoFragment,
    private val type: CSNemoFragment.PublishWorkEnum,
    private val data: CreateData?,
    private val uuid: String,
) : UploadCallBack {
    override fun needUpdate(url: String?) {
    }

    override fun onSuccess(workId: String, workUrl: String?, picUrl: String?) {
        data?.work_id = workId
        fragment.activity?.runOnUiThread { fragment.doObtainMcToken(data, type) }
    }

    override fun onSuccess(workId: String, workUrl: String?, workVo: WorkVO, picUrl: String?) {
        onSuccess(workId, workUrl, picUrl)
    }

    override fun onError(msg: String?) {
        if (isDestroy(fragment.context)) return
        fragment.activity?.runOnUiThread {
            fragment.hideSavintPop()
            fragment.uploadError(uuid, data, type)
        }
    }

    override fun onIlleagal() {
        onError(null)
    }
}
