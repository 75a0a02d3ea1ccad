/*
 * Receives the bridge's return value for photo render data. On the UI thread it parses the value
 * as a PhotoRenderDataResualtBean and passes its code and message to the RenderPhotoCallBack.
 * Parse failures are reported to the same callback.
 */
package com.melberix.creativecenter

import com.melberix.creativecenter.callback.RenderPhotoCallBack
import com.melberix.creativestore.bean.PhotoRenderDataResualtBean
import com.melberix.creativestore.dsbridge.OnReturnValue
import com.melberix.creativestore.utils.CreativeGsonUtil

class SendPhotoDataReturnValue<T> : OnReturnValue<Any?> {
    var fragment: NewBcmFragment? = null
    var renderPhotoCallBack: RenderPhotoCallBack? = null

    constructor(fragment: NewBcmFragment?, renderPhotoCallBack: RenderPhotoCallBack?) : super() {
        this.fragment = fragment
        this.renderPhotoCallBack = renderPhotoCallBack
    }

    override fun onValue(value: Any?) {
        // Without an attached activity the value is dropped, and the callback is never called.
        if (fragment!!.activity != null) {
            fragment!!.activity?.runOnUiThread(object : Runnable {
                override fun run() {
                    try {
                        // A null value becomes the text "null" through toString before it is
                        // parsed.
                        val obResulet = CreativeGsonUtil.getInstance().parseJson(value.toString(), PhotoRenderDataResualtBean::class.java)
                        if (renderPhotoCallBack != null) {
                            renderPhotoCallBack?.onResult(obResulet.code, obResulet.message)
                        }
                    } catch (e: Exception) {
                        if (renderPhotoCallBack != null) {
                            renderPhotoCallBack!!.onResult(1, "parse error")
                        }
                    }
                }
            })
        }
    }
}
