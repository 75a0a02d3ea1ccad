/*
 * Turns an interactive-video configuration (stories, their time nodes and media maps) into
 * playable state: a list of segments, a per-story table of node times, the node now playing, a
 * fallback time point, and a per-user play history saved with Hawk. A host builds an instance with
 * create, supplies the config through setData and the chained setters, attaches the view with
 * bindView, then calls resetData, which runs handlerData, initCurrentInfoData and preLoadResources
 * in that order before reporting success. During playback the view drives updateCurrentInfo,
 * addStepToHistory, checkIsLastVideo and the fallback methods, which all read and write the shared
 * fields data, playHistoryData, cacheData, currentNodeInfo and mLocalSegmentList. onDestroy
 * cancels the delayed audio download and releases the HLS preloader.
 */
package com.melberix.interact_video.interact

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import cn.melberix.mediaplayer.HttpProxyCacheUtil
import cn.melberix.mediaplayer.VideoCacheSwitch
import cn.melberix.mediaplayer.core.player.download.HlsPreloadManager
import com.melberix.cmvideo_cache.preload.PreloadVideoManager
import com.melberix.interact_video.R
import com.melberix.interact_video.bean.GlobalConfigBean
import com.melberix.interact_video.bean.StoryBean
import com.melberix.interact_video.bean.TimeNodeBean
import com.melberix.interact_video.bean.loopTimeMillisOrZero
import com.melberix.interact_video.interact.bean.CacheData
import com.melberix.interact_video.interact.bean.CurrentNodeInfo
import com.melberix.interact_video.interact.bean.HistoryNode
import com.melberix.interact_video.interact.bean.InteractConfig
import com.melberix.interact_video.interact.bean.InteractViewStatisticData
import com.melberix.interact_video.interact.bean.MainProgressInfo
import com.melberix.interact_video.interact.bean.PlayHistoryData
import com.melberix.interact_video.interact.bean.SegmentNodeInfoBean
import com.melberix.interact_video.interact.bean.TimeFallbacker
import com.melberix.interact_video.interact.callback.DataStatisticsCallback
import com.melberix.interact_video.interact.callback.InteractViewCallback
import com.melberix.interact_video.interact.views.FloatViewPresenter
import com.melberix.interact_video.utils.CommonUtils
import com.melberix.interact_video.utils.DownloadUtil
import com.melberix.interact_video.utils.ImageLoaderConfig
import com.melberix.interact_video.utils.InteractVideoMainProgressUtils
import com.orhanobut.hawk.Hawk
import java.io.File
import java.util.Timer
import java.util.TimerTask

/**
 * The constructor is private, so instances come only from create, which returns null when no
 * context is given.
 */
class InteractVideoViewHelper private constructor(private val context: Context) {
    internal val dragItemsIds: MutableSet<String> = mutableSetOf()

    /**
     * Volatile covers only replacing the whole object, as initCurrentInfoData does;
     * updateCurrentInfo changes the fields of the existing object instead.
     */
    @Volatile
    internal var currentNodeInfo: CurrentNodeInfo = CurrentNodeInfo()
        private set

    // 时间降级点，为空表示当前没有
    internal var timeFallbacker: TimeFallbacker? = null
        private set
    // 时间降级开关，true代表开启
    private var isTimeFallbackEnabled: Boolean = true
    /**
     * A new Timer is created in preLoadResources, and its task downloads audio after a delay;
     * onDestroy cancels both the timer and the task.
     */
    private var resourceDownloadTimer: Timer? = null
    private var resourceDownloadTimerTask: TimerTask? = null
    /**
     * Set by setData. resetData reads it with !!, so setData must come first.
     */
    internal var data: InteractConfig? = null
        private set
    internal var timeTipsNeedShow: Boolean = false
        private set
    internal var floatViewNeedBg: Boolean = false
        private set
    internal var callback: InteractViewCallback? = null
        private set
    internal var dataStatisticsCallback: DataStatisticsCallback? = null
        private set
    internal var playHistoryData: PlayHistoryData? = null
        private set

    /**
     * Built by handlerData. It maps each story id to the parsed times of all that story's kept
     * nodes, interact nodes included, in ascending order.
     */
    internal var storyTimeNodeMap: MutableMap<String, List<Long>>? = null
        private set

    /**
     * Rebuilt by handlerData. Holds one head segment per story plus one per segment node; any
     * segment whose endTime - startTime is not above 1000 is dropped.
     */
    internal var mLocalSegmentList: MutableList<SegmentNodeInfoBean>? = null
        private set
    /**
     * Hawk key for the play history, and the prefix of the exit-info key. setData replaces it only
     * with a non-empty id, so an empty id keeps the previous value.
     */
    private var mUserId = "un_login"
    internal var cacheData: CacheData? = null
        private set
    /**
     * Time of the last onPlayLastVideo callback; checkIsLastVideo uses it to fire that callback at
     * most once every 2000 ms.
     */
    private var playLastVideoTime: Long = 0L
    /**
     * reconnectPlayProgressCallback sets this to the opposite of isFront, so progress goes to the
     * owner only while it is not in front.
     */
    internal var isCallbackPlayProgressToOwner: Boolean = false
    internal var isPlayLastVideo: Boolean = false
        private set
    private var hlsPreloadManager: HlsPreloadManager? = null

    var getLockedModelCallback: (() -> Boolean)? = null
    internal var isStayLastFrameWhenComplete: Boolean = false
        private set
    internal var displayRect: Rect? = null
    private var isPad = false
    private var isPopularScience = false
    // 是否显示子视频进度条
    var isShowSubVideoSeekBar = false
    var controlVisibleCallBack: ((isVisible: Boolean) -> Unit)? = null
        private set

    val floatViewPresenter = FloatViewPresenter()

