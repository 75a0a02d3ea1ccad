/*
 * Builds the data for one main progress bar from an interactive video config. checkData walks
 * every playable path from the first story and keeps the nodes that all complete paths share, or
 * the whole path when there is only one. It then turns each kept story or segment into a
 * MainProgressInfoItem with a length in seconds and a next target. moveSegmentNext is the shared
 * step function that resolves where playback goes after a story or node, and both the path walk
 * and the step-video pass depend on it. Results are cached in localConfigMap by the config's
 * uniqueId, and getRealProgressByMainSeekToTime maps a millisecond position on the bar back to an
 * item and an offset inside that item's video.
 */
package com.melberix.interact_video.utils

import android.text.TextUtils
import com.melberix.interact_video.bean.StoryBean
import com.melberix.interact_video.bean.TimeNodeBean
import com.melberix.interact_video.interact.bean.InteractConfig
import com.melberix.interact_video.interact.bean.MainProgressInfo
import com.melberix.interact_video.interact.bean.MainProgressInfoItem

object InteractVideoMainProgressUtils {

    /**
     * Cache of built progress info keyed by InteractConfig.uniqueId, with a null id stored under
     * the empty key. bindMainProgressConfig and every checkData call with a non-null config fill
     * it, and getMainProgressData reads it.
     */
    @JvmField
    val localConfigMap: MutableMap<String, MainProgressInfo> = mutableMapOf()

    /**
     * Stores info built elsewhere, replacing any entry for the same id, so later
     * getMainProgressData calls return it without running checkData.
     */
    fun bindMainProgressConfig(interactConfig: InteractConfig, mainProgressInfo: MainProgressInfo) {
        localConfigMap[interactConfig.uniqueId ?: ""] = mainProgressInfo
    }

