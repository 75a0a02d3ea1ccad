/*
 * Holds at most one current VCClient. Creating a new client destroys the previous one first, and a
 * client's destroy clears the slot only while it is still the current one.
 */
package com.melberix.callmodule

object VCClientManager {

    @Volatile
    var currentInstance: VCClient? = null
        private set

    @Synchronized
    fun createNewInstance(): VCClient {
        currentInstance?.destroy()
        val vcClient = VCClient()
        currentInstance = vcClient
        return vcClient
    }

    internal fun setInstanceNullIfSame(vcClient: VCClient) {
        if (currentInstance == vcClient) {
            currentInstance = null
        }
    }
}
