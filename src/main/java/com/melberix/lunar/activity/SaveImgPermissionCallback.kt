/*
 * Saves the image described by msg through the activity when permission is granted, otherwise
 * shows an error toast.
 */
package com.melberix.lunar.activity

import com.melberix.lunar.util.toastError

class SaveImgPermissionCallback(
    private val activity: BaseCourseWebViewActivity,
    private val msg: String
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            activity.saveImg(msg)
        } else {
            toastError("无访问权限，图片保存失败")
        }
    }
}
