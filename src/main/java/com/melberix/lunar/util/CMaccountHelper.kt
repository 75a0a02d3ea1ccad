package com.melberix.lunar.util

object CMaccountHelper {

    /**
     * Delegates to MelbeRixHelper.isLogin and adds no check of its own.
     */
    fun isLogin(): Boolean {
        return MelbeRixHelper.isLogin()
    }

}
