/*
 * Popup animator whose init, show and dismiss steps all do nothing, leaving views unanimated.
 */
package com.lanreza.commonui.xpopup.animator;

public class EmptyAnimator extends PopupAnimator {

    @Override
    public void initAnimator() {

    }

    @Override
    public void animateShow() {

    }

    @Override
    public void animateDismiss() {

    }
}
