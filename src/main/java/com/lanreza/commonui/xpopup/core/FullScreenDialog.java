/*
 * Gives a popup its own window: a transparent, undimmed dialog filling the screen, with the popup
 * view as its only content. setContent must be called before the dialog is created, because
 * onCreate reads contentView and its popupInfo. onCreate also hides the status or navigation bar
 * when popupInfo asks for that. The back key is routed to the popup's handleBackPressed.
 */
package com.lanreza.commonui.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import com.lanreza.commonui.R;

/**
 * The window a popup shows in: a transparent dialog covering the whole screen whose only content
 * is the popup view. The back key goes to the popup. Its views take the lifecycle, view models and
 * saved state of the activity that shows it (a ComposeView in a popup needs them).
 */
public class FullScreenDialog extends Dialog {
    /**
     * Package-visible so other popup code can reach the popup this dialog shows.
     */
    BasePopupView contentView;
    /**
     * The context the dialog was built with; it only supplies tree owners when it is a
     * ComponentActivity.
     */
    private final Context owner;

    public FullScreenDialog(Context context) {
        super(context, R.style.NemoCommon_FullScreenDialog);
        owner = context;
    }

    public FullScreenDialog setContent(BasePopupView view) {
        this.contentView = view;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Without a window or content, the dialog keeps the style's defaults and shows nothing of
        // its own.
        if (window == null || contentView == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clears the system dim so that any shadow comes from the popup view alone.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (contentView.popupInfo != null && !contentView.popupInfo.hasStatusBar) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // A view can have only one parent, and setContentView would throw if the popup were still
        // attached to an earlier window, for example after being shown before.
        if (contentView.getParent() instanceof ViewGroup) ((ViewGroup) contentView.getParent()).removeView(contentView);
        setContentView(contentView);
        // Owners are set on the decor view, where view-tree lookups from inside the popup end.
        // With any other context they stay unset.
        if (owner instanceof ComponentActivity) {
            ViewTreeLifecycleOwner.set(window.getDecorView(), (ComponentActivity) owner);
            ViewTreeViewModelStoreOwner.set(window.getDecorView(), (ComponentActivity) owner);
            ViewTreeSavedStateRegistryOwner.set(window.getDecorView(), (ComponentActivity) owner);
        }
        if (contentView.popupInfo != null && !contentView.popupInfo.hasNavigationBar) hideNavigationBar();
    }

    /** Hides the navigation bar (immersive, shown again by a swipe). */
    @SuppressWarnings("deprecation")
    public void hideNavigationBar() {
        Window window = getWindow();
        if (window == null) return;
        View decor = window.getDecorView();
        // ORs the new flags into the current ones so earlier system UI flags are kept. Sticky
        // immersive lets a swipe bring the bar back for a while.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and the up event of the back key are consumed, but only the up calls
        // handleBackPressed, so one press acts once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && contentView != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) contentView.handleBackPressed();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Falls back to the normal dialog behaviour when no popup is set.
        if (contentView != null) contentView.handleBackPressed();
        else super.onBackPressed();
    }
}
