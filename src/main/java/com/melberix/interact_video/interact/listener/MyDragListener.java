/*
 * Reports a finished drag: whether it landed in the target, and the item id.
 */
package com.melberix.interact_video.interact.listener;

public interface MyDragListener {

    void onCompleted(boolean canContained, String id);

}