    private var interactView: InteractVideoView? = null

    companion object {
        fun create(context: Context?) = context?.let { InteractVideoViewHelper(it) }
        /**
         * True only when config is present and tanyueVersion is at most 1; a null config gives
         * false.
         */
        fun checkSdkVersion(data: InteractConfig?): Boolean {
            if (null == data)
                return false
            return data.tanyueVersion <= 1
        }
    }


    /**
     * When mainProgressInfo is null, InteractVideoMainProgressUtils.checkData derives one from the
     * config before binding. The float view presenter is bound to this helper on every call.
     */
    fun setData(
        config: InteractConfig,
        cacheData: CacheData?,
        userId: String,
        mainProgressInfo: MainProgressInfo? = null
    ): InteractVideoViewHelper {
        if (!TextUtils.isEmpty(userId)) {
            mUserId = userId
        }
        this.data = config
        this.cacheData = cacheData
        if (mainProgressInfo != null) {
            InteractVideoMainProgressUtils.bindMainProgressConfig(config, mainProgressInfo)
        } else {
            InteractVideoMainProgressUtils.bindMainProgressConfig(
                config,
                InteractVideoMainProgressUtils.checkData(config)
            )
        }
        floatViewPresenter.bindInteractVideoViewHelper(this)
        return this
    }

    fun listenerControlVisible(controlVisibleCallBack: ((isVisible: Boolean) -> Unit)?): InteractVideoViewHelper {
        this.controlVisibleCallBack = controlVisibleCallBack
        return this
    }

    fun hasTipeTipsView(timeTipsNeedShow: Boolean): InteractVideoViewHelper {
        this.timeTipsNeedShow = timeTipsNeedShow
        return this
    }

    /**
     * Builds statistics from the last history step. checkIsLastVideo is called with false here, so
     * it never fires onPlayLastVideo. When the history is empty, it falls back to the cached last
     * node and forces isSection to true.
     */
    fun getCurrentStatisticsData(): InteractViewStatisticData {
        var historyNode = getLastStep()
        var isSection = checkIsLastVideo(false)
        if (historyNode == null) {
            historyNode = playHistoryData?.cacheLastHistoryNode
            isSection = true
        }

        // A story-level step has an empty sectionId, so its storyId serves as the section id.
        val sectionId = if (TextUtils.isEmpty(historyNode?.sectionId))
            historyNode?.storyId ?: ""
        else
            historyNode?.sectionId ?: ""

        val sectionName: String? = if (TextUtils.isEmpty(historyNode?.sectionId)) {
            data?.stories?.find { it.id == historyNode?.storyId }?.name ?: ""
        } else {
            var name: String? = ""
            // For a segment step, every story is scanned for a node with that id. If several
            // stories match, the last one's name wins.
            data?.stories?.forEach { story ->
                val findNode = story.timeNodes?.find { node -> node.id == sectionId }
                findNode?.let {
                    name = story.name
                }
            }
            name
        }

        // 所有故事视频时长之和
        var totalDurationSeconds = 0
        // Each story adds the duration string of its own video file, looked up by vidFilename. A
        // story whose video has no entry adds timeStringToLong("").
        data?.stories?.forEach { story ->
            totalDurationSeconds += CommonUtils.timeStringToLong(
                getStoryDutarionByStoryId(story.vidFilename)?.duration ?: ""
            ).toInt()
        }
        // Uses the same id rule as sectionId. With no matching segment, start and end count as 0.
        val segmentNode = mLocalSegmentList?.firstOrNull {
            it.segmentId == if (TextUtils.isEmpty(historyNode?.sectionId)) {
                historyNode?.storyId
            } else {
                historyNode?.sectionId
            }
        }

        val currentPosition =
            interactView?.fetchVisiblePlayer()?.getCurrentPosition() ?: 0L
        // Example: a segment with startTime 5000 and endTime 20000, and the player at 12000, gives
        // totalTime formatTime(15000) and videoPlayTime formatTime(7000).
        val totalTime =
            CommonUtils.formatTime(
                (segmentNode?.endTime
                    ?: 0L) - (segmentNode?.startTime
                    ?: 0L)
            )
        val videoPlayTime =
            CommonUtils.formatTime(currentPosition - (segmentNode?.startTime ?: 0L))
        return InteractViewStatisticData(
            sectionId,
            sectionName ?: "",
            CommonUtils.formatTime(totalDurationSeconds.toLong()),
            totalTime,
            videoPlayTime,
            isSection
        )

    }

    fun hasFloatViewBg(floatViewNeedBg: Boolean): InteractVideoViewHelper {
        this.floatViewNeedBg = floatViewNeedBg
        return this
    }

    fun setCallback(callback: InteractViewCallback): InteractVideoViewHelper {
        this.callback = callback
        return this
    }

    fun setDataStatisticsCallback(callback: DataStatisticsCallback): InteractVideoViewHelper {
        this.dataStatisticsCallback = callback
        return this
    }

    /**
     * The order matters. handlerData builds the segments and loads the history that
     * initCurrentInfoData reads, and preloading uses the media maps of data. A missing cacheData
     * becomes CacheData(1) with an empty section list.
     */
    internal fun resetData(initListener: InitSuccessListener): InteractConfig {
        if (cacheData == null) {
            cacheData = CacheData(1).apply {
                sectionIds = mutableListOf()
            }
        }
        handlerData()
        initCurrentInfoData()
        preLoadResources(context)
        initListener.initSuccess()
        return data!!
    }


