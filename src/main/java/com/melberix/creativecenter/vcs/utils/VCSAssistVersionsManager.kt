/*
 * For each user and work, keeps a JSON list of assistant versions in shared preferences under the
 * key userId_WorkVersionBean_workId, and uses it to flag assistants that have newer uploads.
 * saveChoseWorkVersion records the version of a picked assistant, removeLocalVersion drops one
 * entry, and zipAssistorAndVersion compares fetched assistants against the stored list. All three
 * read that same key and parse it with CreativeGsonUtil. The two that write store the whole object
 * back.
 */
package com.melberix.creativecenter.vcs.utils

import com.melberix.creativecenter.CreativeCenterUtils
import com.melberix.creativecenter.utils.CreativeSprefUtil
import com.melberix.creativecenter.vcs.bean.AssistInfosBean
import com.melberix.creativecenter.vcs.bean.AssistantInfoBean
import com.melberix.creativecenter.vcs.bean.AssistorVersionBean
import com.melberix.creativecenter.vcs.bean.WorkVersionBean
import com.melberix.creativestore.utils.CreativeGsonUtil

object VCSAssistVersionsManager {



    /**
     * 保存选择作品一直更新的key
     */
    fun saveChoseWorkVersion(workId: String, position: Int, datas: MutableList<AssistantInfoBean>){
        val saveKey = "${CreativeCenterUtils.getInstance().getUserId()}_WorkVersionBean_$workId"
        val localVersionsBeanStr = CreativeSprefUtil.getValue("${CreativeCenterUtils.getInstance().getUserId()}_WorkVersionBean_$workId", "")
        val localVersionsBean: WorkVersionBean? =
            CreativeGsonUtil.getInstance().parseJson(localVersionsBeanStr, WorkVersionBean::class.java)
        // When nothing is stored, or the stored list is empty, a fresh one-entry list replaces
        // whatever was there.
        if (null == localVersionsBean || localVersionsBean.assistWorkList.isEmpty()) {
            val list = mutableListOf<AssistorVersionBean>()
            list.add(datas[position].toAssistorVersionBean())
            CreativeSprefUtil.putValue(
                saveKey,
                CreativeGsonUtil.getInstance().toJsonStr(WorkVersionBean(ArrayList(list), workId))
            )
        } else {
            val pickAssistWorkId = datas[position].toAssistorVersionBean()
            val exitLocalInfo =
                matchAssistorVersion(localVersionsBean.assistWorkList, pickAssistWorkId.id)
            // For an assistant that is already stored, only its uploadVersion is set to the picked
            // one, so the list size does not change.
            if (null != exitLocalInfo) {
                exitLocalInfo.uploadVersion = pickAssistWorkId.uploadVersion
            } else {
                // New entries are appended while there are fewer than five. At five, entries whose
                // id is absent from datas are removed before the append.
                if (localVersionsBean.assistWorkList.size < 5) {
                    localVersionsBean.assistWorkList.add(pickAssistWorkId)
                } else {
                    // Example: with A to E stored and datas holding B, C and F, picking F removes
                    // A, D and E and leaves B, C and F.
                    val iterator = localVersionsBean.assistWorkList.iterator()
                    val newList = datas.map { it.toAssistorVersionBean() }
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        val exitLocalData = matchAssistorVersion(newList, item.id)
                        if(null == exitLocalData){
                            iterator.remove()
                        }
                    }
                    localVersionsBean.assistWorkList.add(pickAssistWorkId)
                }
            }
            CreativeSprefUtil.putValue(
                saveKey,
                CreativeGsonUtil.getInstance().toJsonStr(localVersionsBean)
            )
        }
    }

    /**
     * The scan runs over the whole list without stopping, so with duplicate ids the last match is
     * returned. It returns null when no id matches.
     */
    fun matchAssistorVersion(localWorkList: List<AssistorVersionBean>,assistorId:String):AssistorVersionBean?{
        var currentData : AssistorVersionBean? = null
        localWorkList.forEach {
            if(it.id == assistorId){
                currentData = it
            }
        }
        return currentData
    }

    /**
     * Removes only the first entry with the given id, then writes the list back. When nothing
     * parses from storage, nothing is written.
     */
    fun removeLocalVersion(workId: String, assistorId: String){
        val localVersionsBeanStr = CreativeSprefUtil.getValue("${CreativeCenterUtils.getInstance().getUserId()}_WorkVersionBean_$workId", "")
        val localVersionsBean: WorkVersionBean? =
            CreativeGsonUtil.getInstance().parseJson(localVersionsBeanStr, WorkVersionBean::class.java)
        if (null != localVersionsBean) {
            val iterator = localVersionsBean.assistWorkList.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (assistorId == item.id ) {
                    // 要删掉这个
                   iterator.remove()
                    break
                }
            }
            CreativeSprefUtil.putValue(
                "${CreativeCenterUtils.getInstance().getUserId()}_WorkVersionBean_$workId",
                CreativeGsonUtil.getInstance().toJsonStr(localVersionsBean)
            )
        }
    }

    /**
     * Changes the beans in place: isSelected is set when an id equals applyId, and hasUpdate is
     * set from the stored versions. A null assistantInfoList leaves everything unchanged.
     */
    fun zipAssistorAndVersion(assistInfos: AssistInfosBean, workId: String){
        assistInfos.assistantInfoList?.forEach {
            it.isSelected = (it.id == assistInfos.applyId)
            // The stored list is read and parsed again for every assistant.
            val loaclAssistorVersionsStr =  CreativeSprefUtil.getValue("${CreativeCenterUtils.getInstance().getUserId()}_WorkVersionBean_$workId", "")
            val localVersionsBean: WorkVersionBean? =
                CreativeGsonUtil.getInstance().parseJson(loaclAssistorVersionsStr, WorkVersionBean::class.java)
            // With no stored versions, every assistant is marked as updated.
            if (null == localVersionsBean || localVersionsBean.assistWorkList.isEmpty()) {
                it.hasUpdate = true
                return@forEach
            }

            // 有缓存 就是每次匹配更新状态
            val exitData = localVersionsBean.assistWorkList.firstOrNull { local -> it.id == local.id }
            // Example: uploadVersion 3 against a stored 2 sets hasUpdate, while 2 against 2 does
            // not.
            if(null != exitData){
                // 缓存里面存在咯
                it.hasUpdate = (it.uploadVersion > exitData.uploadVersion)
            }else {
                // 没有就是更新
                it.hasUpdate = true
            }
        }
    }
}
