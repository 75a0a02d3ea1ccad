/*
 * Item models for a sectioned list: a placeholder, an unknown-type fallback, the login header, and
 * the tool bar, shop and invite sections. The singletons use fixed ids, while the data classes
 * pass their own id up as itemId.
 */
package com.melberix.lunar.compose.screen.main.mine.data

/**
 * showCorner is a mutable var declared in the base class, so it is left out of the data classes'
 * equals, hashCode and copy.
 */
sealed class MineItemState(
    val itemId: String,
    var showCorner: Boolean = false,
) {

    /**
     * 占位
     */
    object PlaceHolderState : MineItemState("placeHolder")

    /**
     * 未知类型
     */
    object UnKnow : MineItemState("UnKnow")


    /**
     * 头部个人信息
     */
    data class LoginState(
        val id: String,
        val isLogin: Boolean,
        val avatar: String,
        val nickName: String,
        val honerImageUrl: String,
        val honerRouter: String,
        val avatarFrame: String,
    ) : MineItemState(id)

    /**
     * 导航部分
     */
    data class ToolBarState(
        private val id: String,
        val title: String,
        val columns: Int,
        val toolItems: List<GraphicsTextItemState>
    ) : MineItemState(id)

    /**
     * 购物
     */
    data class ShopSectionState(
        private val id: String,
        val shopItemList: List<ShopItemState>
    ) : MineItemState(id)


    /**
     * 邀请
     */
    data class InviteSectionState(
        private val id: String,
        val title: String,
        val inviteItems: List<GraphicsTextItemState>,
    ) : MineItemState(id)

}
