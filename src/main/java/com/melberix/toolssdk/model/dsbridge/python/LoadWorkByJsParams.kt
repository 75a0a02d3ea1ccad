/*
 * Base parameters for loading a work: an optional load mode, a create-work flag and a start time
 * taken when the object is built.
 */
package com.melberix.toolssdk.model.dsbridge.python

open class LoadWorkByJsParams(
    var loadMode: String? = null,// preload 预加载工具
    var isCreateWork: Boolean? = null,
    val start_time: Long = System.currentTimeMillis()
) {
    fun setPreload() {
        this.loadMode = "preload"
    }

    fun setIsCreateWork(value: Boolean) {
        this.isCreateWork = value
    }

    /** 判断是不是当前加载的 */
    fun isCurrentLoadTag(start_tag: String?): Boolean {
        if (start_tag.isNullOrEmpty()) {
            return false
        }

        // Matches when start_tag is the decimal text of start_time; a start_time of 42 matches
        // "42" only.
        return start_time.toString() == start_tag
    }


}
