/*
 * Single mutable, nullable URL; callers must handle it being null.
 */
package com.melberix.toolssdk.model.dsbridge

data class ReadOption(var url: String?)
