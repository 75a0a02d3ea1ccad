/*
 * Runs a camera scan screen that decodes codes through a full-area multi-format analyzer, and can
 * also decode an image picked from the gallery. Both paths end the same way: the decoded text goes
 * to listener, or scanning resumes when no listener is set. Gallery images are decoded on a
 * single-thread executor, and the result is handed back on the UI thread. Style values are kept in
 * uiStyleConfig and reapplied to the views on every setter call and in onViewCreated, so values
 * set before the views exist still take effect.
 */
package com.melberix.cvscan.fragment

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.melberix.CvScan.R
import com.melberix.cvscan.analyze.AnalyzeResult
import com.melberix.cvscan.analyze.Analyzer
import com.melberix.cvscan.analyze.MultiFormatAnalyzer
import com.melberix.cvscan.config.UiStyleConfig
import com.melberix.cvscan.decode.DecodeConfig
import com.melberix.cvscan.util.CodeUtils
import com.melberix.cvscan.util.PointUtils
import com.melberix.cvscan.view.ViewfinderView
import com.melberix.utils.util.isPadDevice
import com.google.zxing.Result
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * description : 二维码扫描封装类
 */
open class BorderScanFragment: BaseScanFragment<Result>() {
    var listener: ((String)->Unit)? = null

    fun setAnalyzeListener(block: (String)->Unit) {
        this.listener = block
    }

    override fun onScanResultCallback(result: AnalyzeResult<Result>) {
        if (showPoint) displayResultPoint(result)
        // invoke returns Unit, never null, so continueScan runs only when listener is null; with a
        // listener set, the caller must call continueScanQrCode to scan again.
        listener?.invoke(result.result.text) ?: continueScan()
    }
    /**
     * 继续扫描
     */
    fun continueScanQrCode() {
        continueScan()
    }

    /**
     * Created on first use; onDestroy touches it, so it is created there if no gallery decode ever
     * ran.
     */
    val executor: ExecutorService by lazy {
        Executors.newSingleThreadExecutor()
    }

    var viewfinder : ViewfinderView? = null
    var cllAlbum : View? = null
    var ivAlbum : ImageView? = null
    var tvAlbum : TextView? = null

    var showPoint = false
    var showAlbum = false
    var launcher : ActivityResultLauncher<String>? = null
    var albumClickListener : (()->Unit)? = null
        private set
    val uiStyleConfig = UiStyleConfig()

    fun setAlbumClickListener(block: (()->Unit)) {
        albumClickListener = block
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration has to happen before the fragment starts, hence onCreate; a null uri means
        // nothing was picked, so nothing happens.
        launcher = registerForActivityResult(ActivityResultContracts.GetContent()) {
            if (it != null) parsePhoto(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(if (isPadDevice(context)) R.layout.fragment_base_scan_pad else R.layout.fragment_base_scan, container,false)
        findViews(root)
        return root
    }

    fun findViews(root: View) {
        viewfinder = root.findViewById(R.id.viewfinder)
        cllAlbum = root.findViewById(R.id.cllAlbum)
        ivAlbum = root.findViewById(R.id.ivAlbum)
        tvAlbum = root.findViewById(R.id.tvAlbum)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // showAlbum is read only here, so setting the field after the view exists needs
        // albumVisiblity instead.
        cllAlbum?.visibility = if (showAlbum) View.VISIBLE else View.GONE
        cllAlbum?.click{
            albumClickListener?.invoke()
        }
        updateUiStyle()
    }

    fun startPhotoCode() {
        launcher?.launch("image/*")
    }

    fun parsePhoto(uri: Uri) {
        try {
            // The bitmap is loaded on the calling thread and only decoding moves to the executor;
            // a failed load is just printed, so the scan state is left unchanged.
            val bitmap: Bitmap = MediaStore.Images.Media.getBitmap(context?.contentResolver, uri)
            asyncThread {
                val result = CodeUtils.parseCode(bitmap)
                // If the fragment is no longer attached, activity is null and the result is
                // dropped.
                this.activity?.runOnUiThread {
                    setContinueScanStatus(false)
                    // A null or empty decode resumes camera scanning instead of reporting.
                    if (result.isNullOrEmpty()) {
                        continueScan()
                    } else {
                        listener?.invoke(result) ?: continueScan()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun albumVisiblity(showAlbum: Boolean) {
        this.showAlbum = showAlbum
        cllAlbum?.visibility = if (showAlbum) View.VISIBLE else View.GONE
    }

    override fun analyzer(): Analyzer<Result> = MultiFormatAnalyzer(
        DecodeConfig().apply {
            setFullAreaScan(true)
        })

    fun displayResultPoint(result: AnalyzeResult<Result>) {
        val bitmapWidth = result.bitmapWidth
        val bitmapHeight = result.bitmapHeight
        val resultPoints= result.result.resultPoints
        val length = resultPoints.size
        // Averages all result points into one centre, e.g. (100,200),(300,200),(200,400) gives
        // (200,266.67), truncated to (200,266), then mapped from bitmap size to viewfinder size.
        if (length > 0) {
            var totalX = 0f
            var totalY = 0f
            for (resultPoint in resultPoints) {
                totalX += resultPoint.x
                totalY += resultPoint.y
            }
            totalX /= length
            totalY /= length
            val pointToView = viewfinder?.let {
                PointUtils.transform(
                    totalX.toInt(),
                    totalY.toInt(),
                    bitmapWidth,
                    bitmapHeight,
                    it.width,
                    it.height
                )
            }
            viewfinder?.showResultPoints(listOf(pointToView))
        }
    }

    fun asyncThread(runnable: Runnable) {
        executor.execute(runnable)
    }

    /**
     * Only non-null style values are applied, so unset ones keep the layout defaults; before
     * onCreateView the views are null and the values are only stored.
     */
    fun updateUiStyle() {
        uiStyleConfig.laserColor?.let { viewfinder?.setLaserColor(it) }
        uiStyleConfig.albumTextColor?.let {
            tvAlbum?.setTextColor(
                it
            )
        }
        uiStyleConfig.albumIconRes?.let { ivAlbum?.setImageResource(it) }
    }

    fun setLaserColor(colorRes: Int) {
        uiStyleConfig.laserColor = colorRes
        updateUiStyle()
    }

    fun setAlbumTextColor(colorRes: Int) {
        uiStyleConfig.albumTextColor = colorRes
        updateUiStyle()
    }

    fun setAlbumIconRes(resId: Int) {
        uiStyleConfig.albumIconRes = resId
        updateUiStyle()
    }

    override fun onDestroy() {
        listener = null
        albumClickListener = null
        launcher = null
        // shutdownNow interrupts a running decode and drops queued ones.
        executor.shutdownNow()
        super.onDestroy()
    }
}
