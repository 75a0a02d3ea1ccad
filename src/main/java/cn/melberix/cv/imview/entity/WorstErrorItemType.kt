/*
 * Holds one comparison result between a user's version and a template version: the error type and
 * screen, plus optional lists of entities and blocks and per-side ids and URLs, with only the
 * group matching the error kind filled in.
 */
package cn.melberix.cv.imview.entity

/**
 * Every property is nullable and defaults to null, so a caller can build it with named arguments
 * for just one error kind and leave the rest unset. The list properties are MutableList, so code
 * holding an instance can still change their contents even though the references themselves are
 * val.
 */
data class WorstErrorItemType(
    // 最严重错误的类型
    val errorPositoinType: KnPartnerErrorType? = null,

    // 错误所在的屏幕 id
    val screenId: String? = null,
    val screenName: String? = null,
    val screenIndex: Int? = null,

    // 当前最严重错误出现在事件中（比如少了事件、多了事件、事件类型不匹配）则为该字段赋值，这里会包含一组多余/缺失的事件
    val lessEntityList: MutableList<EntityData>? = null, // 左边有右边没有的事件
    val emptyEntityList: MutableList<EntityData>? = null, // 靶图多出来的事件

    // 当前最严重错误出现在这里，则为该字段赋值，其中包含了最具体的错误
    // 两个版本该事件的id不一致，比如更换了其中一个图中的一个事件
    val userEntityId: String? = null,
    val tempEntityId: String? = null,
    val userEntityUrl: String? = null,
    val tempEntityUrl: String? = null,
    val entityName: String? = null,  // 当前事件的名字
    val userHeadBlockId: String? = null,
    val tempHeadBlockId: String? = null,
    val headBlockType: String? = null, // 头部积木块类型
    val headBlockCategory: String? = null, // 头部积木块分类
    val headBlockImg: String? = null, // 事件头缺失及多出（顶部事件无头）

    val blockGroupImg: String? = null, // 当该字段存在且不为空字符串，则表示展示该具体的截图

    // 以下字段为了展示当前最细节的两个图中积木块结构都不同的情况
    val lessBlocks: MutableList<BlockData>? = null, // 左边有右边没有的多余积木
    val moreBlocks: MutableList<BlockData>? = null, // 右边多余的，用于过滤当前完全不同的积木

    // 这里以下字段，即便有错误，也需要包含所有正确和错误的积木，
    // 以保证图片能准确展示出积木的相对位置，从而知道积木错哪了
    val orderBlocks: MutableList<BlockData>? = null, // 积木的顺序颠倒（原本是abcd，变成dcba）
    val inputBlocks: MutableList<InputBlockData>? = null, // 数字输入积木输入错误
    val controlsIfBlocks: MutableList<ControlsIfBlockData>? = null, // 判断积木错误
)
