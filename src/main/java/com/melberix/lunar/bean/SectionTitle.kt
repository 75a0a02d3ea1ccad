/*
 * Expandable title node whose children come from a private list.
 */
package com.melberix.lunar.bean

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

class SectionTitle(
  val id: Int,
  var title: String,
  val isFirstSection: Boolean
) : BaseExpandNode() {

  private val contentList = mutableListOf<BaseNode>()

  /**
   * Replaces the children in place; childNode refers to this same list, so the change shows
   * without reassigning it.
   */
  fun setChildren(list: List<BaseNode>) {
    contentList.clear()
    contentList.addAll(list)
  }

  override val childNode: MutableList<BaseNode>? = contentList

}
