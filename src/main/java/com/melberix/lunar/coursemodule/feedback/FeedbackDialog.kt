/*
 * A full-screen popup lets the user pick error labels, type optional text and send feedback
 * through FeedbackHelper. initPopupContent runs initView first, then fills the labels and wires
 * the listeners, because every view field stays null until initView assigns it. Selecting labels
 * recolors the submit button. On submit, splitContent builds the label string from the selected
 * labels plus workdata, the text box supplies the content, and isKn picks the type. A loading
 * overlay shows while the request runs and hides in the callback.
 */
package com.melberix.lunar.coursemodule.feedback

import android.content.Context
import android.graphics.Color
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.melberix.cv.imview.R
import cn.melberix.cv.popup.impl.FullScreenPopupView

import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.util.color
import com.melberix.lunar.util.toastNormal
import com.melberix.lunar.view.LabelsView
import com.melberix.shapeableui.shape.CvShapeTextView

class FeedbackDialog(context: Context, val labelData: List<String>, val workdata:FeedBackContenBean, private val isKn:Boolean) : FullScreenPopupView(context) {
    private var labelListView: LabelsView? = null
    private var questionContent: EditText? = null
    private var cancel: CvShapeTextView? = null
    private var submit: CvShapeTextView? = null
    private var close:ImageView? = null
    private var loading:ConstraintLayout? = null

    override fun initPopupContent() {
        super.initPopupContent()
        // Must precede the wiring below, since the safe calls on still-null views would silently
        // skip every listener.
        initView()
        labelListView?.setLabels(labelData)
        labelListView?.setOnLabelSelectChangeListener(object: LabelsView.OnLabelSelectChangeListener{
            override fun onLabelSelectChange(
                    p0: TextView?,
                    p1: Any?,
                    p2: Boolean,
                    p3: Int
            ) {
                // Reads the whole current selection rather than p2, so the button stays full red
                // while any label remains selected.
                if (labelListView?.selectLabels?.isNotEmpty() == true){
                    submit?.shapeBuilder?.setShapeSolidColor(color(R.color.color_FF5B57))?.into(submit)
                }else{
                    // The translucent shade only signals an empty selection; the button stays
                    // clickable and the submit handler repeats the check.
                    submit?.shapeBuilder?.setShapeSolidColor(Color.parseColor("#73FF5B57"))?.into(submit)
                }
            }
        })
        cancel?.setOnClickListener{
            dismiss()
        }
        submit?.setOnClickListener{
            val questionContent = labelListView?.selectLabelDatas
            // With no label selected, a toast is shown and nothing is sent, which also keeps the
            // non-null assertion in splitContent from failing.
            if (questionContent.isNullOrEmpty()){
                toastNormal("请选择错误类型")
                return@setOnClickListener
            }else{
                loading?.visible()
                // this.questionContent is the EditText field, because the local val above shadows
                // that name.
                FeedbackHelper.submitFeedback(FeedbackBean(splitContent(),this.questionContent?.text.toString(),if (isKn) "KN" else "CREATION")){
                    // Hidden before branching so the overlay clears on both success and failure.
                    loading?.gone()
                    if (it){
                        toastNormal("提交成功,感谢您的反馈")
                        dismiss()
                    }else{
                        // The dialog stays open on failure, keeping the selection and text for a
                        // retry.
                        toastNormal("提交失败请重试")
                    }
                }
            }
        }
        close?.setOnClickListener {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.feedback_popup
    }

    fun initView() {
        labelListView = findViewById(R.id.labelsView)
        questionContent = findViewById(R.id.feedback_content)
        // This id comes from a different module's R class than the other views.
        cancel = findViewById(com.melberix.live.R.id.cancel)
        submit = findViewById(R.id.submit)
        close = findViewById(R.id.feedback_close)
        loading = findViewById(R.id.loading)
    }

    // Builds the feedback label text: selected labels followed by course, link, step and code info
    fun splitContent():String{
        // Example: labels A and B, courseName "Math" with a null courseId, and miaoCode "x1" give
        // 【A】【B】【Math】【喵口令x1】.
        val stringBuffer = StringBuilder()
        labelListView?.selectLabelDatas!!.forEach {
            stringBuffer.append("【$it】")
        }
        // A group is added when either half is non-null; the missing half becomes an empty string,
        // and the two halves are joined with no separator.
        if (workdata.courseName != null || workdata.courseId != null){
            val courseNameStr = workdata.courseName?:""
            val courseId = workdata.courseId?:""
            stringBuffer.append("【$courseNameStr$courseId】")
        }
        if (workdata.linkName != null || workdata.linkId != null){
            val linkName = workdata.linkName?:""
            val linkId = workdata.linkId?:""
            stringBuffer.append("【$linkName$linkId】")
        }
        if (workdata.stepName != null || workdata.stepId != null){
            val stepName = workdata.stepName?:""
            val stepId = workdata.stepId?:""
            stringBuffer.append("【$stepName$stepId】")
        }
        if (workdata.miaoCode != null){
            stringBuffer.append("【喵口令${workdata.miaoCode}】")
        }
        return stringBuffer.toString()
    }
}
