/*
 * Builds the item list for the mine screen by combining three sources: setting config, login info
 * and avatar frame. Each emission puts a LoginState first, followed by the configured page items.
 * Shop entries of type 102 and 103 are folded into a shop section. The suspend and plain methods
 * only ask the repositories to load data, and clear unregisters the mine repository when the owner
 * is done.
 */
package com.melberix.lunar.compose.screen.main.mine.domain

import androidx.lifecycle.asFlow
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.mine.MineItemBean
import com.melberix.lunar.bean.mine.toMineItemState
import com.melberix.lunar.compose.screen.main.mine.MineRepository
import com.melberix.lunar.compose.screen.main.mine.UserInfoDataSource
import com.melberix.lunar.compose.screen.main.mine.data.GraphicsTextItemState
import com.melberix.lunar.compose.screen.main.mine.data.MineItemState
import com.melberix.lunar.compose.screen.main.mine.data.MineItemState.InviteSectionState
import com.melberix.lunar.compose.screen.main.mine.data.MineItemState.LoginState
import com.melberix.lunar.compose.screen.main.mine.data.MineItemState.ShopSectionState
import com.melberix.lunar.compose.screen.main.mine.data.MineItemState.ToolBarState
import com.melberix.lunar.compose.screen.main.mine.data.ShopItemState
import com.melberix.lunar.compose.screen.main.mine.data.ShopType
import com.melberix.lunar.model.repository.UserInfoRepository
import com.melberix.lunar.util.SettingConfigHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.*

class MineUserCase {

    private val mineRepository = MineRepository(UserInfoDataSource(Dispatchers.Default))
    private val userInfoRepository = UserInfoRepository()


    // combine waits until every source has emitted once, then rebuilds the list from the latest
    // value of each on any change; config without userPageConfig is filtered out, so nothing is
    // emitted until page config exists.
    val mineItemFlow: Flow<List<MineItemState>> = combine(
        SettingConfigHelper.currentData.asFlow()
            .filter { !it.userPageConfig.isNullOrEmpty() },
        mineRepository.loginFlow,
        userInfoRepository.userAvatarFrameFlow
    ) { settingConfig, userBean, avatarFrame ->
        val result = arrayListOf<MineItemState>()
        // The avatar frame is blanked for logged-out users, and a missing certificateHonor gives
        // empty honor image and router strings.
        val loginState = LoginState(
            id = userBean.id,
            isLogin = userBean.isLogin,
            avatar = userBean.avatar,
            nickName = userBean.nickName,
            honerImageUrl = settingConfig.certificateHonor?.imgUrl ?: "",
            avatarFrame = if (userBean.isLogin) avatarFrame else "",
            honerRouter = settingConfig.certificateHonor?.router ?: ""
        )
        result.add(loginState)
        result.addAll(settingConfig.userPageConfig.toMineItemState())
        return@combine result
    }.onEach {
        // Only the first InviteSectionState or ToolBarState gets its flag set, in place, before
        // distinctUntilChanged compares the list with equals against the previous emission.
        it.firstOrNull { item ->
            item is InviteSectionState || item is ToolBarState
        }.apply {
            // 有邀请卡或工具栏金刚位，显示徽标
            this?.showCorner = true
        }
    }.distinctUntilChanged()


    suspend fun getUserInfo() {
        mineRepository.getUserInfo()
    }

    suspend fun getSettingConfig() {
        mineRepository.getSettingConfig()
    }

    fun getAvatarFrame() {
        userInfoRepository.getUserAvatar()
    }

    // Only mineRepository is unregistered here; userInfoRepository has no matching call in this
    // class.
    fun clear() {
        mineRepository.unregister()
    }

    // Null or empty input yields an empty list. Both type 102 and type 103 build a section from
    // the same two beans, so distinct can drop the repeat when the sections compare equal; for
    // example, types [101, 102, 103] map to [A, S, S] and then to [A, S].
    fun List<MineItemBean>?.toMineItemState(): List<MineItemState> {
        if (isNullOrEmpty()) return arrayListOf()
        return this.map { mineItemBean ->
            when (mineItemBean.type) {
                // 102 = shop entry, 103 = second shop entry; both are merged into one section
                102, 103 -> {
                    // Only the first bean of each type is used, so later duplicates of 102 or 103
                    // are ignored.
                    val myShop = firstOrNull { it.type == 102 }
                    val kongdou = firstOrNull { it.type == 103 }
                    val list = arrayListOf<MineItemBean>()
                    myShop?.let { list.add(it) }
                    kongdou?.let { list.add(it) }
                    // The id joins both ids, and a missing entry adds an empty string; with only
                    // 102 present, the id is just its id.
                    ShopSectionState(
                        id = myShop?.id.orEmpty() + kongdou?.id.orEmpty(),
                        shopItemList = list.map {
                            // type is null when no ShopType value matches, and any type other than
                            // 102 takes the nfc strings.
                            ShopItemState(
                                type = ShopType.entries.firstOrNull { shopType -> it.type == shopType.value },
                                title = MainApplication.context.getString(
                                    if (it.type == 102) R.string.mine_shop_title
                                    else R.string.mine_nfc_title
                                ),
                                subTitle = MainApplication.context.getString(
                                    if (it.type == 102) R.string.mine_shop_sub_title
                                    else R.string.mine_nfc_sub_title
                                ),
                                count = (it.count ?: 0).toString(),
                                icon = it.imgUrl.orEmpty(),
                                router = it.router,
                                actionTitle = MainApplication.context.getString(R.string.mine_shop_route),
                                goodsList = if (it.items.isNullOrEmpty()) {
                                    // placeholders when no sub items are configured
                                    listOf(
                                        GraphicsTextItemState(),
                                        GraphicsTextItemState(),
                                        GraphicsTextItemState()
                                    )
                                } else {
                                    // Null titles and icon urls become empty strings, and router
                                    // is passed through unchanged.
                                    it.items.orEmpty().map { subItem ->
                                        GraphicsTextItemState(
                                            subItem.title ?: "",
                                            subItem.iconUrl ?: "",
                                            subItem.router
                                        )
                                    }
                                },
                            )
                        },
                    )
                }

                else -> mineItemBean.toMineItemState()
            }
        }.distinct()
    }
}
