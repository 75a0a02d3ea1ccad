/*
 * Binds one Python item into a course card: the image, the title, price parts chosen by priceType,
 * the price description, a tag, and either a sign-up button or a countdown chosen by buttonType.
 * The countdown runs in CountdownManager under a key taken from the holder's identity, and
 * countdownObserver hides the countdown views once the count is zero or less. onBindData stores
 * the item on the item view under homeVisibleEventTag. The sign-up click handler set in
 * selfDefineClickListener reads that tag back and opens the item's router after getRouter adds
 * #python when the link has no fragment.
 */
package com.melberix.lunar.adapter

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.mediaplayer.view.FontTextView
import com.melberix.lunar.R
import com.melberix.lunar.bean.Python
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.router
import com.melberix.lunar.util.CountdownManager
import com.melberix.lunar.util.CountdownType
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load
import com.melberix.lunar.util.string

class HomePythonItemViewBinder : CmItemViewBinder<Python, Unit>() {

    override val layoutId: Int get() = R.layout.item_ui_python

    override fun onBindData(holder: LayoutContainerViewHolder<Unit>, data: Python, position: Int) {
        // The sign-up click reads this tag, so it always gets the item most recently bound to this
        // recycled view.
        holder.itemView.setTag(com.melberix.lunar.R.id.homeVisibleEventTag, data)
        holder.containerView.findViewById<ImageView>(R.id.pythonAds)
            .load(data.imgUrl, placeholder = R.drawable.default_python_placeholder, centerCrop = true)

        holder.containerView.findViewById<FontTextView>(R.id.pythonFormalClass).text = data.title

        // priceType 1 shows only the prefix, 2 shows prefix and suffix, and 3 hides both. Any
        // other value leaves whatever visibility a previous bind of this holder set.
        if (data.priceType == 1) {
            holder.containerView.findViewById<TextView>(R.id.pythonPricePrefix).visibility = View.VISIBLE
            holder.containerView.findViewById<FontTextView>(R.id.pythonPriceSuffix).visibility = View.GONE
            holder.containerView.findViewById<TextView>(R.id.pythonPricePrefix).text =
                data.pricePrefix
        } else if (data.priceType == 2) {
            holder.containerView.findViewById<TextView>(R.id.pythonPricePrefix).visibility = View.VISIBLE
            holder.containerView.findViewById<FontTextView>(R.id.pythonPriceSuffix).visibility = View.VISIBLE
            holder.containerView.findViewById<TextView>(R.id.pythonPricePrefix).text =
                data.pricePrefix
            holder.containerView.findViewById<FontTextView>(R.id.pythonPriceSuffix).text =
                data.priceSuffix
        } else if (data.priceType == 3) {
            holder.containerView.findViewById<TextView>(R.id.pythonPricePrefix).visibility = View.GONE
            holder.containerView.findViewById<FontTextView>(R.id.pythonPriceSuffix).visibility = View.GONE
        }
        /**
         * 价钱
         */
        if (data.priceDesc.isNullOrEmpty()) {
            holder.containerView.findViewById<FontTextView>(R.id.pythonPrice).visibility = View.GONE
        } else {
            holder.containerView.findViewById<FontTextView>(R.id.pythonPrice).visibility = View.VISIBLE
            holder.containerView.findViewById<FontTextView>(R.id.pythonPrice).text =
                data.priceDesc
        }
        /**
         * Tip
         */
        if (data.tag.isNullOrEmpty()) {
            holder.containerView.findViewById<FontTextView>(R.id.pythonTip).visibility = View.GONE
            // The text is cleared as well, so a recycled holder shows no old tag.
            holder.containerView.findViewById<FontTextView>(R.id.pythonTip).text = ""
        } else {
            holder.containerView.findViewById<FontTextView>(R.id.pythonTip).visibility = View.VISIBLE
            holder.containerView.findViewById<FontTextView>(R.id.pythonTip).text =
                data.tag
            // This check reads the visibilities set earlier in this same bind, so the price blocks
            // must run first. goneStartMargin only applies when the view the tip starts from is
            // gone. It is dp_5 when there is no suffix but a price is shown, and dp_0 otherwise.
            if (holder.containerView.findViewById<FontTextView>(R.id.pythonPriceSuffix).visibility == View.GONE
                && holder.containerView.findViewById<FontTextView>(R.id.pythonPrice).visibility == View.VISIBLE
            ) {
                (holder.containerView.findViewById<FontTextView>(R.id.pythonTip).layoutParams
                        as ConstraintLayout.LayoutParams).let {
                    it.goneStartMargin = R.dimen.dp_5.dimen()
                }
            } else {
                (holder.containerView.findViewById<FontTextView>(R.id.pythonTip).layoutParams
                        as ConstraintLayout.LayoutParams).let {
                    it.goneStartMargin = R.dimen.dp_0.dimen()
                }
            }
        }

        /**
         * 倒计时
         */

        if (data.buttonType == 2) {
            holder.containerView.findViewById<FontTextView>(R.id.pythonSignUp).visibility = View.VISIBLE
            holder.containerView.findViewById<LinearLayout>(R.id.pythonCountDownWrap).visibility = View.GONE
            holder.containerView.findViewById<View>(R.id.pythonCountDownView).visibility = View.GONE
            holder.containerView.findViewById<com.melberix.lunar.view.FontTextView>(R.id.pythonCountDownTitle)
                .visibility = View.GONE

            // A null buttonText falls back to dates_string, and an empty one is caught by the
            // check below, so the button never shows blank text.
            val text = data.buttonText ?: R.string.dates_string.string()
            if (text.isEmpty()) {
                holder.containerView.findViewById<FontTextView>(R.id.pythonSignUp).text =
                    R.string.dates_string.string()
            } else {
                holder.containerView.findViewById<FontTextView>(R.id.pythonSignUp).text = text
            }
        } else if (data.buttonType == 1) {
            // Failures in this block, such as toInt on text that is not a number, are caught and
            // logged. Visibilities set before the failure stay as they are.
            try {
                holder.containerView.findViewById<FontTextView>(R.id.pythonSignUp).visibility = View.GONE
                if (data.countDownTime.isNullOrEmpty()) {
                    holder.containerView.findViewById<LinearLayout>(R.id.pythonCountDownWrap)
                        .visibility = View.GONE
                    holder.containerView.findViewById<View>(R.id.pythonCountDownView).visibility = View.GONE
                    holder.containerView.findViewById<com.melberix.lunar.view.FontTextView>(R.id.pythonCountDownTitle)
                        .visibility = View.GONE
                } else {
                    holder.containerView.findViewById<LinearLayout>(R.id.pythonCountDownWrap)
                        .visibility = View.VISIBLE
                    holder.containerView.findViewById<View>(R.id.pythonCountDownView).visibility = View.VISIBLE
                    holder.containerView.findViewById<com.melberix.lunar.view.FontTextView>(R.id.pythonCountDownTitle)
                        .visibility = View.VISIBLE
                }
                // The countdown key is taken from this holder, so it stays the same across
                // rebinds of the holder and differs between holders.
                val hashCode = System.identityHashCode(holder).toLong()
                // A null countDownTime stops this holder's countdown. An empty string goes into
                // the block below, where toInt throws and the catch handles it.
                if (data.countDownTime == null) {
                    CountdownManager.releaseTypeCountdown(hashCode)
                }
                data.countDownTime?.let { countDown ->
                    CountdownManager.releaseTypeCountdown(hashCode)
                    CountdownManager.startCountdown(
                        hashCode,
                        CountdownType.TYPE_NORMAL_COUNTDOWN,
                        countDown.toInt()
                    )
                    // The observer closes over this holder, so ticks update the views of whichever
                    // item is bound to it now.
                    CountdownManager.observeCurSecondResult(
                        hashCode,
                        countdownObserver(holder)
                    )
                }
            } catch (e: Throwable) {
                MLog.d("HomeFragment", "倒计时秒数不是数字...")
            }
        }
    }

