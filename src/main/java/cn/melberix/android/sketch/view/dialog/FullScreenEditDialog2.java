/*
 * Full-screen text editor popup that takes an initial text, lets the user edit up to 200
 * characters and returns the result through a ListenTextAction callback. The constructor cuts the
 * initial text. onCreate binds the views, caps the input length, fills and focuses the editor and
 * opens the soft keyboard. When hosted by SketchActivity2, it blurs that activity's root view and
 * watches keyboard height through a KeyboardHeightProvider; onKeyboardHeightChanged then moves the
 * edit area above the keyboard. The provider is closed in doAfterDismiss, and dismiss does nothing
 * until onShow has set show.
 */
package cn.melberix.android.sketch.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.SketchActivity2;
import cn.melberix.android.sketch.utils.KeyboardHeightObserver;
import cn.melberix.android.sketch.utils.KeyboardHeightProvider;
import cn.melberix.android.sketch.utils.SoftInputUtils;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.BlurringView;
import cn.melberix.android.sketch.view.CmEditText;
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FullScreenEditDialog2 extends FullScreenPopupView implements View.OnClickListener, KeyboardHeightObserver {

    public Context mContext;
    /**
     * Initial text cut to its first 200 characters; null when the constructor got none.
     */
    public String selText;
    public CmEditText mEditText;
    public View sure;
    public ListenTextAction listener;
    /**
     * Last keyboard height applied, used to skip changes of 10 px or less.
     */
    public int lastHeight;
    public View fl_edit_space;
    public RelativeLayout.LayoutParams layoutParams;
    public KeyboardHeightProvider keyboardHeightProvider;
    public int screenHeight;
    public View iv_shadow_top;
    public View iv_shadow_bottom;
    public BlurringView blurringView;
    /**
     * Set by onShow; dismiss is ignored until then.
     */
    public boolean show;


    public FullScreenEditDialog2(Context mContext, String selText) {
        // Delegates to the one-argument constructor and leaves selText null for empty or null
        // input; a 250-character string is stored as its first 200 characters, matching the input
        // filter set in onCreate.
        this(mContext);
        if (TextUtils.isEmpty(selText)) {
            return;
        }
        this.selText = selText.length() > 200 ? selText.substring(0, 200) : selText;
    }

    public FullScreenEditDialog2(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void onShow() {
        show = true;
        super.onShow();
    }

    @Override
    public void dismiss() {
        if (show) {
            super.dismiss();
        }
    }

    @Override
    public void doAfterDismiss() {
        super.doAfterDismiss();
        if (keyboardHeightProvider != null) {
            // The provider exists only when the host is SketchActivity2, hence the null check.
            keyboardHeightProvider.close();
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_fullscreen_edit2;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.close).setOnClickListener(this);
        sure = findViewById(R.id.sure);
        sure.setOnClickListener(this);
        // Used only as a guard: onKeyboardHeightChanged ignores events while this is zero.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        mEditText = findViewById(R.id.editText);
        fl_edit_space = findViewById(R.id.fl_edit_space);
        iv_shadow_top = findViewById(R.id.iv_shadow_top);
        iv_shadow_bottom = findViewById(R.id.iv_shadow_bottom);
        //最多200个字
        blurringView = findViewById(R.id.blur);
        InputFilter[] filters = {new InputFilter.LengthFilter(200)};
        mEditText.setFilters(filters);
        // Assumes the edit area sits in a RelativeLayout; this same params object is changed and
        // reapplied on each keyboard change.
        layoutParams = (RelativeLayout.LayoutParams) fl_edit_space.getLayoutParams();
        if (mContext instanceof SketchActivity2) {
            SketchActivity2 sketchActivity2 = (SketchActivity2) mContext;
            View rootview = sketchActivity2.getRootview();
            blurringView.setBlurredView(rootview);
            keyboardHeightProvider = new KeyboardHeightProvider(sketchActivity2);
            keyboardHeightProvider.setKeyboardHeightObserver(this);
            // Posted so the provider starts on a later main-thread pass, after onCreate has
            // returned.
            post(new Runnable() {
                public void run() {
                    keyboardHeightProvider.start();
                }
            });

        }
        if (TextUtils.isEmpty(selText)) {
            mEditText.setText("");
        } else {
            mEditText.setText(selText);
            mEditText.setSelection(selText.length());
            // Texts longer than 20 characters are left-aligned instead of using the layout's
            // gravity.
            if (selText.length() > 20) {
                mEditText.setGravity(Gravity.LEFT);
            }
        }

        mEditText.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The top shadow shows when the editor's top is within half the shadow's height of
                // the container, and the bottom shadow shows when less than half its height
                // remains below; with a 40 px shadow, top 15 shows it because 15 < 20.
                iv_shadow_top.setVisibility(top < iv_shadow_top.getHeight() / 2 ? View.VISIBLE : View.INVISIBLE);
                iv_shadow_bottom.setVisibility(fl_edit_space.getHeight() - bottom >= iv_shadow_bottom.getHeight() / 2 ? View.INVISIBLE : View.VISIBLE);
            }
        });

        mEditText.setFocusable(true);
        mEditText.requestFocus();
        // Posted so the keyboard opens after the focus request has been handled.
        mEditText.post(() -> SoftInputUtils.openSoftInput(mEditText));

    }

    public FullScreenEditDialog2 listenText(ListenTextAction listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void doAfterShow() {
        super.doAfterShow();
        if (mContext instanceof SketchActivity2) {
            // The navigation bar is hidden only when the host is SketchActivity2.
            UiUtil.hideNavigationBar((Activity) mContext);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the confirm button yields text, so the close button passes null and a listener can
        // tell a cancel from an empty confirm, which gives "".
        String text = null;
        if (v.getId() == R.id.sure) text = mEditText.getText().toString().trim();
        if (null != listener) listener.onText(text);
        // Hides the keyboard before dismissing, so it does not stay open over the host.
        SoftInputUtils.hideSoftInput(mEditText);
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 动态设置位置尽量使键盘显示在底部并且不遮挡按钮
    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // Returns until screenHeight is known and skips small jitter: with lastHeight 800, a new
        // height of 805 returns, while a change from 0 to 800 is applied.
        if (screenHeight == 0 || Math.abs(lastHeight - height) <= 10) {
            return;
        }
        lastHeight = height;
        // A bottom margin equal to the keyboard height puts the edit area directly above the
        // keyboard.
        layoutParams.bottomMargin = height;
        fl_edit_space.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams sureLayoutParams = (RelativeLayout.LayoutParams) sure.getLayoutParams();
        // If the confirm button extends past the popup's right edge, the overflow is added to its
        // end margin; right 1100 with width 1080 adds 20 px.
        if (sure.getRight() > getWidth()) {
            sureLayoutParams.setMarginEnd(sureLayoutParams.getMarginEnd() + sure.getRight() - getWidth());
            sure.setLayoutParams(sureLayoutParams);
        }
    }

    /**
     * Receives the trimmed confirmed text, or null when the dialog was closed.
     */
    public interface ListenTextAction {
        void onText(String text);
    }

}
