/*
 * Single mutable, nullable data URL string; null when no value is given.
 */
package com.melberix.toolssdk.model.dsbridge

data class ReadFileData(var dataUrl: String?)
