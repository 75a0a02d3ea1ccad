package com.melberix.interact_video.interact.callback

import com.melberix.interact_video.interact.bean.InteractHandlerResp
import com.melberix.interact_video.interact.bean.SelectBranchStoryResp
import org.json.JSONException

/**
 *
 * <数据统计的回调>
 * 对于交互视频相关的信息统计我们将统一在此Callback中回调上传 ,
 * 举例 : 1 、再某一个视频的某个时间段内 ,用户的选择的是 A -> 表示正确选项
 * 2 、完成拖动的名称是 Abc -> 图片名称即可区分 , 因此我们可以通过 onInteractHandler 的回调中获取
 *
 */
abstract class DataStatisticsCallback {

    /**
     * 用户在剧情视频中做出了选择
     * @param resp SelectBranchStoryResp
     */
    @Throws(JSONException::class)
    open fun onSelectBranchStory(resp: SelectBranchStoryResp) {}

    /**
     * SimpleSelect、
     * AutoPause、
     * DragNDrop
     * TouchEvent
     * ControlPlay
     */
    @Throws(JSONException::class)
    open fun onInteractHandler(resp: InteractHandlerResp) {}
}
