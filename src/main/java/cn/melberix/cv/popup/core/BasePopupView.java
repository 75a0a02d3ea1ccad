/*
 * A full-window popup layer with a show/dismiss state machine. show() adds the view to
 * attachRootView or the decor view and builds the content on first use. On the next frame it lays
 * out, starts the shadow and content animators, and after getAnimationDuration ms doAfterShow
 * moves the status from Showing to Show. dismiss() runs the out animations, and after the same
 * delay doAfterDismiss removes the view. popupStatus is the state every entry point checks; a
 * global-layout listener tracks the keyboard height, and the touch handlers decide tap-outside
 * dismissal and pass-through.
 */
package cn.melberix.cv.popup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;
import java.util.List;

import cn.melberix.cv.popup.CvPopup;
import cn.melberix.cv.popup.animator.PopupAnimator;
import cn.melberix.cv.popup.animator.ScaleAlphaAnimator;
import cn.melberix.cv.popup.animator.ShadowBgAnimator;
import cn.melberix.cv.popup.animator.TranslateAnimator;
import cn.melberix.cv.popup.bean.PopupInfo;
import cn.melberix.cv.popup.enums.PopupAnimation;
import cn.melberix.cv.popup.enums.PopupStatus;
import cn.melberix.cv.popup.util.KeyboardUtils;
import cn.melberix.cv.popup.util.XPopupUtils;

/**
 * A popup: a full-window layer added to the activity's window (or to popupInfo.attachRootView),
 * with a shadow behind its content. The first show builds the content (addInnerContent,
 * initPopupContent, onCreate); each show animates in and ends in onShow, each dismiss animates out,
 * removes the layer and ends in onDismiss. Back and a tap outside the content dismiss it unless
 * popupInfo says otherwise; the popup is destroyed with its host lifecycle.
 */
public abstract class BasePopupView extends FrameLayout implements DefaultLifecycleObserver, LifecycleOwner {

    /**
     * Null until show() creates a default; dismiss, processBackPress and the animator setup read
     * it unchecked, so they need a show() first.
     */
    public PopupInfo popupInfo;
    /**
     * Dismiss → Showing (show) → Show (doAfterShow) → Dismissing (dismiss) → Dismiss
     * (doAfterDismiss or destroy).
     */
    public PopupStatus popupStatus = PopupStatus.Dismiss;
    /** The layout of getImplLayoutId (or getInnerLayoutId) once added. */
    protected View popupImplView;
    protected PopupAnimator popupContentAnimator;
    protected ShadowBgAnimator shadowBgAnimator;
    /**
     * Guards the one-time content build in show(); destroy does not reset it, so a later show
     * reuses the built content.
     */
    protected boolean isCreated;
    /**
     * Runs the after-show and after-dismiss steps on the main thread; destroy clears every pending
     * post.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /** The popup's own lifecycle: created with its content, destroyed with destroy(). */
    protected final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    /**
     * The host lifecycle currently observed, kept so bindLifecycle can swap observers and destroy
     * can detach.
     */
    private Lifecycle mLifecycle;
    /**
     * The last keyboard height from checkKeyboard; above 0, back and dismiss hide the keyboard.
     */
    private int mKeyboardHeight;
    private Runnable mDismissWithRunnable;
    /**
     * Where the last outside touch went down, in this view's coordinates.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Held in a field so the same listener instance can be removed again.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mKeyboardListener = this::checkKeyboard;

    /**
     * Fixed instances so removeCallbacks can cancel a pending step: show cancels a pending
     * dismissal end, and dismiss cancels a pending show end.
     */
    private final Runnable mAfterShow = this::doAfterShow;
    private final Runnable mAfterDismiss = this::doAfterDismiss;

