/*
 * Runs one of four debug actions, chosen by a label from titles. The actions are: showing a
 * certificate share dialog, routing to a space deep link, requesting a short link over the network
 * and logging the outcome, or throwing an exception. As in PopRouter, branch order must line up
 * with the array indices, and text matching no label does nothing.
 */
package com.melberix.lunar.router

import android.content.Context
import android.util.Log
import com.melberix.lunar.data.CertificateBean
import com.melberix.lunar.data.ShortLink
import com.melberix.lunar.dialog.pop.ShareCertificateDialog
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.router
import com.melberix.lunar.util.ActivityUtils
import com.prinetia.xzz.http.RetrofitManager
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RFRouter {

    fun doAction(text: String, context: Context) {
        when(text){
            titles[0]->{
                // Builds the popup so it dismisses on back press with no animation. Its content is
                // a ShareCertificateDialog fed a fixed CertificateBean.
                val dialog =
                    XPopup.Builder(context).dismissOnBackPressed(true)
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .asCustom(
                            ShareCertificateDialog(
                                context,
                                CertificateBean(
                                    1, 1, 2,
                                    1, 1000000000
                                ), 1
                            )
                        )
                dialog.show()
            }
            titles[1]->{
                // The top activity from ActivityUtils is used here instead of the context
                // argument. The query carries termId 3006, courseId 1844, rankType 2 and location
                // 1.
                router(
                    ActivityUtils.get().topActivity,
                    "melberix://lunar/space?termId=3006&courseId=1844&rankType=2&location=1",
                    null
                )
            }
            titles[2]->{
                val create = RetrofitManager.get().create(
                    CommonService::class.java
                )
                // The request runs on the IO scheduler and its callbacks are delivered on the main
                // thread. Every outcome is only logged, with nothing returned to the caller.
                create.convertShortLink(hashMapOf<String,String>("url" to "https://www.baidu.com")).subscribeOn(
                    Schedulers.io()
                ).observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribe(
                    object : CommonSubcriber<ShortLink>() {
                        override fun onSuccess(shortLink: ShortLink?) {
                            Log.d("RFRouter", "onSuccess: $shortLink")
                        }

                        override fun onFailure(code: String?, msg: String?) {
                            Log.d("RFRouter", "onFailure: code=$code,msg=$msg")

                        }

                        // Unlike onFailure, this logs a fixed marker and drops code and msg.
                        override fun onNetError(code: String?, msg: String?) {
                            Log.d("RFRouter", "onNetError: --------")
                        }
                    }
                )

            }
            titles[3]->{
                // The exception is caught and rethrown unchanged, so it leaves doAction and
                // reaches the caller.
                try {
                    throw RuntimeException();
                }catch (e: Exception){
                    throw e
                }
            }
        }

    }

    val titles: Array<String> by lazy { arrayOf("证书弹窗","跳转源码空间","短链","崩溃测试") }
}
