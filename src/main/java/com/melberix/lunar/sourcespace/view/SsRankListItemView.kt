/*
 * Builds a fixed-size leaderboard card entirely in code and fills it from a ranked list of users.
 * During construction it lays out a header and then seven SsRankListSubItemView rows, each chained
 * below the one before it. The header holds a background image, a title, a description and an
 * end-of-update line, plus a podium of three avatars with name and score labels. updateUI is the
 * one public method: it picks header art, colors and strings by rank type, formats the update
 * deadline, and hands the list to showAll, which binds indices 0–2 to the podium and 3–9 to the
 * rows. Callers must pass at least ten users, and a rank type of "1", "2" or "3", for every part
 * of the card to be filled.
 */
package com.melberix.lunar.sourcespace.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.melberix.live.R
import com.melberix.lunar.sourcespace.bean.User
import com.melberix.lunar.sourcespace.utils.transformAttendanceTime
import com.melberix.lunar.sourcespace.utils.transformHomeworkTime
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.drawable
import com.melberix.lunar.util.load
import com.melberix.lunar.util.myriadFormat
import com.melberix.lunar.util.string
import com.melberix.lunar.view.FontTextView
import com.melberix.lunar.view.HomeMaskBanner
import java.text.SimpleDateFormat
import java.util.Date

class SsRankListItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {


    //头部区域的 overlayBg
    var rlItemMaskView: HomeMaskBanner? = null

    //遮罩中层布局
    var rlItemHeadWrap: RelativeLayout? = null

    //头部区域背景
    var rlItemHeadBg: ImageView? = null

    //头部三个标题
    var rlItemHeadTitle: FontTextView? = null

    //头部三个标题 描述
    var rlItemHeadDesc: FontTextView? = null

    //最后更新的 描述
    var rlItemEndUpdateTime: FontTextView? = null

    //头像1
    var rlItemHeadOne: ImageView? = null

    //头像2
    var rlItemHeadTwo: ImageView? = null

    //头像3
    var rlItemHeadThree: ImageView? = null

    //底部头像1
    var rlItemHeadOneBottom: ImageView? = null

    //底部头像2
    var rlItemHeadTwoBottom: ImageView? = null

    //底部头像3
    var rlItemHeadThreeBottom: ImageView? = null

    //底部头像1 昵称
    var rlItemHeadOneName: FontTextView? = null

    //底部头像2 昵称
    var rlItemHeadTwoName: FontTextView? = null

    //底部头像3 昵称
    var rlItemHeadThreeName: FontTextView? = null

    //底部头像1 描述
    var rlItemHeadOneDesc: FontTextView? = null

    //底部头像1 描述为空
    var rlItemHeadOneEmptyDesc: FontTextView? = null

    //底部头像2 描述
    var rlItemHeadTwoDesc: FontTextView? = null

    //底部头像2 描述为空
    var rlItemHeadTwoEmptyDesc: FontTextView? = null

    //底部头像3 描述
    var rlItemHeadThreeDesc: FontTextView? = null

    //底部头像3 描述为空
    var rlItemHeadThrEmptyDesc: FontTextView? = null

    //排行榜4~10位
    var rlItemListFour: SsRankListSubItemView? = null
    /**
     * Rows five through ten follow row four in rank order; addLeftContent places each one below
     * the row before it.
     */
    var rlItemListFive: SsRankListSubItemView? = null
    var rlItemListSix: SsRankListSubItemView? = null
    var rlItemListSeven: SsRankListSubItemView? = null
    var rlItemListEight: SsRankListSubItemView? = null
    var rlItemListNine: SsRankListSubItemView? = null
    var rlItemListTen: SsRankListSubItemView? = null

    //为空时 白色区域一模一样
    var rlItemEmptyPart: RelativeLayout? = null
    var rlItemEmptyTips: FontTextView? = null


    /**
     * The card's size and background are set first, then the header is built before the rows so
     * that the header is added to the card first and the rows follow it as later children.
     */
    init {
        // The card height is the sum of three dimension resources, and the first of them is also
        // the header height used in addHeadContent. The width uses the same resource as the header
        // and every row, so all children span the full card.
        val layoutHeight = dimen(R.dimen.dp_214) + dimen(R.dimen.dp_214) + dimen(R.dimen.dp_144)
        this.layoutParams = LayoutParams(
            dimen(R.dimen.dp_285),
            layoutHeight
        )
        // This is the card-wide background image; the children added afterwards draw on top of it.
        this.background = drawable(R.mipmap.ss_rank_list_bg)
        // The header must exist before the rows, because row four's BELOW rule targets the
        // header's mask view id.
        addHeadContent()
        addLeftContent()
    }

