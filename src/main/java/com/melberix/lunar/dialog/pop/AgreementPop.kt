/*
 * Full-screen consent popup that shows the agreement links and reports the user's choice through
 * the callback set by listenClick. Disagree sends a false permission event, invokes the callback
 * with false and dismisses. Agree marks the bean as agreed, dismisses, sends a true event and
 * stores the three agreement versions locally. In update mode it also sends those versions to the
 * account service before invoking the callback with true.
 */
package com.melberix.lunar.dialog.pop

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import cn.melberix.android.account.MelbeRixAccount
import com.melberix.lunar.R
import com.melberix.lunar.activity.AgreementActivity
import com.melberix.lunar.bean.AgreementBean
import com.melberix.lunar.componentbase.tools.addClickScale
import com.melberix.lunar.data.LocalPreferences
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.utils.util.isPadDevice
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

@SuppressLint("ViewConstructor")
class AgreementPop(
    context: Context,
    var agreementBeanNew: AgreementBean,
    private val isUpdate: Boolean
) : FullScreenPopupView(context) {

    /**
     * Stays null until listenClick is called; the safe calls below then just skip it, and the
     * buttons still dismiss.
     */
    private var mCallback: ((Boolean) -> Unit)? = null

    /**
     * Returns this so it can be chained right after construction.
     */
    fun listenClick(callback: (Boolean) -> Unit): AgreementPop {
        mCallback = callback
        return this
    }

    override fun getImplLayoutId(): Int {
        // Both layouts must contain every view id looked up in initPopupContent.
        return if (isPadDevice(context)) {
            R.layout.pop_agreement_pad
        } else {
            R.layout.pop_agreement
        }
    }

    override fun initPopupContent() {
        super.initPopupContent()
        val notTv = dialog.findViewById<TextView>(R.id.agreement_not)
        notTv.addClickScale(0.95f, 150L)
        notTv.setOnClickListener {
            //点击不同意
            CmHelper.sendPermissionClickEvent(context, false)
            mCallback?.invoke(false)
            dialog.dismiss()
        }
        val agreeTv = dialog.findViewById<TextView>(R.id.agreement_agree)
        // Only the update case replaces the tips text; a first-time prompt keeps the layout's own
        // text.
        if (isUpdate) {
            dialog.findViewById<TextView>(R.id.agreement_tips2).text = "隐私协议更新啦~"
        }
        agreeTv.addClickScale(0.95f, 150L)
        agreeTv.setOnClickListener {
            // Sets the flag on the bean passed in, so a caller holding the same instance sees
            // hasAgreed as true.
            agreementBeanNew.hasAgreed = true
            dialog.dismiss()
            //点击同意
            CmHelper.sendPermissionClickEvent(context, true)
            //存储用户同意协议以及版本号
            LocalPreferences.updateAgreementVersion(
                agreementBeanNew.agreementUserVersion,
                agreementBeanNew.agreementPrivateVersion,
                agreementBeanNew.agreementChildPrivateVersion
            )
            //如果是更新的状态就向后台返回
            if (isUpdate) {
                // Any exception here is printed and swallowed, so the callback below still
                // receives true.
                try{
                    // Versions are sent in the same user, private, child order as they are stored
                    // locally.
                    MelbeRixAccount.signProtocols(listOf(
                        agreementBeanNew.agreementUserVersion.toString(),
                        agreementBeanNew.agreementPrivateVersion.toString(),
                        agreementBeanNew.agreementChildPrivateVersion.toString()), null, null)
                }catch (e: Exception){
                e.printStackTrace()
                }
            }
            mCallback?.invoke(true)
        }
        findViewById<TextView>(R.id.tv_user).setOnClickListener {
            AgreementActivity.startActivity(context, agreementBeanNew.userAgreementUrl, "用户协议")
        }
        findViewById<TextView>(R.id.tv_problem).setOnClickListener {
            AgreementActivity.startActivity(context, agreementBeanNew.privacyPolicyUrl, "隐私政策")
        }
        findViewById<TextView>(R.id.tv_problem_children).setOnClickListener {
            AgreementActivity.startChildProvisionActivityInFirst(
                context, "儿童隐私政策", agreementBeanNew.childPrivacyPolicyUrl
            )

        }
    }
}
