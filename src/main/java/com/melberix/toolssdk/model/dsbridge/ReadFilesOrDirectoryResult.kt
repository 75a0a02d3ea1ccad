/*
 * Mutable, nullable list of file names; null differs from an empty list.
 */
package com.melberix.toolssdk.model.dsbridge

data class ReadFilesOrDirectoryResult(var fileNames: List<String>?)
