/*
 * Runs a cut-out screen for the bitmap stored in EditorBitmapCache under "INPUT_BITMAP". That
 * bitmap is shown in a CutOutImageView, whose callbacks switch the undo and confirm buttons
 * between enabled and dimmed looks. Confirming clips the bitmap, stores it under "TRIMMED_BITMAP"
 * and sets result 1235; close and back set result 0. Each exit path goes through finishThis, which
 * plays the buttons' exit animations and finishes 300 ms later with a custom transition. A help
 * popup can be opened, and its view receives the activity's pause, resume and destroy calls while
 * it is showing.
 */
package cn.melberix.android.sketch.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.melberix.android.sketch.MelberixSketch;
import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.SketchActivity2;
import cn.melberix.android.sketch.model.CutoutBitmapInfo;
import cn.melberix.android.sketch.utils.AnimationUtil;
import cn.melberix.android.sketch.utils.EditorBitmapCache;
import cn.melberix.android.sketch.utils.ReportUtils;
import cn.melberix.android.sketch.utils.ToastUtils;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.CutOutImageView;
import cn.melberix.android.sketch.view.dialog.CutHelperView;
import com.lanreza.commonui.xpopup.XPopup;
import com.lanreza.commonui.xpopup.animator.PopupAnimator;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ICutActivity extends BaseActivity {
    public CutOutImageView mIGEditorView;
    /**
     * Undo button's translation, read before its entry animation, used as the horizontal offset
     * for both the undo and help buttons when they animate in and out.
     */
    public float translationX;
    public ImageView mUndoButton;
    public ImageView imoji_ib_help;
    public ImageView mNextButton;
    public View ivClose;
    /**
     * Created anew each time help is opened and null until then, which is why the lifecycle
     * methods check it.
     */
    public CutHelperView cutHelperView;
    public View rootView;
    public ToastUtils toastUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.hideNavigationBar(this);
        // Pads the decor view on its left by the notch margin held by SketchActivity2; a zero
        // margin leaves the padding untouched.
        if (SketchActivity2.NOTCHMARGIN != 0) {
            getWindow().getDecorView().setPadding(SketchActivity2.NOTCHMARGIN, 0, 0, 0);
        }
        setContentView(R.layout.fragment_cut);
        // initView must run first: it assigns mIGEditorView and the buttons, which setBitmap and
        // initSize dereference.
        initView();
        setBitmap();
        initSize();
    }

    public final void initSize() {
        // Only on pads: the four buttons become 40 dp squares with new margins; other devices keep
        // the layout's sizes.
        if (MelberixSketch.instance().isPad) {
            imoji_ib_help.getLayoutParams().width = UiUtil.dp2px(this, 40);
            imoji_ib_help.getLayoutParams().height = UiUtil.dp2px(this, 40);
            mUndoButton.getLayoutParams().width = UiUtil.dp2px(this, 40);
            mUndoButton.getLayoutParams().height = UiUtil.dp2px(this, 40);
            mNextButton.getLayoutParams().width = UiUtil.dp2px(this, 40);
            mNextButton.getLayoutParams().height = UiUtil.dp2px(this, 40);
            ivClose.getLayoutParams().width = UiUtil.dp2px(this, 40);
            ivClose.getLayoutParams().height = UiUtil.dp2px(this, 40);
            ((ViewGroup.MarginLayoutParams) ivClose.getLayoutParams()).topMargin = UiUtil.dp2px(this, 12);
            ((ViewGroup.MarginLayoutParams) ivClose.getLayoutParams()).setMarginStart(UiUtil.dp2px(this, 20));
            ((ViewGroup.MarginLayoutParams) mNextButton.getLayoutParams()).topMargin = UiUtil.dp2px(this, 12);
            ((ViewGroup.MarginLayoutParams) mNextButton.getLayoutParams()).setMarginEnd(UiUtil.dp2px(this, 20));
            ((ViewGroup.MarginLayoutParams) mUndoButton.getLayoutParams()).bottomMargin = UiUtil.dp2px(this, 32);
            ((ViewGroup.MarginLayoutParams) mUndoButton.getLayoutParams()).setMarginEnd(UiUtil.dp2px(this, 24));
            ((ViewGroup.MarginLayoutParams) imoji_ib_help.getLayoutParams()).bottomMargin = UiUtil.dp2px(this, 24);
            ((ViewGroup.MarginLayoutParams) imoji_ib_help.getLayoutParams()).setMarginEnd(UiUtil.dp2px(this, 24));
        }
    }

    public final void setBitmap() {
        CutoutBitmapInfo info = (CutoutBitmapInfo) getIntent().getSerializableExtra("cut");
        // The editable bitmap comes from the shared cache under this key, not from the intent
        // extra.
        Bitmap bitmap = EditorBitmapCache.getInstance().get("INPUT_BITMAP");
        mIGEditorView.setBitmap(bitmap);
    }

    public final void showCutHelp() {
        // A new helper view replaces any previous one in the field, so lifecycle forwarding
        // targets the latest popup.
        cutHelperView = new CutHelperView(this, rootView);
        XPopup.Builder builder =
                new XPopup.Builder(ICutActivity.this).dismissOnBackPressed(false);
        builder.customAnimator(new PopupAnimator() {
            @Override
            public void initAnimator() {
                // Start state of 90% scale and full transparency, so animateShow grows and fades
                // the popup in over 300 ms.
                targetView.setScaleX(0.9f);
                targetView.setScaleY(0.9f);
                targetView.setAlpha(0f);
            }

            @Override
            public void animateShow() {
                targetView.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .alpha(1f)
                        .setDuration(300)
                        .start();
            }

            @Override
            public void animateDismiss() {
                // Dismissal slides the popup down by its own height while fading out, rather than
                // reversing the show animation.
                targetView.animate()
                        .translationY(targetView.getHeight())
                        .alpha(0f)
                        .setDuration(300)
                        .start();
            }
        }).asCustom(cutHelperView).show();
    }

    public final void initView() {
        toastUtils = new ToastUtils(this);
        mUndoButton = findViewById(R.id.imoji_ib_undo);
        rootView = findViewById(R.id.view_cut);
        imoji_ib_help = findViewById(R.id.imoji_ib_help);
        imoji_ib_help.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      @SensorsDataInstrumented
                                      public void onClick(View v) {
                                          ReportUtils.getInstance().sendEventLog("角色抠图页面", "角色抠图-帮助", null);
                                          showCutHelp();
                                          SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                      }
                                  }
        );
        mUndoButton.setOnClickListener(v -> {
            ReportUtils.getInstance().sendEventLog("角色抠图页面", "角色抠图-撤销", null);
            mIGEditorView.undo();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
        );
        mNextButton = findViewById(R.id.imoji_ib_tag);
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this::close);
        // The confirm button starts unclickable; only canCutDoneCallback(true) enables it.
        mNextButton.setClickable(false);
        mNextButton.setOnClickListener(v -> {
            // Alpha doubles as the enabled flag: it is exactly 1.0 only after
            // canCutDoneCallback(true), so a tap at 0.5 does nothing except the tracking call.
            if (mNextButton.getAlpha() == 1.0f) {
                ReportUtils.getInstance().sendEventLog("角色抠图页面", "角色抠图-确定", null);
                handleBitmapReady(mIGEditorView.clipBitmap());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Read before the posted entry animations move the button, so it holds the resting offset.
        translationX = mUndoButton.getTranslationX();

        mIGEditorView = findViewById(R.id.imoji_editor_view);
        // Posted to the undo button's queue so the entry animations start after layout instead of
        // inside initView.
        mUndoButton.post(new Runnable() {
            @Override
            public void run() {
                AnimationUtil.animAlpha(mNextButton, false, 0.5f);
                AnimationUtil.animHorAndAlpha(true, mUndoButton, translationX, true, 0.5f);
                AnimationUtil.animHorAndAlpha(true, imoji_ib_help, translationX, false);
            }
        });
        mIGEditorView.setCutImageCallback(new CutOutImageView.CutImageCallback() {
            @Override
            public void canCutDoneCallback(boolean result) {
                // Alpha and clickability change together, so the alpha check in the confirm
                // handler matches whether a cut can be made.
                if (result) {
                    mNextButton.setAlpha(1.0f);
                    mNextButton.setClickable(true);
                } else {
                    mNextButton.setAlpha(0.5f);
                    mNextButton.setClickable(false);
                }
            }

            @Override
            public void canUndoCallback(boolean result) {
                // Undo stays clickable either way; only its alpha shows whether an undo is
                // possible.
                if (!result) {
                    mUndoButton.setAlpha(0.5f);
                } else {
                    mUndoButton.setAlpha(1.0f);
                }
            }
        });
    }

    public final void handleBitmapReady(Bitmap bitmap) {
        // A null or zero-sized clip shows a toast and keeps the screen open; only a valid bitmap
        // is put in the cache.
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            toastUtils.showCenterShortToast(getString(R.string.nemoide_sketch_pic_length_none_zero));
        } else {
            EditorBitmapCache.getInstance().put("TRIMMED_BITMAP", bitmap);
            // Result code 1235 marks a confirmed cut; the cancel paths set 0.
            setResult(1235);
            finishThis();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(0);
        finishThis();
    }

    @SensorsDataInstrumented
    public void close(View view) {
        ReportUtils.getInstance().sendEventLog("角色抠图页面", "角色抠图-取消", null);
        setResult(0);
        finishThis();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final void finishThis() {
        // When UiUtil.isFastClick reports a fast click, the call returns without animating or
        // scheduling finish.
        if (UiUtil.isFastClick()) {
            return;
        }
        AnimationUtil.animAlpha(mNextButton, true);
        AnimationUtil.animHorAndAlpha(false, mUndoButton, translationX, true);
        AnimationUtil.animHorAndAlpha(false, imoji_ib_help, translationX, true);
        // finish is delayed 300 ms so the exit animations can play before the activity closes.
        mNextButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 300);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the cut_in/cut_out transition to every finish, including the delayed one from
        // finishThis.
        overridePendingTransition(R.anim.cut_in, R.anim.cut_out);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lifecycle calls are forwarded only while the help popup is showing.
        if (cutHelperView != null && cutHelperView.isShow()) {
            cutHelperView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cutHelperView != null && cutHelperView.isShow()) {
            cutHelperView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cutHelperView != null && cutHelperView.isShow()) {
            cutHelperView.onDestroy();
        }
    }
}
