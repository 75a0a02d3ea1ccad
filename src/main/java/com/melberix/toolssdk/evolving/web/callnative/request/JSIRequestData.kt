/*
 * Contract that lets request data objects report, through available(), whether their required
 * values are usable.
 */
package com.melberix.toolssdk.evolving.web.callnative.request

public interface JSIRequestData {
    /*数据是否可用,比如必要的数据是有效的可用的*/
    public fun available(): Boolean
}
