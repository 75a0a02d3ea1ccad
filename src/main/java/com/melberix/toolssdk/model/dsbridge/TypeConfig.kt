/*
 * TypeConfig is a config entry with display data, text configs, mutable check-box options and an
 * alignment flag.
 */
package com.melberix.toolssdk.model.dsbridge

data class TypeConfig(
    val type: String?,
    val title: String?,
    val icon: String?,
    val highlightIcon: String?,
    val configArray: List<TextConfig>? = null,
    /**
     * 子配置的CheckBox数组
     */
    var subConfigCheckBoxArray: List<TextInputOptionsCheckBox>? = null,
    val subConfigAlignment: String?
) {
    fun alignCenter(): Boolean {
        // This is an exact, case-sensitive match, so null or "CENTER" gives false.
        return subConfigAlignment == "center"
    }
}