    /**
     * 整理故事的时间节点，生成片段列表 mLocalSegmentList 和时间节点表 storyTimeNodeMap
     */
    fun handlerData() {
        // Both structures are rebuilt from scratch on every call, so calling this again does not
        // duplicate entries.
        mLocalSegmentList = mutableListOf()
        storyTimeNodeMap = mutableMapOf()
        data?.stories?.forEach { story ->
            story.timeNodes?.let { nodeList ->
                if (nodeList.size > 1) {
                    // Sorts the config's own node list in place by parsed time.
                    // getRecentNodeByTime and updateTimeFallbacker rely on this order.
                    nodeList.sortBy { CommonUtils.timeStringToLong(it.time) }
                }
            }
            // Drops interact-type nodes that carry no interact payload. Nodes of every other type
            // stay.
            story.timeNodes = story.timeNodes?.filter { node ->
                TimeNodeBean.timeNodeTypeInteract != node.type || null != node.interact
            }?.toMutableList()


            // Opens the story's head segment, marked true, which runs from 0 to the first segment
            // node or to the end of the video.
            var segmentNodeInfoBean =
                SegmentNodeInfoBean(
                    story.id,
                    true,
                    mutableListOf()
                )
            isStoryBindProperties(story, segmentNodeInfoBean)


            val nodeSize = story.timeNodes?.size ?: 0
            val times = mutableListOf<Long>()
            // Example: sorted nodes [interact at 2, segment S at 5, interact at 8] give a head
            // segment whose interactList is [interact at 2], then segment S whose interactList is
            // [interact at 8].
            story.timeNodes?.forEachIndexed { i, node ->
                if (TimeNodeBean.timeNodeTypeSegment == node.type) {
                    // A segment node closes the current segment and opens a new one keyed by the
                    // node id.
                    mLocalSegmentList?.add(segmentNodeInfoBean)
                    segmentNodeInfoBean = SegmentNodeInfoBean(
                        node.id,
                        false,
                        mutableListOf()
                    )
                    isSegmentBindProperties(story, node, segmentNodeInfoBean)
                } else {
                    segmentNodeInfoBean.interactList.add(node)
                }

                // The last node closes whatever segment is still open.
                if (i == nodeSize - 1) {
                    mLocalSegmentList?.add(segmentNodeInfoBean)
                }
                val nodeTimeLong = CommonUtils.timeStringToLong(node.time)
                times.add(nodeTimeLong)
            }

            // A story with an empty node list still gets its head segment. When timeNodes is null,
            // this check is false and the story gets no segment, though it still gets an empty
            // time list.
            if (story.timeNodes?.isEmpty() == true) {
                mLocalSegmentList?.add(segmentNodeInfoBean)
            }
            storyTimeNodeMap?.put(story.id, times)
        }

        // 数据过滤
        mLocalSegmentList =
            mLocalSegmentList?.filter { segment -> segment.endTime - segment.startTime > 1000 }
                ?.toMutableList()
        // Runs after the segments are built. The version check result goes to the callback
        // together with tanyueVersion as a string.
        callback?.onSdkVersionCheck(checkSdkVersion(), data?.tanyueVersion?.toString())
        // Loads the saved history for mUserId. If none is stored, it starts an empty one for that
        // user.
        playHistoryData = Hawk.get<PlayHistoryData?>(mUserId)
        if (playHistoryData == null) {
            playHistoryData = PlayHistoryData().apply {
                userId = mUserId
                segmentIds = mutableListOf()
            }
        }

    }


    /**
     * Sets the time range of a segment that starts at node. The story's last segment node runs to
     * the end of the video. Any other segment node runs to the next node that is not an interact
     * node, and takes that node's allowChangeProgress.
     */
    private fun isSegmentBindProperties(
        story: StoryBean,
        node: TimeNodeBean,
        segmentNodeInfoBean: SegmentNodeInfoBean
    ) {
        // 通过类型获取视频片段的最后一个时间节点
        val timeNode = story.timeNodes?.findLast { it.type == TimeNodeBean.timeNodeTypeSegment }

        // Ids are compared, so only the last segment-type node in the sorted list takes this
        // branch.
        if (timeNode?.id == node.id) {
            // 如果找到的时间节点与当前节点的ID相同，则使用当前节点的属性
            segmentNodeInfoBean.allowChangeProgress =
                story.allowChangeProgress  // 设置是否允许改变进度
            segmentNodeInfoBean.startTime =
                CommonUtils.timeStringToLong(node.time)  // 设置开始时间
            // This local story shadows the parameter. It holds the video config found by
            // vidFilename, whose duration becomes endTime.
            val story = getStoryDutarionByStoryId(story.vidFilename)
            segmentNodeInfoBean.endTime =
                CommonUtils.timeStringToLong(story?.duration)  // 设置结束时间为视频总时长
        } else {
            // 如果找到的时间节点与当前节点的ID不同，则继续处理
            val filterNodeList = story.timeNodes?.filter {
                it.type != TimeNodeBean.timeNodeTypeInteract // 过滤掉类型为"互动"的时间节点
            }

            // 找到当前时间节点在列表中的位置
            val currentNodeIndex = filterNodeList?.indexOfFirst {
                it.id == node.id // 找到与当前节点ID相同的时间节点的索引
            } ?: 0  // 列表为空时取0

            // Example: the filtered list is [S1 at 5, S2 at 12] and node is S1. S1 is at index 0,
            // so nextIndex is 1, start comes from 5 and end from 12.
            val nextIndex = currentNodeIndex + 1 // 计算下一个节点的索引
            // 如果列表中的下一个节点存在
            if ((filterNodeList?.size ?: 0) > nextIndex) {
                with(segmentNodeInfoBean) {
                    allowChangeProgress =
                        filterNodeList?.get(nextIndex)?.allowChangeProgress
                            ?: false // 设置是否允许改变进度
                    startTime =
                        CommonUtils.timeStringToLong(node.time)  // 设置开始时间
                    endTime =
                        CommonUtils.timeStringToLong(filterNodeList?.get(nextIndex)?.time)  // 设置结束时间
                }
            }
        }
    }

