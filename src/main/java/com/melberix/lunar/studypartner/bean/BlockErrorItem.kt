/*
 * Describes one error found by a block check: the screen, user and work involved, the faulty
 * block, and a next link chaining further items. errorPositoinType is resolved to
 * ErrorPositionType, which the list helpers use to drop UNKNOWN items; filteredErrors then caps
 * them at ten, while errorDescriptions maps each to a short label or falls back to one success
 * message.
 */
package com.melberix.lunar.studypartner.bean

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * 積木錯誤項目
 */
@Keep
@Serializable
data class BlockErrorItem(
    /**
     * 錯誤發生的位置類型
     */
    val errorPositoinType: String?,

    /**
     * 畫面 id
     */
    val screenId: String?,
    /**
     * 畫面名稱
     */
    val screenName: String?,

    // 使用者

    /**
     * 使用者 entityId
     */
    val userEntityId: String?,
    /**
     * 使用者 entityUrl
     */
    val userEntityUrl: String?,

    // 作品

    /**
     * 作品 entityUrl
     */
    val tempEntityUrl: String?,
    /**
     * 作品 entityId
     */
    val tempEntityId: String?,
    /**
     * 作品名稱
     */
    val entityName: String?,

    val errorTypes: List<String>?,

    // Block

    /**
     * 使用者 head block id
     */
    val userHeadBlockId: String?,
    /**
     * 作品 head block id
     */
    val tempHeadBlockId: String?,
    /**
     * 上層積木類型
     */
    val headBlockType: String?,
    val headBlockCategory: String?,
    val headBlockId: String?,
    /**
     * 積木 id
     */
    val blockId: String?,
    /**
     * 積木類型
     */
    val type: String?,
    /**
     * 分類
     */
    val category: String?,

    // 動作

    /**
     * 分支數量
     */
    val branchesNumber: Int?,
    /**
     * 是否增加
     */
    val increase: Boolean?,

    /**
     * 圖片
     */
    val img: String?,

    /**
     * 錯誤標示
     */
    val errorInputs: List<ErrorInput>,

    /**
     * 下一塊
     */
    val next: BlockErrorItem?,

    /** 新增的選項 */
    val moreBlocks: List<CategoryItem>?,
    /** 減少的選項 */
    val lessBlocks: List<CategoryItem>?,
    /** 排列順序的選項 */
    val orderBlocks: List<CategoryItem>?,
    /** 輸入數值的選項 */
    val inputBlocks: List<CategoryItem>?,
    /** 判斷的選項 */
    val controlsIfBlocks: List<CategoryItem>?
) {

    /**
     * A null or unmatched string gives UNKNOWN, so the result is never null.
     */
    fun errorPositionType(): ErrorPositionType {
        return ErrorPositionType.values()
            .find { it.type == errorPositoinType }
            ?: ErrorPositionType.UNKNOWN
    }

    /**
     * 優先使用作品圖，沒有時使用使用者圖
     */
    fun getAvatarUrl(): String? {
        // A non-null but empty tempEntityUrl still wins over userEntityUrl; only when both are
        // null is null returned.
        return tempEntityUrl ?: userEntityUrl
    }
}

/**
 * Keeps order and returns the first ten known items, e.g. 12 known plus 3 unknown gives 10.
 */
fun List<BlockErrorItem>.filteredErrors(): List<BlockErrorItem> {
    return filter { it.errorPositionType() != ErrorPositionType.UNKNOWN }
        .take(10)
}

fun List<BlockErrorItem>?.errorDescriptions(hasInputError: Boolean): List<String> {
    // With hasInputError true the fallback is empty, so a null, empty or all-UNKNOWN list yields
    // an empty result instead of the message.
    val fallback = if (hasInputError) "" else "正确且参数无误"
    if (this == null || isEmpty()) {
        return if (fallback.isEmpty()) emptyList() else listOf(fallback)
    }

    val items = filter { it.errorPositionType() != ErrorPositionType.UNKNOWN }
    if (items.isEmpty()) {
        return if (fallback.isEmpty()) emptyList() else listOf(fallback)
    }

    // One label per kept item in order, with no ten-item cap; any other known constant maps to an
    // empty string.
    return items.map { item ->
        when (item.errorPositionType()) {
            ErrorPositionType.LESSENTITY -> "缺少角色"
            ErrorPositionType.EMPTYENTITY -> "角色无积木"
            ErrorPositionType.MOREBLOCKS -> "多余积木"
            ErrorPositionType.LESSBLOCKS -> "缺少积木"
            ErrorPositionType.LESSBLOCKSGROUP -> "缺积木组"
            ErrorPositionType.ORDERBLOCKS -> "顺序错误"
            ErrorPositionType.CONTROLSIFBLOCKS -> "分支数量错误"
            ErrorPositionType.INPUTBLOCKS -> "积木参数错误"
            else -> ""
        }
    }
}
