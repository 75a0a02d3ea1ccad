/*
 * Gathers popup options in a Builder and hands them to a popup view, which then runs its own show
 * and dismiss stages. Two static values are read by every popup: the animation duration, which
 * sets how long each stage waits before the next, and a shadow colour. Each builder owns one
 * PopupInfo and gives that same object, not a copy, to each popup it builds.
 */
package com.lanreza.commonui.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.lanreza.commonui.xpopup.core.BasePopupView;
import com.lanreza.commonui.xpopup.core.PopupInfo;
import com.lanreza.commonui.xpopup.enums.PopupAnimation;
import com.lanreza.commonui.xpopup.enums.PopupPosition;
import com.lanreza.commonui.xpopup.impl.CenterListPopupView;
import com.lanreza.commonui.xpopup.impl.InputConfirmPopupView;
import com.lanreza.commonui.xpopup.interfaces.OnInputConfirmListener;
import com.lanreza.commonui.xpopup.interfaces.OnSelectListener;
import com.lanreza.commonui.xpopup.interfaces.XPopupCallback;

/**
 * Popups: XPopup.Builder(context).option(...).asCustom(popupView).show(). Also the shared
 * animation duration and shadow colour.
 */
public class XPopup {
    /**
     * Milliseconds; TranslateAnimator and BasePopupView read it for every animation and for the
     * delay before onShow and onDismiss.
     */
    private static int animationDuration = 300;
    /**
     * Black at alpha 0x7F, roughly half opaque.
     */
    private static int shadowBgColor = Color.parseColor("#7F000000");

    public static int getAnimationDuration() {
        return animationDuration;
    }

    public static void setAnimationDuration(int duration) {
        // Negative values are ignored; 0 is accepted and makes each stage and the shadow change
        // happen at once.
        if (duration >= 0) animationDuration = duration;
    }

    public static int getShadowBgColor() {
        return shadowBgColor;
    }

    /**
     * Stored unchecked; any int colour, including fully transparent, is taken.
     */
    public static void setShadowBgColor(int color) {
        shadowBgColor = color;
    }

    /**
     * Each option setter writes one field of the builder's PopupInfo and returns the builder for
     * chaining; nothing is checked until the popup reads the field.
     */
    public static class Builder {
        /**
         * One PopupInfo per builder, shared by every popup it builds, so two popups from one
         * builder share their settings.
         */
        private final PopupInfo popupInfo = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Read by BasePopupView.handleBackPressed; when false, the back press is still consumed
         * but the popup stays.
         */
        public Builder dismissOnBackPressed(boolean value) {
            popupInfo.isDismissOnBackPressed = value;
            return this;
        }

        /**
         * Read when a tap (under 8 dp of movement) lands outside the content.
         */
        public Builder dismissOnTouchOutside(boolean value) {
            popupInfo.isDismissOnTouchOutside = value;
            return this;
        }

        public Builder autoDismiss(boolean value) {
            popupInfo.autoDismiss = value;
            return this;
        }

        /**
         * When false, the popup layer stays transparent instead of fading to the shadow colour.
         */
        public Builder hasShadowBg(boolean value) {
            popupInfo.hasShadowBg = value;
            return this;
        }

        public Builder shadowBgColor(int color) {
            popupInfo.shadowBgColor = color;
            return this;
        }

        /**
         * The anchor for AttachPopupView; destroy clears it so the popup no longer holds the view.
         */
        public Builder atView(View atView) {
            popupInfo.atView = atView;
            return this;
        }

        /**
         * Picks the animator in animatorFor; NoAnimation also makes the popup's duration 0.
         */
        public Builder popupAnimation(PopupAnimation animation) {
            popupInfo.popupAnimation = animation;
            return this;
        }

        /**
         * Takes precedence over popupAnimation; its target view is set to the content when the
         * popup first shows.
         */
        public Builder customAnimator(com.lanreza.commonui.xpopup.animator.PopupAnimator animator) {
            popupInfo.customAnimator = animator;
            return this;
        }

        public Builder popupPosition(PopupPosition position) {
            popupInfo.popupPosition = position;
            return this;
        }

        /**
         * Only values above 0 apply, and only to shrink: after layout, a measured width larger
         * than this is cut down to it.
         */
        public Builder maxWidth(int maxWidth) {
            popupInfo.maxWidth = maxWidth;
            return this;
        }

