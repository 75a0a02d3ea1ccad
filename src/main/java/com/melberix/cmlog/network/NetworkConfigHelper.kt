/*
 * Holds the shared Retrofit instance and, once a non-null one is bound, flags the network as ready
 * and starts the config fetch.
 */
package com.melberix.cmlog.network

import retrofit2.Retrofit

internal object NetworkConfigHelper {

    var builderSet: MutableSet<Int>? = null

    var networkInit: Boolean = false

    var retrofit: Retrofit? = null

    internal fun init() {
        // Replaces any earlier set with a new empty one.
        builderSet = mutableSetOf()
    }


    internal fun bindNetworkComponent(retrofit: Retrofit?) {
        // Stored even when null, so a null bind clears an earlier instance but leaves networkInit
        // unchanged.
        NetworkConfigHelper.retrofit = retrofit
        if (retrofit != null) {
            networkInit = true
            NetworkHelper.initConfig(retrofit)
        }
    }

}