    /**
     * 确定和检测Story的时间节点边界
     */
    private fun isStoryBindProperties(
        story: StoryBean,
        segmentNodeInfoBean: SegmentNodeInfoBean
    ) {
        // 1. 找到指定类型的时间节点
        val timeNode = story.timeNodes?.find { // 查找满足条件的第一个时间节点
            // With the list already sorted, this is the earliest segment node. The head segment
            // ends at its time.
            TimeNodeBean.timeNodeTypeSegment == it.type
        }

        // 2. 设置时间节点的属性
        if (null == timeNode) { // 检查是否找到了时间节点
            // 2.1 如果没有找到指定类型的时间节点，则设置节点的默认属性
            with(segmentNodeInfoBean) {
                allowChangeProgress = story.allowChangeProgress // 使用Story的进度改变设置
                startTime = 0 // 默认开始时间

                // Reads the duration as seconds with toFloat and scales it by 1000, so "12.5"
                // gives 12500. A non-numeric string makes toFloat throw.
                segmentNodeInfoBean.endTime =
                    (getStoryDutarionByStoryId(story.vidFilename)?.duration?.toFloat()
                        ?: 0f).times(1000).toLong()
            }
        } else {
            // 2.2 如果找到了时间节点，则使用时间节点的属性设置Segment
            with(segmentNodeInfoBean) {
                allowChangeProgress = timeNode.allowChangeProgress // 使用Node的进度改变设置
                startTime = 0 // 默认开始时间

                // Same scaling as above. The head segment ends where the first segment node
                // starts.
                endTime =
                    (timeNode.time?.toFloat() ?: 0f).times(1000).toLong() // 使用Node的结束时间
            }
        }
    }


    /**
     * 检测是否播放到最后一个视频
     */
    internal fun checkIsLastVideo(isPlay: Boolean = true): Boolean {
        if (floatViewPresenter.isShow) {
            // 浮层已展示时直接返回
            return false
        }
        val lastNode = getLastStep()

        // 检查当前播放是否在 StoryAuto 内（第一种情况）
        if (TextUtils.isEmpty(lastNode?.sectionId)) {
            if (TextUtils.isEmpty(lastNode?.storyId)) {
                return false
            }
            // 在 StoryAuto 内
            val story = findStoryByStoryId(lastNode?.storyId)

            var isLast = false
            // 如果当前 Story 下没有关联元素并且当前 Story 没有分支指向，并且没有下一个 Story
            val filterNodeList = story?.timeNodes?.find { node ->
                TimeNodeBean.timeNodeTypeSegment == node.type
            }
            val nextStory = story?.next
            // A story is last only when it has no segment node, no next link, and no later story
            // in the story list.
            if (null == filterNodeList && null == nextStory && findNextStory(lastNode?.storyId) == null) {
                isLast = true
            }
            if (isLast && isPlay && System.currentTimeMillis() - playLastVideoTime > 2000) {
                // 两秒内只回调一次，防止多次调用
                callback?.onPlayLastVideo()
                playLastVideoTime = System.currentTimeMillis()
            }
            return isLast
        } else {
            // 在 SegmentAuto 内
            val timeNode = findTimeNodeById(lastNode?.storyId ?: "", lastNode?.sectionId ?: "")
            if (null != timeNode) {
                // 检测播放的节点是否属于Segment
                val segmentNodeIndex = mLocalSegmentList?.indexOfFirst {
                    it.segmentId == timeNode.id
                }
                if (segmentNodeIndex == -1) return false
                val segmentNode = mLocalSegmentList?.get(segmentNodeIndex ?: 0)
                // 正在播放的节点若有分支指向，直接返回
                segmentNode?.interactList?.find { node ->
                    TimeNodeBean.interactTypeBranchStory == node.interact?.type
                }?.also { return false }

                // 如果当前 SegmentNode 下没有下一个 TimeNode,同时当前Story 也没有下个Node，则认为是最后一个 SegmentNode
                var isLast = false
                // Requires both no next link on the node and the segment being at or past the
                // final index of the list.
                if (timeNode.next == null &&
                    (segmentNodeIndex ?: 0) >= ((mLocalSegmentList?.size ?: 0) - 1)
                ) {
                    if (isPlay && System.currentTimeMillis() - playLastVideoTime > 2000) {
                        // 两秒内只回调一次，防止多次调用
                        callback?.onPlayLastVideo()
                        playLastVideoTime = System.currentTimeMillis()
                    }
                    isLast = true
                }

                return isLast
            }
        }
        return false
    }

    /**
     * 根据StoryId 和时间点，获取不晚于该时间的最近节点
     * @param storyId          storyId
     * @param time         时间节点
     */
    internal fun getRecentNodeByTime(storyId: String?, time: Long): TimeNodeBean? {
        val story = data?.stories?.find { it.id == storyId }
        if (story?.timeNodes.isNullOrEmpty()) return null
        val timeNodeList = story?.timeNodes ?: return null
        var index = timeNodeList.size - 1
        while (index >= 0) {
            val node = timeNodeList.get(index)
            if (CommonUtils.timeStringToLong(node.time) <= time) {
                return node
            }

            index--
        }
        return null
    }