    public BasePopupView(@NonNull Context context) {
        super(context);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // ---- layout

    /** The whole layout of a popup that has no container of its own (direct subclasses). */
    protected int getInnerLayoutId() {
        return 0;
    }

    /** The content layout put into a container popup (center, bottom, attach ...). */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Adds the content layout; container popups put getImplLayoutId into their container. */
    protected void addInnerContent() {
        if (getInnerLayoutId() != 0) {
            popupImplView = LayoutInflater.from(getContext()).inflate(getInnerLayoutId(), this, false);
            addView(popupImplView);
        }
    }

    /** Applies sizes and positions; runs once, before onCreate. */
    protected void initPopupContent() {
    }

    public View getPopupContentView() {
        // The first child; for container subclasses this is the container layout they inflate in
        // their constructor, not popupImplView.
        return getChildAt(0);
    }

    public View getPopupImplView() {
        return popupImplView;
    }

    protected int getMaxWidth() {
        return popupInfo == null ? 0 : popupInfo.maxWidth;
    }

    protected int getMaxHeight() {
        return popupInfo == null ? 0 : popupInfo.maxHeight;
    }

    protected int getPopupWidth() {
        return popupInfo == null ? 0 : popupInfo.popupWidth;
    }

    protected int getPopupHeight() {
        return popupInfo == null ? 0 : popupInfo.popupHeight;
    }

    public int getAnimationDuration() {
        if (popupInfo == null) return CvPopup.INSTANCE.getAnimationDuration();
        // 1 ms rather than 0, so the after-show and after-dismiss steps are still posted and
        // animators that treat 0 or less as unset get a real value.
        if (popupInfo.popupAnimation == PopupAnimation.NoAnimation) return 1;
        // A value of -1 falls back to CvPopup's default, and 0 gives 0 ms.
        return popupInfo.animationDuration >= 0 ? popupInfo.animationDuration : CvPopup.INSTANCE.getAnimationDuration();
    }

    /** The content animator; by default the one popupInfo.popupAnimation names, else none. */
    protected PopupAnimator getPopupAnimator() {
        if (popupInfo == null || popupInfo.popupAnimation == null) return null;
        return animatorOf(popupInfo.popupAnimation);
    }

    protected PopupAnimator animatorOf(PopupAnimation animation) {
        switch (animation) {
            case NoAnimation:
                return null;
            case ScaleAlphaFromCenter:
                return new ScaleAlphaAnimator(getPopupContentView(), getAnimationDuration(), animation);
            default:
                // Every other animation becomes a TranslateAnimator, which slides from the bottom
                // for kinds it has no case for.
                return new TranslateAnimator(getPopupContentView(), getAnimationDuration(), animation);
        }
    }

    /** Names of the fragments this popup holds; they are removed from the activity on destroy. */
    protected List<String> getInternalFragmentNames() {
        // The default empty list means destroy removes no fragments.
        return new ArrayList<>();
    }

    // ---- life

    protected void init() {
    }

    protected void onCreate() {
    }

    protected void beforeShow() {
    }

    protected void onShow() {
    }

    protected void beforeDismiss() {
    }

    protected void onDismiss() {
    }

    protected void onDestroy() {
    }

    /** @return true when back was handled by the popup itself */
    protected boolean onBackPressed() {
        return false;
    }

    /** Told the keyboard height (px) whenever it changes; 0 when it closed. */
    protected void onKeyboardHeightChange(int height) {
    }

    public boolean isShow() {
        return popupStatus != PopupStatus.Dismiss;
    }

    public boolean isDismiss() {
        return popupStatus == PopupStatus.Dismiss;
    }

    public Activity getActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until it reaches an Activity; a context with none, such as
        // the application context, ends in null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public Window getHostWindow() {
        Activity activity = getActivity();
        return activity == null ? null : activity.getWindow();
    }

