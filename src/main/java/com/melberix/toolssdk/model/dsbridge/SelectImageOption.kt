/*
 * Immutable pair of an image source type and a file extension.
 */
package com.melberix.toolssdk.model.dsbridge

data class SelectImageOption(val sourceType:String,val ext:String)
