/*
 * Builds a help-request message that embeds an assist code, using the code passed in when it is
 * non-empty and otherwise asking AssistApiStore to generate one for the work. Each request's
 * subscription is added to a shared CompositeDisposable that is created lazily and emptied by
 * cancel. A failed request shows a toast with the error message, or a default text when the
 * message is null.
 */
package com.melberix.creativecenter.vcs.utils

import android.text.TextUtils
import com.melberix.creativecenter.http.CreativeThreadTransformer
import com.melberix.creativecenter.utils.CreativeToastUtil
import com.melberix.creativecenter.utils.share.VCSAdapterManager
import com.melberix.creativecenter.CreativeCenterUtils
import com.melberix.creativecenter.vcs.api.AssistApiStore
import com.melberix.creativecenter.vcs.bean.AssistCodeBean
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import retrofit2.Response

object VCSAssistCodeHelper {

    /**
     * Stays null until the first network call, then is kept across calls so that cancel reaches
     * every pending request.
     */
    private var mDisposables: CompositeDisposable? = null

    fun onShareEvent(code:String,apiStore: AssistApiStore, workId: String,type:Int) {
        // A non-empty code skips the network call entirely, and the code is placed between the $&
        // and &$ markers of the fixed message.
        if(!TextUtils.isEmpty(code)){
            val shareText = "【nemo求助链接】大佬帮帮忙。复制这段文本，打开编程猫Nemo帮我解答，内容为:\$&$code&\$"
            VCSAdapterManager.mShareAdapter
            return
        }
        apiStore.generateAssistCode(workId)
            .compose(CreativeThreadTransformer.create())
            .subscribe(object : Observer<Response<AssistCodeBean>> {
                override fun onSubscribe(d: Disposable) {
                    if (mDisposables == null) {
                        mDisposables = CompositeDisposable()
                    }
                    mDisposables?.add(d)
                }

                override fun onNext(t: Response<AssistCodeBean>) {
                    // Retrofit delivers non-2xx responses through onNext, not onError. Only a 2xx
                    // response with both a body and a non-empty token produces text; any other
                    // response is dropped without a toast.
                    if (t.isSuccessful && t.body() != null && !TextUtils.isEmpty(t.body()!!.token)) {
                        val shareText = "【nemo求助链接】大佬帮帮忙。复制这段文本，打开编程猫Nemo帮我解答，内容为:\$&${t.body()!!.token}&\$"
                        VCSAdapterManager.mShareAdapter
                    }
                }

                override fun onError(e: Throwable) {
                    CreativeToastUtil.showDefaultShortToast(
                        CreativeCenterUtils.getInstance().getApplication(),
                        e.message ?: "分享失败")
                }

                override fun onComplete() {

                }
            })

    }

    /**
     * clear disposes the pending requests but leaves the container usable, so later onShareEvent
     * calls can still add to it.
     */
    fun cancel() {
        mDisposables?.clear()
    }

}
