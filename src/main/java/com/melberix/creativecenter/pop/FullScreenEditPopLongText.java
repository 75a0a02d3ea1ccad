/*
 * Shows a full-screen editor for multi-line text of up to 500 characters over a blurred or tinted
 * backdrop, and reports the result through InputStatusListener. Callers set displayName with
 * setDiaplayName and a listener with listen before the popup is created, because onCreate
 * schedules initView to copy displayName into the field. While open, the popup is registered with
 * EventBus, so each RectEvent for the same workUid can move a guideline that bounds the field from
 * below. doAfterDismiss unregisters it and posts the hidden visibility event. The show flag, set
 * in onShow, gates dismiss and the close button.
 */
package com.melberix.creativecenter.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.customview.CmEditText;
import com.melberix.creativecenter.event.CreateViewLevelVisibleEvent;
import com.melberix.creativecenter.event.RectEvent;
import com.melberix.creativecenter.utils.CreativeImageUtils;
import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.melberix.creativestore.CreativeStoreConstants;
import com.lanreza.commonui.NemoUIConfigManager;
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FullScreenEditPopLongText extends FullScreenPopupView {

    public ImageView icConfirm;
    public ImageView blur;
    public CmEditText edit;
    /**
     * Last guideline offset taken from a RectEvent, in pixels from the top; it starts at 0.
     */
    public int lastBottom;
    public View viewCover;
    public Guideline viewById;
    /**
     * Type 13 is note mode: initView swaps the hint, and saveAndQuite always reports onDone.
     */
    public int type = 0;
    public String curWorkUid;
    /**
     * Number of matching RectEvents still allowed to reposition the field; it is decremented on
     * every matching event.
     */
    public int layoutCount = 5;

    public FullScreenEditPopLongText(Context context, String workUid, int type) {
        super(context);
        this.type = type;
        curWorkUid = workUid;
    }

    @Override
    public void onShow() {
        show = true;
        super.onShow();
    }

    @Override
    public void dismiss() {
        // Ignored until onShow has set show, so a confirm or close that comes before the popup has
        // shown cannot dismiss it.
        if (show == true)
            super.dismiss();
    }


    public FullScreenEditPopLongText setDiaplayName(String name) {
        this.displayName = name;
        return this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        blur = findViewById(R.id.blur);
        viewById = findViewById(R.id.line);
        icConfirm = findViewById(R.id.sure);
        edit = findViewById(R.id.edit);
        viewCover = findViewById(R.id.v_cover);
        edit.setSingleLine(false);
        edit.setHorizontallyScrolling(false);
        InputFilter[] filters = {new InputFilter.LengthFilter(500)};
        edit.setFilters(filters); // 设置文本框限制规则。
        // Fixes the field width to the pixel width of testString in the field's own paint, plus 10
        // px, so text wraps at that width.
        float width = edit.getPaint().measureText(testString);
        edit.getLayoutParams().width = ((int) width) + 10;
        // Must come before any RectEvent is posted; it is paired with the unregister in
        // doAfterDismiss.
        EventBus.getDefault().register(this);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Multi-line text is laid out from the start edge and vertically centred; a single
                // line is fully centred.
                if (edit.getLineCount() > 1) {
                    edit.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

                } else {
                    edit.setGravity(Gravity.CENTER);
                }
            }
        });
        icConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                saveAndQuite();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.close).setOnClickListener(v -> {
            // Close reports onCancel only after onShow has run; the click is tracked in both
            // cases.
            if (show)
                quite();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        edit.setFocusableInTouchMode(true);
        edit.setFocusable(true);
        edit.requestFocus();
        edit.requestFocusFromTouch();
        // In low-animation mode the cover is hidden and the backdrop gets a fixed translucent
        // color instead of a blurred screenshot.
        if (NemoUIConfigManager.INSTANCE.getLowAnimationLevel()) {
            viewCover.setVisibility(View.GONE);
            blur.setBackgroundColor(Color.parseColor("#FA221D4E"));
        } else {
            viewCover.setVisibility(View.VISIBLE);
            CreativeImageUtils.takeBlurScreenShot((Activity) getContext(), blur);
        }
        // Sets an initial bottom margin from a third of SYSTEM_LAND_HEIGHT; a later RectEvent
        // replaces it with a guideline constraint and a zero margin.
        caculateMagin(CreativeStoreConstants.SYSTEM_LAND_HEIGHT / 3);
        initView();
        // Announces the popup as visible; doAfterDismiss posts the same event with false.
        EventBus.getDefault().post(new CreateViewLevelVisibleEvent(952789, type, true));
    }

    public String testString = "测试测试测试测试测试测试测试测试测试测试测试";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetImagePathResult(final RectEvent event) {
        if (event != null) {
            if (event.rect != null) {
                if (!TextUtils.isEmpty(event.workUid)) {
                    if (event.workUid.equalsIgnoreCase(curWorkUid)) {
                        int bottom = CreativeStoreConstants.SYSTEM_LAND_HEIGHT - event.rect.bottom;
                        layoutCount--;
                        // Once an in-range offset has been applied, it replaces the new one and
                        // the check below returns. Example with height 1080 (range 216 to 540,
                        // exclusive): rect.bottom 700 gives 380, which is applied; the next event
                        // becomes 380 again and returns. rect.bottom 1000 gives 80, so the
                        // guideline goes to 360 and lastBottom becomes 80.
                        if (lastBottom > CreativeStoreConstants.SYSTEM_LAND_HEIGHT / 5 && lastBottom < CreativeStoreConstants.SYSTEM_LAND_HEIGHT / 2) {
                            bottom = lastBottom;
                        }
                        // Stops on an unchanged offset, or after five matching events: layoutCount
                        // reaches 0 on the fifth and -1 on the sixth.
                        if (lastBottom == bottom || layoutCount < 0) {
                            return;
                        }
                        lastBottom = bottom;
                        if (bottom > CreativeStoreConstants.SYSTEM_LAND_HEIGHT / 5 && bottom < CreativeStoreConstants.SYSTEM_LAND_HEIGHT / 2) {
                            viewById.setGuidelineBegin(bottom);
                        } else {
                            viewById.setGuidelineBegin(CreativeStoreConstants.SYSTEM_LAND_HEIGHT / 3);
                        }
                        // A height of 0 with the top on the parent and the bottom on the guideline
                        // stretches the field over the space above the guideline.
                        ConstraintLayout.LayoutParams constraintLayout = (ConstraintLayout.LayoutParams) edit.getLayoutParams();
                        constraintLayout.bottomToTop = R.id.line;
                        constraintLayout.height = 0;
                        constraintLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                        constraintLayout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                        constraintLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                        constraintLayout.bottomMargin = 0;
                        edit.setLayoutParams(constraintLayout);
                    }
                }
            }
        }
    }

    public final void initView() {

        // Runs 1200 ms after creation; edit is checked for null before use.
        edit.postDelayed(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                if (edit == null)
                    return;
                edit.setCursorVisible(true);

                if (!TextUtils.isEmpty(displayName)) {
                    edit.setText(displayName);
                    //To make the edittext contents visible，this is used to calculate the edittext layout，it is don't display actually.
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY);
                    // Measures against the popup width, with height capped at 3000 px, so
                    // getLineCount reflects the wrapped text before the gravity is chosen.
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST);
                    edit.measure(widthSpec, heightSpec);
                    if (edit.getLineCount() > 1) {
                        edit.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    } else {
                        edit.setGravity(Gravity.CENTER);
                    }
                    // Selects all preloaded text so that typing replaces it.
                    edit.setSelection(0, displayName.length());
                }
                if (type == 13) {
                    edit.setHasFiter(false);
                    edit.setHint(getResources().getString(R.string.creative_nemo_enter_block_note));
                }
            }
        }, 1200);
    }


    /**
     * The margin is normally y/2 minus 5 dp, with fallbacks when that is too small. At 2 px per dp
     * (txtHight 60): y=360 gives 170, which is kept because it is not below 100. y=150 gives 65,
     * which is below 100, so it becomes 20+60+20=100; since 100+60 exceeds 150, it drops to
     * 10+60+10=80.
     */
    public final void caculateMagin(int y) {
        int txtHight = CreativeScreenUtils.dp2px(getContext(), 30);
        int space = CreativeScreenUtils.dp2px(getContext(), 20);
        int shouldMargin = y / 2 - CreativeScreenUtils.dp2px(getContext(), 5);
        int minMargin = CreativeScreenUtils.dp2px(getContext(), 15);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) edit.getLayoutParams();
        if (shouldMargin < minMargin + txtHight + CreativeScreenUtils.dp2px(getContext(), 5)) {
            shouldMargin = CreativeScreenUtils.dp2px(getContext(), 10) + txtHight + CreativeScreenUtils.dp2px(getContext(), 10);
            if (shouldMargin + txtHight > y) {
                shouldMargin = CreativeScreenUtils.dp2px(getContext(), 5) + txtHight + CreativeScreenUtils.dp2px(getContext(), 5);
            }
        }
        layoutParams.bottomMargin = shouldMargin;
        edit.setLayoutParams(layoutParams);
    }


    @Override
    public void doAfterDismiss() {
        // Frees the blur bitmap, then posts the hidden event and unregisters before the base class
        // finishes.
        CreativeImageUtils.recycleImageBitmap(blur);
        EventBus.getDefault().post(new CreateViewLevelVisibleEvent(952789, type, false));
        EventBus.getDefault().unregister(this);
        super.doAfterDismiss();
    }


    public final void saveAndQuite() {

        String curString = edit.getText().toString();
        // Without a listener, confirm does nothing, and that includes not dismissing.
        if (listener != null) {
            // Type 13 dismisses first and always reports onDone. Other types report onCancel when
            // the text equals displayName and onDone otherwise, with the callback running before
            // dismiss.
            if (type == 13) {
                dismiss();
                listener.onDone(curString);
            } else if (curString.equals(displayName)) {
                listener.onCancel();
                dismiss();
            } else {
                listener.onDone(curString);
                dismiss();
            }
        }
    }


    /**
     * Unlike saveAndQuite, this dismisses even when no listener is set.
     */
    public final void quite() {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }


    @Override
    public void onDismiss() {
        super.onDismiss();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.creative_pop_fullscreen_edit_long;
    }


    /**
     * Outcome callback: onDone receives the field text, onCancel signals close or unchanged text.
     * FullScreenEditWithCustomKeyboardPop uses it too.
     */
    public interface InputStatusListener {
        void onDone(String name);

        void onCancel();
    }

    public String displayName;
    public InputStatusListener listener;
    /**
     * Set in onShow and checked by dismiss and by the close button.
     */
    public volatile boolean show = false;

    public FullScreenEditPopLongText listen(InputStatusListener listener) {
        this.listener = listener;
        return this;
    }
}
