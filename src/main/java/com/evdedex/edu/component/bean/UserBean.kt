/*
 * User record; name, avatar URL and uuid default to empty strings.
 */
package com.evdedex.edu.component.bean

data class UserBean(val userName: String = "", val avatarUrl: String = "", val userUuid: String = "")
