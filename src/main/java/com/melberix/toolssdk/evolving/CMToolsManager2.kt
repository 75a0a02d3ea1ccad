/*
 * Extends WoodToolsManager, and its companion hands the CMToolsManagerCompanionBiz members to
 * CMToolsManagerCompanionImpl. The companion adds a nullable app version code and a setter and
 * getter for the environment mode.
 */
package com.melberix.toolssdk.evolving

import com.melberix.toolssdk.cpp.manager.WoodToolsManager
import com.melberix.toolssdk.evolving.manager.compan.CMToolsManagerCompanionBiz
import com.melberix.toolssdk.evolving.manager.compan.CMToolsManagerCompanionImpl
import com.melberix.toolssdk.manager.CMTEnvMode

open class CMToolsManager2 : WoodToolsManager() {
    class Builder : WoodToolsManager.Builder()

    companion object : CMToolsManagerCompanionBiz by CMToolsManagerCompanionImpl {
        var appVersionCode: String? = null

        /**
         * env is not declared here, so reads and writes go through the delegated interface to
         * CMToolsManagerCompanionImpl.
         */
        fun envMode(envMode: CMTEnvMode) {
            env = envMode
        }

        fun getEnvMode(): CMTEnvMode = env
    }
}
