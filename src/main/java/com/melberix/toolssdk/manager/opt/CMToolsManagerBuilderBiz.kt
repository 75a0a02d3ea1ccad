/*
 * Carries the page a tool was entered from, as one nullable field with accessors.
 */
package com.melberix.toolssdk.manager.opt

/**
 * 业务线
 */
open class CMToolsManagerBuilderBiz {

    /**
     * 从哪个页面进入此工具 （入参
     */
    @JvmField
    var enterForm: String? = null

    fun getEnterFrom(): String? {
        return enterForm
    }

    fun setEnterFromType(enterForm: String?) {
        this.enterForm = enterForm
    }
}
