/*
 * Holds the data for one interactive node in a video: its type, id, position and size, plus
 * optional data for selection, drag-and-group and auto-loop interactions. Nested beans carry the
 * per-selection, per-drag-item and auto-loop areas, each with its own position and size. Every
 * class here implements Serializable, so a node can be serialized with its nested beans, provided
 * the referenced position, size and story types are also serializable.
 */
package com.melberix.interact_video.bean

import java.io.Serializable

/**
 * Because pos, size, selections, correctGroups and dragItems have no defaults, callers must pass
 * them, even if only as null. The generated equals and hashCode compare correctGroups by array
 * reference, not by content. loopTime is a String that defaults to "1".
 */
data class CommonInteractNodeBean(
    var type: String = "",
    var id: String = "",
    var pos: EventPosBean?,
    var size: EventSizeBean?,
    var operation: String? = "", //交互类型
    var selections: MutableList<SelectionBean>?,
    var correctSelectId: String? = "", //正确答案id
    var allowChangeProgress: Boolean = false, //是否允许拖动进度条
    var correctGroups:  Array<Array<String>>?,  //正确分组数据
    var dragItems: MutableList<DragItem>?,  //拖动元素数据
    var loopTime: String? = "1",
    var autoLoop: AutoLoop? = null,
    var correctSoundFilename: String? = "",
    var wrongSoundFilename: String? = "",
    var showPoint: Boolean? = null,
) : Serializable {
    /**
     * 可选择区域封装
     */
    data class SelectionBean(
        var id: String = "",
        var pos: EventPosBean?,
        var size: EventSizeBean?,
        var next: StoryBean.NextStory?
    ) : Serializable


    /**
     * 点位选项
     */
    data class PointBean(
        var id:String = "",
        var imgFilename:String = "",
        var targetEndPointId: String = "",
        var pos: EventPosBean?,
        var size: EventSizeBean?
    ): Serializable

    /**
     * 拖动交互封装
     */
    data class DragItem(
        var id:String = "",
        var imgFilename: String = "",
        var startPos: EventPosBean?,//初始位置坐标
        var endPos: EventPosBean?,  //目标位置坐标
        var size: EventSizeBean?
    ): Serializable


    /**
     * 自动循环封装
     */
    data class AutoLoop(
        var isAuto: Boolean = true,
        var pos: EventPosBean?,
        var size: EventSizeBean?
    ): Serializable

}
