/*
 * Base for popup animations: it keeps the target view and chosen animation kind, and subclasses
 * supply init, show and dismiss steps acting on that view.
 */
package com.lanreza.commonui.xpopup.animator;

import android.view.View;

import com.lanreza.commonui.xpopup.enums.PopupAnimation;

/**
 * Description: 动画的基类, 可以根据自己的需求在 animateShow 和 animateDismiss 里实现自定义动画
 */
public abstract class PopupAnimator {
    public View targetView;
    public PopupAnimation popupAnimation;

    public PopupAnimator(){}

    /**
     * Leaves popupAnimation null, so it suits animators that never read the animation kind.
     */
    public PopupAnimator(View target){
        this(target,null);
    }

    public PopupAnimator(View target, PopupAnimation popupAnimation){
        this.targetView = target;
        this.popupAnimation = popupAnimation;
    }
    public abstract void initAnimator();
    public abstract void animateShow();
    public abstract void animateDismiss();

}
