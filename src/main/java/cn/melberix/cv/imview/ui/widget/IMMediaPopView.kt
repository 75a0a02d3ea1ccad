/*
 * A camera and album popup panel that shows above a tapped view. It fills itself with its layout
 * when built and starts invisible. show(clickView) compares the two views' on-screen rectangles,
 * sets end and bottom margins on the triangle indicator and on the content card, then makes the
 * panel visible. Both actions set the panel to GONE, except that a camera tap during a video call
 * only shows a toast. Camera opens IMCameraActivity in photo-only mode. Album posts a permission
 * request on the default EventBus.
 */
package cn.melberix.cv.imview.ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.databinding.ImViewMediaPopupBinding
import cn.melberix.cv.imview.entity.PermissionType
import cn.melberix.cv.imview.entity.event.PermissionRequestEvent
import cn.melberix.cv.imview.helper.SensorTracker
import cn.melberix.cv.imview.ui.activity.IMCameraActivity
import cn.melberix.cv.imview.util.click
import org.greenrobot.eventbus.EventBus
import kotlin.math.max
import kotlin.math.min

/**
 * des：拍摄、相册功能面板
 */
internal class IMMediaPopView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var binding: ImViewMediaPopupBinding? = null

    init {
        // Unlike GONE, INVISIBLE keeps the view in layout, so its children already have measured
        // widths when show() reads them.
        visibility = View.INVISIBLE
        // Passing this as the root attaches the inflated views directly to this ConstraintLayout.
        binding = ImViewMediaPopupBinding.inflate(LayoutInflater.from(context), this)

        //点击外部消失
        click {
            // A click on the panel that no child button takes closes the panel.
            visibility = View.GONE
        }
        //面板中的点击事件
        binding?.run {
            tvCamera.click {
                //拨打视频，不允许操作
                val callStatus = CvIMManager.imCallStatus
                // The camera is blocked only when a call status exists and reports a video call; a
                // null status counts as not calling.
                if (callStatus?.isVideoCalling == true) {
                    CvIMManager.showIMInnerToast(CvIMManager.noPlayMediaToast)
                } else {
                    visibility = View.GONE
                    //神策埋点
                    SensorTracker.trackIMCameraClick(CvIMManager.teacherInfo)

                    // Only photo capture is enabled; album and video recording are off on that
                    // screen.
                    IMCameraActivity.start(context, showTakePhoto = true, showAlbum = false, showRecordVideo = false)
                }
            }
            tvAlbum.click {
                // Nothing is opened here; the ALBUM request is handled by whatever subscribes on
                // the default bus.
                visibility = View.GONE
                //相册权限请求
                EventBus.getDefault().post(PermissionRequestEvent(PermissionType.ALBUM))
            }

        }
    }

    /**
     * @param clickView 点击的视图
     */
    fun show(clickView: View) {
        // Both rectangles use the same global coordinates, so their difference is the distance
        // between edges however deeply the views are nested.
        val parentRect = Rect()
        getGlobalVisibleRect(parentRect)
        val viewRect = Rect()
        clickView.getGlobalVisibleRect(viewRect)

        //箭头和clickView居中对齐
        binding?.ivTriangle?.run {
            // Centres the triangle on the clickView's content area, e.g. parent right 1080, view
            // right 1000, paddings 10, view width 100, triangle width 20 gives 80+10+30=120, which
            // puts the triangle's centre at 950, the content centre.
            val indicatorMarginEnd = parentRect.right - viewRect.right +
                    clickView.paddingEnd + (clickView.width - clickView.paddingStart - clickView.paddingEnd - width) / 2
            // Puts the triangle's bottom at the top of the clickView's content, below its top
            // padding.
            val indicatorMarginBottom = parentRect.bottom - viewRect.top - clickView.paddingTop
            (layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                marginEnd = indicatorMarginEnd
                bottomMargin = indicatorMarginBottom
            }
            // Assigning the params back to the view makes the new margins take effect.
            layoutParams = layoutParams
        }
        //面板和clickView居中对齐
        binding?.cvContent?.run {
            val margin26 = resources.getDimensionPixelOffset(R.dimen.im_view_media_popup_margin_horizontal)
            // The largest end margin that still leaves margin26 between the card's start and the
            // parent's left edge.
            val maxMarginEnd = parentRect.right - parentRect.left - width - margin26
            // With parent right 1080, view right 1000, paddings 10, view width 100 and card width
            // 600, this gives 90-260=-170, so the clamp below raises it to margin26.
            var cvMarginEnd = parentRect.right - viewRect.right + clickView.paddingEnd -
                    (width - clickView.width + clickView.paddingStart + clickView.paddingEnd) / 2

            //面板限制在编辑栏范围内
            cvMarginEnd = min(max(cvMarginEnd, margin26), maxMarginEnd)

            (layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                marginEnd = cvMarginEnd
            }
            layoutParams = layoutParams
        }

        // The panel becomes visible only after both margins are set.
        visibility = View.VISIBLE
    }
}
