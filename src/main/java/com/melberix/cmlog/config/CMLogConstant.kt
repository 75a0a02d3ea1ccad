/*
 * Holds mutable internal host values named DEV_REMOTE_HOST and RELEASR_REMOTE_HOST.
 */
package com.melberix.cmlog.config

internal object CMLogConstant {

    internal var DEV_REMOTE_HOST = "http://192.168.107.39:9001"
    internal var RELEASR_REMOTE_HOST = "http://log.remote.example/pro_api"
}