    public BasePopupView show() {
        // A repeat show while showing does nothing; a show during Dismissing goes ahead and
        // cancels the pending dismissal end below.
        if (popupStatus == PopupStatus.Showing || popupStatus == PopupStatus.Show) return this;
        Activity activity = getActivity();
        ViewGroup parent = popupInfo != null && popupInfo.attachRootView != null
                ? popupInfo.attachRootView
                : activity == null ? null : (ViewGroup) activity.getWindow().getDecorView();
        // Without a parent, or with a finishing activity, nothing is shown and popupInfo may stay
        // null.
        if (parent == null || (activity != null && activity.isFinishing())) return this;
        if (popupInfo == null) popupInfo = new PopupInfo();
        // Stops a pending doAfterDismiss from removing the view that is about to be re-added.
        handler.removeCallbacks(mAfterDismiss);
        popupStatus = PopupStatus.Showing;
        bindLifecycle(activity);
        // Detaches the view from an earlier parent, such as during a re-show while Dismissing,
        // because addView throws for a child that already has a parent.
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // An index equal to the child count appends; with 3 children, index 5 falls to the plain
        // addView on top.
        if (popupInfo.addViewIndex >= 0 && popupInfo.addViewIndex <= parent.getChildCount()) {
            parent.addView(this, popupInfo.addViewIndex, lp);
        } else {
            parent.addView(this, lp);
        }
        // The build order is: add the layout, init, initPopupContent for sizes, then the own
        // lifecycle enters CREATED before onCreate and the onCreated callback.
        if (!isCreated) {
            isCreated = true;
            addInnerContent();
            init();
            initPopupContent();
            // Moves the lifecycle to CREATED only from INITIALIZED.
            if (lifecycleRegistry.getCurrentState() == Lifecycle.State.INITIALIZED) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            }
            onCreate();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
        }
        beforeShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeShow(this);
        // Removed first, so repeated shows never register the keyboard listener twice.
        getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardListener);
        getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardListener);
        // Posted so layoutPopup and the animators see measured sizes once the view has been added
        // and laid out.
        post(() -> {
            layoutPopup();
            initAnimators();
            focusAndProcessBackPress();
            doShowAnimation();
            // The show counts as finished after the animation time, not on an animator end event.
            handler.postDelayed(mAfterShow, getAnimationDuration());
        });
        return this;
    }

    private void bindLifecycle(Activity activity) {
        // An explicit hostLifecycle wins over the activity's lifecycle.
        Lifecycle lifecycle = popupInfo.hostLifecycle != null ? popupInfo.hostLifecycle
                : activity instanceof LifecycleOwner ? ((LifecycleOwner) activity).getLifecycle() : null;
        // Rebinds only when the lifecycle changed, so showing again does not add the observer
        // twice.
        if (lifecycle != mLifecycle) {
            if (mLifecycle != null) mLifecycle.removeObserver(this);
            mLifecycle = lifecycle;
            if (lifecycle != null) lifecycle.addObserver(this);
        }
    }

    /** Places the content once the window is laid out, before the show animation. */
    protected void layoutPopup() {
    }

    protected void initAnimators() {
        // A colour of 0 counts as unset, so a fully transparent shadow cannot be chosen through
        // popupInfo.
        int shadowColor = popupInfo.shadowBgColor != 0 ? popupInfo.shadowBgColor : CvPopup.INSTANCE.getShadowBgColor();
        shadowBgAnimator = new ShadowBgAnimator(this, getAnimationDuration(), shadowColor);
        // Without a shadow the background is left as is, and doShowAnimation never starts the
        // shadow animator.
        if (popupInfo.hasShadowBg) shadowBgAnimator.initAnimator();
        PopupAnimator custom = popupInfo.customAnimator;
        // A custom animator is reused on every show; its target and duration are filled in only
        // while unset.
        popupContentAnimator = custom != null ? custom : getPopupAnimator();
        if (popupContentAnimator != null) {
            if (popupContentAnimator.targetView == null) popupContentAnimator.targetView = getPopupContentView();
            if (popupContentAnimator.animationDuration <= 0) popupContentAnimator.animationDuration = getAnimationDuration();
            // initAnimator moves the content to its hidden state just before doShowAnimation
            // starts.
            if (popupContentAnimator.targetView != null) popupContentAnimator.initAnimator();
        }
    }

    protected void doShowAnimation() {
        if (popupInfo.hasShadowBg && shadowBgAnimator != null) shadowBgAnimator.animateShow();
        if (popupContentAnimator != null && popupContentAnimator.targetView != null) popupContentAnimator.animateShow();
    }

    protected void doDismissAnimation() {
        if (popupInfo.hasShadowBg && shadowBgAnimator != null) shadowBgAnimator.animateDismiss();
        if (popupContentAnimator != null && popupContentAnimator.targetView != null) popupContentAnimator.animateDismiss();
    }

    protected void doAfterShow() {
        // A dismiss during the show changed the status, so a late after-show step does nothing.
        if (popupStatus != PopupStatus.Showing) return;
        popupStatus = PopupStatus.Show;
        onShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
        if (popupInfo.autoOpenSoftInput) {
            EditText editText = findEditText(this);
            // Both flags must be set; the first EditText in depth-first child order gets the
            // keyboard.
            if (editText != null && popupInfo.autoFocusEditText) KeyboardUtils.showSoftInput(editText);
        }
    }

    private EditText findEditText(View view) {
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

    protected void focusAndProcessBackPress() {
        // Focus lets this view receive key events, which the back listener needs.
        setFocusableInTouchMode(true);
        requestFocus();
        View.OnKeyListener backListener = (v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                processBackPress();
                return true;
            }
            // Back key-down events are consumed too, so only the key-up triggers processBackPress;
            // other keys pass on.
            return keyCode == KeyEvent.KEYCODE_BACK;
        };
        setOnKeyListener(backListener);
        // A focused EditText receives key events instead of this view, so it gets the same
        // listener.
        setEditTextKeyListener(this, backListener);
    }

    /**
     * Only views present at this moment get the listener; children added later do not.
     */
    private void setEditTextKeyListener(View view, View.OnKeyListener listener) {
        if (view instanceof EditText) view.setOnKeyListener(listener);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEditTextKeyListener(group.getChildAt(i), listener);
            }
        }
    }

    /** Back: the popup's own handling first, then the callback, then dismissal if allowed. */
    public void processBackPress() {
        if (onBackPressed()) return;
        if (popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed(this)) return;
        // With the keyboard open, back only hides it, and the popup stays until a second back.
        if (popupInfo.isDismissOnBackPressed) dismissOrHideSoftInput();
    }

    public void dismissOrHideSoftInput() {
        if (mKeyboardHeight > 0) {
            KeyboardUtils.hideSoftInput(this);
        } else {
            dismiss();
        }
    }

    public void dismiss() {
        // A repeat dismiss does nothing; a dismiss during Showing is allowed and cancels the
        // pending after-show step.
        if (popupStatus == PopupStatus.Dismissing || popupStatus == PopupStatus.Dismiss) return;
        handler.removeCallbacks(mAfterShow);
        popupStatus = PopupStatus.Dismissing;
        if (mKeyboardHeight > 0) KeyboardUtils.hideSoftInput(this);
        clearFocus();
        beforeDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeDismiss(this);
        doDismissAnimation();
        // doAfterDismiss runs after the animation time even when an animator skipped its dismiss.
        handler.postDelayed(mAfterDismiss, getAnimationDuration());
    }

    /** Dismisses, then runs runnable once the popup is gone. */
    public void dismissWith(Runnable runnable) {
        // Replaces an earlier runnable; if already dismissing or dismissed, dismiss returns early
        // and the runnable waits for the next dismissal end.
        mDismissWithRunnable = runnable;
        dismiss();
    }

    public void delayDismiss(long delay) {
        // A negative delay counts as 0; each call posts its own dismiss, which show() does not
        // cancel, and only destroy clears it.
        handler.postDelayed(this::dismiss, Math.max(delay, 0));
    }

    public void toggle() {
        // isShow is true for Showing, Show and Dismissing, so toggling during Dismissing calls
        // dismiss, which returns early.
        if (isShow()) {
            dismiss();
        } else {
            show();
        }
    }

    protected void doAfterDismiss() {
        getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardListener);
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        View content = getPopupContentView();
        // Resets the Y translation so the next TranslateAnimator.initAnimator records 0, not the
        // hidden offset, as its shown position.
        if (content != null) content.setTranslationY(0);
        popupStatus = PopupStatus.Dismiss;
        onDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
        // Cleared before running, so a runnable that dismisses again cannot run itself twice.
        if (mDismissWithRunnable != null) {
            Runnable runnable = mDismissWithRunnable;
            mDismissWithRunnable = null;
            runnable.run();
        }
        if (popupInfo.isDestroyOnDismiss) destroy();
    }

    /** Ends the popup for good: it leaves its host lifecycle and gives up its fragments. */
    public void destroy() {
        if (mLifecycle != null) {
            mLifecycle.removeObserver(this);
            mLifecycle = null;
        }
        Activity activity = getActivity();
        if (activity instanceof FragmentActivity) {
            List<String> names = getInternalFragmentNames();
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            // Removes every fragment whose simple class name is listed; commitAllowingStateLoss
            // lets this run after the activity saved its state.
            if (!names.isEmpty() && !manager.isDestroyed()) {
                androidx.fragment.app.FragmentTransaction ft = manager.beginTransaction();
                for (Fragment fragment : manager.getFragments()) {
                    if (names.contains(fragment.getClass().getSimpleName())) ft.remove(fragment);
                }
                ft.commitAllowingStateLoss();
            }
        }
        // The null token clears every pending post: after-show, after-dismiss and delayed
        // dismissals.
        handler.removeCallbacksAndMessages(null);
        getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardListener);
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        popupStatus = PopupStatus.Dismiss;
        onDestroy();
        // A popup that was never shown keeps its lifecycle at INITIALIZED, and no destroy event is
        // sent.
        if (lifecycleRegistry.getCurrentState() != Lifecycle.State.INITIALIZED) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // A subclass may watch its own lifecycle; only the host's end destroys the popup.
        if (owner != this) destroy();
    }

    // ---- keyboard

    private void checkKeyboard() {
        Window window = getHostWindow();
        if (window == null) return;
        View decor = window.getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        // The keyboard height is the decor height below the visible frame minus the navigation
        // bar: decor 2340, visible bottom 1500 and nav bar 130 give 710.
        int height = decor.getHeight() - visible.bottom - XPopupUtils.getNavBarHeight(window);
        if (height < 0) height = 0;
        // Only changes go on, so layout passes with the same height do nothing.
        if (height == mKeyboardHeight) return;
        mKeyboardHeight = height;
        onKeyboardHeightChange(height);
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onKeyBoardStateChanged(this, height);
        if (popupInfo.isMoveUpToKeyboard) {
            if (height > 0) {
                XPopupUtils.moveUpToKeyboard(height, this);
            } else {
                XPopupUtils.moveDown(this);
            }
        }
    }

    // ---- touches

    private boolean isInContent(MotionEvent event) {
        View content = getPopupContentView();
        if (content == null) return false;
        Rect rect = new Rect();
        content.getGlobalVisibleRect(rect);
        int[] me = new int[2];
        getLocationOnScreen(me);
        // Local event coordinates are shifted by this view's screen position before the test
        // against the content's visible rect.
        return rect.contains((int) (event.getX() + me[0]), (int) (event.getY() + me[1]));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches off the content are also offered to the views below, and this view still handles
        // them afterwards.
        if (popupInfo != null && popupInfo.isTouchThrough && !isInContent(ev)) {
            passTouchThrough(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void passTouchThrough(MotionEvent ev) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) return;
        int index = parent.indexOfChild(this);
        // Walks the siblings below in drawing order, nearest first; the first visible one that
        // consumes the event ends the search.
        for (int i = index - 1; i >= 0; i--) {
            View below = parent.getChildAt(i);
            if (below.getVisibility() == VISIBLE && below.dispatchTouchEvent(ev)) return;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isInContent(event)) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            // CANCEL counts like UP, so a cancelled short gesture also counts as a tap outside.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                // Only a tap counts: a move under 20 px, with squared distance below 400, so 12
                // and 15 px give 369 and count.
                if (dx * dx + dy * dy < 20 * 20) {
                    if (popupInfo != null && popupInfo.xPopupCallback != null) {
                        popupInfo.xPopupCallback.onClickOutside(this);
                    }
                    if (popupInfo != null && popupInfo.isDismissOnTouchOutside) dismiss();
                }
                break;
            default:
                break;
        }
        // Returning false lets the touch reach the views behind; after a false on ACTION_DOWN,
        // this view gets no later events of that gesture.
        return popupInfo == null || !popupInfo.isClickThrough;
    }
}
