/*
 * Implements IKV over a Preferences DataStore that it gets from DataStoreHelper by file name. init
 * must be called before any read or write has an effect.
 */
package cn.melberix.core

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

class DataStoreKV(val context:Context):IKV {

   private var dataStore:DataStore<Preferences>? = null

    override fun init(fileName: String) {
        dataStore = DataStoreHelper.getPreferencesDataStore(context,fileName)
    }

    override fun set(key: String, value: String): Boolean {
        // Before init there is no store, so every write returns false without storing anything.
        val dataStore =dataStore ?:return false
        dataStore.putData(key,value)
        return true
    }

    override fun set(key: String, value: Boolean): Boolean {
        val dataStore =dataStore ?:return false
        dataStore.putData(key,value)
        return true
    }

    override fun set(key: String, value: Long): Boolean {
        val dataStore =dataStore ?:return false
        dataStore.putData(key,value)
        return true
    }

    override fun takeString(key: String, defaultValue: String): String {
        val dataStore =dataStore ?:return defaultValue
        // A null result from getData is also replaced by the default, which matches the nullable
        // return type in IKV.
        return dataStore.getData(key, defaultValue) ?: defaultValue
    }

    override fun takeBoolean(key: String, defaultValue: Boolean): Boolean {
        val dataStore =dataStore ?:return defaultValue
        // Boolean and Long reads pass on getData's result directly, since its declared type here
        // is non-null.
        return dataStore.getData(key, defaultValue)
    }

    override fun takeLong(key: String, defaultValue: Long): Long {
        val dataStore =dataStore ?:return defaultValue
        return dataStore.getData(key, defaultValue)
    }


}
