/*
 * Holds one constant: the highest supported flow version, three.
 */
package cn.melberix.cv.imview.entity

object MessageVersion {
    /**
     * 程小方
     * 小流程最大支持版本号
     */
    const val IM_KN_PARTNER_SUPPORTED_FLOW_VERSION_MAX = 3
}
