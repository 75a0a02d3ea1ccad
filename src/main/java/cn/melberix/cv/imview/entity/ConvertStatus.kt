/*
 * Five conversion states: not started, in progress, succeeded, failed, or ended with an empty
 * result.
 */
package cn.melberix.cv.imview.entity

enum class ConvertStatus {

    /**
     * 未转换状态
     */
    UNCONVERTED,

    /**
     * 转换中
     */
    CONVERTING,

    /**
     * 转换成功
     */
    CONVERT_SUCCESS,

    /**
     * 转换失败
     */
    CONVERT_ERROR,

    /**
     * 转换空
     */
    CONVERT_EMPTY;
}
