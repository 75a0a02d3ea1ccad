/*
 * Shows a full-screen feedback dialog after phone binding fails: the user picks one of four preset
 * reasons or types a free-text reason, then submits it. Picking a preset clears the text input,
 * while typing in or focusing the input clears any preset, so only one source is active at a time.
 * reasonList and reasonBooleanList run in parallel by index 0–3, and reason stays 4 when the free
 * text is used. Submit posts the chosen text through CommonService, dismisses without waiting for
 * the response and logs a stat event with the reason index.
 */
package com.melberix.lunar.dialog.pop

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melberix.lunar.R
import com.melberix.lunar.bean.BindPhoneResultBean
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.prinetia.xzz.http.RetrofitManager
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BindPhoneFailedDialogKt(context: Context) : FullScreenPopupView(context), View.OnClickListener {

    /**
     * One flag per preset reason, index-aligned with reasonList; resetItemState and onReasonClick
     * together keep at most one flag true.
     */
    private var reasonBooleanList = mutableListOf<Boolean>()
    private val reasonList = mutableListOf<TextView>()

    private var submitBtn: TextView? = null
    private var reason1: TextView? = null
    private var reason2: TextView? = null
    private var reason3: TextView? = null
    private var reason4: TextView? = null
    private var close: View? = null
    private var otherReasonInput: EditText? = null
    private var wordCount: TextView? = null

    /**
     * Values 0–3 index reasonList; 4 means the free-text input supplies the reason.
     */
    private var reason: Int = 4

    override fun getImplLayoutId(): Int {
        return if (ScreenUtils.isPad(context)) R.layout.d_dialog_bind_failed_pad else R.layout.d_dialog_bind_failed
    }

    override fun onCreate() {
        super.onCreate()
        // Must run first, because every listener and list step below reads the fields it fills.
        initView()
        CmHelper.sendBindPhoneFailedDialogExposeEvent(context, SettingConfigHelper.getUserType())
        reason1?.setOnClickListener(this)
        reason2?.setOnClickListener(this)
        reason3?.setOnClickListener(this)
        reason4?.setOnClickListener(this)
        submitBtn?.setOnClickListener(this)

        // The order here matches the positions 0–3 that onClick passes to onReasonClick.
        reason1?.let { reasonList.add(it) }
        reason2?.let { reasonList.add(it) }
        reason3?.let { reasonList.add(it) }
        reason4?.let { reasonList.add(it) }

        // Creates the four flags that resetItemState and the submit loop index directly.
        for (i in 0 until 4) {
            reasonBooleanList.add(false)
        }
        close?.setOnClickListener {
            dismiss()
        }
        otherReasonInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Typing "abc" clears any preset, shows "3/20" and enables submit; deleting all the
            // text disables submit again.
            override fun afterTextChanged(s: Editable?) {
                if (otherReasonInput?.text?.isNotEmpty() == true) {
                    resetItemState()
                }
                wordCount?.text = "${otherReasonInput?.text?.length}/20"
                submitBtn?.isEnabled = otherReasonInput?.text?.length!! > 0
            }
        })
        otherReasonInput?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                resetItemState()
                submitBtn?.isEnabled = otherReasonInput?.text?.isNotEmpty() == true
                otherReasonInput?.hint = ""
            } else {
                otherReasonInput?.hint = "其他原因"
            }
        }
    }

    private fun initView() {
        reason1 = findViewById(R.id.reason1)
        reason2 = findViewById(R.id.reason2)
        reason3 = findViewById(R.id.reason3)
        reason4 = findViewById(R.id.reason4)
        submitBtn = findViewById(R.id.btn_submit)
        close = findViewById(R.id.close)
        otherReasonInput = findViewById(R.id.other_input)
        wordCount = findViewById(R.id.word_count)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.reason1 -> {
                onReasonClick(reason1!!, 0)
            }
            R.id.reason2 -> {
                onReasonClick(reason2!!, 1)
            }
            R.id.reason3 -> {
                onReasonClick(reason3!!, 2)
            }
            R.id.reason4 -> {
                onReasonClick(reason4!!, 3)
            }
            R.id.btn_submit -> {
                // When offline, it returns without dismissing, so the user can retry.
                if (!NetUtils.isNetworkAvailable(context)) {
                    toastError("网络无连接")
                    return
                }
                // The last true flag wins; with no preset chosen, reason stays 4. For example,
                // flags [F,F,T,F] give reason 2, and the text of reason3 is sent.
                for (i in 0 until 4) {
                    if (reasonBooleanList[i]) {
                        reason = i
                    }
                }
                val result = if (reason < 4) {
                    reasonList[reason].text.toString()
                } else {
                    otherReasonInput?.text.toString()
                }

                val bindPhoneResultBean = BindPhoneResultBean(result)
                // The request runs on the io scheduler and delivers its result on the main thread;
                // errors are only logged, and the success toast arrives after the dialog has
                // closed.
                RetrofitManager.get()
                    .create(CommonService::class.java)
                    .submitBindPhoneResult(bindPhoneResultBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            toastSuccess("已成功反馈，请使用其他手机号绑定或者联系班主任")
                        },
                        { e ->
                            MLog.d("bindPhone", e.message)
                        }
                    )
                dismiss()
                // The stat event receives the same index that chose the submitted text: 0–3 or 4.
                CmHelper.sendBindPhoneFailedClickSubmitEvent(context, SettingConfigHelper.getUserType(), reason)
            }
            R.id.other_input -> {
                resetItemState()
            }
        }
    }

    private fun onReasonClick(tv: TextView, position: Int) {
        // Focus is cleared first so the input's focus listener does not run again.
        otherReasonInput?.clearFocus()
        hideInputMethod(context)
        // Clearing the text runs afterTextChanged, which disables submit until the line below
        // enables it again.
        otherReasonInput?.setText("")
        resetItemState()
        reasonBooleanList[position] = true
        tv.setTextColor(Color.parseColor("#FFBF00"))
        tv.background = context.getDrawable(R.drawable.bg_bind_result)
        // The flag was just set, so this always evaluates true and enables submit.
        submitBtn?.isEnabled = reasonBooleanList.any { it == true } ||
            TextUtils.isEmpty(otherReasonInput?.text)
    }

    /**
     * Restores the default color and background on all four preset views and clears every flag;
     * this relies on onCreate having put four views into reasonList.
     */
    private fun resetItemState() {
        for (i in 0 until 4) {
            val tv = reasonList[i]
            tv.setTextColor(Color.parseColor("#6C667F"))
            tv.background =
                ContextCompat.getDrawable(context, R.drawable.bg_bind_result_def)
        }
        for (i in 0 until 4) {
            reasonBooleanList[i] = false
        }
    }

    private fun hideInputMethod(context: Context) {
        val imm =
            context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses this popup's window token, so only the keyboard attached to this window is hidden.
        imm.hideSoftInputFromWindow(windowToken, 0)
    }
}
