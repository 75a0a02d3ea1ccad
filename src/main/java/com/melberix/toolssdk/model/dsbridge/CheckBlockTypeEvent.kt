/*
 * Wraps a single blockType string for a CheckBlockType event. The companion constants are the
 * listed values, each "ToolboxName." plus an upper-case category. The constructor accepts any
 * String, so nothing limits blockType to these twelve values.
 */
package com.melberix.toolssdk.model.dsbridge

/** CheckBlockType 事件，blockType 取值见下方常量 */
data class CheckBlockTypeEvent(val blockType: String) {
  companion object {
    const val Procedure = "ToolboxName.PROCEDURE"
    const val Actions = "ToolboxName.ACTIONS"
    const val Control = "ToolboxName.CONTROL"
    const val Animation = "ToolboxName.ANIMATION"
    const val Events = "ToolboxName.EVENTS"
    const val Variables = "ToolboxName.VARIABLES"
    const val Sensing = "ToolboxName.SENSING"
    const val Operator = "ToolboxName.OPERATOR"
    const val Pen = "ToolboxName.PEN"
    const val Interaction = "ToolboxName.INTERACTION"
    const val Appearance = "ToolboxName.APPEARANCE"
    const val Audio = "ToolboxName.AUDIO"
  }
}
