/*
 * Carries one file, its token lookup path, a flag and its uploaded URL.
 */
package com.melberix.creativecenter.utils.upload

import java.io.File

data class UploadFileData(
  val file: File, val fileToken: String, var flag: Int, var qiniuUrl: String
)
