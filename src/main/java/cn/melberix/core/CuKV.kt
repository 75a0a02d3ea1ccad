/*
 * Gives key-value access per file name, with one cached CuKV for each name, backed by whatever
 * store the configured factory creates. init must run first: it stores the factory and the
 * application context. get then looks up or creates the instance, and the constructor builds and
 * opens its backing store. Reads fall back to the caller's default and writes return null whenever
 * no store exists.
 */
package cn.melberix.core

import android.annotation.SuppressLint
import android.content.Context
import java.util.concurrent.ConcurrentHashMap

class CuKV(fileName:String){

    companion object{
        @SuppressLint("StaticFieldLeak")
        var mContext: Context? = null
        var mFactory:DataStoreFactory? = null

        /**
         * 默认使用App，DataStore文件
         */
        fun get(): CuKV {
            return get("DEFAULT_NAME_MELBERIX")
        }

        /**
         * @param fileName 自定义DataStore文件
         */
        fun get(fileName: String): CuKV {
            return InstanceHolder.holder(fileName)
        }

        //第一层检查
        private object InstanceHolder {
            fun holder(fileName: String): CuKV {
                val fileNameKV = KVMap[fileName]
                if (fileNameKV != null) return fileNameKV
                val newFileNameKV = CuKV(fileName)
                // If two threads race here, putIfAbsent keeps the instance that reached the map
                // first and drops the other thread's new one, so every caller shares one object
                // per name.
                val exitFileNameKV = KVMap.putIfAbsent(fileName, newFileNameKV)
                return exitFileNameKV ?: newFileNameKV
            }
        }

        fun init(factory: DataStoreFactory,context: Context) {
            mFactory = factory
            mContext = context.applicationContext
        }

        //第二层检查
        private val KVMap = ConcurrentHashMap<String,CuKV>()

    }

    private val kvInstance: IKV?

    init {
        // The store is built only once. A CuKV created before init stays cached without a store,
        // so its reads keep returning defaults.
        kvInstance = mContext?.let { mFactory?.createKVInstance(it) }
        kvInstance?.init(fileName)
    }

    fun getString(key: String, defaultValue: String = ""): String {
        return kvInstance?.takeString(key, defaultValue) ?: defaultValue
    }

    fun getLong(key: String, defaultValue: Long = 0): Long {
        return kvInstance?.takeLong(key, defaultValue) ?: defaultValue
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return kvInstance?.takeBoolean(key, defaultValue) ?: defaultValue
    }

    fun putString(key: String, value: String): Boolean? {
        return kvInstance?.set(key, value)
    }

    fun putLong(key: String, value: Long): Boolean? {
        return kvInstance?.set(key, value)
    }

    fun putBoolean(key: String, value: Boolean): Boolean? {
        return kvInstance?.set(key, value)
    }

}
