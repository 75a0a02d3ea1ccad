/*
 * Holds a lookup from block category names to icon resources. The adapter itself returns zero
 * items, so RecyclerView never calls onBindViewHolder, and each created holder only wraps a plain
 * empty View.
 */
package com.melberix.lunar.assist.view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melberix.live.R

class BlockTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {

        /**
         * Keys are category strings; values are drawable or mipmap resource IDs. Looking up a
         * category that is not listed returns null, so callers have to handle that case.
         */
        val blockTypeMap = mapOf(
            "control" to R.drawable.assist_block_type_del,
            "events" to R.drawable.assist_block_type_events,
            "appearance" to R.drawable.assist_block_type_appearance,
            "actions" to R.mipmap.block_motion,
            "operators" to R.drawable.assist_block_type_operator,
            "sensing" to R.drawable.assist_block_type_sensing,
            "sound" to R.drawable.assist_block_type_sound,
            "variables" to R.drawable.assist_block_type_variables,
            "pen" to R.drawable.assist_block_type_pen,
            "lists" to R.drawable.assist_block_type_lists,
            "cloud_var" to R.drawable.assist_block_type_cloud_var,
            "procedure" to R.mipmap.block_function
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(View(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    override fun getItemCount(): Int = 0
}
