/*
 * Contract for a named key-value store: init selects the file, set reports whether it succeeded,
 * and the take methods fall back to defaults.
 */
package cn.melberix.core

interface IKV {

    fun init(fileName: String)

    fun set(key: String, value: String): Boolean

    fun set(key: String, value: Boolean): Boolean

    fun set(key: String, value: Long): Boolean

    fun takeString(key: String, defaultValue: String): String?

    fun takeBoolean(key: String, defaultValue: Boolean): Boolean

    fun takeLong(key: String, defaultValue: Long): Long

}
