/*
 * Lists service ids as an array, which data-class equals compares by reference.
 */
package com.melberix.creativestore.jsbridge.bean

data class ConnectReturnData(val seriviceIds: Array<String>)