    /**
     * 检查剪辑的数据是否正确。
     */
    fun checkData(config: InteractConfig?): MainProgressInfo {
        // Outcome flags set inside checkoutData. A non-empty round_err or end_err makes it return
        // an empty list; otherwise common_sub or not_common_sub holds the chosen path joined with
        // " -> ".
        var end_err = ""
        var round_err = ""
        var common_sub = ""           //如果所有回到最顶层的路径有共有的一节点 则该节点就是进度条选择的节点
        var not_common_sub = ""       //如果只有一条回到最顶端的路径 则该路径后面的所有节点都显示再进度条中
        // Maps every story id and every time node id to its StoryBean or TimeNodeBean, so path
        // elements can be looked up by id both during the walk and in the item loop below.
        val store: MutableMap<String, Any> = mutableMapOf()
        // For each story id and each segment node id, holds the interact nodes that follow it in
        // the story's node list up to the next segment; an empty list means no interaction in that
        // stretch.
        val storyMap: MutableMap<String, MutableList<TimeNodeBean>> = mutableMapOf() // Key:storyID Value:Nodes

        // Returns the ids chosen for the bar in path order, each possibly carrying the
        // #BRANCHSTORY marker, or an empty list when there is no usable result. It fills storyMap
        // and store as a side effect, so it must run before the item loop reads them.
        fun checkoutData(storyMap: MutableMap<String, MutableList<TimeNodeBean>>, store: MutableMap<String, Any>, config: InteractConfig?): MutableList<String> {
            // Appends #BRANCHSTORY to an id whose storyMap entry holds a branch-story interaction,
            // so the marker travels inside path strings and later tells the item loop to end that
            // item at the branch point.
            fun formatSegmentId(storyMap: Map<String, List<TimeNodeBean>>?, id: String?): String {
                //判断此段落ID 是否存在 分支剧情 如果存在 在ID后增加标识
                val branchArray = storyMap?.get(id)?.firstOrNull { interaction -> interaction.interact?.type == "branch-story" }
                var result = id
                if ((branchArray != null)) {
                    result += "#BRANCHSTORY"
                }
                return result ?: ""
            }

            // 遍历所有路径
            fun newTraverse(map: Map<String, Any>, storyMap: Map<String, List<TimeNodeBean>>, result: MutableSet<String>?, config: InteractConfig?, id: String?, tempID: String = "") {
                if (TextUtils.isEmpty(id)) {
                    return
                }
                // Prints each visited id with its path to standard output on every step.
                println("temp：$tempID  $id")

                var currentNode = map[id]

                // 检查链式节点并跳过
                if (currentNode is TimeNodeBean && currentNode.type == "segment") {
                    // A segment with no interactions of its own and a non-null next is passed
                    // over. The walk jumps to its next target (segmentNodeId when set, else
                    // storyId) without adding the segment to the path.
                    val interNodes = storyMap[currentNode.id]

                    val hasInter = interNodes?.isEmpty() == true
                    if (hasInter && currentNode.next != null) {
                        val jumpID = if (TextUtils.isEmpty(currentNode.next?.segmentNodeId)) currentNode.next?.storyId else currentNode.next?.segmentNodeId
                        newTraverse(map, storyMap, result, config, jumpID, tempID)
                        return
                    }
                }

                var currentStr = formatSegmentId(storyMap, id)
                currentStr = if (TextUtils.isEmpty(tempID)) {
                    currentStr
                } else {
                    "$tempID -> $currentStr"
                }
                val nodes = storyMap[id]

                // Loop guard: once a path has more than five elements and its last element occurs
                // more than three times in the path string, the path is recorded with an is_dead
                // suffix and not extended. getCount matches substrings, not whole elements.
                val ss_list=currentStr.split(" -> ")
                if (ss_list.size > 5) {
                    val lastValue = ss_list[ss_list.size - 1]
                    if (currentStr.getCount(lastValue) > 3) {
                        result?.add(currentStr + " -> is_dead")
                        return
                    }
                }

                // Every prefix is recorded, not only complete paths; the filters after the walk
                // select the complete ones.
                result?.add(currentStr)

                // An empty interaction list continues through moveSegmentNext. A missing storyMap
                // entry (null) goes to the else branch, which does the same when no branch
                // interaction is found.
                if (nodes != null && nodes.isEmpty()) {
                    if (currentNode is StoryBean) {
                        newTraverse(map, storyMap, result, config, moveSegmentNext(config, map, id ?: ""), currentStr)
                    }
                    if (currentNode is TimeNodeBean) {
                        newTraverse(map, storyMap, result, config, moveSegmentNext(config, map, id ?: ""), currentStr)
                    }
                } else {
                    val branchNode = nodes?.firstOrNull { node -> node.interact?.type == "branch-story" }
                    if (branchNode == null) {
                        //如果给node中没有分支选择，则继续往下遍历
                        newTraverse(map, storyMap, result, config, moveSegmentNext(config, map, id ?: ""), currentStr)
                    } else {
                        //用递归去遍历每个分支
                        branchNode.interact?.selections?.forEach {
                            // Each selection starts its own path from currentStr, so paths fork
                            // here. The target prefers segmentNodeId and falls back to storyId.
                            val nexID = if (TextUtils.isEmpty(it.next?.segmentNodeId)) it.next?.storyId else it.next?.segmentNodeId
                            newTraverse(map, storyMap, result, config, nexID, currentStr)
                        }
                    }
                }
            }

            // Only an empty story list returns early. A null config or null stories falls through,
            // finds no paths and ends as round_err with an empty list.
            if (config?.stories?.isEmpty() == true) {
                return mutableListOf()
            }

            val segmentList = mutableListOf<String>()
            val branchNodes = mutableListOf<String>()

            // One pass fills store and storyMap. Interact nodes are filed under the most recent
            // key, which is the story id until the first segment node and that segment's id after
            // it. For example, a story with nodes [i1, seg1, i2, i3] gives story -> [i1] and seg1
            // -> [i2, i3].
            config?.stories?.forEach {
                var currentStoryID = it.id

                storyMap[currentStoryID] = mutableListOf()
                store[it.id] = it

                it.timeNodes?.forEach { node ->
                    store[node.id] = node
                    if (node.type == "interact") {
                        storyMap[currentStoryID]?.add(node)
                        if (node.interact?.type == "branch-story") {
                            branchNodes.add(node.id)
                        }
                    } else if (node.type == "segment") {
                        currentStoryID = node.id
                        storyMap[currentStoryID] = mutableListOf()
                        segmentList.add(node.id)
                    }
                }
            }
            //递归遍历ID

            val result = mutableSetOf<String>()
            // The walk always starts at the first story in the list.
            val startId = config?.stories?.firstOrNull()?.id

            newTraverse(store, storyMap, result, config, startId)

            val resultStr = result.toMutableList()
            val endList = mutableListOf<String>()
            //删除重复项目的
            val tempList=mutableListOf<String>()
            // Drops any path that lists an element twice, which removes paths that revisit an
            // element.
            resultStr.forEach {
                val ss=it.split(" -> ")
                if (ss.size== ss.toSet().size){
                    tempList.add(it)
                }
            }

            //到头不能循环
            tempList.forEach {
                // A path counts as complete only when moveSegmentNext finds nothing after its last
                // element; the marker is removed first so the lookup uses the bare id.
                val lastValue = it.split(" -> ").last().replace("#BRANCHSTORY", "")
                val nextUUID = moveSegmentNext(config, store, lastValue)
                if (TextUtils.isEmpty(nextUUID)) {
                    endList.add(it)
                }
            }

            //然后判断返回路径的情况
            if (endList.isEmpty()) {
                // If no complete path exists, the result is an empty list.
                round_err = "round_err"
            } else if (endList.size > 1) {
                //判断末尾的节点是否相同,不相同就提示错误
                var lastValue = ""
                // All complete paths must end on the same element, compared with the marker kept.
                // Any difference sets end_err, so the result is empty even though common_sub is
                // still computed below.
                endList.forEach {
                    if (TextUtils.isEmpty(lastValue)) {
                        lastValue = it.split(" -> ").last()
                    } else {
                        if (lastValue != it.split(" -> ").last()) {
                            end_err = "end_err"
                        }
                    }
                }

                //寻找这些路径的共有节点
                var commonNodes = mutableSetOf<String>()
                // Intersects the element sets of all complete paths. Kotlin's intersect keeps the
                // receiver's order, so the shared elements follow the first path; for example, S
                // -> A -> E and S -> B -> E give S -> E.
                endList.forEachIndexed { index, val_it ->
                    if (index == 0) {
                        commonNodes = val_it.split(" -> ").toMutableSet()
                    } else {
                        commonNodes = commonNodes.intersect(val_it.split(" -> ")).toMutableSet()
                    }
                }
                // An empty intersection leaves common_sub empty, which ends in the final
                // empty-list branch.
                common_sub = commonNodes.joinToString(" -> ")
            } else {
                // 如果只有一条
                not_common_sub = endList.joinToString(" -> ")
            }

            // Errors take precedence. A single complete path puts every one of its elements on the
            // bar; otherwise only the shared elements are used.
            return if (!TextUtils.isEmpty(round_err)) {
                //提示不能是循环的
                mutableListOf()
            } else if (!TextUtils.isEmpty(end_err)) {
                //提示末尾要相同
                mutableListOf()
            } else if (!TextUtils.isEmpty(not_common_sub)) {
                not_common_sub.split(" -> ").toMutableList()
            } else if (common_sub.isNotEmpty()) {
                common_sub.split(" -> ").toMutableList()
            } else {
                mutableListOf()
            }
        }

        // Builds one bar item per chosen id, in path order.
        val resultSegments = checkoutData(storyMap, store, config)
        val segmentInfoList = mutableListOf<MainProgressInfoItem>()
        resultSegments.forEach { segmentID ->
            val hasBranchStory = segmentID.contains("#BRANCHSTORY")
            // The marker only flags a branch-story interaction; it is stripped before the id is
            // used as a store key or stored on the item.
            val targetSegmentID = if (hasBranchStory) segmentID.replace("#BRANCHSTORY", "") else segmentID
            val mainProgressInfoItem = MainProgressInfoItem(targetSegmentID, 0f, hasBranchStory)
            val segment = store[targetSegmentID]
            // 如果是story类型,计算完整的时间(step以及segment的交互),然后作为一个独立的节点(在进度条上需要考虑另外一套样式,Step的样式为独立的一段)
            // 如果是segment类型,计算其整个Segment的时间(segment的交互)
            if (segment is StoryBean) {
                // A story item starts at time 0 of its own video, and its length depends on
                // whether it has a branch and on its segment nodes.
                mainProgressInfoItem.parentStoryId = segment.id
                mainProgressInfoItem.isStory = true
                mainProgressInfoItem.isStepVideo = segment.isStepVideo
                mainProgressInfoItem.currentSegmentStartTime = 0f
                //如果包换 有分支选择 则只需要选择出分支选择的部分 不用考虑+after的节点了 因为+after的节点在其他地方已经统计过了
                if (hasBranchStory) {
                    // With a branch, the item ends where the choice appears, so its length is the
                    // branch interaction's time. Its next targets are the selection targets
                    // (segmentNodeId when set, else storyId), and showPoint defaults to true.
                    val branchNode = storyMap[targetSegmentID]?.firstOrNull { TimeNodeBean.interactTypeBranchStory == it.interact?.type }
                    if (branchNode != null) {
                        mainProgressInfoItem.time = branchNode.time.toFloat()
                        mainProgressInfoItem.branchStoryInteractId = branchNode.id
                        mainProgressInfoItem.nodeTitle = branchNode.name
                        mainProgressInfoItem.branchAimIdList = branchNode.interact?.selections?.map {
                            if (TextUtils.isEmpty(it.next?.segmentNodeId)) {
                                it.next?.storyId ?: ""
                            } else {
                                it.next?.segmentNodeId ?: ""
                            }
                        }?.toMutableList()
                        mainProgressInfoItem.showPoint = branchNode.interact?.showPoint ?: true
                    }
                } else {
                    // Takes the first segment node in list order, not by time, and the story item
                    // lasts up to that segment's time. Without a segment, the item uses the whole
                    // video duration from config.videos, and the next target is the following
                    // story in the list, which is null for the last story.
                    val nextSegment = segment.timeNodes?.firstOrNull { it.type == TimeNodeBean.timeNodeTypeSegment }
                    if (nextSegment != null) {
                        //如果没有有选择的节点
                        mainProgressInfoItem.nextSegmentId = nextSegment.id
                        mainProgressInfoItem.nextSegmentIsStory = false
                        mainProgressInfoItem.time = nextSegment.time.toFloat()
                    } else {
                        //如果没有segment时则下一个为story
                        mainProgressInfoItem.nextSegmentIsStory = true
                        val nextSegment = findNextStory(config, segment)
                        mainProgressInfoItem.nextSegmentId = nextSegment?.id
                        mainProgressInfoItem.time = config?.videos?.get(segment.vidFilename)?.duration?.toFloat()
                    }
                }
                // Step videos get zero length whatever was computed above, so they take no room on
                // the bar and add nothing to allTime.
                if (segment.isStepVideo) {
                    // Step类型是独立的, 没有时间
                    mainProgressInfoItem.time = 0f
                    mainProgressInfoItem.showPoint = segment.showPoint ?: true
                }
            }
            // A segment item starts at the segment's time within its parent story's video, and its
            // length is measured from there.
            if (segment is TimeNodeBean) {
                mainProgressInfoItem.parentStoryId = segment.parentStoryId
                mainProgressInfoItem.isStory = false
                mainProgressInfoItem.currentSegmentStartTime = segment.time?.toFloat()

                //如果包换 有分支选择 则只需要选择出分支选择的部分 不用考虑+after的节点了 因为+after的节点在其他地方已经统计过了
                if (hasBranchStory) {
                    // The length runs from the segment to its branch interaction and is clamped at
                    // zero; for example, a segment at 12s with a branch at 20s gives 8s.
                    val branchNode = storyMap[targetSegmentID]?.firstOrNull { TimeNodeBean.interactTypeBranchStory == it.interact?.type }
                    if (branchNode != null) {
                        mainProgressInfoItem.time = branchNode.time.toFloat() - segment.time.toFloat()
                        if (mainProgressInfoItem.time ?: 0f < 0f) {
                            mainProgressInfoItem.time = 0f
                        }
                        mainProgressInfoItem.branchStoryInteractId = branchNode.id
                        mainProgressInfoItem.nodeTitle = branchNode.name
                        mainProgressInfoItem.branchAimIdList = branchNode.interact?.selections?.map {
                            if (TextUtils.isEmpty(it.next?.segmentNodeId)) {
                                it.next?.storyId ?: ""
                            } else {
                                it.next?.segmentNodeId ?: ""
                            }
                        }?.toMutableList()
                        mainProgressInfoItem.showPoint = branchNode.interact?.showPoint ?: true
                    }
                } else {
                    //交互视频没有选项节点,则算上直接是下一个Segment
                    val nextSegment = findNextSegment(config, segment)
                    // findNextSegment returns null for the last segment node of the parent story,
                    // so the next target becomes the following story.
                    if (nextSegment == null) {
                        //表示当前没有Segment了，则下一个是story
                        mainProgressInfoItem.nextSegmentIsStory = true
                        val currentStory = config?.stories?.firstOrNull { it1 -> it1.id == segment.parentStoryId }
                        val nextStory = findNextStory(config, currentStory)
                        mainProgressInfoItem.nextSegmentId = nextStory?.id
                        //当前story的全部时间
                        var totalDuration = 0f
                        // The length is the parent video's duration minus the segment's start,
                        // clamped at zero; for example, a 60s video and a segment at 45s give 15s.
                        // A missing video counts as 0 and so clamps to 0.
                        var currentStoryDuration = config?.videos?.get(config.stories?.firstOrNull { it.id == segment.parentStoryId }?.vidFilename)?.duration?.toFloat()
                        totalDuration += currentStoryDuration ?: 0f
                        //算上之前的段落的时间
                        totalDuration -= segment.time.toFloat()
                        mainProgressInfoItem.time = totalDuration
                        if (mainProgressInfoItem.time ?: 0f < 0f) {
                            mainProgressInfoItem.time = 0f
                        }
                    } else {
                        //有下一个Segment
                        mainProgressInfoItem.nextSegmentId = nextSegment.id
                        mainProgressInfoItem.nextSegmentIsStory = false
                        // The length is the gap to the next segment, for example 30s - 12s = 18s,
                        // clamped at zero if node times are out of order.
                        mainProgressInfoItem.time = nextSegment.time.toFloat() - segment.time.toFloat()
                        if (mainProgressInfoItem.time ?: 0f < 0f) {
                            mainProgressInfoItem.time = 0f
                        }
                    }
                }
            }
            segmentInfoList.add(mainProgressInfoItem)
        }

        //处理Step节点
        val stepItemList = segmentInfoList.filter { it.isStepVideo == false }
        // allTime is in seconds and sums the non-step item lengths. Items inserted in the loop
        // below have length 0, so summing before the insertion gives the same total.
        var totalTime: Double = 0.0
        stepItemList.forEach { item ->
            totalTime += (item.time?.toDouble() ?: 0.0)
        }
        // Inserts a zero-length item for a step-video story that directly follows an item but is
        // not in the list. listIterator.add places it right after the current item and the
        // iterator moves past it, so inserted items are not checked themselves. For example, [A,
        // C] where moveSegmentNext(A) is step story S becomes [A, S, C].
        val iterator = segmentInfoList.listIterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            val nextId = moveSegmentNext(config, store, item.segmentId ?: "")
            // Membership is checked against the live list, so an item inserted earlier counts as
            // present.
            val isNextContain = segmentInfoList.map { it1 -> it1.segmentId }.contains(nextId)
            if (!isNextContain) {
                //判断下一个节点是否存在
                val storyItem = store[nextId]
                if (storyItem is StoryBean) {
                    if (storyItem.isStepVideo == true) {
                        val mainProgressInfoItem = MainProgressInfoItem()
                        mainProgressInfoItem.parentStoryId = storyItem.id
                        mainProgressInfoItem.segmentId = storyItem.id
                        mainProgressInfoItem.isStory = true
                        mainProgressInfoItem.currentSegmentStartTime = 0f
                        mainProgressInfoItem.time = 0f
                        mainProgressInfoItem.isStepVideo = true
                        mainProgressInfoItem.showPoint = storyItem.showPoint ?: true
                        //如果后面还有segment，则算上下一个segment的id
                        val nextSegment = storyItem.timeNodes?.firstOrNull { it.type == TimeNodeBean.timeNodeTypeSegment }
                        if (nextSegment != null) {
                            mainProgressInfoItem.nextSegmentId = nextSegment.id
                            mainProgressInfoItem.nextSegmentIsStory = false
                        } else {
                            //如果后面没有segment了，则算上下一个story的id
                            mainProgressInfoItem.nextSegmentIsStory = true
                            val nextStory = findNextStory(config, storyItem)
                            mainProgressInfoItem.nextSegmentId = nextStory?.id
                        }
                        iterator.add(mainProgressInfoItem)
                    }
                }
            }
        }
        // Caching here lets a later getMainProgressData call with the same uniqueId return this
        // object instead of rebuilding it.
        val mainProgressInfo = MainProgressInfo(allTime = totalTime, segmentInfoList)

