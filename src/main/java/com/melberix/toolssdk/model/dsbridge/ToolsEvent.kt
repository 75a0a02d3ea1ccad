/*
 * ToolsEvent holds one bridge event: a target, a name and a loose map payload. Each `is…` method
 * compares `name` with one constant and, only on a match, calls its callback with fields cast out
 * of the map; bad casts fall back to empty, false or null values. `valueToObj` turns the whole map
 * into JSON and decodes it into a typed object.
 */
package com.melberix.toolssdk.model.dsbridge

import com.melberix.toolssdk.evolving.android.kotlin.serializable.CTSerializeUtils
import com.melberix.toolssdk.evolving.android.kotlin.serializable.getSafeJson
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import kotlinx.serialization.json.decodeFromJsonElement

data class ToolsEvent(
    /**
     * 目标，指向需要处理事件的组件。
     */
    val target: Target,
    /**
     * 事件名称，事件的唯一标识。
     */
    val name: String,
    /**
     * 事件的值，事件的触发参数。
     */
    val value: Map<*, *>?
) {
    val isKnButtonAndExit: Boolean
        get() {
            // A null `value` makes the first comparison false, and `&&` then stops, so the result
            // is false.
            return value?.get("type") == "BUTTON" && value.get("button") == "EXIT"
        }

    fun isReloadSidebarTaskContent(callback: () -> Unit) {
        if (name == "RELOAD_SIDEBAR_TASK_CONTENT") {
            callback()
        }
    }

    /**
     * 转换为对象
     * @return 转换结果
     */
    internal inline fun <reified T> valueToObj(): Result<T> = try {
        // A null map is replaced by an empty one, so decoding still runs instead of failing on
        // null.
        val jsonElement = CTSerializeUtils.mapToJsonElement(value ?: emptyMap<Any?, Any?>())
        Result.success(getSafeJson().decodeFromJsonElement<T>(jsonElement))
    } catch (e: Exception) {
        CTLog.wSdkNative("Map转对象失败", e)
        Result.failure(e)
    }

    inline fun <reified T> getValuesValue(key: Any): T? {
        // With a reified `T`, `as? T` returns null for a missing key or a value of the wrong type.
        return value?.get(key) as? T
    }

    /**
     * 播放视频
     */
    fun isPlayVideo(callback: (String?, String?) -> Unit) {
        if (name == "PLAY_VIDEO") {
            // A missing or non-String id or url is passed as null.
            callback(value?.get("id") as? String, value?.get("url") as? String)
        }
    }

    /**
     * 侧边栏按钮被点击
     */
    fun isSidebarButtonClick(callback: (String) -> Unit) {
        if (name == "SIDEBAR_BUTTON_CLICK") {
            // A missing or non-String id is passed as an empty string.
            callback(value?.get("id") as? String ?: "")
        }
    }

    /**
     * 侧边栏按钮状态改变
     */
    fun isSidebarButtonStateChange(callback: (String, Boolean) -> Unit) {
        if (name == "SIDEBAR_BUTTON_STATE_CHANGE") {
            val id = value?.get("id") as? String ?: ""
            runCatching {
                // Only a Float passes this cast; a missing value or any other number type throws,
                // and the failure path reports false.
                val state = value?.get("state") as Float
                // The state is true only strictly between 0 and 2: 1.0 gives true, 0.0 and 2.0
                // give false.
                callback(id, state > 0f && state < 2f)
            }.onFailure {
                callback(id, false)
            }
        }
    }

    fun isImVisibleChange(callback: (Boolean?) -> Unit) {
        if (name == "CHANGE_IM_VISIBLE") {
            runCatching {
                // A missing key or a non-Boolean value throws here, so the callback gets null.
                callback(value?.get("visible") as Boolean)
            }.onFailure {
                callback(null)
            }
        }
    }

    override fun toString(): String {
        return "ToolsEvent(target=$target, name='$name', value=$value)"
    }
}
