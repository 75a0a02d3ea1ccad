package com.melberix.pythonmobile.bluetooth.permissionx.request

/**
 * One step of a permission request chain. finish() hands on to the next step; the last one reports the result.
 */
abstract class BaseTask(@JvmField val pb: PermissionBuilder) : ChainTask {
    @JvmField
    var next: ChainTask? = null

    override fun finish() {
        next?.request() ?: pb.reportResult()
    }
}
