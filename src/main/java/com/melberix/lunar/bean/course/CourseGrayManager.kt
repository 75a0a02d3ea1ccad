/*
 * Keeps gray-release switches for course features in an in-memory cache that cacheGrayInfo fills
 * and four boolean getters read. Server gray info, when present, is used alone. Otherwise the
 * local whitelist supplies the KN values and Python collection is turned off. Each getter compares
 * with true, so a missing or null entry reads as false.
 */
package com.melberix.lunar.bean.course

import com.melberix.lunar.util.cache.CacheManager

object CourseGrayManager {

    private const val ENABLE_PYTHON_COURSE_DATA_COLLECT = "enablePythonCourseDataCollect"
    private const val ENABLE_KN_IM_DATA_COLLECT = "enableKnImDataCollect" //KN课IM说课/答疑上报灰度
    private const val KN_COMPLETE_BUTTON_UPDATE = "knCompleteButtonUpdate" //KN课完课按钮调整灰度
    private const val KN_AI_TUTOR_GRAY = "knAiTutor" //KN课AI问答灰度

    /**
     * Keyed by the private constants above; put maps null to false before storing.
     */
    private val cacheCourseGrayInfo = CacheManager<String, Boolean>()

    private fun put(key: String, value: Boolean?) {
        cacheCourseGrayInfo.put(key, value ?: false)
    }

    // 根据接口返回更新缓存中灰度信息
    fun cacheGrayInfo(bean: ControlInfoBean?) {
        // The return skips the whitelist fallback, so server values alone are cached, and a null
        // server field is stored as false.
        bean?.grayInfo?.let {
            put(ENABLE_PYTHON_COURSE_DATA_COLLECT, it.enablePythonCourseDataCollect)
            put(ENABLE_KN_IM_DATA_COLLECT, it.enableKnImDataCollect)
            put(KN_COMPLETE_BUTTON_UPDATE, it.knCompleteButtonUpdate)
            put(KN_AI_TUTOR_GRAY, it.knAiTutor)
            return
        }
        // 无灰度信息时，使用存储在本地的白名单控制灰度
        val localGrayInfo = CourseGrayWhitelist.getLocalGrayInfo()
        // The whitelist has no Python field used here, so this flag is always false in the
        // fallback.
        put(ENABLE_PYTHON_COURSE_DATA_COLLECT, false)
        // If the whitelist fails to parse, localGrayInfo is null and every KN flag stores false.
        put(ENABLE_KN_IM_DATA_COLLECT, localGrayInfo?.enableKnImDataCollect)
        put(KN_COMPLETE_BUTTON_UPDATE, localGrayInfo?.knCompleteButtonUpdate)
        put(KN_AI_TUTOR_GRAY, localGrayInfo?.knAiTutor)
    }

    //获取kn课程IM说课/答疑上报灰度
    fun isKnImDataCollectEnabled(): Boolean = cacheCourseGrayInfo.get(ENABLE_KN_IM_DATA_COLLECT) == true

    // 获取python课程统计灰度信息
    fun isPythonCourseDataCollectEnabled(): Boolean = cacheCourseGrayInfo.get(ENABLE_PYTHON_COURSE_DATA_COLLECT) == true

    //获取KN课完课按钮调整灰度
    fun isEnableKnCompleteButtonUpdate(): Boolean = cacheCourseGrayInfo.get(KN_COMPLETE_BUTTON_UPDATE) == true

    //获取KN课AI问答灰度
    fun isKnAiTutorGrayEnabled(): Boolean = cacheCourseGrayInfo.get(KN_AI_TUTOR_GRAY) == true

    /**
     * Empties the cache, leaving the getters to report false until cacheGrayInfo fills it again.
     */
    fun clear() = cacheCourseGrayInfo.clear()
}
