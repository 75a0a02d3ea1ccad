/*
 * Retries a failed upload: SUBMIT_WORK_TYPE republishes by uuid alone, and every other
 * PublishWorkEnum value goes through publishWorkForMc with the stored data and type.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

import com.melberix.lunar.bean.CreateData

class UploadErrorCallback(
    private val type: CSNemoFragment.PublishWorkEnum,
    private val fragment: CSNemoFragment,
    private val uuid: String,
    private val data: CreateData,
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (type) {
            CSNemoFragment.PublishWorkEnum.SUBMIT_WORK_TYPE -> fragment.publishWork(uuid)
            else -> fragment.publishWorkForMc(uuid, data, type)
        }
    }
}
