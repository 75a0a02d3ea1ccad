/*
 * Creates DataStoreKV instances bound to the supplied context for CuKV.
 */
package cn.melberix.core

import android.content.Context

class DataStoreFactory :KVFactory<DataStoreKV>(){

    fun createKVInstance(context: Context): DataStoreKV {
        return DataStoreKV(context)
    }

}
