/*
 * Runs MelbeRixHelper.getAndSetUserInfo inside withContext on the injected dispatcher and returns
 * its result, which may be null, to the caller.
 */
package com.melberix.lunar.compose.screen.main.mine

import cn.melberix.android.account.bean.UserInfoVO
import com.melberix.lunar.util.MelbeRixHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class UserInfoDataSource(
    private val dispatcher: CoroutineDispatcher
) {

    suspend fun getUserInfoV2(): UserInfoVO? = withContext(dispatcher){
        MelbeRixHelper.getAndSetUserInfo()
    }

}