    /**
     * Builds the header subtree. rlItemHeadWrap, a RelativeLayout, holds the background image, the
     * three centered text lines and the podium. The wrap is placed inside rlItemMaskView, and only
     * the mask view is added to this card. Every relative rule in this method targets the id of a
     * sibling inside rlItemHeadWrap, so those ids must stay unique within the wrap for the rules
     * to resolve.
     */
    private fun addHeadContent() {
        rlItemMaskView = HomeMaskBanner(context)
        // Row four uses this id with BELOW in addLeftContent; changing it without updating that
        // rule breaks the list's vertical chain.
        rlItemMaskView!!.id = R.id.rlItemView365507
        // The color is passed as a #RRGGBB string, here opaque white.
        rlItemMaskView!!.setPaintColor("#FFFFFF")
        val maskViewLp = LayoutParams(
            dimen(R.dimen.dp_285),
            dimen(R.dimen.dp_214)
        )
        // Pins the header to the card's top edge so that the rows can hang below it.
        maskViewLp.addRule(ALIGN_PARENT_TOP)
        rlItemMaskView!!.layoutParams = maskViewLp
        rlItemHeadWrap = RelativeLayout(context)
        val headWrapLp = LayoutParams(
            dimen(R.dimen.dp_285),
            dimen(R.dimen.dp_214)
        )
        // The wrap is the same size as the mask view, so the header content fills it exactly.
        rlItemHeadWrap!!.layoutParams = headWrapLp
        rlItemHeadBg = ImageView(context)
        rlItemHeadBg!!.id = R.id.rlItemView365485
        val headBgLp = LayoutParams(
            dimen(R.dimen.dp_285),
            dimen(R.dimen.dp_214)
        )
        rlItemHeadBg!!.layoutParams = headBgLp
        // ImageView has no gravity; this centers the children of the item view itself
        gravity = Gravity.CENTER
        // The background image is added to the wrap first, so the texts and avatars added later
        // draw over it.
        rlItemHeadWrap!!.addView(rlItemHeadBg)
        rlItemHeadTitle = FontTextView(context)
        // The description line below anchors itself to this id.
        rlItemHeadTitle!!.id = R.id.rlItemView365495
        val headTitleLp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // The title sits at the top of the header, centered horizontally, below a fixed top
        // margin.
        headTitleLp.setMargins(0, dimen(R.dimen.dp_26), 0, 0)
        // Sizes are passed with COMPLEX_UNIT_PX, so the dimension value is used as is, without
        // being scaled a second time as sp would be.
        rlItemHeadTitle!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.dp_18).toFloat())
        rlItemHeadTitle!!.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        headTitleLp.addRule(ALIGN_PARENT_TOP)
        headTitleLp.addRule(CENTER_HORIZONTAL)
        rlItemHeadTitle!!.layoutParams = headTitleLp
        rlItemHeadWrap!!.addView(rlItemHeadTitle)
        rlItemHeadDesc = FontTextView(context)
        rlItemHeadDesc!!.id = R.id.rlItemView365486
        val headDescLp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        headDescLp.setMargins(0, dimen(R.dimen.dp_6), 0, 0)
        rlItemHeadDesc!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.dp_13).toFloat())
        // BELOW the title's id, so a title that wraps to more lines pushes the description down
        // instead of overlapping it.
        headDescLp.addRule(BELOW, R.id.rlItemView365495)
        headDescLp.addRule(CENTER_HORIZONTAL)
        rlItemHeadDesc!!.layoutParams = headDescLp
        rlItemHeadWrap!!.addView(rlItemHeadDesc)
        rlItemEndUpdateTime = FontTextView(context)
        rlItemEndUpdateTime!!.id = R.id.rlItemView365484
        val endUpdateTimeLp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        endUpdateTimeLp.setMargins(0, dimen(R.dimen.dp_3), 0, 0)
        rlItemEndUpdateTime!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.dp_9).toFloat())
        // This color is set from a numeric resource id, and every known rank type overwrites it in
        // updateUI, so it only shows before the first bind.
        rlItemEndUpdateTime!!.setTextColor(color(2131099762))
        // The deadline line hangs below the description; the rank-one avatar in turn hangs below
        // this line's id.
        endUpdateTimeLp.addRule(BELOW, R.id.rlItemView365486)
        endUpdateTimeLp.addRule(CENTER_HORIZONTAL)
        rlItemEndUpdateTime!!.layoutParams = endUpdateTimeLp
        rlItemHeadWrap!!.addView(rlItemEndUpdateTime)
        // The rank-one avatar is centered under the deadline line; the other two avatars are
        // positioned from its id rather than from the parent.
        rlItemHeadOne = ImageView(context)
        rlItemHeadOne!!.id = R.id.rlItemView365487
        val headOneLp = LayoutParams(
            dimen(R.dimen.dp_46),
            dimen(R.dimen.dp_46)
        )
        headOneLp.addRule(CENTER_HORIZONTAL)
        headOneLp.addRule(BELOW, R.id.rlItemView365484)
        headOneLp.setMargins(0, dimen(R.dimen.dp_10), 0, 0)
        rlItemHeadOne!!.layoutParams = headOneLp
        // Equal padding on all four sides leaves a band of the white circle background visible
        // around the loaded image, which forms a ring.
        rlItemHeadOne!!.setPadding(
            dimen(R.dimen.dp_3),
            dimen(R.dimen.dp_3),
            dimen(R.dimen.dp_3),
            dimen(R.dimen.dp_3)
        )
        rlItemHeadOne!!.background = drawable(R.drawable.drawable_solid_white_circle)
        rlItemHeadWrap!!.addView(rlItemHeadOne)
        // The first podium image is centered at the header's bottom edge. The other two podium
        // images, and rank one's name, description and empty label, are all placed from its id.
        rlItemHeadOneBottom = ImageView(context)
        rlItemHeadOneBottom!!.id = R.id.rlItemView365488
        val headOneBottomLp = LayoutParams(
            dimen(R.dimen.dp_97),
            dimen(R.dimen.dp_77)
        )
        headOneBottomLp.addRule(CENTER_HORIZONTAL)
        headOneBottomLp.addRule(ALIGN_PARENT_BOTTOM)
        rlItemHeadOneBottom!!.layoutParams = headOneBottomLp
        rlItemHeadOneBottom!!.load(R.mipmap.ss_rank_list_1)
        rlItemHeadWrap!!.addView(rlItemHeadOneBottom)
        rlItemHeadOneName = FontTextView(context)
        rlItemHeadOneName!!.id = R.id.rlItemView365490
        val headOneNameLp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // The name overlays the podium image: ALIGN_TOP pins it to the podium's top, and
        // ALIGN_START and ALIGN_END bound it to the podium's width. With maxLines 1 and END
        // ellipsis, a long nickname is cut short with an ellipsis and never grows past the podium.
        headOneNameLp.addRule(ALIGN_TOP, R.id.rlItemView365488)
        headOneNameLp.addRule(ALIGN_START, R.id.rlItemView365488)
        headOneNameLp.addRule(ALIGN_END, R.id.rlItemView365488)
        headOneNameLp.setMargins(
            dimen(R.dimen.dp_5),
            dimen(R.dimen.dp_30),
            dimen(R.dimen.dp_5),
            0
        )
        rlItemHeadOneName!!.layoutParams = headOneNameLp
        rlItemHeadOneName!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.dp_13).toFloat())
        rlItemHeadOneName!!.setTextColor(color(R.color.black))
        rlItemHeadOneName!!.ellipsize = TextUtils.TruncateAt.END
        rlItemHeadOneName!!.maxLines = 1
        rlItemHeadOneName!!.gravity = Gravity.CENTER
        rlItemHeadWrap!!.addView(rlItemHeadOneName)
        rlItemHeadOneDesc = FontTextView(context)
        rlItemHeadOneDesc!!.id = R.id.rlItemView365489
        val headOneDescLp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // The description sits directly below the name and shares the same horizontal bounds, so
        // both stay centered over the same podium image.
        headOneDescLp.addRule(BELOW, R.id.rlItemView365490)
        headOneDescLp.addRule(ALIGN_START, R.id.rlItemView365488)
        headOneDescLp.addRule(ALIGN_END, R.id.rlItemView365488)
        headOneDescLp.setMargins(
            dimen(R.dimen.dp_5),
            dimen(R.dimen.dp_2),
            dimen(R.dimen.dp_5),
            0
        )
        rlItemHeadOneDesc!!.layoutParams = headOneDescLp
        rlItemHeadOneDesc!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.dp_10).toFloat())
        rlItemHeadOneDesc!!.setTextColor(color(R.color.selfDarkGray1))
        rlItemHeadOneDesc!!.ellipsize = TextUtils.TruncateAt.END
        rlItemHeadOneDesc!!.maxLines = 1
        rlItemHeadOneDesc!!.gravity = Gravity.CENTER
        rlItemHeadWrap!!.addView(rlItemHeadOneDesc)
        // This label is shown instead of the name and description when the rank metric is zero. It
        // has no id because no rule refers to it.
        rlItemHeadOneEmptyDesc = FontTextView(context)
        val headOneEmptyDescLp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // The four ALIGN rules make this label cover the podium image exactly, and the top margin
        // pushes its single centered line down inside it.
        headOneEmptyDescLp.addRule(ALIGN_LEFT, R.id.rlItemView365488)
        headOneEmptyDescLp.addRule(ALIGN_TOP, R.id.rlItemView365488)
        headOneEmptyDescLp.addRule(ALIGN_RIGHT, R.id.rlItemView365488)
        headOneEmptyDescLp.addRule(ALIGN_BOTTOM, R.id.rlItemView365488)
        headOneEmptyDescLp.setMargins(0, dimen(R.dimen.dp_14), 0, 0)
        rlItemHeadOneEmptyDesc!!.layoutParams = headOneEmptyDescLp
        rlItemHeadOneEmptyDesc!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.dp_13).toFloat())
        rlItemHeadOneEmptyDesc!!.setTextColor(color(R.color.selfDarkGray6))
        rlItemHeadOneEmptyDesc!!.ellipsize = TextUtils.TruncateAt.END
        rlItemHeadOneEmptyDesc!!.maxLines = 1
        rlItemHeadOneEmptyDesc!!.gravity = Gravity.CENTER
        // The label starts GONE; showTopThree sets its visibility on every bind.
        rlItemHeadOneEmptyDesc!!.visibility = View.GONE
        rlItemHeadWrap!!.addView(rlItemHeadOneEmptyDesc)
        // The rank-two avatar is smaller than rank one's, and ALIGN_BOTTOM lines their bottom
        // edges up.
        rlItemHeadTwo = ImageView(context)
        rlItemHeadTwo!!.id = R.id.rlItemView365496
        val headTwoLp = LayoutParams(
            dimen(R.dimen.dp_42),
            dimen(R.dimen.dp_42)
        )
        // ALIGN_START first puts this avatar's left edge on rank one's left edge. The negative
        // margin of -(dp_40 + dp_42) then moves it left by its own width plus dp_40, which leaves
        // a gap of dp_40 between the two circles. Example: if rank one starts at x=120 px and the
        // resources resolve to 40 and 42 px, rank two spans 38 to 80 px, 40 px short of rank one.
        headTwoLp.addRule(ALIGN_START, R.id.rlItemView365487)
        headTwoLp.addRule(ALIGN_BOTTOM, R.id.rlItemView365487)
        val horizontalHeadTwoOffset =
            -(dimen(R.dimen.dp_40) + dimen(R.dimen.dp_42))
        headTwoLp.setMargins(horizontalHeadTwoOffset, 0, 0, 0)
        rlItemHeadTwo!!.layoutParams = headTwoLp
        rlItemHeadTwo!!.setPadding(
            dimen(R.dimen.dp_3),
            dimen(R.dimen.dp_3),
            dimen(R.dimen.dp_3),
            dimen(R.dimen.dp_3)
        )
        rlItemHeadTwo!!.background = drawable(R.drawable.drawable_solid_white_circle)
        rlItemHeadWrap!!.addView(rlItemHeadTwo)
        rlItemHeadTwoBottom = ImageView(context)
        rlItemHeadTwoBottom!!.id = R.id.rlItemView365497
        val headTwoBottomLp = LayoutParams(
            dimen(R.dimen.dp_76),
            dimen(R.dimen.dp_77)
        )
        // The margin of -dp_76 equals this image's own width, so the second podium image sits
        // flush against the left edge of the first, with no gap, and shares its bottom edge.
        headTwoBottomLp.addRule(ALIGN_START, R.id.rlItemView365488)
        headTwoBottomLp.addRule(ALIGN_BOTTOM, R.id.rlItemView365488)
        val horizontalHeadTwoBottomOffset = -dimen(R.dimen.dp_76)
        headTwoBottomLp.setMargins(horizontalHeadTwoBottomOffset, 0, 0, 0)
        rlItemHeadTwoBottom!!.layoutParams = headTwoBottomLp
        rlItemHeadTwoBottom!!.load(R.mipmap.ss_rank_list_2)
        rlItemHeadWrap!!.addView(rlItemHeadTwoBottom)
        rlItemHeadTwoName = FontTextView(context)
        rlItemHeadTwoName!!.id = R.id.rlItemView365499
        val headTwoNameLp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // Rank two's name, description and empty label repeat rank one's rules, but they are bound
        // to the second podium image's id.
        headTwoNameLp.addRule(ALIGN_TOP, R.id.rlItemView365497)
        headTwoNameLp.addRule(ALIGN_START, R.id.rlItemView365497)
        headTwoNameLp.addRule(ALIGN_END, R.id.rlItemView365497)
        headTwoNameLp.setMargins(
            dimen(R.dimen.dp_5),
            dimen(R.dimen.dp_30),
            dimen(R.dimen.dp_5),
            0
        )
        rlItemHeadTwoName!!.layoutParams = headTwoNameLp
        rlItemHeadTwoName!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.dp_13).toFloat())
        rlItemHeadTwoName!!.setTextColor(color(R.color.black))
        rlItemHeadTwoName!!.ellipsize = TextUtils.TruncateAt.END
        rlItemHeadTwoName!!.maxLines = 1
        rlItemHeadTwoName!!.gravity = Gravity.CENTER
        rlItemHeadWrap!!.addView(rlItemHeadTwoName)
        rlItemHeadTwoDesc = FontTextView(context)
        rlItemHeadTwoDesc!!.id = R.id.rlItemView365498
        val headTwoDescLp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        headTwoDescLp.addRule(BELOW, R.id.rlItemView365499)
        headTwoDescLp.addRule(ALIGN_START, R.id.rlItemView365497)
        headTwoDescLp.addRule(ALIGN_END, R.id.rlItemView365497)
        headTwoDescLp.setMargins(
            dimen(R.dimen.dp_5),
            dimen(R.dimen.dp_2),
            dimen(R.dimen.dp_5),
            0
        )
        rlItemHeadTwoDesc!!.layoutParams = headTwoDescLp
        rlItemHeadTwoDesc!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.dp_10).toFloat())
        rlItemHeadTwoDesc!!.setTextColor(color(R.color.selfDarkGray1))
        rlItemHeadTwoDesc!!.ellipsize = TextUtils.TruncateAt.END
        rlItemHeadTwoDesc!!.maxLines = 1
        rlItemHeadTwoDesc!!.gravity = Gravity.CENTER
        rlItemHeadWrap!!.addView(rlItemHeadTwoDesc)
        // The same zero-metric label as rank one's, covering the second podium image and starting
        // hidden.
        rlItemHeadTwoEmptyDesc = FontTextView(context)
        val headTwoEmptyDescLp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        headTwoEmptyDescLp.addRule(ALIGN_LEFT, R.id.rlItemView365497)
        headTwoEmptyDescLp.addRule(ALIGN_TOP, R.id.rlItemView365497)
        headTwoEmptyDescLp.addRule(ALIGN_RIGHT, R.id.rlItemView365497)
        headTwoEmptyDescLp.addRule(ALIGN_BOTTOM, R.id.rlItemView365497)
        headTwoEmptyDescLp.setMargins(0, dimen(R.dimen.dp_14), 0, 0)
        rlItemHeadTwoEmptyDesc!!.layoutParams = headTwoEmptyDescLp
        rlItemHeadTwoEmptyDesc!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.dp_13).toFloat())
        rlItemHeadTwoEmptyDesc!!.setTextColor(color(R.color.selfDarkGray6))
        rlItemHeadTwoEmptyDesc!!.ellipsize = TextUtils.TruncateAt.END
        rlItemHeadTwoEmptyDesc!!.maxLines = 1
        rlItemHeadTwoEmptyDesc!!.gravity = Gravity.CENTER
        rlItemHeadTwoEmptyDesc!!.visibility = View.GONE
        rlItemHeadWrap!!.addView(rlItemHeadTwoEmptyDesc)
        // The rank-three avatar mirrors rank two on the right side of rank one.
        rlItemHeadThree = ImageView(context)
        rlItemHeadThree!!.id = R.id.rlItemView365491
        val headThreeLp = LayoutParams(
            dimen(R.dimen.dp_42),
            dimen(R.dimen.dp_42)
        )
        // ALIGN_END puts this avatar's right edge on rank one's right edge. The same -(dp_40 +
        // dp_42) is then applied as a right margin, which pushes it out to the right by its own
        // width plus dp_40.
        headThreeLp.addRule(ALIGN_END, R.id.rlItemView365487)
        headThreeLp.addRule(ALIGN_BOTTOM, R.id.rlItemView365487)
        val horizontalHeadThrOffset =
            -(dimen(R.dimen.dp_40) + dimen(R.dimen.dp_42))
        headThreeLp.setMargins(0, 0, horizontalHeadThrOffset, 0)
        rlItemHeadThree!!.layoutParams = headThreeLp
        rlItemHeadThree!!.setPadding(
            dimen(R.dimen.dp_3),
            dimen(R.dimen.dp_3),
            dimen(R.dimen.dp_3),
            dimen(R.dimen.dp_3)
        )
        rlItemHeadThree!!.background = drawable(R.drawable.drawable_solid_white_circle)
        rlItemHeadWrap!!.addView(rlItemHeadThree)
        rlItemHeadThreeBottom = ImageView(context)
        rlItemHeadThreeBottom!!.id = R.id.rlItemView365492
        val headThreeBottomLp = LayoutParams(
            dimen(R.dimen.dp_76),
            dimen(R.dimen.dp_77)
        )
        // ALIGN_END combined with a right margin equal to minus its own width places the third
        // podium image flush against the right edge of the first.
        headThreeBottomLp.addRule(ALIGN_END, R.id.rlItemView365488)
        headThreeBottomLp.addRule(ALIGN_BOTTOM, R.id.rlItemView365488)
        val horizontalHeadThrBottomOffset = -dimen(R.dimen.dp_76)
        headThreeBottomLp.setMargins(0, 0, horizontalHeadThrBottomOffset, 0)
        rlItemHeadThreeBottom!!.layoutParams = headThreeBottomLp
        rlItemHeadThreeBottom!!.load(R.mipmap.ss_rank_list_3)
        rlItemHeadWrap!!.addView(rlItemHeadThreeBottom)
        rlItemHeadThreeName = FontTextView(context)
        rlItemHeadThreeName!!.id = R.id.rlItemView365494
        val headThreeNameLp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // Rank three's labels are bound to the third podium image's id, so they follow that image
        // wherever it is placed.
        headThreeNameLp.addRule(ALIGN_TOP, R.id.rlItemView365492)
        headThreeNameLp.addRule(ALIGN_START, R.id.rlItemView365492)
        headThreeNameLp.addRule(ALIGN_END, R.id.rlItemView365492)
        headThreeNameLp.setMargins(
            dimen(R.dimen.dp_5),
            dimen(R.dimen.dp_30),
            dimen(R.dimen.dp_5),
            0
        )
        rlItemHeadThreeName!!.layoutParams = headThreeNameLp
        rlItemHeadThreeName!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.dp_13).toFloat())
        rlItemHeadThreeName!!.setTextColor(color(R.color.black))
        rlItemHeadThreeName!!.ellipsize = TextUtils.TruncateAt.END
        rlItemHeadThreeName!!.maxLines = 1
        rlItemHeadThreeName!!.gravity = Gravity.CENTER
        rlItemHeadWrap!!.addView(rlItemHeadThreeName)
        rlItemHeadThreeDesc = FontTextView(context)
        rlItemHeadThreeDesc!!.id = R.id.rlItemView365493
        val headThreeDescLp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        headThreeDescLp.addRule(BELOW, R.id.rlItemView365494)
        headThreeDescLp.addRule(ALIGN_START, R.id.rlItemView365492)
        headThreeDescLp.addRule(ALIGN_END, R.id.rlItemView365492)
        headThreeDescLp.setMargins(
            dimen(R.dimen.dp_5),
            dimen(R.dimen.dp_2),
            dimen(R.dimen.dp_5),
            0
        )
        rlItemHeadThreeDesc!!.layoutParams = headThreeDescLp
        rlItemHeadThreeDesc!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.dp_10).toFloat())
        rlItemHeadThreeDesc!!.setTextColor(color(R.color.selfDarkGray1))
        rlItemHeadThreeDesc!!.ellipsize = TextUtils.TruncateAt.END
        rlItemHeadThreeDesc!!.maxLines = 1
        rlItemHeadThreeDesc!!.gravity = Gravity.CENTER
        rlItemHeadWrap!!.addView(rlItemHeadThreeDesc)
        // The zero-metric label for rank three covers the third podium image and starts hidden.
        rlItemHeadThrEmptyDesc = FontTextView(context)
        val headThreeEmptyDescLp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        headThreeEmptyDescLp.addRule(ALIGN_LEFT, R.id.rlItemView365492)
        headThreeEmptyDescLp.addRule(ALIGN_TOP, R.id.rlItemView365492)
        headThreeEmptyDescLp.addRule(ALIGN_RIGHT, R.id.rlItemView365492)
        headThreeEmptyDescLp.addRule(ALIGN_BOTTOM, R.id.rlItemView365492)
        headThreeEmptyDescLp.setMargins(0, dimen(R.dimen.dp_14), 0, 0)
        rlItemHeadThrEmptyDesc!!.layoutParams = headThreeEmptyDescLp
        rlItemHeadThrEmptyDesc!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.dp_13).toFloat())
        rlItemHeadThrEmptyDesc!!.setTextColor(color(R.color.selfDarkGray6))
        rlItemHeadThrEmptyDesc!!.ellipsize = TextUtils.TruncateAt.END
        rlItemHeadThrEmptyDesc!!.maxLines = 1
        rlItemHeadThrEmptyDesc!!.gravity = Gravity.CENTER
        rlItemHeadThrEmptyDesc!!.visibility = View.GONE
        rlItemHeadWrap!!.addView(rlItemHeadThrEmptyDesc)
        // The wrap, already holding all its children, goes into the mask view, and then the mask
        // view alone is added to the card.
        rlItemMaskView!!.addView(rlItemHeadWrap)
        this.addView(rlItemMaskView!!)
    }

    /**
     * Adds the rows for ranks four to ten as a vertical chain. Row four goes BELOW the header's
     * mask view with a small top gap, and each later row goes BELOW the id of the row just before
     * it. The ids are not in numeric order, so the chain follows the BELOW targets, not the
     * numbers. If an id changes without the next row's rule changing too, that rule no longer
     * finds its sibling and the row is placed at the card's top.
     */
    private fun addLeftContent() {
        rlItemListFour = SsRankListSubItemView(context)
        rlItemListFour!!.id = R.id.rlItemView365502
        // With WRAP_CONTENT height, each SsRankListSubItemView decides its own height, and the
        // chain stacks those heights.
        val fourLp = LayoutParams(dimen(R.dimen.dp_285), LayoutParams.WRAP_CONTENT)
        fourLp.addRule(BELOW, R.id.rlItemView365507)
        fourLp.setMargins(0, dimen(R.dimen.dp_6), 0, 0)
        rlItemListFour!!.layoutParams = fourLp
        addView(rlItemListFour)
        rlItemListFive = SsRankListSubItemView(context)
        rlItemListFive!!.id = R.id.rlItemView365501
        val fiveLp = LayoutParams(dimen(R.dimen.dp_285), LayoutParams.WRAP_CONTENT)
        fiveLp.addRule(BELOW, R.id.rlItemView365502)
        rlItemListFive!!.layoutParams = fiveLp
        addView(rlItemListFive)
        rlItemListSix = SsRankListSubItemView(context)
        rlItemListSix!!.id = R.id.rlItemView365505
        val sixLp = LayoutParams(dimen(R.dimen.dp_285), LayoutParams.WRAP_CONTENT)
        sixLp.addRule(BELOW, R.id.rlItemView365501)
        rlItemListSix!!.layoutParams = sixLp
        addView(rlItemListSix)
        rlItemListSeven = SsRankListSubItemView(context)
        rlItemListSeven!!.id = R.id.rlItemView365504
        val sevenLp = LayoutParams(dimen(R.dimen.dp_285), LayoutParams.WRAP_CONTENT)
        sevenLp.addRule(BELOW, R.id.rlItemView365505)
        rlItemListSeven!!.layoutParams = sevenLp
        addView(rlItemListSeven)
        rlItemListEight = SsRankListSubItemView(context)
        rlItemListEight!!.id = R.id.rlItemView365500
        val eightLp = LayoutParams(dimen(R.dimen.dp_285), LayoutParams.WRAP_CONTENT)
        eightLp.addRule(BELOW, R.id.rlItemView365504)
        rlItemListEight!!.layoutParams = eightLp
        addView(rlItemListEight)
        rlItemListNine = SsRankListSubItemView(context)
        rlItemListNine!!.id = R.id.rlItemView365503
        val nineLp = LayoutParams(dimen(R.dimen.dp_285), LayoutParams.WRAP_CONTENT)
        nineLp.addRule(BELOW, R.id.rlItemView365500)
        rlItemListNine!!.layoutParams = nineLp
        addView(rlItemListNine)
        rlItemListTen = SsRankListSubItemView(context)
        rlItemListTen!!.id = R.id.rlItemView365506
        val tenLp = LayoutParams(dimen(R.dimen.dp_285), LayoutParams.WRAP_CONTENT)
        tenLp.addRule(BELOW, R.id.rlItemView365503)
        // Only the last row has a bottom margin, which keeps space between rank ten and the card's
        // bottom edge.
        tenLp.setMargins(0, 0, 0, dimen(R.dimen.dp_12))
        rlItemListTen!!.layoutParams = tenLp
        addView(rlItemListTen)
    }

    private fun addEmptyContent() {
        rlItemEmptyPart = RelativeLayout(context)
        rlItemEmptyPart!!.id = R.id.rlItemView365510
        rlItemEmptyPart!!.background = drawable(R.mipmap.ss_rank_list_empty)
        val emptyPartLp = LayoutParams(
            dimen(R.dimen.dp_285),
            dimen(R.dimen.dp_354)
        )
        emptyPartLp.addRule(BELOW, R.id.rlItemView365507)
        emptyPartLp.addRule(ALIGN_PARENT_BOTTOM)
        rlItemEmptyPart!!.layoutParams = emptyPartLp
        val imgEmptyLoading = ImageView(rlItemEmptyPart!!.context)
        imgEmptyLoading.id = R.id.rlItemView365508
        val imgEmptyLoadingLp = LayoutParams(
            dimen(R.dimen.dp_30),
            dimen(R.dimen.dp_30)
        )
        imgEmptyLoadingLp.addRule(ALIGN_PARENT_TOP)
        imgEmptyLoadingLp.addRule(CENTER_HORIZONTAL)
        imgEmptyLoadingLp.setMargins(0, dimen(R.dimen.dp_112), 0, 0)
        imgEmptyLoading.layoutParams = imgEmptyLoadingLp
        imgEmptyLoading.load(R.drawable.drawable_loadgif, 0, 0, false, true, 0, false, false)
        rlItemEmptyPart!!.addView(imgEmptyLoading)
        rlItemEmptyTips = FontTextView(rlItemEmptyPart!!.context)
        rlItemEmptyTips!!.id = R.id.rlItemView365509
        val emptyTipsLp = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        emptyTipsLp.addRule(BELOW, R.id.rlItemView365508)
        emptyTipsLp.setMargins(0, dimen(R.dimen.dp_12), 0, 0)
        rlItemEmptyTips!!.layoutParams = emptyTipsLp
        rlItemEmptyTips!!.text = string(R.string.ss_atty_tips_loading)
        rlItemEmptyTips!!.gravity = Gravity.CENTER
        rlItemEmptyTips!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.dp_14).toFloat())
        rlItemEmptyTips!!.setTextColor(color(R.color.selfDarkGray1))
        rlItemEmptyPart!!.addView(rlItemEmptyTips)
        rlItemEmptyPart!!.visibility = View.GONE
        this.addView(rlItemEmptyPart)
    }

    /**
     * Binds the whole card from one ranking. rankType chooses one of three header styles; any
     * other value leaves the header art, text and colors as they were, and binding still goes on
     * to the deadline and the users. userList must hold at least ten users in rank order. showAll
     * reads indices 0 to 9 directly, so a shorter list throws IndexOutOfBoundsException after the
     * header has already been changed.
     */
    fun updateUI(rankType: String, updateTime: Long? = 0L, userList: List<User>) {
        // Each branch sets the background, title, description, their colors and the deadline
        // color, so switching the type on a reused card restyles the whole header.
        when (rankType) {
            "1" -> {
                //作品排行
                rlItemHeadBg?.load(R.mipmap.ss_rankl_bg_work, 0, 0, false, true, 0, false, false)
                rlItemHeadTitle?.setTextColor(color(R.color.ss_rank_book))
                rlItemHeadDesc?.setTextColor(color(R.color.selfBlack8))
                rlItemHeadTitle?.text = string(R.string.ss_work_list_title)
                rlItemHeadDesc?.text = string(R.string.ss_work_list_tips)
                rlItemEndUpdateTime?.setTextColor(color(R.color.selfBlack4))
            }
            "2" -> {
                //签到时长
                rlItemHeadBg?.load(R.mipmap.ss_rank_bg_bock, 0, 0, false, true, 0, false, false)
                // Types 1 and 2 use the same three colors; they differ only in background image
                // and strings.
                rlItemHeadTitle?.setTextColor(color(R.color.ss_rank_book))
                rlItemHeadDesc?.setTextColor(color(R.color.selfBlack8))
                rlItemHeadTitle?.text = string(R.string.ss_atty_rank_title)
                rlItemHeadDesc?.text = string(R.string.ss_atty_rank_tips)
                rlItemEndUpdateTime?.setTextColor(color(R.color.selfBlack4))
            }
            "3" -> {
                //编程时长
                rlItemHeadBg?.load(R.mipmap.ss_rankl_bg_time, 0, 0, false, true, 0, false, false)
                // Type 3 uses its own color set for the title, description and deadline line.
                rlItemHeadTitle?.setTextColor(color(R.color.selfBlack2))
                rlItemHeadDesc?.setTextColor(color(R.color.selfBlack6))
                rlItemHeadTitle?.text = string(R.string.ss_work_time_rank_title)
                rlItemHeadDesc?.text = string(R.string.ss_work_time_rank_tips)
                rlItemEndUpdateTime?.setTextColor(color(R.color.selfBlack6))
            }
        }

        // Null or zero means no timestamp is available, so a fixed label is shown in place of a
        // date.
        if (updateTime == null || updateTime == 0L) {
            rlItemEndUpdateTime?.text = "30天内截止"
        }else {
            // The format is built on each call and uses the device's default locale and time zone,
            // so the shown day depends on the device's time zone.
            val sdf = SimpleDateFormat("yyyy.MM.dd")
            // updateTime is treated as seconds since the epoch: it is multiplied by 1000 to get
            // milliseconds, and 30 days (2,592,000,000 ms) is added. Example: updateTime = 1,000
            // gives 1,000,000 + 2,592,000,000 = 2,593,000,000 ms, which is formatted as
            // year.month.day with a suffix. The 1000L literal turns the day product into a Long
            // before any overflow could occur.
            rlItemEndUpdateTime?.text =  sdf.format(Date(updateTime * 1000 + 30 * 24 * 60 * 60 * 1000L)) + " 截止更新"
        }

        // The header is styled before the users are bound, so a list that is too short fails only
        // after the header has changed.
        this.showAll(rankType, userList)
    }


    /**
     * Fills the podium for ranks one to three from indices 0, 1 and 2. For each user, the avatar
     * is loaded with a drawable argument that depends on the type, and then the type's metric
     * chooses the label mode. A zero metric shows only the nickname, in the empty label. A
     * non-zero metric shows the nickname plus the formatted metric. Each branch sets all three
     * visibilities, so rebinding a reused card never leaves labels from an earlier bind showing.
     * An unknown rankType changes nothing here.
     */
    private fun showTopThree(rankType: String, userList: List<User>) {
        when (rankType) {
            "1" -> {
                //作品排行
                rlItemHeadOne?.load(userList[0].avatarUrl, 0, 2131234219, true, true, 0, false, false)

                // Type 1 ranks by likes. A user with zero likes gets the nickname-only label, so
                // no zero count is ever shown on the podium.
                if (userList[0].likes == 0L) {
                    rlItemHeadOneName?.visibility = View.GONE
                    rlItemHeadOneDesc?.visibility = View.GONE
                    rlItemHeadOneEmptyDesc?.visibility = View.VISIBLE
                    rlItemHeadOneEmptyDesc?.text = userList[0].nickname
                } else {
                    rlItemHeadOneName?.visibility = View.VISIBLE
                    rlItemHeadOneDesc?.visibility = View.VISIBLE
                    rlItemHeadOneEmptyDesc?.visibility = View.GONE
                    rlItemHeadOneName?.text = userList[0].nickname
                    // Likes are shown through myriadFormat rather than as the raw Long.
                    rlItemHeadOneDesc?.text = userList[0].likes.myriadFormat()
                }

                // Rank two and rank three repeat rank one's pattern with indices 1 and 2.
                rlItemHeadTwo?.load(userList[1].avatarUrl, 0, 2131234219, true, true, 0, false, false)

                if (userList[1].likes == 0L) {
                    rlItemHeadTwoName?.visibility = View.GONE
                    rlItemHeadTwoDesc?.visibility = View.GONE
                    rlItemHeadTwoEmptyDesc?.visibility = View.VISIBLE
                    rlItemHeadTwoEmptyDesc?.text = userList[1].nickname
                } else {
                    rlItemHeadTwoName?.visibility = View.VISIBLE
                    rlItemHeadTwoDesc?.visibility = View.VISIBLE
                    rlItemHeadTwoEmptyDesc?.visibility = View.GONE
                    rlItemHeadTwoName?.text = userList[1].nickname
                    rlItemHeadTwoDesc?.text = userList[1].likes.myriadFormat()
                }

                rlItemHeadThree?.load(userList[2].avatarUrl, 0, 2131234219, true, true, 0, false, false)

                if (userList[2].likes == 0L) {
                    rlItemHeadThreeName?.visibility = View.GONE
                    rlItemHeadThreeDesc?.visibility = View.GONE
                    rlItemHeadThrEmptyDesc?.visibility = View.VISIBLE
                    rlItemHeadThrEmptyDesc?.text = userList[2].nickname
                } else {
                    rlItemHeadThreeName?.visibility = View.VISIBLE
                    rlItemHeadThreeDesc?.visibility = View.VISIBLE
                    rlItemHeadThrEmptyDesc?.visibility = View.GONE
                    rlItemHeadThreeName?.text = userList[2].nickname
                    rlItemHeadThreeDesc?.text = userList[2].likes.myriadFormat()
                }
            }
            "2" -> {
                //签到排行
                rlItemHeadOne?.load(userList[0].avatarUrl, 0, R.drawable.drawable_solid_white_circle_attendance_1, true, true, 0, false, false)

                // Type 2 ranks by attendanceTime and formats it with transformAttendanceTime; a
                // zero value falls back to the nickname-only label.
                if (userList[0].attendanceTime == 0L) {
                    rlItemHeadOneName?.visibility = View.GONE
                    rlItemHeadOneDesc?.visibility = View.GONE
                    rlItemHeadOneEmptyDesc?.visibility = View.VISIBLE
                    rlItemHeadOneEmptyDesc?.text = userList[0].nickname
                } else {
                    rlItemHeadOneName?.visibility = View.VISIBLE
                    rlItemHeadOneDesc?.visibility = View.VISIBLE
                    rlItemHeadOneEmptyDesc?.visibility = View.GONE
                    rlItemHeadOneName?.text = userList[0].nickname
                    rlItemHeadOneDesc?.text = transformAttendanceTime(userList[0].attendanceTime)
                }

                rlItemHeadTwo?.load(userList[1].avatarUrl, 0, R.drawable.drawable_solid_white_circle_attendance_1, true, true, 0, false, false)

                if (userList[1].attendanceTime == 0L) {
                    rlItemHeadTwoName?.visibility = View.GONE
                    rlItemHeadTwoDesc?.visibility = View.GONE
                    rlItemHeadTwoEmptyDesc?.visibility = View.VISIBLE
                    rlItemHeadTwoEmptyDesc?.text = userList[1].nickname
                } else {
                    rlItemHeadTwoName?.visibility = View.VISIBLE
                    rlItemHeadTwoDesc?.visibility = View.VISIBLE
                    rlItemHeadTwoEmptyDesc?.visibility = View.GONE
                    rlItemHeadTwoName?.text = userList[1].nickname
                    rlItemHeadTwoDesc?.text = transformAttendanceTime(userList[1].attendanceTime)
                }

                rlItemHeadThree?.load(userList[2].avatarUrl, 0, R.drawable.drawable_solid_white_circle_attendance_1, true, true, 0, false, false)

                if (userList[2].attendanceTime == 0L) {
                    rlItemHeadThreeName?.visibility = View.GONE
                    rlItemHeadThreeDesc?.visibility = View.GONE
                    rlItemHeadThrEmptyDesc?.visibility = View.VISIBLE
                    rlItemHeadThrEmptyDesc?.text = userList[2].nickname
                } else {
                    rlItemHeadThreeName?.visibility = View.VISIBLE
                    rlItemHeadThreeDesc?.visibility = View.VISIBLE
                    rlItemHeadThrEmptyDesc?.visibility = View.GONE
                    rlItemHeadThreeName?.text = userList[2].nickname
                    rlItemHeadThreeDesc?.text = transformAttendanceTime(userList[2].attendanceTime)
                }
            }
            "3" -> {
                //编程时长
                rlItemHeadOne?.load(userList[0].avatarUrl, 0, R.drawable.drawable_solid_white_circle_work, true, true, 0, false, false)

                // Type 3 ranks by workTime and formats it with transformHomeworkTime; a zero value
                // falls back to the nickname-only label.
                if (userList[0].workTime == 0L) {
                    rlItemHeadOneName?.visibility = View.GONE
                    rlItemHeadOneDesc?.visibility = View.GONE
                    rlItemHeadOneEmptyDesc?.visibility = View.VISIBLE
                    rlItemHeadOneEmptyDesc?.text = userList[0].nickname
                } else {
                    rlItemHeadOneName?.visibility = View.VISIBLE
                    rlItemHeadOneDesc?.visibility = View.VISIBLE
                    rlItemHeadOneEmptyDesc?.visibility = View.GONE
                    rlItemHeadOneName?.text = userList[0].nickname
                    rlItemHeadOneDesc?.text = transformHomeworkTime(userList[0].workTime)
                }


                rlItemHeadTwo?.load(userList[1].avatarUrl, 0, R.drawable.drawable_solid_white_circle_work, true, true, 0, false, false)

                if (userList[1].workTime == 0L) {
                    rlItemHeadTwoName?.visibility = View.GONE
                    rlItemHeadTwoDesc?.visibility = View.GONE
                    rlItemHeadTwoEmptyDesc?.visibility = View.VISIBLE
                    rlItemHeadTwoEmptyDesc?.text = userList[1].nickname
                } else {
                    rlItemHeadTwoName?.visibility = View.VISIBLE
                    rlItemHeadTwoDesc?.visibility = View.VISIBLE
                    rlItemHeadTwoEmptyDesc?.visibility = View.GONE
                    rlItemHeadTwoName?.text = userList[1].nickname
                    rlItemHeadTwoDesc?.text = transformHomeworkTime(userList[1].workTime)
                }

                rlItemHeadThree?.load(userList[2].avatarUrl, 0, R.drawable.drawable_solid_white_circle_work, true, true, 0, false, false)

                if (userList[2].workTime == 0L) {
                    rlItemHeadThreeName?.visibility = View.GONE
                    rlItemHeadThreeDesc?.visibility = View.GONE
                    rlItemHeadThrEmptyDesc?.visibility = View.VISIBLE
                    rlItemHeadThrEmptyDesc?.text = userList[2].nickname
                } else {
                    rlItemHeadThreeName?.visibility = View.VISIBLE
                    rlItemHeadThreeDesc?.visibility = View.VISIBLE
                    rlItemHeadThrEmptyDesc?.visibility = View.GONE
                    rlItemHeadThreeName?.text = userList[2].nickname
                    rlItemHeadThreeDesc?.text = transformHomeworkTime(userList[2].workTime)
                }
            }
        }


    }

    /**
     * Binds ranks one to three through showTopThree, then hands each of rows four to ten the same
     * rankType and one user. Entries past index 9 are ignored. Each row renders its own user
     * through SsRankListSubItemView.updateUI.
     */
    private fun showAll(rankType: String, userList: List<User>) {
        this.showTopThree(rankType, userList)

        // The list index is the rank minus one: rank four reads userList[3], and rank ten reads
        // userList[9].
        rlItemListFour?.updateUI(rankType, userList[3])
        rlItemListFive?.updateUI(rankType, userList[4])
        rlItemListSix?.updateUI(rankType, userList[5])
        rlItemListSeven?.updateUI(rankType, userList[6])
        rlItemListEight?.updateUI(rankType, userList[7])
        rlItemListNine?.updateUI(rankType, userList[8])
        rlItemListTen?.updateUI(rankType, userList[9])
    }

}
