/*
 * Keeps a LoginBean state flow that describes the current user and starts it from MelbeRixHelper's
 * cached info and login flag. EventBus login events rebuild the whole value. User-info events
 * refresh the id, avatar and name. getUserInfo replaces the value with freshly fetched data. The
 * instance registers on the bus when it is built, so the owner must call unregister or the bus
 * keeps a reference to it.
 */
package com.melberix.lunar.compose.screen.main.mine

import com.melberix.lunar.bean.mine.LoginBean
import com.melberix.lunar.event.LoginEvent
import com.melberix.lunar.event.UpdateUserInfoEvents
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.SettingConfigHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineRepository(
    private val userInfoDataSource: UserInfoDataSource
) {

    /**
     * A missing cached user gives an empty id, avatar and name, while isLogin still comes from
     * isLogin() on its own.
     */
    val loginFlow = MutableStateFlow(
        LoginBean(
            MelbeRixHelper.getCachedUserInfo()?.id?.toString() ?: "",
            MelbeRixHelper.isLogin(),
            MelbeRixHelper.getCachedUserInfo()?.avatar_url ?: "",
            MelbeRixHelper.getCachedUserInfo()?.getShownName() ?: "",
        )
    )

    init {
        EventBus.getDefault().register(this)
    }

    fun unregister() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent?) {
        // When the user is logged out, every string is reset to empty and isLogin is set to false.
        loginFlow.value = if (MelbeRixHelper.isLogin()) {
            LoginBean(
                id = MelbeRixHelper.getCachedUserInfo()?.id?.toString() ?: "",
                isLogin = true,
                avatar = MelbeRixHelper.getCachedUserInfo()?.avatar_url ?: "",
                nickName = MelbeRixHelper.getCachedUserInfo()?.getShownName() ?: ""
            )
        } else {
            LoginBean(
                "", false, "", ""
            )
        }
    }

    /**
     * No thread mode is set, so this runs on the posting thread, and update applies the copy
     * atomically against concurrent writers.
     */
    @Subscribe
    fun onUserInfoUpdate(event: UpdateUserInfoEvents) {
        // The login state is kept from the current value
        loginFlow.update {
            it.copy(
                id = MelbeRixHelper.getCachedUserInfo()?.id?.toString() ?: "",
                avatar = MelbeRixHelper.getCachedUserInfo()?.avatar_url ?: "",
                nickName = MelbeRixHelper.getCachedUserInfo()?.getShownName() ?: ""
            )
        }
    }

    /**
     * Fields come from the fetched value but login comes from MelbeRixHelper; a null result leaves
     * them empty.
     */
    suspend fun getUserInfo() {
        val userInfoV2 = userInfoDataSource.getUserInfoV2()
        loginFlow.value = LoginBean(
            userInfoV2?.id?.toString() ?: "", MelbeRixHelper.isLogin(),
            userInfoV2?.avatar_url ?: "",
            userInfoV2?.getShownName() ?: ""
        )
    }

    suspend fun getSettingConfig() {
        SettingConfigHelper.refreshSettingConfig()
    }

}
