/*
 * Shows the agreement prompt as its own screen. Declining finishes it and then calls
 * ActivityCollectorUtils.finishAll. Agreeing reads the AgreementBean passed under AGREE_BEAN,
 * marks it as agreed and closes.
 */
package com.melberix.lunar.activity

import android.os.Bundle
import com.callera.cutils.util.ActivityCollectorUtils
import com.melberix.lunar.bean.AgreementBean
import com.melberix.lunar.databinding.DialogAgreementBinding

class AgreementDialogActivity : BaseEditActivity() {

    val binding by lazy { DialogAgreementBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.bDisagree.setOnClickListener {
            finish()
            ActivityCollectorUtils.finishAll()
        }
        binding.bAgree.setOnClickListener {
            // The cast throws if the extra is missing or is not an AgreementBean.
            val bean = intent.getSerializableExtra(AGREE_BEAN) as AgreementBean
            bean.hasAgreed = true
            finish()
        }
    }

    override fun viewName(): String = "用户协议弹窗"

    companion object {

        const val AGREE_BEAN = "agree_bean"
    }
}
