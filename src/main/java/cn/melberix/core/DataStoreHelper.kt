/*
 * Hands out one Preferences DataStore per file name, creating it on first request and caching it
 * in a concurrent map. A new store first migrates any SharedPreferences with the same name. If its
 * file is corrupt, it is reset to empty preferences. Each store runs its work in one shared
 * supervisor scope.
 */
package cn.melberix.core

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * DataStore 工具类
 */
internal object DataStoreHelper{

    // 用于管理DataStore的Map
    private val dataStoreMaps = ConcurrentHashMap<String, DataStore<Preferences>>()

    //应用内的 scope （内部case 不要cancel 这个scope ）
    private val applicationScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default + CoroutineExceptionHandler { _, throwable ->
            Log.e("", "applicationScope:"+"\n${throwable.message}", throwable)
        })

    /**
     * 获取一个 PreferencesDataStore 实例
     * @param appContext Application Context
     * @param name DataStore的文件名
     */
    fun getPreferencesDataStore(appContext: Context, name: String): DataStore<Preferences>{
        val instance = dataStoreMaps[name]
        if(instance != null){
            return instance
        }
        val newInstance = createPreferencesDataStore(appContext, name)
        // When two callers create a store at the same moment, the one already in the map is
        // returned, so every caller for a name shares it.
        return dataStoreMaps.putIfAbsent(name, newInstance) ?: newInstance
    }

    /**
     * 创建 PreferencesDataStore
     * @param context Application Context
     * @param name DataStore的文件名
     * Description 创建 PreferencesDataStore 时候，有使用 SharePerferenceMigration 迁移缓存，ReplaceFileCorruptionHandler 错误回调
     */
    private fun createPreferencesDataStore(context: Context, name: String): DataStore<Preferences>{
        // The SupervisorJob keeps one store's failure from cancelling the others that share
        // applicationScope, and the handler only logs uncaught errors.
        return PreferenceDataStoreFactory.create(
            corruptionHandler = ReplaceFileCorruptionHandler(
                produceNewData = { emptyPreferences() }
            ),
            migrations = listOf(
                SharedPreferencesMigration(context, name)
            ),
            scope = applicationScope,
        ) {
            // The file lives in the app's files/datastore directory as name.preferences_pb, so the
            // same name always maps to the same file.
            return@create context.preferencesDataStoreFile(name)
        }
    }

}
