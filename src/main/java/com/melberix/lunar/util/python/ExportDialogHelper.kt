/*
 * Modal download dialog that drives ExportUtil and shows its progress. showDialog builds the
 * dialog lazily with initDialog. startExport resets the progress, maps the file type to an export
 * category and registers a listener whose callbacks either update the bar or dismiss the dialog
 * with a toast. The cancel button only asks ExportUtil to cancel, and the dialog closes when
 * onExportCancel arrives. With a null context nothing is built or exported.
 */
package com.melberix.lunar.util.python

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import cn.melberix.cv.imview.R
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.util.toastWarn

class ExportDialogHelper(var mContext: Context?) : IExportDialogHelper {
    var mDialg: Dialog? = null

    var view: View? = null

    var progressBar: ProgressBar? = null

    var tvProgress: TextView? = null

    /**
     * Views stay null until this runs, so calling startExport before showDialog exports the file
     * without showing any progress.
     */
    fun initDialog(){
        mContext?.let {
            view = LayoutInflater.from(it).inflate(R.layout.dialog_download_layout, null)
            progressBar = view?.findViewById(cn.melberix.cv.imview.R.id.progressBar)
            tvProgress = view?.findViewById(R.id.tv_progress)

            view?.findViewById<Button>(R.id.btn_cancel)?.setOnClickListener {
                ExportUtil.cancelExport()
            }
            // The dialog cannot be cancelled, so back press does not close it and cancelling must
            // go through the button.
            mDialg = Dialog(it, R.style.CusDialogStyle).apply {
                setCancelable(false)
                setContentView(view!!)
                window?.setGravity(Gravity.CENTER)
                window?.setWindowAnimations(R.style.DialogAnim)
            }

        }
    }

    override fun showDialog() {
        // The dialog is built once, and later calls reuse the same dialog and views.
        if (mDialg == null)initDialog()
        mDialg?.show()
    }

    override fun startExport(fileUrl: String, fileName: String,fileType:String){

        progressBar?.progress = 0
        tvProgress?.text = "已下载 0%"

        // Only these four lowercase extensions count as images. For example, "PNG" or "webp" is
        // exported as type_download.
        mContext?.let { content ->
            val fileMimeType = when(fileType){
                "gif","jpg","png","jpeg" -> "type_image"
                else -> "type_download"
            }

            ExportUtil.export(content, fileUrl, fileName, "MelbeRix", fileMimeType,object :
                OnExportListener {
                override fun onExportSuccess() {
                    dismissDialog()
                    val toast = when(fileType){
                        "gif","jpg","png","jpeg" -> content.getString(R.string.export_success_image)
                        else -> content.getString(R.string.export_success_file)
                    }
                    toastSuccess(toast)

                }

                override fun onExporting(progress: Int) {
                    tvProgress?.text = "已下载 $progress%"
                    progressBar?.setProgress(progress,true)
                }

                override fun onExportFailed(msg: String?) {
                    dismissDialog()
                    Log.e("Python_Export_error",msg.orEmpty())
                    toastError(content.getString(R.string.export_fail))
                }

                override fun onExportCancel() {
                    // Cancel dismisses at once. Success and failure call dismissDialog() without
                    // an argument and so take the interface's default delay.
                    dismissDialog(0L)
                    toastWarn(content.getString(R.string.export_cancel))
                }

            })
        }
    }

    /**
     * The dismiss is posted to the main looper after delay ms, so it runs on the main thread even
     * when called from another thread.
     */
    override fun dismissDialog(delay: Long) {
        mDialg?.let {dialog ->
            Handler(Looper.getMainLooper()).postDelayed({
                dialog.dismiss()
            },delay)
        }
    }

}
