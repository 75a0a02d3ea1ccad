/*
 * Maps swipes on the fragment's root view to switching between image and video capture, then hands
 * the rest of the setup to the base class. In landscape the listener compares the y of ACTION_DOWN
 * with the y of ACTION_UP; otherwise it compares x. A move of more than 150 pixels toward larger
 * coordinates calls onSwipeToImage, and the opposite direction calls onSwipeToVideo.
 */
package cn.melberix.cvcamerax

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import cn.melberix.CvCamerax.R
import com.melberix.utils.util.CuScreenUtils
import kotlin.math.abs

class CameraxFragment : CameraxBaseFragment() {

  private var y1: Float = 0f
  private var y2: Float = 0f
  private var x1: Float = 0f
  private var x2: Float = 0f

  override fun layoutId(): Int {
    return R.layout.fragment_record_video
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // 横屏
    if (CuScreenUtils.isLandscape()) {
      view.setOnTouchListener { v, event ->
        // 为空的判空通过
        event?.run {
          if (this.action == MotionEvent.ACTION_DOWN) {
            y1 = this.y
          } else if (this.action == MotionEvent.ACTION_UP) {
            y2 = this.y
            // Example: down at 100 and up at 300 is a move of 200, which is over 150, and up is
            // larger, so onSwipeToImage runs; a 120 move does nothing.
            if (abs(y2 - y1) > 150f) {
              if (y2 > y1) { // 下滑
                onSwipeToImage()
              } else { // 上滑
                onSwipeToVideo()
              }
            }
          }
        }
        v.performClick()
        // Returning true consumes the gesture, so the matching ACTION_UP still reaches this
        // listener.
        true
      }
    } else {
      view.setOnTouchListener { v, event ->
        // 为空的判空通过
        event?.run {
          if (this.action == MotionEvent.ACTION_DOWN) {
            x1 = this.x
          } else if (this.action == MotionEvent.ACTION_UP) {
            x2 = this.x
            if (abs(x2 - x1) > 150f) {
              if (x2 > x1) { // 右滑
                onSwipeToImage()
              } else { // 左滑
                onSwipeToVideo()
              }
            }
          }
        }
        v.performClick()
        true
      }
    }
    super.onViewCreated(view, savedInstanceState)
  }
}
