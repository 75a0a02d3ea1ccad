package cn.melberix.cvcamerax

/**
 * What went wrong in the camera; the raiser sets message to the detail before sending it on.
 */
enum class Error {
    PERMISSION_ERROR,
    INIT_ERROR,
    CAMERA_ERROR,
    RECORDRESULT_ERROR,
    PICTURERESULT_ERROR;

    var message: String? = null
}
