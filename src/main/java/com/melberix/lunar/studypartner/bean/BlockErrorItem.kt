package com.melberix.lunar.studypartner.bean

/**
 * Drops UNKNOWN items, then keeps at most the first ten.
 */
fun List<BlockErrorItem>.filteredErrors(): List<BlockErrorItem> {
    return filter { it.errorPositionType() != ErrorPositionType.UNKNOWN }
        .take(10)
}

fun List<BlockErrorItem>?.errorDescriptions(hasInputError: Boolean): List<String> {
    // With an input error and no usable items, the result is empty; otherwise it holds one success
    // message.
    val fallback = if (hasInputError) "" else "正确且参数无误"
    if (this == null || isEmpty()) {
        return if (fallback.isEmpty()) emptyList() else listOf(fallback)
    }

    val items = filter { it.errorPositionType() != ErrorPositionType.UNKNOWN }
    if (items.isEmpty()) {
        return if (fallback.isEmpty()) emptyList() else listOf(fallback)
    }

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
