/*
 * Moves each popup through popupStatus: show sets Showing, the delayed afterShowTask sets Show,
 * dismiss sets Dismissing and doAfterDismiss sets Dismiss. Each stage checks the status first, so
 * repeated or late calls do nothing. The end of an animation is not listened for: the next stage
 * is posted on the main-thread handler after getAnimationDuration, which also sets the shadow
 * fade's length. Options come from the shared popupInfo, created by show when none was given, and
 * the host activity's lifecycle is observed so the popup is destroyed with it.
 */
package com.lanreza.commonui.xpopup.core;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lanreza.commonui.xpopup.XPopup;
import com.lanreza.commonui.xpopup.animator.EmptyAnimator;
import com.lanreza.commonui.xpopup.animator.PopupAnimator;
import com.lanreza.commonui.xpopup.animator.ScaleAlphaAnimator;
import com.lanreza.commonui.xpopup.animator.TranslateAnimator;
import com.lanreza.commonui.xpopup.enums.PopupAnimation;
import com.lanreza.commonui.xpopup.enums.PopupStatus;
import com.lanreza.commonui.xpopup.util.KeyboardUtils;
import com.lanreza.commonui.xpopup.util.XPopupUtils;

/**
 * A popup: a full-window layer (with an optional shadow) holding the popup's content view, shown
 * in its own full-screen dialog, or in the activity's window in view mode. Its stages run in
 * order: initPopupContent and onCreate once, then on each show beforeShow, the show animation and
 * onShow; on dismiss, the dismiss animation, onDismiss, and destroy when isDestroyOnDismiss.
 * The callback of its PopupInfo hears each stage.
 */
public abstract class BasePopupView extends FrameLayout implements DefaultLifecycleObserver {
    /**
     * Given by the builder's as... methods and possibly shared with it; show fills in a default
     * when null.
     */
    public PopupInfo popupInfo;
    /**
     * Starts as Dismiss so the first show proceeds.
     */
    public PopupStatus popupStatus = PopupStatus.Dismiss;
    /**
     * Made on the first show outside view mode and reused; destroy drops it.
     */
    public FullScreenDialog dialog;
    /**
     * Chosen on the first show and kept for later shows and dismiss; its initAnimator reruns on
     * each show.
     */
    protected PopupAnimator popupContentAnimator;
    /**
     * Keeps initPopupContent and onCreate to one run per instance, surviving dismissals and
     * destroy.
     */
    protected boolean isCreated = false;
    /**
     * Every delayed stage is posted here, so destroy can cancel them all at once.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept so a new shadow fade can cancel one still running.
     */
    private ValueAnimator shadowAnimator;
    /**
     * Set by dismissWith and run once after dismissal.
     */
    private Runnable dismissWithRunnable;
    /**
     * The observed activity; set once, so the observer is added only once.
     */
    private LifecycleOwner lifecycleOwner;

    public BasePopupView(@NonNull Context context) {
        super(context);
        setId(View.generateViewId());
        // Called during construction, so an override must not depend on fields of the subclass.
        int innerLayoutId = getInnerLayoutId();
        if (innerLayoutId != 0) {
            // Inflated without attaching and then added, so it becomes child 0, the content view.
            View contentView = LayoutInflater.from(context).inflate(innerLayoutId, this, false);
            addView(contentView);
        }
    }

    /** The layout that frames the content (0: the content is added by initPopupContent). */
    public int getInnerLayoutId() {
        return 0;
    }

    /** The popup's own layout. */
    public int getImplLayoutId() {
        return 0;
    }

