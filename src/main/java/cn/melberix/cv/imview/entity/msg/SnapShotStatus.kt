package cn.melberix.cv.imview.entity.msg

/**
 * Use value rather than ordinal, because these codes start at 1.
 */
enum class SnapShotStatus(val value: Int) {
    RECEIVE(1),//等待老师同意截图
    AGREE_SNAPSHOT(2),//老师同意截图,截图成功
    FAIL(3),//失败
    REJECT(4),//老师拒绝截图
    OVERTIME(5)//请求截图超时
}
