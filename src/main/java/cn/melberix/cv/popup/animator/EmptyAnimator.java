/*
 * Fades the target view by alpha alone: initAnimator hides it, animateShow fades it in and
 * animateDismiss fades it out over the set duration.
 */
package cn.melberix.cv.popup.animator;

import android.view.View;

public class EmptyAnimator extends PopupAnimator {
  public EmptyAnimator(View view, int duration) {
    super(view, duration);
  }
  
  public void animateDismiss() {
    // No second fade-out starts while the animating flag is set.
    if (this.animating)
      return; 
    observerAnimator(this.targetView.animate().alpha(0.0F).setDuration(this.animationDuration).withLayer()).start();
  }
  
  public void animateShow() {
    this.targetView.animate().alpha(1.0F).setDuration(this.animationDuration).withLayer().start();
  }
  
  public void initAnimator() {
    this.targetView.setAlpha(0.0F);
  }
}
