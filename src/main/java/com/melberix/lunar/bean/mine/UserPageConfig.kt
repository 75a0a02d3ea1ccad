/*
 * Holds a serializable page config made of top items and grouped other items, and can build one
 * from a list of MineItemBean groups.
 */
package com.melberix.lunar.bean.mine

import com.melberix.lunar.bean.NoProguard
import kotlinx.serialization.Serializable

@Serializable
data class UserPageConfig(
    var top: List<ItemVO>?,
    var others: List<OtherVO>?
) : NoProguard {
    companion object {
        /** The older shape from the page config's list: each group becomes one of others. */
        @JvmStatic
        fun of(groups: List<MineItemBean>?): UserPageConfig? = groups?.let {
            // The top list stays null. Null text fields become empty strings, areaSort and sort
            // become their string form or empty, and a group with null items keeps null items.
            UserPageConfig(null, it.map { group ->
                OtherVO(group.title, group.items?.mapTo(ArrayList()) { item ->
                    ItemVO(item.title.orEmpty(), item.iconUrl.orEmpty(), item.router.orEmpty(), item.type.orEmpty(),
                        item.id.orEmpty(), item.areaSort?.toString().orEmpty(), item.sort?.toString().orEmpty(), item.remindTag)
                })
            })
        }
    }
}
