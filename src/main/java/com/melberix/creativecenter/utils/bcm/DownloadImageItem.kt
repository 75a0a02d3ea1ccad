/*
 * Pairs an image URL with a local file path and a texture value; url and filePath can be
 * reassigned.
 */
package com.melberix.creativecenter.utils.bcm

data class DownloadImageItem(var url: String?, var filePath: String?, val texture: String?)
