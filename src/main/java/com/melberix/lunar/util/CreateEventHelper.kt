/*
 * Turns a code string into an opened work: it shows a loading popup, asks MiaoCodeHelper for the
 * matching work, downloads it through BcmHelperV2 and opens it when the user is logged in. Control
 * passes from dealMiaoCode through the lookup callback to downloadWork, then through the download
 * callback to enterNemo. The popup is built once per helper and is dismissed as soon as the lookup
 * returns, and again on a download error.
 */
package com.melberix.lunar.util

import android.content.Context
import android.text.TextUtils

import com.melberix.creativestore.bean.WorksEvent
import com.melberix.lunar.bean.CreateData
import com.melberix.lunar.bean.GetMiaoCode
import com.melberix.lunar.bean.MiaoCode
import com.melberix.lunar.listener.BcmDownloadCallBack
import com.melberix.lunar.listener.GetMiaoCodeCallBack
import com.melberix.lunar.pop.LoadingPopup
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.enums.PopupAnimation

class CreateEventHelper(val context: Context) {
    private val miaoCodeHelper by lazy {
        MiaoCodeHelper.getInstance()
    }

    /**
     * It ignores back presses and outside touches, so only the callbacks close it.
     */
    private val loadingPop: BasePopupView by lazy {
        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasStatusBar(false) // 是否有状态栏
            .hasNavigationBar(false) // 是否有导航栏
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(LoadingPopup(context, 0))
    }

    /**
     * The work id is stored as a string and the version is copied over before the download starts.
     */
    private fun downloadWork(data: MiaoCode, mRouter: String?) {

        val createData = CreateData(data.name,data.work_url,data.preview)
        createData.work_id = data.work_id.toString()
        createData.bcmVersion = data.bcm_version

        BcmHelperV2.download(true, true, createData, null, object :BcmDownloadCallBack{
            override fun onSuccess(work: CreateData) {
                AppConstants.HAS_BCM_DOWNLOAD = false
                // A logged-out user gets BcmHelperV2.logout() instead of the work being opened.
                if (CMaccountHelper.isLogin()){
                    enterNemo(work,mRouter)
                }else{
                    BcmHelperV2.logout()
                }
            }

            override fun onError(msg:String) {
                loadingPop.dismiss()
            }

        })
    }

    /**
     * srcPath is the prefix BcmHelperV2.getPrefixPart returns for the cover path, with ".bcm"
     * appended.
     */
    private fun enterNemo(data: CreateData, router: String?) {
        val event = WorksEvent()
        event.type=1
        event.name=data.worksName
        event.setLandscapeStage(data.isLandscape)
        event.srcPath=BcmHelperV2.getPrefixPart(data.coverPath) + ".bcm"
        event.havePublishStatus=data.have_published_status
        BcmHelperV2.enterByEvents(context, event,router)

    }

    /**
     * A null or empty code returns before the popup is shown.
     */
    fun dealMiaoCode(miaoCode: String?, mRouter : String) {
        if (TextUtils.isEmpty(miaoCode)) return
        loadingPop.show()
        miaoCodeHelper.getMiaoCode(miaoCode, object : GetMiaoCodeCallBack {
            override fun onSuccess(response: GetMiaoCode?) {
                loadingPop.dismiss()
                // A null response or missing data closes the popup without downloading anything.
                response?.data?.let {
                    downloadWork(it, mRouter)
                }
            }

            override fun onError(msg: String?) {
                loadingPop.dismiss()
            }
        })
    }
}
