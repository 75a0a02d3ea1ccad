package com.melberix.midi.lisenter;

/**
 * A tap on a list item, by its adapter position.
 */
public interface RecyclerItemListener {
    void onItemClick(int position);
}
