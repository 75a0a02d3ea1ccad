/*
 * Turns a scanned QR code's contents into the matching in-app action and reports completion to the
 * caller. Video codes are fetched through QRCodeModel, parsed into an InteractConfig and opened in
 * the interactive preview, or lead to an app-update check. Kids codes are unpacked from nested URL
 * query parameters, saved through the model, and announced on the default EventBus. MCode and
 * Python codes are forwarded on the EventBus with no network call. Each method hands control back
 * through its callback.
 */
package com.melberix.lunar.viewmodel

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.ViewModel
import com.melberix.cmappupdate.CMAppUpdate
import com.melberix.interact_video.interact.InteractVideoViewHelper
import com.melberix.interact_video.interact.bean.InteractConfig
import com.melberix.lunar.R
import com.melberix.lunar.bean.InteractiveVideoBean
import com.melberix.lunar.bean.ObtainKids
import com.melberix.lunar.bean.ObtainMCode
import com.melberix.lunar.bean.ObtainPython
import com.melberix.lunar.download.PackageHelper
import com.melberix.lunar.interact.InteractPreviewActivity
import com.melberix.lunar.model.KidsScanRequestBean
import com.melberix.lunar.model.KidsScanResultBean
import com.melberix.lunar.model.QRCodeModel
import com.melberix.lunar.model.ResultListener
import com.melberix.lunar.util.toastError
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import java.net.URLDecoder

class QRCodeVM : ViewModel() {

    var qRCodeModel = QRCodeModel()

    /**
     * Every success and failure branch ends by calling finishCallback. In the update branch it is
     * called only from the update check's callback, and it runs on the UI thread.
     */
    fun getVideoInfo(url: String, activity: Activity, finishCallback: () -> Unit) {
        qRCodeModel.getVideoInfo(url, object : ResultListener<JsonObject> {
            override fun onSuccess(t: JsonObject) {
                // A parse exception is reported as a JSON-format error and ends the request with
                // an early return from onSuccess.
                val obj : InteractConfig?  = try {
                    Gson().fromJson(
                        t,
                        InteractConfig::class.java
                    )
                } catch (e : Exception) {
                    Log.e("QRCodeVM", "parse fail: $e")
                    toastError(R.string.error_json_format)
                    finishCallback()
                    return
                }
                // A null result from Gson is treated separately from a parse exception and shows
                // its own message.
                if (obj == null) {
                    toastError(R.string.low_android_version)
                    finishCallback()
                    return
                }
                if (obj.isNormal) {
                    // The preview opens only when the config passes InteractVideoViewHelper's SDK
                    // check. Otherwise the user is sent into CMAppUpdate's update flow.
                    if (InteractVideoViewHelper.checkSdkVersion(obj)) {
                        InteractPreviewActivity.start(
                            ctx = activity,
                            config = obj,
                            interactiveVideo = InteractiveVideoBean(
                                "${PackageHelper.getRootPath()}scan.itv",
                                "https://static.example/282a915f-afa3-4a2b-a8d8-34d10fa69502",
                                2,
                                ""
                            )
                        )
                        finishCallback()
                    } else {
                        CMAppUpdate.checkUpdate {
                            activity.runOnUiThread {
                                finishCallback()
                            }
                        }
                    }
                } else {
                    toastError(R.string.error_json_format)
                    finishCallback()
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                Log.d("dot", "onFare: $code | $msg")
                // The server code "600" is the only failure shown as an expired code. Any other
                // code or message gets the generic format error.
                if ("600" == code) {
                    toastError(R.string.code_expired)
                } else {
                    toastError(R.string.error_json_format)
                }
                finishCallback()
            }
        })
    }


    /**
     * The event is posted and finishCallback runs immediately afterwards. Nothing waits for a
     * subscriber's result.
     */
    fun getMCodeInfo(mCode: String, finishCallback: () -> Unit) {
        EventBus.getDefault()
            .post(ObtainMCode(mCode))
        finishCallback()
    }

    /**
     * The Boolean returned by function is ignored.
     */
    fun getPythonInfo(it: String?, function: () -> Boolean) {
        EventBus.getDefault()
            .post(ObtainPython(it))
        function()
    }

    /**
     * The code is a URL whose "path" query parameter holds a second, URL-encoded URL. The work
     * fields are read from that inner URL. For example, "…?path=x%3Fwork_name%3DA" decodes to
     * "x?work_name=A".
     */
    fun getKidsInfo(code: String?, function: () -> Boolean) {
        val parse = Uri.parse(code)
        val path = parse.getQueryParameter("path")
        // If "path" is missing or empty, the method returns without a message, without a network
        // call and without calling function.
        if (TextUtils.isEmpty(path)) return
        val parse1 = Uri.parse(URLDecoder.decode(path, "UTF-8"))
        val bcmUrl = parse1.getQueryParameter("bcm_url")
        val previewUrl = parse1.getQueryParameter("preview_url")
        val workName = parse1.getQueryParameter("work_name")
        // The work id comes back from saveKidsWork. The preview URL, work name and bcm URL are
        // passed to it, with null in the third field.
        qRCodeModel.saveKidsWork(KidsScanRequestBean(workName, previewUrl, null, bcmUrl), object :
            ResultListener<KidsScanResultBean> {
            override fun onSuccess(t: KidsScanResultBean) {
                // function runs only when the server returns a work id. A missing id is reported
                // like a request failure.
                if (t?.workId != null) {
                    EventBus.getDefault().post(ObtainKids(t.workId.toString(), workName))
                    function()
                } else {
                    toastError(R.string.string_err_server)
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                toastError(R.string.string_err_server)
            }
        })
    }

    companion object {}
}
