/*
 * Stores new user data on this manager and in WoodToolsManager.userData, then pushes it to the
 * current view. If the view is gone, neither callback runs.
 */
package com.melberix.toolssdk.cpp.manager

import com.melberix.toolssdk.model.dsbridge.UserData

abstract class CppToolsManagerUserData: CppToolsManagerConfig() {
    open fun setUserData(token: String?, userId: Long, extra: String?,
                             success: () -> Unit, fail: (code: Int, message: String?) -> Unit) {
        val data = UserData(token,userId,extra)
        setUserData(data)
        WoodToolsManager.userData = data
        updateUserToken(success,fail)
    }


    open fun updateUserToken(success: () -> Unit,
                              fail: (code: Int, message: String?) -> Unit) {
        getWRCppView()?.setUserData(getUserData(),success,fail)
    }
}
