/*
 * Holds one integer state value, immutably.
 */
package com.melberix.creativestore.jsbridge.bean

/**
 * Data class derives equality, hashing and copy from state.
 */
data class StateReturnData(val state: Int)