    /**
     *根据情况初始化CurrentNodeInfo
     */
    internal fun initCurrentInfoData() {
        if (playHistoryData?.segmentIds?.isEmpty() == true) {
            val story = findFirstStory()
            // Step videos and stories without nodes start with no node. Other stories start at
            // their earliest node after sorting.
            val isSegment = story?.isStepVideo == true || story?.timeNodes?.isEmpty() == true
            val timeNode = if (isSegment) null else story?.timeNodes?.get(0)
            // timeNode can only be non-null when story is, so this returns only when there is no
            // story.
            if (story == null && timeNode == null) return
            currentNodeInfo = CurrentNodeInfo(
                story?.id ?: "",
                timeNode?.id ?: "",
                story,
                timeNode,
                0L,
                CommonUtils.timeStringToLong(
                    timeNode?.interact?.loopTime ?: ""
                ),
                timeNode?.interact?.autoLoop
            )
        } else {
            // getLastStep can be null here, for example when segmentIds is null. In that case both
            // ids passed on are null.
            val lastStep = getLastStep()
            val recentNodeByTime =
                getRecentNodeByTime(
                    lastStep?.storyId,
                    (playHistoryData?.currentTime ?: 0L)
                )
            updateCurrentInfo(lastStep?.storyId, lastStep?.sectionId, recentNodeByTime)
        }
    }

    /**
     *实时更新当前TimeNode信息（currentNodeInfo 更新）
     */
    internal fun updateCurrentInfo(
        storyId: String?,
        segmentId: String?,
        node: TimeNodeBean? = null,
    ) {
        val timeNode = node ?: findTimeNodeById(storyId ?: "", segmentId ?: "")
        currentNodeInfo.let {
            it.storyId = storyId ?: ""
            it.timeNodeId = segmentId ?: ""
            it.storyBean = findStoryByStoryId(storyId)
            it.timeNode = timeNode
            // loopTime is read as seconds and scaled to milliseconds, so "3.5" gives 3500. A
            // non-numeric string makes toFloat throw.
            it.loopTime = (timeNode?.interact?.loopTime?.toFloat()?.times(1000) ?: 0f).toLong()
            it.autoLoop = timeNode?.interact?.autoLoop
        }

        // For a story-level step with no node, the fallback is computed from the story's first
        // node.
        if (timeNode == null && segmentId == "" && storyId != null) {
            updateTimeFallbacker(findTimeNodesByStoryId(storyId)?.firstOrNull(), storyId)
        } else {
            updateTimeFallbacker(timeNode, storyId)
        }
    }

    /**
     * @param timeNode 上一个节点
     * 需要保障currentNodeInfo里有story和timeNode信息
     */
    fun updateTimeFallbacker(timeNode: TimeNodeBean?, storyId: String?) {
        // 没启用不能调用
        if (!isTimeFallbackEnabled) {
            return
        }
        if (timeNode == null) {
            Log.w("InteractVideo", "updateTimeFallbacker: timeNode为空")
            timeFallbacker = null
            return
        }
        val story = findStoryByStoryId(storyId) ?: run {
            Log.w("InteractVideo", "updateTimeFallbacker: story为空")
            timeFallbacker = null
            return
        }

        Log.d(
            "InteractVideo",
            "updateTimeFallbacker: ${storyTimeNodeMap?.get(currentNodeInfo.storyId)}"
        )

        // 自动循环且有循环时长的互动节点，以循环结束时间作为降级点
        timeNode.takeIf { it.type == TimeNodeBean.timeNodeTypeInteract }?.interact?.let { interact ->
            val start = (timeNode.time?.toFloatOrNull()?.times(1000))?.toLong()
            val loopTime = interact.loopTime?.toFloatOrNull()?.takeIf { it > 0f }?.times(1000)
                ?.toLong()
            // A missing autoLoop setting counts as auto-looping.
            val isAchieveLoop = interact.autoLoop?.isAuto ?: true
            if (isAchieveLoop && loopTime != null && start != null) {
                updateFallbacker(
                    start + loopTime, story, timeNode
                )
                return
            }
        }
        // 找到下一个节点。找到当前节点的索引，然后取下一个节点
        val timeNodes = currentNodeInfo.storyBean?.timeNodes
        val currentIndex = timeNodes?.indexOf(timeNode)
        if (timeNodes == null || currentIndex == null || currentIndex == -1 || currentIndex == timeNodes.size - 1) {
            Log.d("InteractVideo", "updateTimeFallbacker: 没有后续时间节点")
            timeFallbacker = null
            return
        }
        val nextTimeNode = timeNodes[currentIndex + 1]

        val nextStart = (nextTimeNode.time?.toFloatOrNull()?.times(1000))?.toLong()
        val nextLoopTime = nextTimeNode.loopTimeMillisOrZero()

        if (nextStart == null) {
            Log.w("InteractVideo", "updateTimeFallbacker: time为空")
            timeFallbacker = null
            return
        }
        updateFallbacker(
            nextStart + nextLoopTime,
            story,
            nextTimeNode
        )
    }

    /**
     * 根据播放时间更新降级点
     * @param storyId
     * @param time
     */
    fun updateTimeFallbackerByTime(
        storyId: String?,
        time: Long,
    ) {
        // 没启用不能调用
        if (!isTimeFallbackEnabled) {
            return
        }
        // An unknown story id returns without touching the current fallback. An empty id resolves
        // to the first story.
        val story = findStoryByStoryId(storyId) ?: return

        story.timeNodes?.forEach { timeNode ->
            val timeNodeTime =
                (timeNode.time?.toFloatOrNull()?.times(1000))?.toLong()
            val timeNodeLoopTime = timeNode.loopTimeMillisOrZero()
            // 不包括临界点
            if (timeNodeTime != null && time < timeNodeTime + timeNodeLoopTime) {
                val fallbackTime = timeNodeTime + timeNodeLoopTime
                updateFallbacker(
                    fallbackTime,
                    story,
                    timeNode
                )
                return
            }
        }
        clearTimeFallbacker()
    }

