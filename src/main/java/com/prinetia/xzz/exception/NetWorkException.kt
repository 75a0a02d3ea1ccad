package com.prinetia.xzz.exception

/**
 * A request that reached the server and failed, or failed on the way: the server's (or the
 * client's) code and message.
 */
class NetWorkException(val code: String?, val msg: String?) : Exception("code=$code, msg=$msg")
