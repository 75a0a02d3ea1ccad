/*
 * Shows a centered popup for a scanned Python work QR code and opens the Python IDE for that work.
 * showPop builds the popup through XPopup. Its onShow callback parses the JSON into
 * PythonQrCodeData, sets the title and stores the data on the popup. The start button then opens
 * PythonActivity with the work's url and name, unless showLater is set, in which case it only
 * acknowledges and dismisses. getPythonDB turns the scanned work into a local PythonDB record, and
 * a companion flag stops a second popup from opening while one is shown.
 */
package com.melberix.lunar.pop

import android.content.Context
import android.view.View
import android.widget.TextView
import com.melberix.interact_video.utils.click
import com.melberix.live.R
import com.melberix.lunar.activity.PythonActivity
import com.melberix.lunar.bean.PythonEntryBean
import com.melberix.lunar.bean.PythonQrCodeData
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.download.resourcedb.PythonDB
import com.melberix.lunar.download.resourcedb.ResourceDatabase
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.api.CloudService
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.toastError
import com.melberix.lunar.view.FontTextView
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.http.RetrofitManager
import com.google.gson.Gson
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.core.CenterPopupView
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback

/**
 * 扫码打开PythonIDE弹窗
 * 兼容 phone 和 pad
 */
class PythonQrcodePop(context: Context, val data: String?,val showLater:Boolean) : CenterPopupView(context) {
    private val cloudService: CloudService = RetrofitManager.get().create(CloudService::class.java)
    private val commonService: CommonService = RetrofitManager.get().create(CommonService::class.java)
    /**
     * Set by showPop's onShow callback. While it is null, the click builds an entry bean with null
     * url and name, and getPythonDB returns a fresh, unsaved record.
     */
    var pythonQrCodeData: PythonQrCodeData? = null
    private var pythonTitle: FontTextView? = null
    /**
     * Pads get their own layout. Both layouts are expected to hold the same view ids, and each
     * lookup below is null-safe.
     */
    override fun getImplLayoutId(): Int =
        if (isPadDevice(context)) R.layout.pop_python_qrcode_pad else R.layout.pop_python_qrcode

    override fun initPopupContent() {
        super.initPopupContent()
        pythonTitle = findViewById<FontTextView>(R.id.tv_name)
        val viewNum = findViewById<View>(R.id.tv_open_python_hint)
        // The extra hint appears only in showLater mode, where the popup is informational and the
        // button just closes it.
        viewNum?.visibility = if(showLater) View.VISIBLE else View.GONE
        val openPython = findViewById<TextView>(R.id.start_python)
        openPython?.apply {
            if(showLater){
                text = "我知道啦"
            }
            setOnClickListener {
                // Only outside showLater mode does a tap open the IDE. In both modes the popup is
                // dismissed afterwards.
                if(!showLater){
                    try{
                        val entryBean = PythonEntryBean(
                           workUrl = pythonQrCodeData?.url,
                           workName = pythonQrCodeData?.name,
                           work_source = "二维码"
                        )
                        PythonActivity.start(context, entryBean)
                    }catch (e:Exception){
                        toastError(R.string.open_python_error)
                    }
                }
                dismiss()
            }
        }
        val ivClose = findViewById<View>(R.id.iv_close)
        ivClose?.apply {
            setOnClickListener {
                dismiss()
            }
        }
        val ivCloseHint = findViewById<View>(R.id.iv_knowed)
        ivCloseHint?.click {
            dismiss()
        }
    }
    /**
     * 获取python数据库 ，区分自己和其他人的python
     * @return PythonDB
     */
    fun getPythonDB(): PythonDB{
        pythonQrCodeData?.let {
            // User ids are compared as strings, and a null userId becomes an empty string. A match
            // means the current user owns the work, so a stored copy is looked up by uuid before
            // anything new is created.
            return if(MelbeRixHelper.getUserId().toString() == it.userId?.toString().orEmpty()){ //判断是否自己的python
                // 先在本地找到这个，有则返回
                val uuid = it.uuid.toString()
                val pythonDao = ResourceDatabase.getInstance().pythonDao()
                val find = pythonDao.queryPythonByUuid(uuid)
                // When no local row has that uuid, a new record is built from the QR name and url
                // and inserted.
                find?:PythonDB.createNew().apply { // 本地查找不到
                    MLog.d("PythonQrcodePop","temp = ${it.url}")
                    title = PythonDB.getNewCreateName(it.name)
                    pythonFileUrl = it.url.toString()
                    pythonDao.insertAll(this)
                }
            }else{ //别人的python
                // Another user's work is never looked up. Each call creates a fresh record and
                // passes it to insertAll.
                PythonDB.createNew().apply {
                    MLog.d("PythonQrcodePop","temp = ${it.url}")
                    title = PythonDB.getNewCreateName(it.name)
                    pythonFileUrl = it.url.toString()

                    val pythonDao = ResourceDatabase.getInstance().pythonDao()
                    pythonDao.insertAll(this)
                }
            }
        }?:return PythonDB.createNew()
    }

    /**
     * A null title falls back to the default label, so the popup never keeps a stale name.
     */
    fun updateTitle(s:String?) {
        s?.let {
            pythonTitle?.text = it
        }?: kotlin.run {
            pythonTitle?.text = "Python作品"
        }
    }

    override fun onShow() {
        super.onShow()
    }



    companion object{
        /**
         * Process-wide flag, set in onShow and cleared in onDismiss, so repeated showPop calls
         * while a popup is open are ignored.
         */
        private var isShowing = false
        fun showPop(context: Context,json:String?,showLater :Boolean ){
            if (isShowing){
                return
            }
            XPopup.Builder(context)
                .hasNavigationBar(false)
                .hasStatusBar(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onShow(popupView: BasePopupView) {
                        isShowing = true
                        // If the shown view is not this popup, the flag stays set and no data is
                        // applied.
                        val pythonPop = popupView as? PythonQrcodePop?:return
                        // The same JSON string is parsed here on every show. The constructor only
                        // stores it as data.
                        val jsonData: PythonQrCodeData = Gson().fromJson(json, PythonQrCodeData::class.java)
                        pythonPop.updateTitle(jsonData.name)
                        pythonPop.pythonQrCodeData = jsonData
                    }

                    override fun onDismiss(popupView: BasePopupView) {
                        isShowing = false
                        super.onDismiss(popupView)
                    }
                })
                .asCustom(PythonQrcodePop(context,json,showLater))
                .show()
        }

    }
}
