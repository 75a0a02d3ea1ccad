/*
 * Centered popup that lists strings, and tapping a row reports that row's index through
 * onSelected. onCreate wires the close icon and the title, then sets an inline adapter over data
 * on a vertical RecyclerView. Each row gets a touch listener that shows a pressed text color and a
 * click listener that reports the selection. After a selection, the popup closes itself if its
 * XPopup settings ask for auto dismiss.
 */
package com.melberix.lunar.dialog.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.live.R
import com.lanreza.commonui.xpopup.core.CenterPopupView

class RecoverHistoryWorkPop(private val context: Context, private val title: CharSequence, private val data: List<String>, private val onSelected: (Int) -> Unit) :
    CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return 2131559506
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_title).text = title

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)

        val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(context).inflate(2131559505, parent, false)
                return object : RecyclerView.ViewHolder(view) {}
            }

            override fun getItemCount(): Int {
                return data.size
            }

            @SuppressLint("ClickableViewAccessibility")
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val tv = holder.itemView.findViewById<TextView>(R.id.tv_text)
                // getOrNull sets null text instead of throwing when the position falls outside
                // data.
                tv.text = data.getOrNull(position)

                // Returning false lets the event go on to the click listener. The listener only
                // turns the text white on press and restores the other color on release or cancel.
                holder.itemView.setOnTouchListener { _, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            tv.setTextColor(resources.getColor(R.color.white))
                        }

                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            tv.setTextColor(resources.getColor(2131099745))
                        }

                        else -> {}
                    }
                    false
                }

                holder.itemView.setOnClickListener {
                    // The index is reported only while the bound position is still within
                    // itemCount. An empty list has no rows, so this never fires.
                    if (position in 0 until itemCount) {
                        onSelected.invoke(position)

                        // autoDismiss comes from the popup's XPopup builder settings, so a caller
                        // that turns it off must close the popup itself.
                        if (popupInfo.autoDismiss) {
                            this@RecoverHistoryWorkPop.dismiss()
                        }
                    }
                }
            }
        }

        recyclerView.adapter = adapter
    }
}