    /**
     * Stores the fallback only while a bound view has a visible player. Without one, the fallback
     * is cleared. The player position is read only to be logged.
     */
    fun updateFallbacker(fallbackTime: Long, story: StoryBean, timeNode: TimeNodeBean) {
        // 没启用不能调用
        if (!isTimeFallbackEnabled) {
            return
        }
        val currentPosition =
            interactView?.fetchVisiblePlayer()?.getCurrentPosition() ?: run {
                Log.w("InteractVideo", "updateFallbacker: currentPosition为空")
                timeFallbacker = null
                return
            }
        timeFallbacker = TimeFallbacker(fallbackTime, story, timeNode)
        Log.d(
            "InteractVideo",
            "updateFallbacker:当前播放进度:${currentPosition}, Fallbacker:${timeFallbacker}"
        )
    }

    internal fun clearTimeFallbacker() {
        // 没启用不能调用
        if (!isTimeFallbackEnabled) {
            return
        }
        timeFallbacker = null
        Log.d("InteractVideo", "clearTimeFallbacker")
    }

    /**
     * 添加至播放历史
     * @param storyId
     * @param timeNodeId
     */
    internal fun addStepToHistory(
        storyId: String?,
        timeNodeId: String?,
    ) {

        if (TextUtils.isEmpty(storyId) && TextUtils.isEmpty(timeNodeId)) return
        // Ignores steps whose story is not in the config.
        data?.stories?.find { it.id == storyId } ?: return

        // 添加到本地缓存列表
        val node = HistoryNode(storyId, timeNodeId)
        val historyNode = cacheData?.sectionIds?.find {
            it.storyId == storyId && it.sectionId == timeNodeId
        }
        // When cacheData is null, nothing is added, yet onVideoProgressCacheChanged still fires,
        // with null.
        if (historyNode == null) {
            if (cacheData?.sectionIds == null) {
                cacheData?.sectionIds = mutableListOf()
            }
            cacheData?.sectionIds?.add(node)

            // 通知进度缓存变化
            callback?.onVideoProgressCacheChanged(cacheData)
        }
        getLastStep()?.let { historyNode ->
            if (historyNode.storyId == node.storyId && historyNode.sectionId == node.sectionId) {
                return
            }
        }
        // 再添加到本地历史列表
        playHistoryData?.segmentIds?.add(node)
        // 如果打开了，使用当前节点时间记录
        if (floatViewPresenter.isShow) {
            // While the float view is shown, the saved time is the current node's start rather
            // than the player position.
            playHistoryData?.currentTime =
                CommonUtils.timeStringToLong(currentNodeInfo.timeNode?.time)
        } else {
            // 如果关闭了互动面板，使用视频当前进度记录
            playHistoryData?.currentTime =
                interactView?.fetchVisiblePlayer()?.getCurrentPosition() ?: 0L
        }
        savePlayHistory()
    }

    internal fun savePlayHistory() {
        Hawk.put(mUserId, playHistoryData)
    }

    internal fun clearPlayHistory() {
        Hawk.delete(mUserId)
    }

    /**
     * Removes only the in-memory last step. Nothing is saved to Hawk until the next
     * savePlayHistory.
     */
    internal fun backStepToHistory() {
        // 回到上一个Step
        if (playHistoryData?.segmentIds?.isNotEmpty() == true) {
            playHistoryData?.segmentIds?.removeAt(
                (playHistoryData?.segmentIds?.size ?: 1) - 1
            )
        }
    }

    fun getExitNodeInfo(): HistoryNode? {

        return Hawk.get<HistoryNode?>(getExitNodeInfoId())
    }

    /**
     * The suffix keeps exit info under a different Hawk key than the play history of the same
     * user.
     */
    fun getExitNodeInfoId(): String {
        return mUserId + "#exitInfoId"
    }

    internal fun saveExitNodeInfo(storyBean: CurrentNodeInfo?) {
        // A null argument stores a node with null story and time node ids.
        val historyNode = HistoryNode(storyBean?.storyId, storyBean?.timeNodeId)
        Hawk.put(getExitNodeInfoId(), historyNode)
    }

    fun clearExitNodeInfo() {
        Hawk.delete(getExitNodeInfoId())
    }

    /**
     * 检查上次退出节点是否为 StepVideo
     *
     * @return true表示上次退出节点是 StepVideo，false表示不是或数据无效
     */
    fun checkIfLastSessionExitNodeIsStepVideo(): Boolean {

        val exitNodeInfo = getExitNodeInfo()

        exitNodeInfo?.let {
            val story = findStoryByStoryId(it.storyId)
            story?.let {
                return it.isStepVideo
            }
        }
        return false
    }

    internal fun bindView(interactView: InteractVideoView?) {
        this.interactView = interactView
    }

    // 获取最后一步，如果没有返回null
    internal fun getLastStep(): HistoryNode? {
        return if (playHistoryData?.segmentIds?.isNotEmpty() == true) {
            playHistoryData?.segmentIds?.get((playHistoryData?.segmentIds?.size ?: 1) - 1)
        } else null
    }

