/*
 * Stores two boolean flags, tip shown and red dot shown, per user in a preference store. Each
 * getter returns true until a value has been saved.
 */
package com.melberix.lunar.compose.screen.main.course.component

import com.melberix.lunar.util.MelbeRixHelper
import com.prinetia.xzz.utils.SPUtil

/**
 *
 * 课程操作提示数据管理类
 * ClassName：CourseTipDataManager
 */
object CourseTipDataManager {
    fun getTipShowData(): Boolean {
        return sp.getBoolean("tipShow", true)
    }

    fun saveTipShowData(show: Boolean) {
        sp.put("tipShow", show)
    }

    fun getRedDotShowData(): Boolean {
        return sp.getBoolean("redDotShow", true)
    }

    fun saveRedDotShowData(show: Boolean) {
        sp.put("redDotShow", show)
    }

    /**
     * As a getter, this looks up the store on every access, so reads and writes follow the current
     * user id.
     */
    val sp: SPUtil
        get() = SPUtil.getInstance(
            "tipRecord_" + MelbeRixHelper.getUserId()
        )
}