        if (config != null) {
            localConfigMap[config.uniqueId ?: ""] = mainProgressInfo
        }

        return mainProgressInfo
    }

    /**
     * 统计子串在字符串中不重叠出现的次数, 任一方为空白时返回0
     */
    infix fun String?.getCount(sub: String?): Int {
        //判空.
        if (this == null || sub == null) {
            return 0
        }
        var counts = 0
        if ("" != this.trim { it <= ' ' }) {
            if ("" == sub.trim { it <= ' ' }) {
                return counts
            }
            var fromIndex = 0
            while (true) {
                val index = this.indexOf(sub, fromIndex)
                if (index == -1) {
                    return counts
                }
                // Matches do not overlap because the search resumes after each one; for example,
                // "aaa" getCount "aa" is 1, and "S -> A -> S" getCount "S" is 2.
                fromIndex = index + sub.length
                counts++
            }
        }
        return counts
    }

    /**
     * 返回下一个段落或故事的ID, 没有则返回空字符串
     */
    fun moveSegmentNext(config: InteractConfig?, store: Map<String, Any>, sourceID: String): String {
        // firstStoryNodeAfterSegment is set when the id resolves to a time node, and introvideo
        // holds the story that contains the match or the matching story itself. An 8-character
        // sourceID is first resolved to the first store key that starts with it. If no key
        // matches, calcId is null, matches no story or node, and the result is the empty string.
        var firstStoryNodeAfterSegment: TimeNodeBean? = null //命中的时间节点
        var introvideo: StoryBean? = null

        // 8位ID 这里统一处理
        val calcId = if (sourceID.count() == 8) {
            // 8位ID 先寻找长ID形式 (待优化)
            store.keys.find { key -> key.startsWith(sourceID) }
        } else {
            sourceID
        }


        // The scan does not stop at a match; later stories are still checked and a later match
        // would overwrite these values. A story id match skips that story's node scan, and a node
        // match records the node's index within its story.
        var introvideo_stories_index = -1
        var introVideo_nodes_index = -1
        config?.stories?.forEachIndexed { index, interVideo ->
            if (interVideo.id == calcId) {
                introvideo = interVideo
                introvideo_stories_index = index
                return@forEachIndexed
            }
            run findNode@{
                interVideo.timeNodes?.forEachIndexed { index_a, segment ->
                    if (segment.id == calcId) {
                        introvideo = interVideo
                        introvideo_stories_index = index
                        introVideo_nodes_index = index_a
                        firstStoryNodeAfterSegment = segment
                        return@findNode
                    }
                }
            }
        }

        // For a matched node, the next target is the next segment node after it in list order.
        // Failing that, it is the story's next link (segmentNodeId preferred, else storyId), then
        // the following story in the config's list, or the empty string after the last story. In a
        // story [seg1, i1, seg2], both seg1 and i1 lead to seg2.
        return if (firstStoryNodeAfterSegment != null) {
            var hasNext = false
            var nextSegmentId: String? = null
            for (index in (introVideo_nodes_index + 1) until (introvideo?.timeNodes?.size ?: 0)) {
                val nodeType = introvideo?.timeNodes?.get(index)?.type
                if (nodeType == "segment") {
                    hasNext = true
                    nextSegmentId = introvideo?.timeNodes?.get(index)?.id
                    break
                }
            }
            if (!hasNext) {
                val next = introvideo?.next
                if (next != null) {
                    nextSegmentId = next.segmentNodeId
                    if (TextUtils.isEmpty(nextSegmentId)) {
                        next.storyId ?: ""
                    } else {
                        next.segmentNodeId ?: ""
                    }
                } else {
                    val size = config?.stories?.size ?: 0
                    if (introvideo_stories_index >= size - 1) {
                        ""
                    } else {
                        config?.stories?.get(introvideo_stories_index + 1)?.id ?: ""
                    }
                }
            } else {
                nextSegmentId ?: ""
            }
        } else if (introvideo != null) {

            // 按时间排序后取第一个SEGMENT
            var targetSegments = introvideo?.timeNodes
            // For a matched story, the first segment by time is used. If that segment has a next
            // link, its target is returned instead of the segment itself. Without a segment, the
            // story's next link or the following story is used, as in the node case.
            var nextSegment: TimeNodeBean? = null
            if (targetSegments != null) {
                // The sort works in place, so the story's node list stays ordered by time for
                // every later caller, including the index-based lookups in this object.
                targetSegments.sortBy { value ->
                    value.time.toDouble()
                }
                nextSegment = targetSegments.firstOrNull { it.type == "segment" }
            }

            nextSegment?.let {

                val tempNext = it.next
                return if (tempNext != null) {

                    if (TextUtils.isEmpty(tempNext.segmentNodeId)) {
                        tempNext.storyId ?: ""
                    } else {
                        tempNext.segmentNodeId ?: ""
                    }
                } else {
                    it.id
                }

            } ?: kotlin.run {

                // The !! is needed because introvideo is a local var changed inside a lambda, so
                // the compiler cannot smart-cast it; it was checked for null above.
                val introVideoNext = introvideo!!.next
                val calcNext = if (introVideoNext != null) {
                    if (TextUtils.isEmpty(introVideoNext.segmentNodeId)) {
                        introVideoNext.storyId ?: ""
                    } else {
                        introVideoNext.segmentNodeId ?: ""
                    }

                } else {
                    val size = config?.stories?.size ?: 0
                    if (introvideo_stories_index >= size - 1) {
                        ""
                    } else {
                        config?.stories?.get(introvideo_stories_index + 1)?.id ?: ""
                    }
                }
                return calcNext

            }

        } else {
            ""
        }
    }

    /**
     * 返回当前互动视频的整体进度条信息
     */
    fun getMainProgressData(config: InteractConfig?): MainProgressInfo? {
        var mainProgressInfo: MainProgressInfo?
        val uuid = config?.uniqueId
        // A hit needs an exact uniqueId key. On a miss, checkData builds the info and caches it
        // when the config is non-null.
        if (localConfigMap.containsKey(uuid)) {
            mainProgressInfo = localConfigMap[uuid]
        } else {
            mainProgressInfo = checkData(config)
        }
        return mainProgressInfo
    }

    /**
     * Returns the segment node after the given one among its parent story's segment nodes in list
     * order, matched by equals. Returns null when the parent story is missing, the segment is not
     * found, or it is the last segment.
     */
    fun findNextSegment(config: InteractConfig?, segment: TimeNodeBean): TimeNodeBean? {
        val currentStory = config?.stories?.firstOrNull { it.id == segment.parentStoryId } ?: return null
        val findIndex = currentStory.timeNodes?.filter { TimeNodeBean.timeNodeTypeSegment == it.type }?.indexOf(segment)
        if (findIndex == -1) {
            return null
        } else {
            val nextSegmentIndex = findIndex?.plus(1)
            if (nextSegmentIndex ?: 0 < (currentStory.timeNodes?.count { TimeNodeBean.timeNodeTypeSegment == it.type } ?: 0)) {
                return currentStory.timeNodes?.filter { TimeNodeBean.timeNodeTypeSegment == it.type }?.get(nextSegmentIndex ?: 0)
            }
        }
        return null
    }

    /**
     * 通过主进度条拉去的时间点计算对应的段落信息
     */
    internal fun getRealProgressByMainSeekToTime(currentTime: Long, config: InteractConfig?): Pair<MainProgressInfoItem?, Long>? {
        val mainProgressInfo = getMainProgressData(config)
        //seek拉动的时间大于全部的时间 则返回null
        val allTime = mainProgressInfo?.allTime ?: 0.0
        // currentTime is in milliseconds while allTime and item lengths are in seconds. A position
        // past allTime returns null; a position exactly at allTime falls through the loop and
        // yields a null item with 0.
        if (currentTime > allTime * 1000) {
            return null
        }
        var totalTime = 0L
        // Treats the items as consecutive windows [start, start + length) in milliseconds and adds
        // the matching item's currentSegmentStartTime to the offset inside its window. For
        // example, with items of 10s and 18s where the second starts at 12s in its video, 15000
        // falls in the second window at offset 5000 and gives 17000. Zero-length items never
        // match.
        mainProgressInfo?.segmentInfoList?.forEach {
            if (currentTime >= totalTime) {
                if (currentTime < ((it.time ?: 0f) * 1000L).toLong() + totalTime) {
                    val realSeekTime: Long = ((it.currentSegmentStartTime
                            ?: 0f) * 1000L).toLong() + (currentTime - totalTime)
                    return Pair(it, realSeekTime)
                }
            }
            totalTime += ((it.time ?: 0f) * 1000L).toLong()
        }

        return Pair(null, 0f.toLong() * 1000L)
    }

    /**
     * Finds the story by equals in the config's list and returns the one after it. Returns null
     * when the story is absent, is the last one, or the config is null.
     */
    fun findNextStory(config: InteractConfig?, segment: StoryBean?): StoryBean? {
        val findIndex = config?.stories?.indexOf(segment)
        if (findIndex == -1) {
            return null
        } else {
            val nextStoryIndex = findIndex?.plus(1)
            if (nextStoryIndex != null && nextStoryIndex < (config?.stories?.size ?: 0)) {
                return config?.stories?.get(nextStoryIndex)
            }
        }
        return null
    }
}
