/*
 * Shows a horizontal strip of eight seats, each drawn from mSeatList, and keeps it in step with
 * user events from LiveManager.userService. Attaching to the window registers the view as a
 * callback and fills seat 0 with the local user and seats 1 to 7 as empty. Detaching unregisters
 * the view and clears the list. onUserEnter, onUserInfoUpdate and onEditStateShowStatusChanged
 * change seat entries or the edit flag and then tell the inner Adapter which rows to redraw. The
 * Adapter binds each LiveSeatBean to a ViewHolder, choosing avatar, mask, status text and edit
 * icon from the seat user's online_state, coding and answering fields.
 */
package com.melberix.lunar.livemodule.view

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.lunar.coursemodule.utils.dp2px
import com.melberix.lunar.livemodule.config.formatLiveUid
import com.melberix.lunar.livemodule.config.isStudent
import com.melberix.lunar.livemodule.controller.LiveManager
import com.melberix.lunar.livemodule.data.LiveSeatBean
import com.melberix.lunar.livemodule.data.LiveUserBean
import com.melberix.lunar.util.GlideUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class LiveSeatView(mContext: Context, attrs: AttributeSet?) : FrameLayout(mContext, attrs),
    ILiveUserViewCallback {
    /**
     * Whether edit icons are shown for every seated user, not only for the local one (see
     * bindEditStatus); any change redraws all seats because every row may switch.
     */
    private var shouldShowEditState: Boolean = false
        set(value) {
            field = value
            mAdapter.notifyDataSetChanged()
        }


    lateinit var rvLive: RecyclerView
    private val mAdapter: LiveSeatView.Adapter by lazy { Adapter() }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Inflates the seat layout into this FrameLayout and sets up the RecyclerView as a
        // left-to-right, non-reversed list.
        View.inflate(context, R.layout.view_live_seat, this).run {
            rvLive = findViewById(R.id.rv_live_seats)
            rvLive.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            rvLive.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Each item gets 3dp on both sides, so neighbouring seats end up 6dp apart.
                    outRect.left = context.dp2px(3f)
                    outRect.right = context.dp2px(3f)
                }
            })
            rvLive.adapter = mAdapter
        }
        setBackgroundResource(R.drawable.shape_corner_feeece)
    }

    /**
     * Updates the seat already holding this uid if there is one; otherwise puts the user in the
     * lowest-index empty seat. If all eight seats are taken and the uid is new, nothing changes.
     * For example, with seat 0 taken and seats 1 to 7 empty, a new user lands in seat 1.
     */
    override fun onUserEnter(user: LiveUserBean) {

        // The early return keeps a re-entering user from taking a second seat.
        mSeatList.find { it.user?.uid == user.uid }?.let {
            val position = mSeatList.indexOf(it)
            it.user = user
            mAdapter.notifyItemChanged(position)
            return
        }

        val leastSeat = mSeatList.find { it.user == null }
        leastSeat?.let {
            val position = mSeatList.indexOf(it)
            it.user = user
            mAdapter.notifyItemChanged(position)
        }

    }


    /**
     * Seat entries in display order, where the list index is the adapter position; it is filled in
     * onAttachedToWindow and emptied in onDetachedFromWindow, so it is empty while the view is
     * detached.
     */
    val mSeatList = mutableListOf<LiveSeatBean>()

    override fun onUserInfoUpdate(user: LiveUserBean) {
        // Only users passing isStudent are forwarded; updates for anyone else are ignored.
        if (user.isStudent()) {
            updateUserInfo(user)
        }
    }

    override fun onEditStateShowStatusChanged(show: Boolean) {
        super.onEditStateShowStatusChanged(show)
        shouldShowEditState = show
    }

    /**
     * Replaces the stored user for the seat whose uid matches and redraws only that row; unlike
     * onUserEnter, a user with no seat is not given one here.
     */
    fun updateUserInfo(bean: LiveUserBean) {

        mSeatList.find { it.user?.uid == bean.uid }?.let {
            val position = mSeatList.indexOf(it)
            it.user = bean
            mAdapter.notifyItemChanged(position)
        }

    }

    /**
     * Builds a LiveUserBean for the local user from LiveManager, passing the uid through
     * formatLiveUid so it compares equal to seat uids; a missing profile yields an empty name and
     * avatar.
     */
    fun createMyself(): LiveUserBean {
        val userId = LiveManager.userId.formatLiveUid()
        val userInfo = LiveManager.userInfo
        return LiveUserBean().apply {
            uid = userId
            nick_name = userInfo?.fullname ?: ""
            avatarUrl = userInfo?.avatar_url ?: ""
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers before the seats are filled, so later user events reach this view.
        LiveManager.userService?.addCallback(this)

        // Seat 0 always holds the local user, who is also appended to the service's userList;
        // seats 1 to 7 start empty.
        for (index in 0 until 8) {
            if (index == 0) {
                val myself = createMyself()
                LiveManager.userService?.userList?.add(myself)
                mSeatList.add(LiveSeatBean(index, myself))
            } else {
                mSeatList.add(LiveSeatBean(index, null))
            }
        }

        mAdapter.notifyDataSetChanged()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregisters so no further callbacks touch mSeatList, then clears the seats so a later
        // attach builds all eight again instead of appending after the old ones.
        LiveManager.userService?.removeCallback(this)
        mSeatList.clear()
    }


    /**
     * Receives the adapter position of a tapped seat; the setter hands the listener straight to
     * the adapter, which reads it at click time.
     */
    var clickListener: ((Int) -> Unit)? = null
        set(value) {
            field = value
            mAdapter.itemClick = value
        }

    inner class Adapter : RecyclerView.Adapter<ViewHolder>() {

        var itemClick: ((Int) -> Unit)? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = View.inflate(parent.context, R.layout.item_live_seat, null)
            return ViewHolder(view)
        }

        override fun getItemCount() = mSeatList.size


        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            // The click reports the position this row was bound at and also records the click for
            // analytics tracking.
            holder.itemView.setOnClickListener {
                itemClick?.invoke(position)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            val seatBean = mSeatList[position]

            // A seat with a user and a non-empty avatarUrl loads a circle-cropped avatar with the
            // empty-seat image as placeholder; every other case shows the empty-seat image.
            if (seatBean.user != null && !TextUtils.isEmpty(seatBean.user!!.avatarUrl)) {
                GlideUtils.loadcircleCrop(
                    seatBean?.user?.avatarUrl,
                    holder.ivAvatar,
                    R.drawable.ic_seat_empty
                )
            } else {
                holder.ivAvatar.setImageResource(R.drawable.ic_seat_empty)
            }
            // online_state 1 hides the mask and status text and may show the edit icon; 2 and 4
            // show both mask and status text; 3, any other value, or an empty seat show only the
            // mask.
            when (seatBean.user?.online_state) {
                1 -> {
                    //online
                    holder.tvOnlineStatus.visibility = View.GONE
                    holder.bgMask.visibility = View.GONE

                    // The edit icon is considered only when coding or answering is set and
                    // non-zero; for example coding = 0 and answering = 2 reaches bindEditStatus
                    // through the answering branch.
                    if (seatBean.user?.coding != null || seatBean.user?.answering != null) {
                        if (seatBean.user?.coding != null && seatBean.user?.coding != 0) {
                            bindEditStatus(seatBean, holder.ivStatus)
                        } else if (seatBean.user?.answering != null && seatBean.user?.answering != 0) {
                            bindEditStatus(seatBean, holder.ivStatus)
                        } else {
                            holder.ivStatus.visibility = View.GONE
                        }
                    } else {
                        holder.ivStatus.visibility = View.GONE
                    }


                }
                2, 4 -> {
                    //offline
                    holder.tvOnlineStatus.visibility = View.VISIBLE
                    holder.bgMask.visibility = View.VISIBLE
                    holder.ivStatus.visibility = View.GONE
                }
                3 -> {
                    holder.tvOnlineStatus.visibility = View.GONE
                    holder.bgMask.visibility = View.VISIBLE
                    holder.ivStatus.visibility = View.GONE
                }
                else -> {
                    holder.tvOnlineStatus.visibility = View.GONE
                    holder.bgMask.visibility = View.VISIBLE
                    holder.ivStatus.visibility = View.GONE
                }
            }

        }

        /**
         * Shows the icon only on the local user's seat or when shouldShowEditState is on. Value 1
         * picks the editing icon and 2 the not-editing icon, checked in the order coding 1,
         * answering 1, coding 2, answering 2, so coding = 2 with answering = 1 shows editing.
         */
        fun bindEditStatus(seatBean: LiveSeatBean, view: ImageView) {
            if (seatBean.user?.uid == LiveManager.userId.formatLiveUid() || shouldShowEditState) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
                return
            }
            when {
                seatBean.user?.coding == 1 -> view.setImageResource(R.drawable.ic_student_editing)
                seatBean.user?.answering == 1 -> view.setImageResource(R.drawable.ic_student_editing)
                seatBean.user?.coding == 2 -> view.setImageResource(R.drawable.ic_student_uneditting)
                seatBean.user?.answering == 2 -> view.setImageResource(R.drawable.ic_student_uneditting)
                else -> Unit
            }
        }

    }

    /**
     * Looks up the four child views once per inflated item so binding does not search the layout
     * again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.live_seat_iv_avatar)
        val tvOnlineStatus: TextView = itemView.findViewById(R.id.live_seat_online_status)
        val ivStatus: ImageView = itemView.findViewById(R.id.live_seat_iv_status)
        val bgMask: View = itemView.findViewById(R.id.live_seat_mask_view)
    }

}
