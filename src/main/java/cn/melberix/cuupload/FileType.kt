/*
 * Kinds of media an upload can carry, as held by UploadData.
 */
package cn.melberix.cuupload

enum class FileType {
    IMAGE,
    AUDIO,
    VIDEO,
}
