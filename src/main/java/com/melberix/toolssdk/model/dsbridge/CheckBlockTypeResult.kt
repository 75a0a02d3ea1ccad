package com.melberix.toolssdk.model.dsbridge

/** CheckBlockType JSB 响应数据类 */
data class CheckBlockTypeResult(
  /** true: 包含指定积木类型； false: 不包含指定积木类型；  */
  val message: Boolean
)
