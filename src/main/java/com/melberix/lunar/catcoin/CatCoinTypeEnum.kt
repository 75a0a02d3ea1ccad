package com.melberix.lunar.catcoin

/** The ways to earn cat coins, with the type number the bonus service uses. */
enum class CatCoinTypeEnum(val type: Int) {
    /** 课堂作业提交 */
    WORK_SUBMIT(1),

    /** 通用作业提交 */
    GENERAL_WORK_SUBMIT(2),

    /** python题目提交 */
    PYTHON_OJ_QUESTION(3),

    /** 课程完结 */
    COURSE_COMPLETION(4),

    /** 观看课堂直播 */
    WATCH_LIVE(5),

    /** 观看直播回放 */
    WATCH_LIVE_REPLAY(6)
}
