/*
 * Wraps a CmAdData list as an expandable tree node whose childNode is always null, so it has no
 * children.
 */
package com.melberix.lunar.bean

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.melberix.cmadview.CmAdData

class AdData : BaseExpandNode() {
    var cmAdData: List<CmAdData>? = null

    override val childNode: MutableList<BaseNode>?
        get() = null
}
