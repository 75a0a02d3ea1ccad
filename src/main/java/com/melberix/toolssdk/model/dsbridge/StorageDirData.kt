/*
 * Holds a nullable directory string, declared var so it can be reassigned.
 */
package com.melberix.toolssdk.model.dsbridge

data class StorageDirData(var dir: String?)
