/*
 * Turns a MineItemBean into a MineItemState by its type code, with the constants below serving as
 * type keys and fallback ids. Invite and tool sections copy each child item into a
 * GraphicsTextItemState, blanking any missing title or icon.
 */
package com.melberix.lunar.bean.mine

import com.melberix.lunar.compose.screen.main.mine.data.GraphicsTextItemState
import com.melberix.lunar.compose.screen.main.mine.data.MineItemState
import kotlin.math.ceil

const val MINE_PLACEHOLDER = -1
const val MINE_INVITE_FRIEND = 101
const val MINE_INVITE_FRIEND_ID = "-2"
const val MINE_MAO_COIN_SHOP = 102
const val MINE_INTEGRAL_SHOP = 103
const val MINE_TOOL = 104
const val MINE_TOOL_DEFAULT_ID = "-1"

/**
 * Declared as a Float so that dividing the item count by it does not truncate before ceil is
 * applied.
 */
const val MAX_TOOL_COLUMN = 4F

//扩展函数实现将Bean对象转换成MineItemState对象
fun MineItemBean.toMineItemState(): MineItemState{
    // Only the invite, tool and placeholder codes have branches; every other code,
    // MINE_MAO_COIN_SHOP and MINE_INTEGRAL_SHOP included, becomes UnKnow.
    return when (this.type) {
        MINE_INVITE_FRIEND -> {
            MineItemState.InviteSectionState(
                id = id ?: MINE_INVITE_FRIEND_ID,
                title = title ?: "",
                inviteItems =
                this.items?.map {
                    GraphicsTextItemState(
                        title = it.title ?: "",
                        icon = it.iconUrl ?: "",
                        router = it.router
                    )
                } ?: emptyList()
            )
        }
        MINE_TOOL -> {
            // columns is ceil(item count / MAX_TOOL_COLUMN): 5 items give ceil(1.25) = 2, 4 items
            // give 1, and null items give 0.
            MineItemState.ToolBarState(
                id = id ?: MINE_TOOL_DEFAULT_ID,
                title = title ?: "",
                columns = ceil(this.items?.size?.div(MAX_TOOL_COLUMN) ?: 0F).toInt(),
                toolItems =
                this.items?.map {
                    GraphicsTextItemState(
                        title = it.title ?: "",
                        icon = it.iconUrl ?: "",
                        router = it.router
                    )
                } ?: emptyList()
            )
        }
        MINE_PLACEHOLDER -> {
            MineItemState.PlaceHolderState
        }
        else -> MineItemState.UnKnow
    }
}
