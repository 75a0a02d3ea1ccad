/*
 * Single mutable, nullable URL naming the file or directory to read.
 */
package com.melberix.toolssdk.model.dsbridge

data class ReadFilesOrDirectoryOption(var url: String?)
