/*
 * Base fragment that places a camera preview behind its layout, runs each analysed frame through a
 * subclass-supplied Analyzer, and hands at most one result to the subclass until scanning is
 * resumed. Analyzer results are posted to a LiveData, so handleAnalyzeResult runs on the main
 * thread and is tied to the view lifecycle. Failures post null, which the observer skips. After
 * each delivered result isContinue is false, so later frames are dropped until continueScan is
 * called.
 */
package com.melberix.cvscan.fragment

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.camera.core.ImageProxy
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

import cn.melberix.cvcamerax.CvCameraxView
import cn.melberix.cvcamerax.Error
import cn.melberix.cvcamerax.ICameraxImageControl
import cn.melberix.cvcamerax.OnImageTakeListener

import com.melberix.cvscan.analyze.AnalyzeResult
import com.melberix.cvscan.analyze.Analyzer
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 *     desc  : 扫描相关的基类fragment
 */
abstract class BaseScanFragment<T> : Fragment() {

    private var cvCamerax: CvCameraxView? = null
    private var control: ICameraxImageControl? = null
    private var mResultLiveData: MutableLiveData<AnalyzeResult<T>?>? = null

    /**
     * Guards against handling a result while another is still being passed to
     * onScanResultCallback.
     */
    @Volatile
    private var isAnalyzeResult = false


    /**
     * False once a result has been delivered; results that arrive meanwhile are ignored until
     * continueScan sets it back.
     */
    @Volatile
    private var isContinue = true

    //在用到的时候才去实例化
    val analyzer by lazy {
        // Built once, on first access, from the subclass's analyzer().
        analyzer()
    }

    abstract fun analyzer(): Analyzer<T>

    /**
     * 扫描结果回调
     * @param result AnalyzeResult<T>
     */
    abstract fun onScanResultCallback(result: AnalyzeResult<T>)


    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //预览部分
        (view as? ViewGroup)?.let {
            cvCamerax = context?.let {
                CvCameraxView(it)
            }
            cvCamerax?.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            // Index 0 places the preview beneath the layout's other children, so overlays stay
            // visible.
            it.addView(cvCamerax, 0)
        }

        //LiveData 设置
        mResultLiveData = MutableLiveData()
        // postValue from the analysis callback arrives here on the main thread; the null posted on
        // failure is skipped.
        mResultLiveData?.observe(viewLifecycleOwner) {
            it?.let {
                handleAnalyzeResult(it)
            }
        }

        //使用扫描框架 支持预览
        cvCamerax?.bindLifecycle(this)
        // control stays null when no preview view could be created, which leaves both preview and
        // analysis off.
        control = cvCamerax?.getCameraxImageControl()
        control?.let {
            //设置回调
            it.setImageTakeListener(object : OnImageTakeListener {
                override fun takeImageAnalyzeProxy(image: ImageProxy) {
                    //扫描逻辑判断
                    analyzer.analyze(image, object : Analyzer.OnAnalyzeListener<T> {
                        override fun onSuccess(result: AnalyzeResult<T>) {
                            mResultLiveData?.postValue(result as AnalyzeResult<T>?)
                        }

                        override fun onFailure(e: Exception?) {
                            mResultLiveData?.postValue(null)
                        }
                    })
                }

                override fun takeError(error: Error) {

                }

                override fun takeSuccess(uri: Uri) {

                }
            })

        }
        control?.startImageSurface()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    fun continueScan() {
        setContinueScanStatus(true)
    }

    @Synchronized
    fun setContinueScanStatus(isContinue: Boolean) {
        this.isContinue = isContinue
    }

    /**
     * Example: two results arrive in a row; the first sets isContinue false and is passed on, the
     * second finds isContinue false and is dropped until continueScan() is called.
     */
    @Synchronized
    fun handleAnalyzeResult(result: AnalyzeResult<T>) {
        //是否已经获取到过结果
        if (!isAnalyzeResult && isContinue) {
            isAnalyzeResult = true
            setContinueScanStatus(false)
            onScanResultCallback(result)
            // Reset so the next result is accepted once isContinue is true again.
            isAnalyzeResult = false
        }
    }

    /**
     * The lifecycle overrides below only add Sensors Data analytics tracking to the default
     * behavior.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
