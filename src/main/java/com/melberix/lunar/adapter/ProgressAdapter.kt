/*
 * Shows a list of labelled progress bars, one row per ProgressItemBean, each with its own fill and
 * track colours and a "value/total" count. setData replaces the backing list, onCreateViewHolder
 * inflates a pad or phone layout, and onBindViewHolder copies one bean into the row, using
 * getProgress to build the two-tone count text.
 */
package com.melberix.lunar.adapter

import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.ProgressItemBean
import com.melberix.utils.util.isPadDevice

class ProgressAdapter : RecyclerView.Adapter<ProgressAdapter.ViewHolder>() {

    val progressList = mutableListOf<ProgressItemBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The layout is picked per device, and both layouts must contain the three ids that
        // ViewHolder looks up, or creating the holder throws.
        val item =
            LayoutInflater.from(parent.context)
                .inflate(
                    if (isPadDevice()) R.layout.item_progress_pad else R.layout.item_progress,
                    parent,
                    false
                )
        return ViewHolder(item)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = progressList[position]
        holder.tvProgressLabel.text = item.title
        // The colour fields hold colour resource ids, which are resolved through the application
        // context rather than the row's own context.
        holder.progressBar.progressTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(MainApplication.context, item.progressColor)
            )
        holder.progressBar.progressBackgroundTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(MainApplication.context, item.progressBackgroundColor)
            )
        // Max is set before progress because ProgressBar clamps progress to the current max: with
        // an old max of 50, binding 80 of 100 in the other order would show 50.
        holder.progressBar.max = item.totalProgress
        holder.progressBar.progress = item.progress
        holder.tvProgressCount.text = getProgress(item.progress, item.totalProgress)
    }

    override fun getItemCount(): Int {
        return progressList.size
    }

    /**
     * The value is drawn in full colour and the total in the half-tone colour. For 7 and 10 the
     * text is "7/10": the first span covers [0,1), the slash at index 1 has no span, and the
     * second span covers [2,4).
     */
    fun getProgress(value: Int, total: Int): SpannableStringBuilder {
        val firstString = value.toString()
        val finalString = total.toString()
        return SpannableStringBuilder().apply {
            append(firstString)
            setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        MainApplication.context,
                        R.color.color_1C1E20
                    )
                ),
                0,
                firstString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            append("/")
            append(finalString)
            setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(MainApplication.context, R.color.color_1C1E20_50)
                ),
                firstString.length + 1,
                firstString.length + finalString.length + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Clears and refills the same list object. No notify call is made here, so refreshing the view
     * is left to the caller.
     */
    fun setData(data: List<ProgressItemBean>) {
        progressList.clear()
        progressList.addAll(data)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvProgressLabel: TextView = itemView.findViewById(R.id.tv_progress_label)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
        val tvProgressCount: TextView = itemView.findViewById(R.id.tv_progress_count)
    }
}