    /** The frame of the content (the first child). */
    public View getPopupContentView() {
        // Null while no content has been added.
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** The view inflated from getImplLayoutId. */
    public View getPopupImplView() {
        View content = getPopupContentView();
        // The frame's first child is returned only when an inner layout exists and the frame has
        // an id and children; otherwise the content itself.
        if (content instanceof ViewGroup && content.getId() != View.NO_ID && ((ViewGroup) content).getChildCount() > 0
                && getInnerLayoutId() != 0) {
            return ((ViewGroup) content).getChildAt(0);
        }
        return content;
    }

    /**
     * Each size getter returns 0, meaning unset, while there is no popupInfo.
     */
    public int getMaxWidth() {
        return popupInfo == null ? 0 : popupInfo.maxWidth;
    }

    public int getMaxHeight() {
        return popupInfo == null ? 0 : popupInfo.maxHeight;
    }

    public int getPopupWidth() {
        return popupInfo == null ? 0 : popupInfo.popupWidth;
    }

    public int getPopupHeight() {
        return popupInfo == null ? 0 : popupInfo.popupHeight;
    }

    public int getAnimationDuration() {
        // NoAnimation gives 0, so the shadow changes at once and the after-show and after-dismiss
        // stages run on the next handler turn.
        return popupInfo != null && popupInfo.popupAnimation == PopupAnimation.NoAnimation ? 0 : XPopup.getAnimationDuration();
    }

    /** The content's default animator when the builder names none. */
    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    /**
     * Null when no animation is named or there is no content yet, so the caller falls back to the
     * subclass default.
     */
    private PopupAnimator animatorFor(PopupAnimation animation) {
        View target = getPopupContentView();
        if (animation == null || target == null) return null;
        switch (animation) {
            case NoAnimation:
                return new EmptyAnimator();
            case ScaleAlphaFromCenter:
            case ScaleAlphaFromLeftTop:
            case ScaleAlphaFromRightTop:
            case ScaleAlphaFromLeftBottom:
            case ScaleAlphaFromRightBottom:
                return new ScaleAlphaAnimator(target, animation);
            case TranslateAlphaFromLeft:
            case TranslateAlphaFromRight:
            case TranslateAlphaFromTop:
            case TranslateAlphaFromBottom:
                // These slide a quarter of the distance while fading in.
                return new TranslateAnimator(target, animation, true);
            default:
                // Plain translations and every other remaining value slide without fading.
                return new TranslateAnimator(target, animation, false);
        }
    }

    // ---- showing ----

    public BasePopupView show() {
        // Callers may show from a worker thread (e.g. a save callback); the popup is put up on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Reposted on the main looper; this returns at once, before the popup is up.
            handler.post(this::show);
            return this;
        }
        Activity activity = XPopupUtils.context2Activity(getContext());
        // Nothing is shown for a finishing or destroyed activity, and the status stays as it was.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return this;
        // Later stages read popupInfo without null checks, so a default is made here.
        if (popupInfo == null) popupInfo = new PopupInfo();
        // A show while showing or shown is ignored. A show during Dismissing goes ahead: the
        // status becomes Showing, so the pending afterDismissTask returns without removing the
        // popup.
        if (popupStatus == PopupStatus.Showing || popupStatus == PopupStatus.Show) return this;
        popupStatus = PopupStatus.Showing;
        // Registered once, and only when the activity is a LifecycleOwner.
        if (activity instanceof LifecycleOwner && lifecycleOwner == null) {
            lifecycleOwner = (LifecycleOwner) activity;
            lifecycleOwner.getLifecycle().addObserver(this);
        }
        if (popupInfo.isViewMode) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            // A view can have only one parent; adding it while still attached elsewhere would
            // throw.
            if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
            decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            if (dialog == null) dialog = new FullScreenDialog(activity).setContent(this);
            dialog.show();
        }
        // Posted on the view, so initialisation and animation run after the popup has been
        // attached.
        post(this::initAndShow);
        return this;
    }

    private void initAndShow() {
        // A dismiss before this ran changed the status, so the show is dropped.
        if (popupStatus != PopupStatus.Showing) return;
        if (!isCreated) {
            initPopupContent();
            onCreate();
            isCreated = true;
            // onCreated is heard only on the first show.
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
        }
        // Sizes are reapplied on each show, so builder changes take effect next time.
        applySize();
        beforeShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeShow(this);
        startShowing();
    }

    /** Attached popups first place their content by the anchor. */
    void startShowing() {
        // Package-private, so only classes in this package can put a step before the animation.
        initAndStartAnimation();
    }

    /** Sets up the content animator and shadow, then runs the show animation and doAfterShow. */
    protected void initAndStartAnimation() {
        View content = getPopupContentView();
        // Undoes the alpha 0 that AttachPopupView sets while placing.
        if (content != null) content.setAlpha(1f);
        // Order of choice: custom animator, then the named animation, then the subclass default,
        // then EmptyAnimator; once chosen it is kept.
        if (popupContentAnimator == null && popupInfo.customAnimator != null) {
            popupContentAnimator = popupInfo.customAnimator;
            popupContentAnimator.targetView = content;
        }
        if (popupContentAnimator == null) {
            popupContentAnimator = animatorFor(popupInfo.popupAnimation);
            if (popupContentAnimator == null) popupContentAnimator = getPopupAnimator();
            if (popupContentAnimator == null) popupContentAnimator = new EmptyAnimator();
        }
        popupContentAnimator.initAnimator();
        popupContentAnimator.animateShow();
        animateShadow(true);
        // afterShowTask is one stored Runnable, so removing it first leaves at most one pending.
        handler.removeCallbacks(afterShowTask);
        handler.postDelayed(afterShowTask, getAnimationDuration());
    }

    /**
     * Stored once so removeCallbacks finds it; a new method reference on each call would not match
     * the posted one.
     */
    private final Runnable afterShowTask = this::doAfterShow;

    private void animateShadow(boolean show) {
        // Without a shadow the layer is transparent but still takes the touches outside the
        // content.
        if (!popupInfo.hasShadowBg) {
            setBackgroundColor(Color.TRANSPARENT);
            return;
        }
        int shadow = popupInfo.getShadowBgColor();
        // Cancelled so a dismiss fade does not fight a show fade still running.
        if (shadowAnimator != null) shadowAnimator.cancel();
        int from = show ? Color.TRANSPARENT : shadow;
        int to = show ? shadow : Color.TRANSPARENT;
        int duration = getAnimationDuration();
        // With no duration the end colour is set directly.
        if (duration <= 0) {
            setBackgroundColor(to);
            return;
        }
        // ArgbEvaluator blends each channel; halfway from transparent to alpha 0x7F gives alpha
        // near 0x3F.
        shadowAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
        shadowAnimator.addUpdateListener(a -> setBackgroundColor((Integer) a.getAnimatedValue()));
        shadowAnimator.setDuration(duration);
        shadowAnimator.start();
    }

    /** Applies popupWidth/popupHeight and, after layout, the max width/height. */
    protected void applySize() {
        View content = getPopupContentView();
        if (content == null) return;
        // The content has layout params because it was added to this layout.
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        if (getPopupWidth() > 0) lp.width = getPopupWidth();
        if (getPopupHeight() > 0) lp.height = getPopupHeight();
        content.setLayoutParams(lp);
        final int maxWidth = getMaxWidth();
        final int maxHeight = getMaxHeight();
        if (maxWidth > 0 || maxHeight > 0) {
            // Posted so the measured size is known. Only shrinks: maxWidth 600 with 800 measured
            // gives 600, with 400 measured nothing changes.
            content.post(() -> {
                ViewGroup.LayoutParams p = content.getLayoutParams();
                boolean changed = false;
                if (maxWidth > 0 && content.getMeasuredWidth() > maxWidth) {
                    p.width = maxWidth;
                    changed = true;
                }
                if (maxHeight > 0 && content.getMeasuredHeight() > maxHeight) {
                    p.height = maxHeight;
                    changed = true;
                }
                if (changed) content.setLayoutParams(p);
            });
        }
    }

    protected void doAfterShow() {
        // A dismiss during the show animation moved the status on, so onShow is skipped.
        if (popupStatus != PopupStatus.Showing) return;
        popupStatus = PopupStatus.Show;
        onShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
        if (popupInfo.autoOpenSoftInput) {
            EditText editText = findEditText(this);
            // Focuses the first EditText found, and only when autoFocusEditText is also set.
            if (editText != null && popupInfo.autoFocusEditText) KeyboardUtils.showSoftInput(editText);
        }
    }

    /**
     * Depth-first in child order, returning the first match or null.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- dismissing ----

    public void dismiss() {
        // Cancelled so a dismiss during the show animation never reaches onShow.
        handler.removeCallbacks(afterShowTask);
        // A second dismiss is ignored, but dismissWith still replaces the runnable, which then
        // runs at the end.
        if (popupStatus == PopupStatus.Dismissing || popupStatus == PopupStatus.Dismiss) return;
        popupStatus = PopupStatus.Dismissing;
        beforeDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeDismiss(this);
        clearFocus();
        // Null when the popup is dismissed before its first show began animating; then only the
        // shadow and delay run.
        if (popupContentAnimator != null) popupContentAnimator.animateDismiss();
        animateShadow(false);
        handler.removeCallbacks(afterDismissTask);
        handler.postDelayed(afterDismissTask, getAnimationDuration());
    }

    private final Runnable afterDismissTask = this::doAfterDismiss;

    /**
     * Negative delays become 0; destroy's removeCallbacksAndMessages also drops this pending
     * dismiss.
     */
    public void delayDismiss(long delay) {
        if (delay < 0) delay = 0;
        handler.postDelayed(this::dismiss, delay);
    }

    /** Dismisses, then runs runnable once the popup is gone. */
    public void dismissWith(Runnable runnable) {
        // Replaces any runnable not yet run.
        this.dismissWithRunnable = runnable;
        dismiss();
    }

    /** Hides the keyboard when it is up with an edit text focused, else dismisses. */
    public void dismissOrHideSoftInput() {
        View focused = findFocus();
        // With autoOpenSoftInput, a first back press closes an open keyboard and a second one
        // dismisses.
        if (popupInfo != null && popupInfo.autoOpenSoftInput && focused instanceof EditText && isSoftInputShown()) {
            KeyboardUtils.hideSoftInput(focused);
        } else {
            dismiss();
        }
    }

    private boolean isSoftInputShown() {
        // getRootWindowInsets exists from API 23; below it the keyboard is assumed open.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        WindowInsets insets = getRootWindowInsets();
        // The keyboard counts as open when the bottom inset exceeds the stable one: 800 with a
        // keyboard against a 48 navigation bar.
        return insets != null && insets.getSystemWindowInsetBottom() > insets.getStableInsetBottom();
    }

    protected void doAfterDismiss() {
        // A show during the dismiss animation set Showing, so the popup is kept.
        if (popupStatus != PopupStatus.Dismissing) return;
        View focused = findFocus();
        // The keyboard is closed before the window or view goes away.
        if (focused != null) KeyboardUtils.hideSoftInput(focused);
        onDismiss();
        // The status is Dismiss before the callback and the runnable run.
        popupStatus = PopupStatus.Dismiss;
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
        if (dismissWithRunnable != null) {
            // Cleared before running, so the runnable may call dismissWith again.
            Runnable r = dismissWithRunnable;
            dismissWithRunnable = null;
            r.run();
        }
        if (popupInfo.isViewMode) {
            if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        } else if (dialog != null) {
            dialog.dismiss();
        }
        // Runs after removal from the window or dialog.
        if (popupInfo.isDestroyOnDismiss) destroy();
    }

    public void toggle() {
        // Dismissing also counts as shown, so a toggle during the dismiss animation calls dismiss,
        // which is ignored.
        if (isShow()) dismiss();
        else show();
    }

    public boolean isShow() {
        return popupStatus != PopupStatus.Dismiss;
    }

    public boolean isDismiss() {
        return popupStatus == PopupStatus.Dismiss;
    }

    /** Releases the popup: its dialog, views, callback and lifecycle observation. */
    public void destroy() {
        // Drops pending stages and delayed dismisses.
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            if (dialog.isShowing()) dialog.dismiss();
            // Unlinks the dialog from this view before letting it go.
            dialog.contentView = null;
            dialog = null;
        }
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(this);
            lifecycleOwner = null;
        }
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        if (popupInfo != null) {
            // The PopupInfo may be shared with the builder, so both lose the anchor and callback.
            popupInfo.atView = null;
            popupInfo.xPopupCallback = null;
        }
        // isCreated stays true, so a later show makes a new dialog but skips initPopupContent and
        // onCreate.
        popupStatus = PopupStatus.Dismiss;
    }

    /** The host's lifecycle ended: the popup is destroyed with it. */
    public void onDestroy() {
        // Overridable hook that the lifecycle callback below also goes through.
        destroy();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        onDestroy();
    }

    /** Back pressed while shown: the callback may keep it, else it closes when allowed. */
    boolean handleBackPressed() {
        // Always returns true, so the back press is used up even when the popup stays.
        if (popupInfo == null || !popupInfo.isDismissOnBackPressed) return true;
        // A callback returning true keeps the popup open.
        if (popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed(this)) return true;
        dismissOrHideSoftInput();
        return true;
    }

    // ---- stages for subclasses ----

    /** Builds the content (inflates the popup's layout); runs once, before onCreate. */
    public void initPopupContent() {
    }

    /**
     * Runs once, after initPopupContent and before the onCreated callback.
     */
    public void onCreate() {
    }

    /**
     * Runs on every show after sizes are applied and before the animation.
     */
    public void beforeShow() {
    }

    /**
     * Runs after the show animation's delay, with the status already Show.
     */
    public void onShow() {
    }

    /**
     * Runs as dismissal begins, before the dismiss animation.
     */
    public void beforeDismiss() {
    }

    /**
     * Runs after the dismiss delay, with the keyboard hidden and the status still Dismissing.
     */
    public void onDismiss() {
    }

    // ---- touches outside the content ----

    private float downX;
    /**
     * Where an outside touch went down, in raw screen coordinates.
     */
    private float downY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getPopupContentView();
        Rect rect = new Rect();
        // Global visible rect is in screen coordinates, matching getRawX and getRawY.
        if (content != null) content.getGlobalVisibleRect(rect);
        float x = event.getRawX();
        float y = event.getRawY();
        if (content != null && XPopupUtils.isInRect(x, y, rect)) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_UP:
                // A tap allows 8 dp of movement: at density 2 that is 16 px, so a drag beyond 16
                // px on either axis neither dismisses nor calls back.
                float slop = XPopupUtils.dp2px(getContext(), 8);
                if (Math.abs(x - downX) <= slop && Math.abs(y - downY) <= slop) {
                    // The callback hears the tap even when touching outside does not dismiss.
                    if (popupInfo != null && popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onClickOutside(this);
                    if (popupInfo != null && popupInfo.isDismissOnTouchOutside) dismiss();
                }
                break;
        }
        // Every touch outside the content is consumed, so views underneath never get it.
        return true;
    }
}
