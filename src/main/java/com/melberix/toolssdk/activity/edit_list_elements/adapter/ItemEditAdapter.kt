/*
 * Binds a mutable list of EditItem to numbered EditText rows and writes each edit back into the
 * list. Every bind replaces the row's TextWatcher, and each handler reads bindingAdapterPosition
 * when the event fires, so rows shifted by inserts or deletes report their current index. Focus
 * and key events go to listeners the page sets. When the row at currentFocusPosition is bound it
 * requests focus, so focus follows that row after a rebind. setKeyboardShowed changes padding only
 * from the next bind.
 */
package com.melberix.toolssdk.activity.edit_list_elements.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melberix.toolssdk.R

/**
 * The rows of the list editor: the element's number and its text, edited in place. The row with focus is
 * remembered, so that the page can add or delete next to it.
 */
class ItemEditAdapter(private val context: Context, private val data: MutableList<EditItem>) :
    RecyclerView.Adapter<ItemEditAdapter.Holder>() {

    interface ItemFocusListener {
        fun onItemFocusListener(itemView: View, editText: EditText, position: Int, hasFocus: Boolean)
    }

    interface ItemKeyEventListener {
        fun onItemKeyEventListener(view: View, position: Int, event: KeyEvent?): Boolean
    }

    /**
     * The value -1 means no row; it matches no position, so no bind requests focus.
     */
    private var currentFocusPosition = -1
    private var focusListener: ItemFocusListener? = null
    private var keyEventListener: ItemKeyEventListener? = null

    fun getCurrentFocusPosition(): Int = currentFocusPosition

    fun setCurrentFocusPosition(position: Int) {
        currentFocusPosition = position
    }

    fun setItemFocusListener(listener: ItemFocusListener?) {
        focusListener = listener
    }

    private var keyboardShowed = false

    /** While the keyboard is up, the first and last rows keep a row's height of room so they can scroll clear of it. */
    fun setKeyboardShowed(showed: Boolean) {
        keyboardShowed = showed
    }

    fun setItemKeyEventListener(listener: ItemKeyEventListener?) {
        keyEventListener = listener
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val number: TextView = view.findViewById(R.id.tv_number)
        val editText: EditText = view.findViewById(R.id.et_input)
        var watcher: TextWatcher? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.toolsdk_item_edit_list_element, parent, false))

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.number.text = (position + 1).toString()
        // The room is 48 dp in pixels; at density 3 that is 144 px, and 0 when the keyboard is
        // hidden.
        val room = if (keyboardShowed) (48 * context.resources.displayMetrics.density).toInt() else 0
        // A one-row list gets room at both top and bottom. Other rows are reset to 0, because a
        // recycled view keeps the padding it had before.
        holder.itemView.setPadding(
            holder.itemView.paddingLeft, if (position == 0) room else 0,
            holder.itemView.paddingRight, if (position == data.size - 1) room else 0
        )
        // Without this, each rebind would add another watcher, and the setText below would fire
        // all of them.
        holder.watcher?.let { holder.editText.removeTextChangedListener(it) }
        holder.editText.setText(data[position].editStr)
        holder.watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // While a row is being removed, its position can be NO_POSITION (-1); the indices
                // check drops that edit instead of throwing.
                val index = holder.bindingAdapterPosition
                if (index in data.indices) data[index].editStr = s?.toString()
            }
        }.also { holder.editText.addTextChangedListener(it) }
        holder.editText.setOnFocusChangeListener { _, hasFocus ->
            val index = holder.bindingAdapterPosition
            // Focus changes from a row that is no longer bound are not reported.
            if (index != RecyclerView.NO_POSITION) focusListener?.onItemFocusListener(holder.itemView, holder.editText, index, hasFocus)
        }
        holder.editText.setOnKeyListener { view, _, event ->
            keyEventListener?.onItemKeyEventListener(view, holder.bindingAdapterPosition, event) ?: false
        }
        // The hasFocus check keeps an already focused row from requesting focus again on every
        // bind.
        if (position == currentFocusPosition && !holder.editText.hasFocus()) holder.editText.requestFocus()
    }
}
