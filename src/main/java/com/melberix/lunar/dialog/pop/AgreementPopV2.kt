/*
 * Shows a full-screen popup listing up to three protocols as clickable names, each opening
 * AgreementActivity with that protocol's name and link, plus cancel and agree buttons. Cancel logs
 * a stat event with false, reports false through the callback set by listenClick, and dismisses.
 * Agree signs the protocol ids with MelbeRixAccount when isUpdate is true, records the agreement
 * version in LocalPreferences, dismisses, logs a stat event and reports true. The layout and the
 * content text differ between pad and phone devices.
 */
package com.melberix.lunar.dialog.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.ProtocolInfo
import com.melberix.lunar.R
import com.melberix.lunar.activity.AgreementActivity
import com.melberix.lunar.componentbase.tools.addClickScale
import com.melberix.lunar.data.LocalPreferences
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.utils.util.isPadDevice
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

/**
 * isUpdate switches the title to the update wording and makes the agree button sign the protocols
 * on the account service.
 */
@SuppressLint("ViewConstructor")
class AgreementPopV2(
    context: Context,
    private val agreements: List<ProtocolInfo>,
    private val isUpdate: Boolean = false,
) : FullScreenPopupView(context) {

    override fun getImplLayoutId(): Int {
        // initPopupContent looks up the same view ids whichever of these two layouts is inflated.
        return if (context.isPadDevice()) R.layout.d_pop_agreement_pad else R.layout.d_pop_agreement_phone
    }

    @SuppressLint("SetTextI18n")
    override fun initPopupContent() {
        super.initPopupContent()
        val cancelBtn = dialog.findViewById<View>(R.id.id_d_tv_agreement_cancel)
        val tvTitle = dialog.findViewById<TextView>(R.id.id_d_tv_agreement_title)
        if (isUpdate) {
            tvTitle.text = "隐私协议更新啦~"
        }

        cancelBtn.addClickScale(0.95F, 150)
        cancelBtn.setOnClickListener {
            CmHelper.sendPermissionClickEvent(context, false)
            // mCallback stays null until listenClick is called, so before that cancel only logs
            // the event and dismisses.
            mCallback?.invoke(false)
            dialog.dismiss()
        }
        val agreeBtn = dialog.findViewById<View>(R.id.id_d_tv_agreement_agree)
        agreeBtn.addClickScale(0.95F, 150)
        agreeBtn.setOnClickListener {
            if (isUpdate) {
                // Both result handlers are empty, so the popup neither waits for nor reacts to the
                // signing result and closes at once.
                MelbeRixAccount.signProtocols(
                    agreements.map { it.id },
                    { },
                    { _, _ -> }
                )
            }
            // The local version is recorded on every agree, both for first-time consent and for
            // updates.
            LocalPreferences.updateAgreementVersion()
            dialog.dismiss()
            CmHelper.sendPermissionClickEvent(context, true)
            mCallback?.invoke(true)
        }

        // The first link is filled only for a non-empty list, but unlike the second and third
        // links it is never hidden.
        if (agreements.isNotEmpty()) {
            val agreement = agreements[0]
            findViewById<TextView>(R.id.id_tv_agreement_first).apply {
                text = "《${agreement.name}》"
                setOnClickListener {
                    AgreementActivity.startChildProvisionActivityInFirst(
                        this@AgreementPopV2.context,
                        agreement.name,
                        agreement.link
                    )
                }
            }
        }
        // With exactly two agreements, this branch shows the second link and the next check hides
        // the third.
        if (agreements.isNotEmpty() && agreements.size > 1) {
            val agreement = agreements[1]
            findViewById<TextView>(R.id.id_tv_agreement_second).apply {
                text = "《${agreement.name}》"
                setOnClickListener {
                    AgreementActivity.startChildProvisionActivityInFirst(
                        this@AgreementPopV2.context,
                        agreement.name,
                        agreement.link
                    )
                }
            }
        } else {
            findViewById<TextView>(R.id.id_tv_agreement_second).visibility = GONE
        }
        // Agreements after the third get no link here, though on phones their names still appear
        // in the content text.
        if (agreements.isNotEmpty() && agreements.size > 2) {
            val agreement = agreements[2]
            findViewById<TextView>(R.id.id_tv_agreement_third).apply {
                text = "《${agreement.name}》"
                setOnClickListener {
                    AgreementActivity.startChildProvisionActivityInFirst(
                        this@AgreementPopV2.context,
                        agreement.name,
                        agreement.link
                    )
                }
            }
        } else {
            findViewById<TextView>(R.id.id_tv_agreement_third).visibility = GONE
        }

        val tvContent = findViewById<TextView>(R.id.id_d_tv_agreement_content)
        if (context.isPadDevice()) {
            tvContent.text = "*点击“同意”即代表您已阅读并同意以上协议"
        } else {
            if (agreements.isNotEmpty()) {
                // For names A and B this builds the prefix string, then "A、B、", drops the trailing
                // separator and adds "。", giving prefix + "A、B。"; an empty list leaves the
                // layout's own text.
                tvContent.text = StringBuilder().apply {
                    append(context.getString(R.string.text_ac_login_e))
                    agreements.forEach {
                        append(it.name)
                        append("、")
                    }
                    // The isNotEmpty check guarantees at least one trailing separator for this to
                    // remove.
                    delete(length - 1, length)
                }.append("。")
                    .toString()
            }
        }
    }

    /**
     * 设置监听回调函数
     *
     * @param mCallback Boolean (true:同意  false:不同意)
     */
    fun listenClick(mCallback: ((Boolean) -> Unit)?): AgreementPopV2 {
        this.mCallback = mCallback
        return this
    }

    /**
     * Holds the result listener: true for agree, false for cancel.
     */
    private var mCallback: ((Boolean) -> Unit)? = null
}
