/*
 * Holds a user's id, login flag, avatar and nickname, all required and non-null.
 */
package com.melberix.lunar.bean.mine

import com.melberix.lunar.bean.NoProguard

data class LoginBean(val id: String, val isLogin: Boolean, val avatar: String, val nickName: String) :
    NoProguard
