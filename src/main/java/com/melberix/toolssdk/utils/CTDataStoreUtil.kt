/*
 * Stores string, long and boolean values in a Preferences DataStore file named "app_settings" and
 * exposes them as blocking reads and writes, plus one suspending long writer. init must run first:
 * it binds the shared dataStore field, and until then each getter returns its default and each
 * writer does nothing.
 */
package com.melberix.toolssdk.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

object CTDataStoreUtil {

    /**
     * The delegate creates the store on first access and returns that same instance on later
     * accesses.
     */
    val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "app_settings")

    /**
     * Null until init runs; every method checks it before touching storage.
     */
    var dataStore: DataStore<Preferences>? = null

    fun init(context: Context) {
        // The application context keeps the store from being tied to a short-lived component such
        // as an Activity.
        val appContext = context.applicationContext
        dataStore = appContext.dataStore
        ExtLog.dSDK("dast完成初始化")
    }

    // STRING 类型同步方法
    fun putStringSync(key: String, value: String) {
        try{
            // runBlocking makes the caller wait until edit has persisted the change.
            runBlocking {
                dataStore?.edit { preferences ->
                    preferences[stringPreferencesKey(key)] = value
                }
            }
        }catch (E:Exception) {
            // Any exception is swallowed, so a failed write just leaves the old value.
            E.printStackTrace()
        }

    }

    fun getStringSync(key: String, defaultValue: String): String {

        val ds = dataStore ?: return  defaultValue
        return runBlocking {
           // first() reads one current snapshot; a key that is absent yields the default.
           ds.data.first()
            .let { preferences ->
                preferences[stringPreferencesKey(key)] ?: defaultValue
            }
        }
    }

    // LONG 类型同步方法

    suspend fun putLong(key: String, value: Long) {
        val preferenceKey = longPreferencesKey(key)
        try {
            val ds = dataStore ?: return
            ds.edit { preferences ->
                preferences[preferenceKey] = value
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun getLongSync(key: String, defaultValue: Long): Long {
        val preferenceKey = longPreferencesKey(key)
        val ds = dataStore ?: return  defaultValue
        return runBlocking {
            // For example, getLongSync("k", 0L) on a store that was never written returns 0.
            ds.data.first()
                .let { preferences ->
                    preferences[preferenceKey] ?: defaultValue
                }
        }
    }

    // BOOLEAN 类型同步方法
    fun putBooleanSync(key: String, value: Boolean) {
        val preferenceKey = booleanPreferencesKey(key)
        try {
            runBlocking {
                dataStore?.edit { preferences ->
                    preferences[preferenceKey] = value
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }


    fun getBooleanSync(key: String, defaultValue: Boolean): Boolean {
        val ds = dataStore ?: return  defaultValue
        return runBlocking {
            ds.data.first()
                .let { preferences ->
                    preferences[booleanPreferencesKey(key)] ?: defaultValue
                }
        }
    }


}
