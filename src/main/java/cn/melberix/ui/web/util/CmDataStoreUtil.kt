/*
 * Boolean settings kept in the private "cm_settings" preferences file. init must run first: until
 * then getBoolean returns the given default and putBoolean drops the write.
 */
package cn.melberix.ui.web.util

import android.content.Context
import android.content.SharedPreferences

/**
 * 获取Codemao属性
 */
internal object CmDataStoreUtil {
    private var sharedPreferences: SharedPreferences? = null

    fun init(context: Context) {
        // The application context keeps no Activity alive, and calling init again only rebinds to
        // the same file.
        sharedPreferences = context.applicationContext.getSharedPreferences("cm_settings", android.content.Context.MODE_PRIVATE);
    }

    fun getBoolean(key: String, default: Boolean): Boolean{
        return sharedPreferences?.getBoolean(key, default) ?: default
    }

    fun putBoolean(key: String, value: Boolean) {
        sharedPreferences?.edit()?.putBoolean(key, value)?.apply()
    }
}
