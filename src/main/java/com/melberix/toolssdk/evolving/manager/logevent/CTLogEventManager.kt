package com.melberix.toolssdk.evolving.manager.logevent

import com.melberix.toolssdk.manager.ReportManager

class CTLogEventManager : CTLogEventBase() {
    /**
     *上报阿里相关处理
     */
    override fun convert2AliData(
        isSuccess: Boolean?,
        failReason: String?,
        customContextMap: Map<String, Any>?,
        justData: String?
    ): String {
        // isSuccess=false, failReason="x" gives "isSuccess:false,failReason:x", then the common
        // data's and map's toString() and justData with no separator; failReason is dropped when
        // isSuccess is null.
        val sb = StringBuilder()
        isSuccess?.also {
            sb.append("isSuccess:$it")
            if (!failReason.isNullOrEmpty()) {
                sb.append(",failReason:$failReason")
            }
        }
        commonWorkData?.apply {
            sb.append(toString())
        }
        customContextMap?.apply {
            sb.append(toString())
        }
        justData?.apply {
            sb.append(this)
        }
        return sb.toString()
    }

    /**
     * 上报阿里
     */
    override fun reportAli(bizCode: String, data: String) {
        // bizCode becomes the cid and the built text the description; context is always empty.
        ReportManager.sendCollectionReport(
            context = "",
            description = data,
            cid = bizCode
        )
    }
}