        /**
         * Same rule as maxWidth, for height.
         */
        public Builder maxHeight(int maxHeight) {
            popupInfo.maxHeight = maxHeight;
            return this;
        }

        /**
         * Set on the content's layout params at each show when above 0; 0 keeps the layout's own
         * size.
         */
        public Builder popupWidth(int width) {
            popupInfo.popupWidth = width;
            return this;
        }

        public Builder popupHeight(int height) {
            popupInfo.popupHeight = height;
            return this;
        }

        /**
         * For attached popups, the shift from the anchor's edge: rightward on the left half of the
         * window, inward from the anchor's right edge on the right half.
         */
        public Builder offsetX(int offsetX) {
            popupInfo.offsetX = offsetX;
            return this;
        }

        /**
         * For attached popups, the gap between anchor and content, also counted when deciding
         * whether there is room below.
         */
        public Builder offsetY(int offsetY) {
            popupInfo.offsetY = offsetY;
            return this;
        }

        /**
         * Opening the keyboard after show needs both this and autoFocusEditText; with this set, a
         * back press first hides an open keyboard.
         */
        public Builder autoOpenSoftInput(boolean value) {
            popupInfo.autoOpenSoftInput = value;
            return this;
        }

        public Builder autoFocusEditText(boolean value) {
            popupInfo.autoFocusEditText = value;
            return this;
        }

        public Builder moveUpToKeyboard(boolean value) {
            popupInfo.isMoveUpToKeyboard = value;
            return this;
        }

        public Builder hasStatusBar(boolean value) {
            popupInfo.hasStatusBar = value;
            return this;
        }

        public Builder hasNavigationBar(boolean value) {
            popupInfo.hasNavigationBar = value;
            return this;
        }

        public Builder hasStatusBarShadow(boolean value) {
            popupInfo.hasStatusBarShadow = value;
            return this;
        }

        public Builder isCenterHorizontal(boolean value) {
            popupInfo.isCenterHorizontal = value;
            return this;
        }

        public Builder isDarkTheme(boolean value) {
            popupInfo.isDarkTheme = value;
            return this;
        }

        public Builder enableDrag(boolean value) {
            popupInfo.enableDrag = value;
            return this;
        }

        /** Shows the popup inside the activity's own window instead of a dialog. */
        public Builder isViewMode(boolean value) {
            // The popup is added to the activity's decor view instead of a dialog and removed from
            // it after dismissal.
            popupInfo.isViewMode = value;
            return this;
        }

        /**
         * When true, destroy runs after dismissal, so a later show makes a new dialog and skips
         * initPopupContent.
         */
        public Builder isDestroyOnDismiss(boolean value) {
            popupInfo.isDestroyOnDismiss = value;
            return this;
        }

        /**
         * Hears each stage; destroy drops it.
         */
        public Builder setPopupCallback(XPopupCallback callback) {
            popupInfo.xPopupCallback = callback;
            return this;
        }

        /** Gives popupView these settings; show() it next. */
        public BasePopupView asCustom(BasePopupView popupView) {
            // The builder's PopupInfo object itself is assigned, so later builder calls still
            // change this popup.
            popupView.popupInfo = this.popupInfo;
            return popupView;
        }

        public CenterListPopupView asCenterList(CharSequence title, String[] data, OnSelectListener selectListener) {
            // Its title, items and listener are set here; the other options still come from the
            // builder's PopupInfo.
            CenterListPopupView popupView = new CenterListPopupView(context)
                    .setStringData(title, data)
                    .setOnSelectListener(selectListener);
            popupView.popupInfo = this.popupInfo;
            return popupView;
        }

        public InputConfirmPopupView asInputConfirm(CharSequence title, CharSequence content, CharSequence inputContent,
                                                    CharSequence hint, OnInputConfirmListener confirmListener) {
            // Built with its title, content, prefilled text and hint, then given the shared
            // PopupInfo like the others.
            InputConfirmPopupView popupView = new InputConfirmPopupView(context)
                    .setTitleContent(title, content, inputContent, hint)
                    .setListener(confirmListener);
            popupView.popupInfo = this.popupInfo;
            return popupView;
        }
    }
}
