/*
 * Picks a display name: a non-empty fullname first, then a non-empty nickname, otherwise an empty
 * string.
 */
@file:JvmName("MineRepositoryKt")

package com.melberix.lunar.compose.screen.main.mine

import cn.melberix.android.account.bean.UserInfoVO

fun UserInfoVO.getShownName(): String = if (!fullname.isNullOrEmpty()) {
    fullname!!
} else if (!nickname.isNullOrEmpty()) {
    nickname!!
} else {
    ""
}
