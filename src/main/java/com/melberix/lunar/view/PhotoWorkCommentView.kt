/*
 * Shows a submitted photo assignment with the teacher's comment, read from the host fragment's
 * photo work details, and sends the continue, retake, back and thumbnail taps back to that
 * fragment. Data flows one way: changeUI pulls the details and sets visibility, layout and images.
 * The click handlers then call the fragment. changeUI should run before any thumbnail tap, because
 * both the third thumbnail's preview index and the image slot mapping read the second slot's
 * visibility, which changeUI sets. showInFront passes teacher details into changeUI, and the
 * retake popup re-runs it without them.
 */
package com.melberix.lunar.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.melberix.live.R
import com.melberix.lunar.bean.course.checkLinkCanFinish
import com.melberix.lunar.bean.course.showQuitConfirmPopup
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.coursemodule.step.CSPhotoWorkFragment
import com.melberix.lunar.databinding.LayoutPhotoWorkCommentBinding
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.pop.showContentAndOneBtnPop
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.toastError

class PhotoWorkCommentView constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    private val hostFragment: CSPhotoWorkFragment
) : ConstraintLayout(context, attrs, defStyleAttr) {


    private val mBinding: LayoutPhotoWorkCommentBinding =
        LayoutPhotoWorkCommentBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        mBinding.tvContinue.click {
            hostFragment.nextStep()
        }

        mBinding.tvRetake.click {
            // A true status opens the camera view. False or null means the photo can no longer be
            // retaken, so a popup is shown instead.
            hostFragment.checkPhotoStatus(checkFail = {
                "重拍失败，请重试".toastError()
            }) {
                if (it == true) {
                    hostFragment.takePictureViewShowInFront()
                } else {
                    showContentAndOneBtnPop(
                        context,
                        content = "老师已点评，无法重拍哦",
                        btnText = "查看评语", onBtnClick = {
                            changeUI()
                        }
                    )
                }
            }
        }
        mBinding.ivBack.click {
            // Only when the link came from homework does back leave the link. Otherwise it behaves
            // like continue.
            if (hostFragment.parser?.courseDetailLink?.isFromHomework == true) {
                val isInCall = hostFragment.courseAnchor?.currentCallState?.isConnected() ?: false
                if (isInCall) {
                    showQuitConfirmPopup(
                        context,
                        title = "退出将自动挂断当前与老师的通话", onConfirm = "退出",
                        onCancel = "留下拍照", type = PopupViewParams.PopupHeadIconType.TYPE_NONE,
                    ) { clickState ->
                        if (checkLinkCanFinish(clickState)) {
                            hostFragment.courseAnchor?.stopCall()
                            hostFragment.courseAnchor?.finishLink()
                        }
                    }
                } else {
                    hostFragment.courseAnchor?.finishLink()
                }
            } else {
                hostFragment.nextStep()
            }
        }

        mBinding.clImageHost1.click {
            hostFragment.showPreview(
                hostFragment.getPhotoWorkDetails()?.photoUrls,
                showDeleteBtn = false, index = 0
            )
        }

        mBinding.clImageHost2.click {
            hostFragment.showPreview(
                hostFragment.getPhotoWorkDetails()?.photoUrls,
                showDeleteBtn = false, index = 1
            )
        }

        mBinding.clImageHost3.click {
            hostFragment.showPreview(
                hostFragment.getPhotoWorkDetails()?.photoUrls,
                showDeleteBtn = false, index = if (mBinding.clImageHost2.isVisible) 2 else 1
            )
        }

    }
    fun showInFront(teacherAvatar:String?,teacherName:String?){
        changeUI(teacherAvatar,teacherName)
    }

    @SuppressLint("SetTextI18n")
    fun changeUI(teacherAvatar:String?=null, teacherName:String?=null) {
        // Slot visibility by photo count: 1 photo shows slot 1 only, 2 photos show slots 1 and 3,
        // and 3 or more show slots 1 to 4.
        mBinding.clImageHost1.visibility =
            (if (hostFragment.getPhotoWorkDetails()?.photoUrls?.isNotEmpty() == true) View.VISIBLE else View.GONE)
        mBinding.clImageHost2.visibility =
            (if ((hostFragment.getPhotoWorkDetails()?.photoUrls?.size ?: 0) > 2) View.VISIBLE else View.GONE)
        mBinding.clImageHost3.visibility =
            (if ((hostFragment.getPhotoWorkDetails()?.photoUrls?.size ?: 0) > 1) View.VISIBLE else View.GONE)
        mBinding.clImageHost4.visibility =
            (if ((hostFragment.getPhotoWorkDetails()?.photoUrls?.size ?: 0) > 2) View.VISIBLE else View.GONE)
        mBinding.clImageHost.apply {
            val clImageHostParams = layoutParams as LayoutParams
            // Exactly two photos use the taller 356:260 ratio. Any other count, including none,
            // uses 356:209.
            clImageHostParams.dimensionRatio =
                if (hostFragment.getPhotoWorkDetails()?.photoUrls?.size == 2) "356:260" else "356:209"
            layoutParams = clImageHostParams
        }

        mBinding.tvRetake.visibility =
            if (hostFragment.getPhotoWorkDetails()?.status == 1) View.GONE else View.VISIBLE
        // A null or non-positive coin count hides the container, even though the text below then
        // holds its string form.
        mBinding.clMiaocode.visibility =
            if ((hostFragment.getPhotoWorkDetails()?.miaoCoinNum ?: 0) > 0) View.VISIBLE else View.GONE
        mBinding.tvMiaocode.text = hostFragment.getPhotoWorkDetails()?.miaoCoinNum.toString()
        mBinding.tvContinue.apply {
            val tvContinueParams = layoutParams as LayoutParams
            // Status 1 hides retake, so continue takes both side margins. Otherwise it keeps a
            // start gap and sits flush beside retake.
            if (hostFragment.getPhotoWorkDetails()?.status == 1) {
                tvContinueParams.marginStart = dimen(R.dimen.dp_20)
                tvContinueParams.marginEnd = dimen(R.dimen.dp_20)
            } else {
                tvContinueParams.marginStart = dimen(R.dimen.dp_10)
                tvContinueParams.marginEnd = 0
            }
            layoutParams = tvContinueParams
        }
        mBinding.tvComment.text = hostFragment.getPhotoWorkDetails()?.comment
        // Posted so the comment text has been laid out before its height is read. The scroll view
        // shrinks to short text and is capped at dp_130 for longer text.
        mBinding.tvComment.post {
            mBinding.svComment.layoutParams = mBinding.svComment.layoutParams.apply {
                if (mBinding.tvComment.height < dimen(R.dimen.dp_130)) {
                    height = mBinding.tvComment.height
                } else {
                    height = dimen(R.dimen.dp_130)
                }
            }
        }
        // Runs after the visibility updates above, because index 1 picks its target from slot 2's
        // visibility. With two photos, index 1 loads into ivImage3. A fourth or later photo gets a
        // null target.
        hostFragment.getPhotoWorkDetails()?.photoUrls?.forEachIndexed { index, photoUrl ->
            GlideUtils.load(
                photoUrl,
                when (index) {
                    0 -> mBinding.ivImage1
                    1 -> if (mBinding.clImageHost2.isVisible) mBinding.ivImage2 else mBinding.ivImage3
                    2 -> mBinding.ivImage3
                    else -> null
                }
            )
        }
        if (!teacherAvatar.isNullOrEmpty()){
            GlideUtils.load(teacherAvatar,mBinding.ivTeacher)
        }
        if (!teacherName.isNullOrEmpty()){
            // The name is padded with four spaces on each side.
            mBinding.tvTeacherName.text = "    $teacherName    "
        }

    }

}
