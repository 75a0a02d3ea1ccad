/*
 * Wraps a Preferences DataStore in helpers that read and write values by plain string names.
 * putData and getData choose a typed helper from the runtime type of the value or the default, so
 * a name must be read with the same type it was written with. Writers suspend inside one edit
 * each, while readers block the calling thread and take one snapshot of the data flow. Reads fall
 * back to the default when the key is absent or holds another type.
 */
package cn.melberix.core

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * Blocks the caller until the edit finishes; a value of any type outside the six listed writes
 * nothing and raises no error.
 */
fun <T> DataStore<Preferences>.putData(key: String, value: T) =
    runBlocking {
        when (value) {
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is Double -> putDouble(key, value)
            is Boolean -> putBoolean(key, value)
            else -> {}
        }
    }


/**
 * The branch follows the default's runtime type and the result is cast back to T without a check;
 * for example getData("count", 0) goes to getInt and returns 0 when nothing is stored, while a
 * null default throws IllegalArgumentException.
 */
fun <T> DataStore<Preferences>.getData(key: String, defaultValue: T): T {
    return when (defaultValue) {
        is String -> getString(key, defaultValue)
        is Int -> getInt(key, defaultValue)
        is Long -> getLong(key, defaultValue)
        is Float -> getFloat(key, defaultValue)
        is Double -> getDouble(key, defaultValue)
        is Boolean -> getBoolean(key, defaultValue)
        else -> throw IllegalArgumentException("This type cannot be saved to the Data Store")
    } as T
}

suspend fun DataStore<Preferences>.putString(key: String, value: String) {
    // Each call is its own edit transaction, so several puts in a row commit one at a time.
    this.edit {
        it[stringPreferencesKey(key)] = value
    }
}

suspend fun DataStore<Preferences>.putInt(key: String, value: Int) {
    this.edit {
        it[intPreferencesKey(key)] = value
    }
}

suspend fun DataStore<Preferences>.putLong(key: String, value: Long) {
    this.edit {
        it[longPreferencesKey(key)] = value
    }
}

suspend fun DataStore<Preferences>.putFloat(key: String, value: Float) {
    this.edit {
        it[floatPreferencesKey(key)] = value
    }
}

suspend fun DataStore<Preferences>.putDouble(key: String, value: Double) {
    this.edit {
        it[doublePreferencesKey(key)] = value
    }
}

suspend fun DataStore<Preferences>.putBoolean(key: String, value: Boolean) {
    this.edit {
        it[booleanPreferencesKey(key)] = value
    }
}

fun DataStore<Preferences>.getString(key: String, defaultValue: String): String {
    return try {
        runBlocking {
            // first() takes only the current snapshot and stops collecting, so the read returns
            // once instead of following later changes.
            this@getString.data.map {
                it[stringPreferencesKey(key)] ?: defaultValue
            }.first()
        }
    } catch (e: ClassCastException) {
        // Reached when the name holds a value of another type, such as putInt followed by
        // getString on the same name.
        defaultValue
    }
}

fun DataStore<Preferences>.getInt(key: String, defaultValue: Int): Int {
    return try {
        runBlocking {
            this@getInt.data.map {
                // An absent key maps to defaultValue inside the flow, so first() never yields
                // null.
                it[intPreferencesKey(key)] ?: defaultValue
            }.first()
        }
    } catch (e: ClassCastException) {
        defaultValue
    }
}

fun DataStore<Preferences>.getLong(key: String, defaultValue: Long): Long {
    return try {
        runBlocking {
            this@getLong.data.map {
                it[longPreferencesKey(key)] ?: defaultValue
            }.first()
        }
    } catch (e: ClassCastException) {
        defaultValue
    }
}

fun DataStore<Preferences>.getFloat(key: String, defaultValue: Float): Float {
    return try {
        runBlocking {
            this@getFloat.data.map {
                it[floatPreferencesKey(key)] ?: defaultValue
            }.first()
        }
    } catch (e: ClassCastException) {
        defaultValue
    }
}

fun DataStore<Preferences>.getDouble(key: String, defaultValue: Double): Double {
    return try {
        runBlocking {
            this@getDouble.data.map {
                it[doublePreferencesKey(key)] ?: defaultValue
            }.first()
        }
    } catch (e: ClassCastException) {
        defaultValue
    }
}

fun DataStore<Preferences>.getBoolean(key: String, defaultValue: Boolean): Boolean {
    return try {
        runBlocking {
            this@getBoolean.data.map {
                it[booleanPreferencesKey(key)] ?: defaultValue
            }.first()
        }
    } catch (e: ClassCastException) {
        // As in the other readers, a type mismatch gives the default rather than an error.
        defaultValue
    }
}