    /**
     * Images and video are preloaded at once. Audio is downloaded on the Timer's thread 10000 ms
     * later.
     */
    fun preLoadResources(context: Context?) {
        preloadImage()
        resourceDownloadTimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                preLoadAudio(context)
            }
        }
        resourceDownloadTimerTask = task
        // 10秒后执行音频缓存下载
        resourceDownloadTimer?.schedule(task, 10000)
        preLoadVideo(context)
    }

    fun preloadImage() {// 图片资源预加载
        val imageUrlList: List<String>? =
            getAllImageUrls()?.values?.map { it.cdnUrl }
        ImageLoaderConfig.get().preloadImage(imageUrlList)
    }

    /**
     * When every video has an m3u8 URL, each one is prefetched through one lazily created
     * HlsPreloadManager. Otherwise the cache directory is made if needed and each cdnUrl is queued
     * with PreloadVideoManager. A null context leaves the HLS manager null.
     */
    fun preLoadVideo(context: Context?) {
        // 加载StoryBean的视频
        if (isM3u8Enable()) {
            if (hlsPreloadManager == null) {
                hlsPreloadManager = context?.let { HlsPreloadManager(it) }
            }
            getAllVideoUrls()?.values?.forEach { globalConfigBean ->
                hlsPreloadManager?.prefetchAllVariantsNSegments(
                    globalConfigBean.m3u8CdnUrl ?: "",
                    1
                )
            }
        } else {
            val downloadPath: String = HttpProxyCacheUtil.getCacheVideoPath(context)
            val downloadFileDir = File(downloadPath)
            if (!downloadFileDir.exists()) {
                downloadFileDir.mkdirs()
            }
            // If the directory still does not exist after mkdirs, nothing is queued.
            if (!downloadFileDir.exists()) return
            getAllVideoUrls()?.values?.forEach { globalConfigBean ->
                PreloadVideoManager.getInstance(context).addPreloadTask(globalConfigBean.cdnUrl)
            }
        }
    }

    /**
     * Runs on the timer thread. It downloads only audio files not already present, naming each
     * file by the part of the URL after the last "/", so "a/b/c.mp3" is saved as c.mp3.
     */
    fun preLoadAudio(context: Context?) {
        val downloadPath: String = HttpProxyCacheUtil.getCacheAudioPath(context)
        val downloadFileDir = File(downloadPath)
        if (!downloadFileDir.exists()) {
            downloadFileDir.mkdirs()
        }
        if (!downloadFileDir.exists()) {
            return
        }
        // 找出本地还未缓存的音频
        val waitDownloadUrls: MutableList<String> = ArrayList()
        getAllAudioUrls()?.values?.forEach { globalConfigBean ->
            val filePath = downloadPath + File.separator + globalConfigBean.cdnUrl.substringAfterLast("/")
            if (!File(filePath).exists()) {
                waitDownloadUrls.add(globalConfigBean.cdnUrl)
            }
        }

        var index = 0
        while (index < waitDownloadUrls.size) {
            val url = waitDownloadUrls[index]
            val fileName = url.substringAfterLast("/")
            DownloadUtil.get().downloadFile(
                url,
                downloadPath + File.separator + fileName,
                0L,
                null
            )
            index++
        }
    }

    /**
     * 根据视频文件名获取视频配置（含时长）
     * @param storyId
     * @return
     */
    internal fun getStoryDutarionByStoryId(storyId: String): GlobalConfigBean? {
        return getAllVideoUrls()?.get(storyId)
    }

    internal fun findTimeNodeById(storyId: String?, segmentId: String): TimeNodeBean? {
        return data?.stories?.find { it.id == storyId }?.timeNodes?.find { it.id == segmentId }
    }

    /**
     * Returns either a StoryBean or a TimeNodeBean, so callers must check the type. Stories are
     * searched in order, and each story's own id is checked before its nodes.
     */
    internal fun findStoryOrTimeNodeById(aimId: String): Any? {
        data?.stories?.forEach { story ->
            // 找到匹配的故事，直接返回
            if (story.id == aimId) return story

            // 如果没有找到对应的故事，继续查找时间轴节点
            story.timeNodes?.forEach { timeNode ->
                // 找到匹配的时间节点，直接返回
                if (timeNode.id == aimId) return timeNode
            }
        }
        // 如果多层遍历结束后仍然没有找到，返回null
        return null
    }

    internal fun findFirstStory(): StoryBean? {
        data?.stories?.let {
            return if (it.isEmpty()) null else it[0]
        }
        return null
    }

    /**
     * An empty id gives the first story. An unknown id or the last story gives null.
     */
    internal fun findNextStory(storyId: String?): StoryBean? {
        // 如果当前故事ID为空，默认返回第一个故事
        if (TextUtils.isEmpty(storyId)) {
            return findFirstStory()
        } else {
            // 找到当前故事
            data?.stories?.forEachIndexed { index, story ->
                if (story.id == storyId) {
                    // 计算下一个位置的索引
                    val nextIndex = index + 1

                    // 判断下一个索引是否存在
                    return if (nextIndex < (data?.stories?.size ?: 0)) {
                        data?.stories?.get(nextIndex)
                    } else {
                        // 当前为最后一个视频，没有下一个，播放完了
                        null
                    }
                }
            }
        }
        return null
    }


    /**
     * 根据storyId获取时间节点列表
     * @param storyId
     * @return
     */
    internal fun findTimeNodesByStoryId(storyId: String): MutableList<TimeNodeBean>? {
        return data?.stories?.find { it.id == storyId }?.timeNodes
    }


    /**
     * 根据storyId获取视频播放地址
     * @param storyId
     * @return
     */
    internal fun getVideoUrlByStoryId(storyId: String? = ""): String? {
        val findStoryById: StoryBean? =
            findStoryByStoryId(storyId)

        val globalConfigBeanVideo =
            data?.videos?.get(findStoryById?.vidFilename)

        if (isM3u8Enable()) {
            // A missing URL resets the play history and saves it. When the context is an Activity,
            // it shows an error toast and finishes it, then returns an empty string.
            if (TextUtils.isEmpty(globalConfigBeanVideo?.m3u8CdnUrl)) {
                playHistoryData?.clearData()
                playHistoryData?.currentTime = 0L
                savePlayHistory()
                (context as? Activity)?.let {
                    Toast.makeText(it, it.getString(R.string.video_play_error), Toast.LENGTH_LONG)
                        .show()
                    it.finish()
                }
                return ""
            }
            Log.d("CMVideoCache", "交互视频加载: " + globalConfigBeanVideo?.m3u8CdnUrl)
            return globalConfigBeanVideo?.m3u8CdnUrl
        } else {
            if (TextUtils.isEmpty(globalConfigBeanVideo?.cdnUrl)) {
                playHistoryData?.clearData()
                playHistoryData?.currentTime = 0L
                savePlayHistory()
                (context as? Activity)?.let {
                    Toast.makeText(it, it.getString(R.string.video_play_error), Toast.LENGTH_LONG).show()
                    it.finish()
                }
                return ""
            }
            // With the cache switch on, the URL is passed through PreloadVideoManager.getPlayUrl
            // instead of being used directly.
            return if (VideoCacheSwitch.enableVideoCache()) {
                PreloadVideoManager.getInstance(context).getPlayUrl(globalConfigBeanVideo?.cdnUrl)
            } else {
                globalConfigBeanVideo?.cdnUrl
            }.also {
                Log.d("CMVideoCache", "交互视频加载: $it")
            }
        }
    }

    /**
     * 根据storyId获取故事，storyId为空时返回第一个故事
     * @param storyId
     * @return
     */
    internal fun findStoryByStoryId(storyId: String?): StoryBean? {
        val stories = data?.stories ?: return null
        return if (stories.isEmpty()) {
            null
        } else {
            // An empty id returns the first story, which several callers use as a default start.
            if (TextUtils.isEmpty(storyId))
                stories[0]
            else
                stories.find { it.id == storyId }
        }
    }

    /**
     * Compares sets without regard to order. Both sides are sorted and joined with the default ",
     * " separator. Example: selected {"b","a"} gives "a, b", which matches a correct entry of
     * ["a","b"] or ["b","a"]. A null correctMatch gives false.
     */
    internal fun checkDragItemsSuccess(
        dragItemsIds: Set<String>,
        correctMatch: Array<Array<String>>?,
    ): Boolean {
        val selectedStr =
            dragItemsIds.sortedBy { it }
                .joinToString { it }
        return correctMatch?.any { item ->
            // 对内部数组排序后转换为字符串（同样拼接为字符串）
            val sortedInnerItem = item.filterNotNull().sortedBy { it }
            val temp =
                sortedInnerItem.joinToString { it }
            // 比较字符串内容是否一致
            temp == selectedStr
        } ?: false
    }


    internal fun getAudioUrlByFileName(audioUrl: String?): String {
        val config = data?.audios?.get(audioUrl)
        return config?.cdnUrl ?: ""
    }

    internal fun getImageUrlByFileName(fileName: String?): String {
        val globalConfigBean =
            data?.images?.get(fileName)
        return globalConfigBean?.cdnUrl ?: ""
    }

    internal fun getAllImageUrls(): Map<String, GlobalConfigBean>? {
        return data?.images
    }

    internal fun getAllAudioUrls(): Map<String, GlobalConfigBean>? {
        return data?.audios
    }

    fun getAllVideoUrls(): Map<String, GlobalConfigBean>? {
        return data?.videos
    }

    /**
     * Cancels the delayed audio download and releases the HLS preloader. The other fields are left
     * as they are.
     */
    fun onDestroy() {
        resourceDownloadTimer?.cancel()
        resourceDownloadTimer = null
        resourceDownloadTimerTask?.cancel()
        resourceDownloadTimerTask = null
        hlsPreloadManager?.release()
    }

    fun checkSdkVersion(): Boolean {
        return Companion.checkSdkVersion(data)
    }

    /**
     * When cacheData is null, a new CacheData(1) is returned each time and is not stored.
     */
    val videoProgressCache: CacheData
        get() = cacheData ?: CacheData(1)

    fun reconnectPlayProgressCallback(isFront: Boolean) {
        this.isCallbackPlayProgressToOwner = !isFront
    }

    /**
     * Matches only a node whose parsed time equals time exactly.
     */
    internal fun getInteractTimeNodeByTime(storyID: String?, time: Long): TimeNodeBean? {
        val story = data?.stories?.firstOrNull {
            it.id == storyID
        } ?: return null
        return story.timeNodes?.find {
            CommonUtils.timeStringToLong(it.time) == time
        }
    }

    internal fun bindLastVideoPlayState(isPlayLastVideo: Boolean?) {
        this.isPlayLastVideo = isPlayLastVideo ?: false
    }

    fun setStayLastFrameWhenComplete(isStayLastFrameWhenComplete: Boolean): InteractVideoViewHelper {
        this.isStayLastFrameWhenComplete = isStayLastFrameWhenComplete
        return this
    }

    fun setDisplayRect(displayRect: Rect): InteractVideoViewHelper {
        this.displayRect = displayRect
        return this
    }

    fun getDisplayRect(): Rect? {
        return displayRect
    }

    fun setIsPad(ispad: Boolean): InteractVideoViewHelper {
        isPad = ispad
        return this
    }

    fun setIsPopularScience(isPopularScience: Boolean): InteractVideoViewHelper {
        this.isPopularScience = isPopularScience
        return this
    }

    fun isPopularScience(): Boolean {
        return isPopularScience
    }

    /**
     * True only when at least one video exists and every video has an m3u8 URL. A single missing
     * m3u8 URL sends all playback and preloading through the cdnUrl path.
     */
    fun isM3u8Enable(): Boolean {
        val videos = data?.videos ?: return false
        if (videos.isEmpty()) return false
        videos.forEach {
            if (it.value.m3u8CdnUrl.isNullOrEmpty()) {
                return false
            }
        }
        return true
    }

    /**
     * resetData calls initSuccess once segments, the current node and preloading are set up.
     */
    interface InitSuccessListener {
        fun initSuccess()
    }
}
