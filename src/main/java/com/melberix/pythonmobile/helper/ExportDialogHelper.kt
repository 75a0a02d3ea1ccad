/*
 * Shows a progress dialog that cannot be cancelled by the back key, starts an export through
 * ExportUtil and turns its listener callbacks into progress updates, a delayed dismissal and a
 * toast with an icon. showDialog builds the dialog and its progress views on first use, so
 * startExport should come after it. Before that, the views are null and the updates are skipped.
 * Dismissals and toasts are posted to the main looper.
 */
package com.melberix.pythonmobile.helper

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.melberix.lunar.util.ExportUtil
import com.melberix.lunar.util.OnExportListener
import com.melberix.pythonmobile.R
import java.io.FileNotFoundException

/**
 * When mContext is null, initDialog and startExport do nothing.
 */
class ExportDialogHelper(private var mContext: Context?) : IExportDialogHelper {

    private var mDialg: Dialog? = null

    private var view: View? = null
    private var progressBar: ProgressBar? = null
    private var tvProgress: TextView? = null

    /**
     * Keeps the progress bar and label in fields for the export callbacks to update, and hands the
     * cancel button to ExportUtil.cancelExport.
     */
    fun initDialog() {
        mContext?.let { context ->
            view = LayoutInflater.from(context).inflate(R.layout.dialog_export, null, false)
            progressBar = view?.findViewById(R.id.progressBar)
            tvProgress = view?.findViewById(R.id.tv_progress)
            val btCancel = view?.findViewById<Button>(R.id.bt_cancel)
            btCancel?.setOnClickListener {
                ExportUtil.cancelExport()
            }

            mDialg = Dialog(context, R.style.TransparentDialogStyle).apply {
                // The back key does not close the dialog, so it closes only through dismissDialog,
                // which the export callbacks call.
                setCancelable(false)
                setContentView(view!!)
                window?.setGravity(Gravity.CENTER)
                window?.setWindowAnimations(R.style.dialoganim)
            }
        }
    }

    override fun showDialog() {
        // The dialog is built only once, and later calls reuse the same dialog and views.
        if (mDialg == null) {
            initDialog()
        }
        mDialg?.show()
    }

    @Throws(FileNotFoundException::class)
    override fun startExport(fileUrl: String, fileName: String, fileType: String) {
        // Resets the bar and label, so a repeated export on the same dialog starts from zero.
        progressBar?.progress = 0
        tvProgress?.text = "已下载 0%"
        // The extension match is exact and case-sensitive: "png" gives "type_image", while "PNG"
        // or "pdf" give "type_download". The same list picks the success message below.
        mContext?.let { context ->
            val type = when (fileType) {
                "gif", "jpg", "png", "jpeg" -> {
                    "type_image"
                }
                else -> {
                    "type_download"
                }
            }
            ExportUtil.export(
                context, fileUrl, fileName, "MelbeRix", type,
                object : OnExportListener {
                    override fun onExportSuccess() {
                        // The default 300 ms dismiss delay matches showToast's default delay, so
                        // the dialog closes and the success toast appears at about the same time.
                        dismissDialog()
                        val hintStr = when (fileType) {
                            "gif", "jpg", "png", "jpeg" -> {
                                context.getString(R.string.export_success)
                            }
                            else -> {
                                context.getString(R.string.export_success_download)
                            }
                        }
                        showToast(hintStr)
                    }

                    override fun onExporting(progress: Int) {
                        tvProgress?.text = "已下载 $progress%"
                        // The animated setProgress overload exists only from API 24, so older
                        // devices set the value without animation.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            progressBar?.setProgress(progress, true)
                        } else {
                            progressBar?.progress = progress
                        }
                    }

                    override fun onExportFailed(msg: String) {
                        dismissDialog()
                        // The raw message goes only to the log, and the user sees the generic
                        // export_error text.
                        Log.e("Python_Export_error", msg)
                        val hintStr = context.getString(R.string.export_error)
                        showToast(hintStr, isError = true)
                    }

                    override fun onExportCancel() {
                        // A cancel closes the dialog and shows the toast with no delay, using the
                        // error icon.
                        dismissDialog(0)
                        val hintStr = context.getString(R.string.export_cancel)
                        showToast(hintStr, 0, true)
                    }
                },
            )
        }
    }

    override fun dismissDialog(delayMills: Long) {
        // Captures the current dialog and posts dismiss to the main looper, so callers on any
        // thread are handled. Each call posts its own dismissal.
        mDialg?.also { dialog ->
            Handler(Looper.getMainLooper()).postDelayed(
                { dialog.dismiss() },
                delayMills,
            )
        }
    }

    /**
     * Reads mContext when called, not when the delayed toast runs, and centers a layout_toast view
     * with a success or error icon.
     */
    fun showToast(msg: String, delayMills: Long = 300, isError: Boolean = false) {
        val context = mContext
        Handler(Looper.getMainLooper()).postDelayed(
            {
                val toast = Toast(context)
                val view =
                    LayoutInflater.from(context).inflate(R.layout.layout_toast, null)
                val ivIcon = view.findViewById<ImageView>(R.id.iv_toast)
                ivIcon.setImageResource(if (isError) R.drawable.icon_toast_error else R.drawable.icon_toast_success)
                val tvContent = view.findViewById<TextView>(R.id.tv_toast)
                tvContent.text = msg
                toast.view = view
                toast.duration = Toast.LENGTH_SHORT
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            },
            delayMills,
        )
    }
}
