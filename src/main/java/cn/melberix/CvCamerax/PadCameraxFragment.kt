/*
 * Fragment for the pad layout that adds a vertical swipe over the whole view to switch between
 * image and video modes.
 */
package cn.melberix.cvcamerax

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import cn.melberix.CvCamerax.R
import kotlin.math.abs

class PadCameraxFragment : CameraxBaseFragment() {
    private var y1 = 0f
    private var y2 = 0f
    override fun layoutId(): Int {
        return R.layout.fragment_record_video_pad
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //滑动切换
        view.setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    y1 = event.y
                }

                MotionEvent.ACTION_UP -> {
                    y2 = event!!.y
                    // A swipe counts only when it travels more than 150 pixels. For example, down
                    // at 100 and up at 300 moves downward and calls onSwipeToImage, while up at
                    // -60 calls onSwipeToVideo.
                    if (abs(y2 - y1) > 150) {
                        if (y2 > y1) {
                            onSwipeToImage()
                        } else {
                            onSwipeToVideo()
                        }
                    }
                }
            }
            v.performClick()
            // Returning true on ACTION_DOWN keeps the later events, including ACTION_UP, coming to
            // this listener.
            true
        }
        super.onViewCreated(view, savedInstanceState)
    }
}
