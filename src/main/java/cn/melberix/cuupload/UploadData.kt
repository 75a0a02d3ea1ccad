/*
 * One upload request: the file, its type, optional listeners, and a cancel flag that stays
 * mutable.
 */
package cn.melberix.cuupload

import java.io.File

data class UploadData(
    val file: File,
    val type: FileType,
    val listener: UploadListener? = null,
    var isCancel: Boolean = false,

    /**
     * @see SpeedChangeListener 监听速度的变化
     */
    val speedChangeListener: SpeedChangeListener? = null,
)
