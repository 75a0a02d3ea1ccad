/*
 * Describes one selectable option with title, text, image and a pair of counts; its methods derive
 * a display title, a count tip and whether the count has reached its limit.
 */
package com.melberix.toolssdk.model.dsbridge

data class TextInputOptionsCheckBox(
    val title: String?,
    val text: String?,
    val imageUrl: String?,
    val totalCount: Int?,
    val currentCount: Int?,
    val type: String?,
    var isSelected: Boolean = false,
    var isEnable: Boolean = true,
    var enable: Boolean?,
) {
    fun initDefaultValue() {
        isEnable = true
    }

    /**
     * True only when at least one count is present and current reaches total, with a missing count
     * read as 0; so a null total with current 0 counts as limited.
     */
    fun amountLimited() = (totalCount != null || currentCount != null) && (currentCount
        ?: 0) >= (totalCount ?: 0)

    /**
     * Gives "(2/5)" only when both counts exist, otherwise an empty string.
     */
    fun getAmountTips(): String {
        val result = if (totalCount != null && currentCount != null) {
            "($currentCount/$totalCount)"
        } else {
            ""
        }
        return result
    }

    /**
     * Prefers title; otherwise takes text before the first ASCII colon, then full-width colon, so
     * "Size:Large" gives "Size".
     */
    fun getTileDisplay(): String {
        // Falls back to the part of text before an ASCII or full-width colon
        fun safeValue(box: TextInputOptionsCheckBox) = when {
            !box.text?.split(":").isNullOrEmpty() && box.text?.split(":")!!.size > 1 -> {
                box.text.split(":")[0]
            }

            !box.text?.split("：").isNullOrEmpty() && box.text?.split("：")!!.size > 1 -> {
                box.text.split("：")[0]
            }

            else -> {
                box.text ?: ""
            }
        }
        return this.title ?: safeValue(this)
    }
}
