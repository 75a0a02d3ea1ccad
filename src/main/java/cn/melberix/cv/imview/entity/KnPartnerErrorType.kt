/*
 * Lists error kinds as constants, each carrying its own string value, and Gson maps those same
 * strings to the constants.
 */
package cn.melberix.cv.imview.entity

import com.google.gson.annotations.SerializedName

/**
 * Each value repeats its SerializedName, so code and JSON use one string.
 */
enum class KnPartnerErrorType(val value: String) {
    @SerializedName("lessEntity") LESS_ENTITY("lessEntity"),
    @SerializedName("emptyEntity") EMPTY_ENTITY("emptyEntity"),
    @SerializedName("lessBlocksGroup") LESS_BLOCKS_GROUP("lessBlocksGroup"),
    @SerializedName("moreBlocks") MORE_BLOCKS("moreBlocks"),
    @SerializedName("lessBlocks") LESS_BLOCKS("lessBlocks"),
    @SerializedName("orderBlocks") ORDER_BLOCKS("orderBlocks"),
    @SerializedName("inputBlocks") INPUT_BLOCKS("inputBlocks"),
    @SerializedName("controlsIfBlocks") CONTROLS_IF_BLOCKS("controlsIfBlocks")
}
