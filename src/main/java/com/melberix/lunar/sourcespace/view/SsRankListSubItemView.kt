/*
 * Builds one ranking row in code and fills it from a User. The init block lays a rounded highlight
 * view under a horizontal row holding the rank, avatar, nickname, a weighted spacer, a result text
 * and a result icon, and keeps each child in a nullable field. updateUI writes the rank and
 * nickname into those fields. It shows the highlight only when the row's user id matches
 * MelbeRixHelper.getUserId(). It then lets rankType choose which User figure, avatar placeholder,
 * colour and icon fill the result slot.
 */
package com.melberix.lunar.sourcespace.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.melberix.live.R
import com.melberix.lunar.sourcespace.bean.User
import com.melberix.lunar.sourcespace.utils.transformAttendanceTime
import com.melberix.lunar.sourcespace.utils.transformHomeworkTime
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.drawable
import com.melberix.lunar.util.load
import com.melberix.lunar.util.myriadFormat
import com.melberix.lunar.view.FontTextView

class SsRankListSubItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Added to the frame before the content row, so it is drawn beneath it; updateUI switches it
     * between VISIBLE and INVISIBLE.
     */
    var rlSubItemHighLightView: View? = null
    var rlSubItemContentWrap: LinearLayout? = null
    var rlSubItemIndex: FontTextView? = null
    var rlSubItemAvatar: ImageView? = null
    var rlSubItemName: FontTextView? = null
    var rlSubItemEmptyView: View? = null
    var rlSubItemResult: FontTextView? = null
    var rlSubItemResultIcon: ImageView? = null

    init {
        //焦点突出框
        val focusView = View(context).apply {
            // 40dp of height plus 4dp top and bottom margins gives 48dp, the height of the content
            // row, so both centred children cover the same band.
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, dimen(R.dimen.dp_40)).apply {
                gravity = Gravity.CENTER
                setMargins(dimen(R.dimen.dp_6), dimen(R.dimen.dp_4),
                        dimen(R.dimen.dp_6), dimen(R.dimen.dp_4))
            }
            background = drawable(R.drawable.sp_3bf95e_r20)
        }.also {
            rlSubItemHighLightView = it
        }
        this.addView(focusView)
        //每条数据视图容器
        val wrapView = LinearLayout(context).apply {
            // Its children are added in left-to-right order below; the row itself joins the frame
            // only at the end of init.
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, dimen(R.dimen.dp_48)).apply {
                gravity = Gravity.CENTER
            }
            orientation = LinearLayout.HORIZONTAL
        }.also {
            rlSubItemContentWrap = it
        }
        //排名
        val indexView = FontTextView(context).apply {
            // Inside this LayoutParams block, maxWidth, ellipsize and maxLines resolve to the
            // FontTextView because the layout params have no such members. gravity binds to
            // LinearLayout.LayoutParams and sets the child's layout gravity, not its text gravity.
            layoutParams = LinearLayout.LayoutParams(dimen(R.dimen.dp_15), dimen(R.dimen.dp_14)).apply {
                setMargins(dimen(R.dimen.dp_15), 0, 0, 0)
                maxWidth = dimen(R.dimen.dp_15)
                ellipsize = TextUtils.TruncateAt.END
                maxLines = 1
                gravity = Gravity.CENTER
            }
            setTextColor(color(R.color.b66C9F0))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.dp_12).toFloat())
        }.also {
            rlSubItemIndex = it
        }
        rlSubItemContentWrap?.addView(indexView)
        //头像
        val avatarView = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(dimen(R.dimen.dp_30), dimen(R.dimen.dp_30)).apply {
                gravity = Gravity.CENTER
                setMargins(dimen(R.dimen.dp_12), 0, 0, 0)
            }
        }.also {
            rlSubItemAvatar = it
        }
        rlSubItemContentWrap?.addView(avatarView)
        //昵称
        val indexName = FontTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
                setMargins(dimen(R.dimen.dp_14), 0, 0, 0)
            }
            setTextColor(color(R.color.black))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.dp_15).toFloat())
            maxWidth = dimen(R.dimen.dp_122)
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
        }.also {
            rlSubItemName = it
        }
        rlSubItemContentWrap?.addView(indexName)
        //占位
        val emptyView = View(context).apply {
            // Zero width with weight 1 takes all the width left after the fixed and wrap-content
            // children, which pushes the result text and icon to the right end of the row.
            layoutParams = LinearLayout.LayoutParams(dimen(R.dimen.dp_0), MATCH_PARENT).apply {
                weight = 1.0f
            }
            setBackgroundColor(color(R.color.b11BF95E))
        }.also {
            rlSubItemEmptyView = it
        }
        rlSubItemContentWrap?.addView(emptyView)
        //时间成绩
        val indexResult = FontTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
                setMargins(0, 0, dimen(R.dimen.dp_4), 0)
            }
            setTextColor(color(R.color.b3BF95E))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.dp_12).toFloat())
        }.also {
            rlSubItemResult = it
        }
        rlSubItemContentWrap?.addView(indexResult)
        //时间icon
        val indexResultIcon = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(dimen(R.dimen.dp_16), dimen(R.dimen.dp_16)).apply {
                gravity = Gravity.CENTER
                setMargins(0, 0, dimen(R.dimen.dp_18), 0)
            }
        }.also {
            rlSubItemResultIcon = it
        }
        rlSubItemContentWrap?.addView(indexResultIcon)

        // Added after the highlight view, so the row draws on top of it.
        addView(rlSubItemContentWrap)
    }

    /**
     * rankType is compared as a string: "1" reads likes, "2" reads attendanceTime and "3" reads
     * workTime. In all six inner branches both the result and icon visibility and the nickname
     * colour are set, so rebinding the view with different data leaves none of that state from the
     * previous user.
     */
    fun updateUI(rankType: String, user: User) {
        rlSubItemIndex?.text = user.sort.toString()
        rlSubItemName?.text = user.nickname
        // The current user's id is turned into a string before comparing, because user.userId is
        // compared as text. INVISIBLE keeps the highlight's space, and as an overlapping frame
        // child it never shifts the row either way.
        if (user.userId == MelbeRixHelper.getUserId().toString()) {
            rlSubItemHighLightView?.visibility = View.VISIBLE
        } else {
            rlSubItemHighLightView?.visibility = View.INVISIBLE
        }

        // A rankType other than "1", "2" or "3" matches no branch and leaves the avatar, result,
        // icon and name colour as they were last set.
        when (rankType) {
            "1" -> {
                rlSubItemAvatar?.load(user.avatarUrl, 0,
                        R.drawable.sp_all_dark_a_003bf95e_c100, true, true)
                // A zero figure hides the result and icon with GONE, so the spacer widens to the
                // row end, and it dims the nickname. For example, likes 0 gives a bare name in
                // b66C9F0, while likes 5 shows the myriadFormat text with the heart icon and a
                // black name.
                if (user.likes == 0L) {
                    rlSubItemResult?.visibility = View.GONE
                    rlSubItemResultIcon?.visibility = View.GONE
                    rlSubItemName?.setTextColor(color(R.color.b66C9F0))
                } else {
                    rlSubItemResult?.visibility = View.VISIBLE
                    rlSubItemResultIcon?.visibility = View.VISIBLE
                    rlSubItemResult?.text = user.likes.myriadFormat()
                    rlSubItemResult?.setTextColor(color(R.color.b3BF95E))
                    rlSubItemResultIcon?.load(R.drawable.ic_ss_rank_rank_heart)
                    rlSubItemName?.setTextColor(color(R.color.black))
                }
            }
            "2" -> {
                rlSubItemAvatar?.load(user.avatarUrl, 0,
                        R.drawable.sp_all_bule_a_001be6b_c100, true, true)
                // Same rule as the likes branch, keyed on attendanceTime and using the clock icon.
                if (user.attendanceTime == 0L) {
                    rlSubItemResult?.visibility = View.GONE
                    rlSubItemResultIcon?.visibility = View.GONE
                    rlSubItemName?.setTextColor(color(R.color.b66C9F0))
                } else {
                    rlSubItemResult?.visibility = View.VISIBLE
                    rlSubItemResultIcon?.visibility = View.VISIBLE
                    rlSubItemResult?.text = transformAttendanceTime(user.attendanceTime)
                    rlSubItemResult?.setTextColor(color(R.color.b3BE6B))
                    rlSubItemResultIcon?.load(R.drawable.ic_ss_rank_rank_clock)
                    rlSubItemName?.setTextColor(color(R.color.black))
                }
            }
            "3" -> {
                rlSubItemAvatar?.load(user.avatarUrl, 0,
                        R.drawable.sp_all_or_a_0ffc668_c100, true, true)
                // Same rule again, keyed on workTime and using the size icon.
                if (user.workTime == 0L) {
                    rlSubItemResult?.visibility = View.GONE
                    rlSubItemResultIcon?.visibility = View.GONE
                    rlSubItemName?.setTextColor(color(R.color.b66C9F0))
                } else {
                    rlSubItemResult?.visibility = View.VISIBLE
                    rlSubItemResultIcon?.visibility = View.VISIBLE
                    rlSubItemResult?.text = transformHomeworkTime(user.workTime)
                    rlSubItemResult?.setTextColor(color(R.color.black1))
                    rlSubItemResultIcon?.load(R.drawable.ic_ss_rank_rank_size)
                    rlSubItemName?.setTextColor(color(R.color.black))
                }
            }
        }
    }
}
