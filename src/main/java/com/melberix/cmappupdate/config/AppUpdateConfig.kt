/*
 * Holds the update module's settings, built by chained calls: createConfig returns a new instance
 * with the defaults below, and each setter stores one value and returns that same instance. The
 * fields are internal, so code outside the module changes them only through these setters.
 */
package com.melberix.cmappupdate.config

import com.melberix.cmappupdate.helper.UpdatePageUiHandlerHelper

class AppUpdateConfig {
    internal var pid: String? = ""

    /**
     * 是否隐私协议
     */
    private var needPolicy: Boolean = false

    internal var userId: String? = ""

    /**
     * Used when no channel is set; setChannel may still replace it with null.
     */
    internal var channel: String? = "melberix"

    /**
     * 更新页面自定义
     *
     */
    internal var updateLayoutId: Int? = 0

    /**
     * 是否是测试model
     */
    internal var isDebug: Boolean = false

    /**
     * 通知icon
     */
    internal var notificationIcon: Int? = android.R.drawable.stat_sys_download

    internal var updatePageUiHandlerHelper: UpdatePageUiHandlerHelper? = null

    companion object{
        /**
         * Each call makes a separate object; nothing is shared between configs.
         */
        internal fun createEmptyConfig(): AppUpdateConfig {
            return AppUpdateConfig()
        }

        fun createConfig(): AppUpdateConfig {
            return createEmptyConfig()
        }
    }

    /**
     * Shares its name with the isDebug property, which Kotlin allows because one is a function and
     * the other a property.
     */
    fun isDebug(isDebug: Boolean): AppUpdateConfig{
        this.isDebug = isDebug
        return this
    }

    fun setUpdateLayoutId(layoutId: Int): AppUpdateConfig {
        this.updateLayoutId = layoutId
        return this
    }

    fun setNotificationIcon(icon: Int): AppUpdateConfig {
        this.notificationIcon = icon
        return this
    }

    fun setUpdatePageUiHandlerHelper(updatePageUiHandlerHelper: UpdatePageUiHandlerHelper): AppUpdateConfig {
        this.updatePageUiHandlerHelper = updatePageUiHandlerHelper
        return this
    }

    /**
     * 设置pid
     */
    fun setPid(pid: String?): AppUpdateConfig{
        this.pid = pid
        return this
    }

    fun needPolicy(needPolicy: Boolean): AppUpdateConfig{
        this.needPolicy = needPolicy
        return this
    }

    fun setUserId(userId: String?): AppUpdateConfig {
        this.userId = userId
        return this
    }

    fun setChannel(channel: String?): AppUpdateConfig{
        this.channel = channel
        return this
    }

}
