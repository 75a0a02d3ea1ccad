/*
 * Base search screen with an animated entry and exit, leaving subclasses to supply the hint, the
 * search action and the cancel action. onCreate binds views, wires the listeners, creates a
 * keyboard height provider, filters typed text, opens the soft keyboard and starts the entry
 * animation from a hidden root. Keyboard height changes are received only between onResume and
 * onPause, and they toggle the cursor and delete icon. finish is overridden to play the exit
 * animation, which calls finishAnim once its value reaches 0.
 */
package com.melberix.lunar.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melberix.live.R;
import com.melberix.lunar.util.RxToastKt;
import com.melberix.lunar.util.ScreenUtils;
import com.melberix.lunar.util.SoftInputUtils;
import com.melberix.lunar.util.StringUtil;
import com.melberix.lunar.view.KeyboardHeightObserver;
import com.melberix.lunar.view.KeyboardHeightProvider;

public abstract class BaseSearchActivity
        extends BaseActivity2
        implements KeyboardHeightObserver {

    /**
     * Called only from the IME search action, with the trimmed and non-empty text.
     */
    public abstract void doSearch(String keyword);

    public abstract String getHint();

    /**
     * Called by both the cancel text and the back key.
     */
    public abstract void doCancel();

    public View root;
    public View animRoot;
    public View shade_area;
    public View cancelTv;

    public EditText  search_edit;
    public ImageView search_delete;

    public BaseSearchActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        search_edit.setHint(getHint());

        // The provider lives until onDestroy closes it, and starting it is posted to the edit
        // text's queue so it runs after the view is attached rather than inside onCreate.
        mKeyboardHeightProvider = new KeyboardHeightProvider(this);
        // 开启键盘高度监听
        search_edit.post(new Runnable() {
            @Override
            public void run() {
                mKeyboardHeightProvider.start();
            }
        });

        // Each inserted chunk is run through the search string filter, and the original text is
        // kept only when the filter leaves it unchanged; otherwise the filtered text replaces what
        // was typed.
        search_edit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                String content = StringUtil.getFilterSearchStr(source.toString());
                if (content.equals(source.toString())) {
                    return source;
                } else {
                    return content;
                }
            }
        }});
        SoftInputUtils.openSoftInput(search_edit);
        // Starting fully transparent keeps the first frame hidden until the fade-in in enterAnim
        // brings alpha to 1.
        root.setAlpha(0f);
        enterAnim();
    }

    public final void initView() {
        root = findViewById(R.id.root);
        animRoot = findViewById(R.id.animRoot);
        shade_area = findViewById(R.id.shade_area);
        cancelTv = findViewById(R.id.cancelTv);
        search_edit = findViewById(R.id.search_edit);
        search_delete = findViewById(R.id.search_delete);
    }

    /**
     * Holds the last submitted keyword after trimming, and is written only when a search action
     * fires.
     */
    public String keyword;

    public final void initListener() {
        cancelTv.setOnClickListener(v -> doCancel());
        search_delete.setOnClickListener(v -> search_edit.setText(""));
        // A press on the shade hides the cursor and keyboard, and the release is reported as a
        // click. Returning false leaves the event for the view's own handling.
        shade_area.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    search_edit.setCursorVisible(false);
                    SoftInputUtils.hideSoftInput(search_edit);
                    break;
                case MotionEvent.ACTION_UP:
                    shade_area.performClick();
                    break;
                default:
                    break;
            }
            return false;
        });
        // Tapping the field shows the shade again, which a successful search hides.
        search_edit.setOnClickListener(v -> shade_area.setVisibility(View.VISIBLE));
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int convertCount, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon is shown only while the field holds text, so clearing it with
                // the delete button also hides the icon.
                if (TextUtils.isEmpty(s)) {
                    search_delete.setVisibility(View.GONE);
                } else {
                    search_delete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Input of just spaces trims to empty, shows
                // an error toast and keeps the keyboard open.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = search_edit.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        RxToastKt.toastError("搜索内容不能为空");
                    } else {
                        SoftInputUtils.hideSoftInput(v);
                        shade_area.setVisibility(View.GONE);
                        doSearch(keyword);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public KeyboardHeightProvider mKeyboardHeightProvider;

    @Override
    public void onResume() {
        super.onResume();
        // The observer is attached only while resumed and detached in onPause, so no height
        // callbacks reach a paused screen.
        mKeyboardHeightProvider.setKeyboardHeightObserver(this);
    }

    @Override
    public void onPause() {
        mKeyboardHeightProvider.setKeyboardHeightObserver(null);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mKeyboardHeightProvider.close();
        super.onDestroy();
    }

    public void enterAnim() {
        // Posted so the measured width and the left and right edges read below are laid out before
        // the animation uses them.
        animRoot.post(() -> {
            //1.canceltv 向左位移动画
            ConstraintLayout.LayoutParams lp        = (ConstraintLayout.LayoutParams) cancelTv.getLayoutParams();
            // The cancel text starts shifted right by its own right margin and slides back to its
            // place while fading in.
            TranslateAnimation            translate = new TranslateAnimation(lp.rightMargin, 0, 0, 0);
            AlphaAnimation                alpha     = new AlphaAnimation(0, 1);
            AnimationSet                  animSet   = new AnimationSet(true);
            animSet.setDuration(333);
            animSet.setFillAfter(true);
            animSet.addAnimation(translate);
            animSet.addAnimation(alpha);
            cancelTv.startAnimation(animSet);
            //2.animRoot 向左位移动画
            ObjectAnimator fade_in = ObjectAnimator.ofFloat(root, "alpha", 0, 1);
            fade_in.setDuration(333);
            fade_in.start();
            int width = animRoot.getMeasuredWidth();
            int start = animRoot.getLeft();
            int end   = animRoot.getRight();
            ValueAnimator searchAnim = ValueAnimator.ofFloat(0, 1);
            searchAnim.setDuration(333);
            searchAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float rate     = (float) animation.getAnimatedValue();
                    // The panel is offset right by (1 - rate) of its width, so with width 600 and
                    // left 40 it starts at 640, passes 340 at rate 0.5 and rests at 40.
                    int   newStart = (int) (start + (1 - rate) * width);
                    int   newEnd   = (int) (end + (1 - rate) * width);
                    animRoot.layout(newStart, animRoot.getTop(), newEnd, animRoot.getBottom());
                    // The field's left edge moves from -0.8 of the width to 0, so with width 600
                    // it starts at -480, while its right edge stays at the panel's original right.
                    int edittextStart = (int) ((rate - 1) * 0.8 * width);
                    search_edit.layout(edittextStart, search_edit.getTop(), end, search_edit.getBottom());
                    animRoot.setAlpha(rate);
                }
            });
            searchAnim.start();
        });
    }

    /**
     * Reverses the entry animation: the keyboard is hidden, the cancel text slides back out and
     * fades, the root fades out, and the panel's right edge shrinks toward its left edge.
     */
    public void exitAnim() {
        SoftInputUtils.hideSoftInput(search_edit);
        //1.canceltv 向右位移动画
        ConstraintLayout.LayoutParams lp        = (ConstraintLayout.LayoutParams) cancelTv.getLayoutParams();
        TranslateAnimation            translate = new TranslateAnimation(0, lp.rightMargin, 0, 0);
        AlphaAnimation                alpha     = new AlphaAnimation(1, 0);
        AnimationSet                  animSet   = new AnimationSet(true);
        animSet.setDuration(333);
        animSet.addAnimation(translate);
        animSet.addAnimation(alpha);
        cancelTv.startAnimation(animSet);
        //2.animRoot 向左收缩动画
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(root, "alpha", 1, 0);
        fadeOut.setDuration(333);
        fadeOut.start();
        int width = animRoot.getWidth();
        ValueAnimator searchAnim = ValueAnimator.ofFloat(1, 0);
        searchAnim.setDuration(333);
        searchAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rate     = (float) animation.getAnimatedValue();
                int   newRight = (int) (animRoot.getLeft() + rate * width);
                animRoot.layout(animRoot.getLeft(), animRoot.getTop(), newRight, animRoot.getBottom());
                animRoot.setAlpha(rate);
                // The last frame reports 0, and only then is finishAnim called with no transition
                // animation.
                if (rate == 0) {
                    finishAnim(0, 0);
                }
            }
        });
        searchAnim.start();
    }

    /**
     * Every finish call on this screen plays the exit animation instead of closing at once, and
     * the real close happens in finishAnim when it ends.
     */
    @Override
    public void finish() {
        exitAnim();
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the subclass cancel action, so it behaves like tapping the cancel
        // text.
        doCancel();
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        //键盘弹起的时候显示光标和删除图标
        if (height > 0.25 * ScreenUtils.getScreenHeight()) {
            search_edit.setCursorVisible(true);
            if (!TextUtils.isEmpty(search_edit.getText().toString())) {
                search_delete.setVisibility(View.VISIBLE);
            }
        } else {
            search_edit.setCursorVisible(false);
            search_delete.setVisibility(View.GONE);
        }
    }
}
