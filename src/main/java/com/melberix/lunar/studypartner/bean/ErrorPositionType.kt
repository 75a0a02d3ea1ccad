package com.melberix.lunar.studypartner.bean

/**
 * @param type 缺什么,在哪
 */
enum class ErrorPositionType(val type: String) {
    /**
     * 积木块内缺实体
     */
    LESSENTITY("lessEntity"),

    /**
     * 实体内部为空
     */
    EMPTYENTITY("emptyEntity"),

    /**
     * 多放积木块
     */
    MOREBLOCKS("moreBlocks"),

    /**
     * 缺少积木块
     */
    LESSBLOCKS("lessBlocks"),

    /**
     * 缺少积木块
     */
    LESSBLOCKSGROUP("lessBlocksGroup"),

    /**
     * 积木块顺序不正确
     */
    ORDERBLOCKS("orderBlocks"),

    /**
     * 循环内部缺少判断积木块
     */
    CONTROLSIFBLOCKS("controlsIfBlocks"),

    /**
     * 积木参数不正确
     */
    INPUTBLOCKS("inputBlocks"),

    /**
     * 未知错误
     */
    UNKNOWN("unknown");
}
