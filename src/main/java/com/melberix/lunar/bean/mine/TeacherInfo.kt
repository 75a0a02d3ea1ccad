/*
 * A teacher's WeChat id, name and URL, each nullable; implements NoProguard.
 */
package com.melberix.lunar.bean.mine

import com.melberix.lunar.bean.NoProguard

data class TeacherInfo(
    var teacherWechatId: String?,
    var teacherWechatName: String?,
    var teacherWechatUrl: String?
):NoProguard
