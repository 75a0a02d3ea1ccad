/*
 * Holds an image's path, its source path and a mutable selected flag.
 */
package com.melberix.toolssdk.image_selector.bean

data class PreviewImage(val path:String?,var selected:Boolean,val srcPath:String?)