    override fun LayoutContainerViewHolder<Unit>.onClick(view: View, data: Python
    ) { val holder = this
        data.router
    }

    override fun selfDefineClickListener(view: View, holder: LayoutContainerViewHolder<Unit>) {
        // Only the pythonSignUp child gets this handler, so other clicks go through onClick.
        view.findViewById<View>(R.id.pythonSignUp)
            .click(action = signUpClickListener(view, this)
            )
    }

    /**
     * Opens the router of the item last bound to this row, with #python added when it has no
     * fragment. Nothing happens for an item without a router.
     */
    private fun signUpClickListener(view: View, binder: HomePythonItemViewBinder): (View) -> Unit = {
        (view.getTag(R.id.homeVisibleEventTag) as? Python)?.router?.let { itemRouter ->
            router(view.context, binder.getRouter(itemRouter))
        }
    }

    /**
     * Hides the countdown area of this holder once the count reaches zero or below.
     */
    private fun countdownObserver(holder: LayoutContainerViewHolder<Unit>): (Int) -> Unit = { second ->
        if (second <= 0) {
            holder.containerView.findViewById<LinearLayout>(R.id.pythonCountDownWrap).visibility = View.GONE
            holder.containerView.findViewById<View>(R.id.pythonCountDownView).visibility = View.GONE
            holder.containerView.findViewById<com.melberix.lunar.view.FontTextView>(R.id.pythonCountDownTitle)
                .visibility = View.GONE
        }
    }

    /**
     * 链接没有 fragment 时追加 #python
     */
    fun getRouter(url: String): String {
        // Uri.parse does not validate the input. For example, "page" becomes "page#python", while
        // "page#top" is returned unchanged.
        val uri = Uri.parse(url)
        return if (uri.fragment.isNullOrEmpty()) {
            "$url#python"
        } else url
    }
}
