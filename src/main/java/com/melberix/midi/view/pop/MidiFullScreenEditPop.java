/*
 * Shows a full-screen text box over a blurred screenshot of the host activity for entering a name,
 * and reports the result to an InputStatusListener. Callers set the starting name, the pool of
 * taken names and the listener through the chained setters before showing it. onCreate wires the
 * views, registers with EventBus and installs a watcher that rolls back any edit
 * MidiStringUtil.isHanshu rejects; doAfterDismiss unregisters and frees the blur bitmap. Rect
 * events posted on EventBus move the text box and notice above a guideline. saveAndQuite rejects
 * blank or already-taken names and treats an unchanged name as a cancel.
 */
package com.melberix.midi.view.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.melberix.midi.MidiConstants;
import com.melberix.midi.R;
import com.melberix.midi.util.MidiImageUtils;
import com.melberix.midi.util.MidiScreenUtils;
import com.melberix.midi.util.MidiStringUtil;
import com.melberix.midi.view.InputStatusListener;
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MidiFullScreenEditPop extends FullScreenPopupView {

    public ImageView blur;
    public TextView tvNotice;
    public EditText edit;
    /**
     * Prefilled into the box and compared in saveAndQuite, where an equal result counts as a
     * cancel rather than a change.
     */
    public String displayName;//原来的名称
    public InputStatusListener listener;
    /**
     * Names that count as taken; null turns the duplicate check off.
     */
    public List<String> exitNames;//名称池
    /**
     * Set only in onShow, so dismiss and the click handlers do nothing until the popup has been
     * shown.
     */
    public volatile boolean show = false;
    /**
     * Last bottom offset applied by onGetImagePathResult, used to skip repeated events.
     */
    public int lastBottom;
    /**
     * Budget of Rect events: each event decrements it and a negative value stops handling, so from
     * 5 the sixth and later events are ignored.
     */
    public int layoutCount = 5;
    public Guideline viewById;
    public TextWatcher textWatcher;
    public boolean leftEnable = true;
    public boolean rightEnable = true;
    /**
     * Text and selection captured in beforeTextChanged so a rejected edit can be restored exactly.
     */
    public String beforeStr = "";
    public int beforeStart = 0;
    public int beforeEnd = 0;
    public MidiFullScreenEditPop(Context context) {
        super(context);
    }

    @Override
    public void onShow() {
        show = true;
        super.onShow();
    }

    @Override
    public void dismiss() {
        if(show)
            super.dismiss();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        blur = findViewById(R.id.blur);
        tvNotice = findViewById(R.id.tv_notice);
        viewById = findViewById(R.id.line);
        edit = findViewById(R.id.edit);
        // The multi-line flag plus setSingleLine(false) and no horizontal scrolling let long names
        // wrap inside the centered box.
        edit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        edit.setSingleLine(false);
        edit.setHorizontallyScrolling(false);
        // Must be balanced by the unregister in doAfterDismiss.
        EventBus.getDefault().register(this);
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE  || actionId == EditorInfo.IME_ACTION_UNSPECIFIED){
                    // A null event comes from the soft keyboard; with a key event only ACTION_DOWN
                    // saves, so the matching key-up cannot save twice, and both are consumed.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        saveAndQuite();
                    }
                    return true;
                }
                return false;
            }
        });
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeStr = s.toString();
                beforeStart = edit.getSelectionStart();
                beforeEnd = edit.getSelectionEnd();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole new text is checked, not just the inserted characters.
                boolean isRight = MidiStringUtil.isHanshu(s.toString());
                if (!isRight) {
                    // Removed first so the restoring setText does not call this watcher again and
                    // recurse.
                    edit.removeTextChangedListener(textWatcher);
                    edit.setText(beforeStr);
                    try{
                        // setSelection throws when the saved offsets do not fit the restored text,
                        // and the fallback then puts the cursor at the end.
                        edit.setSelection(beforeStart,beforeEnd);
                    } catch (Exception e) {
                        edit.setSelection(beforeStr.length());
                    }
                    edit.addTextChangedListener(textWatcher);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides an error notice that is showing.
                hideNotice();
            }
        };
        edit.addTextChangedListener(textWatcher);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(show)
                    quite();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.cl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(show) {
                    // Tapping the background saves instead of cancelling, with the same checks as
                    // the Done key.
                    saveAndQuite();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        edit.setFocusableInTouchMode(true);
        edit.setFocusable(true);
        edit.requestFocus();
        edit.requestFocusFromTouch();
        MidiImageUtils.takeBlurScreenShot((Activity) getContext(), blur);
        edit.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        edit.setGravity(Gravity.CENTER);
        // Lays out for a bottom third of the screen until a Rect event gives a real offset.
        caculateMagin(MidiConstants.SYSTEM_HEIGHT/3);
        initView();

    }

    /**
     * Takes the distance from rect.bottom to SYSTEM_HEIGHT as the space below. Example with
     * SYSTEM_HEIGHT 2400: rect.bottom 1600 gives 800, inside the band (480, 1200), so the
     * guideline starts at 800; 2300 gives 100, outside the band, so it falls back to 800.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetImagePathResult(final Rect rect){
        if(null == rect)
            return;
        int bottom = MidiConstants.SYSTEM_HEIGHT - rect.bottom;
        layoutCount--;
        // Once an in-band value has been applied it replaces every later one, the equality check
        // below then returns, and the layout stays fixed.
        if(lastBottom > MidiConstants.SYSTEM_HEIGHT/5 && lastBottom < MidiConstants.SYSTEM_HEIGHT/2)
            bottom = lastBottom;
        if(lastBottom == bottom || layoutCount < 0)
            return;
        lastBottom = bottom;
        if(bottom > MidiConstants.SYSTEM_HEIGHT/5 && bottom < MidiConstants.SYSTEM_HEIGHT/2)
            viewById.setGuidelineBegin(bottom);
        else
            viewById.setGuidelineBegin(MidiConstants.SYSTEM_HEIGHT/3);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) edit.getLayoutParams();
        // Hangs the box from the guideline instead of the parent top.
        layoutParams.bottomToTop = R.id.line;
        layoutParams.topToTop = View.NO_ID;
        edit.setLayoutParams(layoutParams);
        if(bottom > MidiConstants.SYSTEM_HEIGHT/5 && bottom < MidiConstants.SYSTEM_HEIGHT/2)
            caculateMagin(bottom);
        else
            caculateMagin(MidiConstants.SYSTEM_HEIGHT/3);
    }

    public final void initView() {
        // Runs 1200 ms after creation; a 25-character name is filled in with characters 0–20
        // selected, and the hint is set either way.
        edit.postDelayed(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                if(edit == null)
                    return;
                edit.setCursorVisible(true);
                if(!TextUtils.isEmpty(displayName)) {
                    edit.setText(displayName);
                    edit.setSelection(0, Math.min(displayName.length(),20));
                }
                edit.setHint(getResources().getString(R.string.midi_enter_name));
            }
        },1200);
    }

    /**
     * Sets bottom margins for the box and notice from the available height. By default the box
     * gets half of it minus 5dp and the notice 15dp. If that is under 40dp the notice drops to
     * 10dp and the box to 50dp, and if 50dp plus the 30dp notice exceeds the height the notice
     * takes 5dp and the box 40dp. Example: 60dp gives 25dp, then 50dp, and 80dp > 60dp, so 40dp
     * and 5dp.
     */
    public final void caculateMagin(int bottom) {
        int notice = MidiScreenUtils.dp2px(getContext(),30);
        int ed = MidiScreenUtils.dp2px(getContext(),20);
        int edBottom = bottom / 2 - MidiScreenUtils.dp2px(getContext(),5);
        int nBottom = MidiScreenUtils.dp2px(getContext(),15);
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) edit.getLayoutParams();
        ViewGroup.MarginLayoutParams nlayoutParams = (ConstraintLayout.LayoutParams) tvNotice.getLayoutParams();
        if(edBottom < ed + nBottom + MidiScreenUtils.dp2px(getContext(),5)) {
            nBottom = MidiScreenUtils.dp2px(getContext(),10);
            edBottom = nBottom + notice + MidiScreenUtils.dp2px(getContext(),10);
            if(edBottom + notice > bottom) {
                nBottom = MidiScreenUtils.dp2px(getContext(),5);
                edBottom = nBottom + notice + MidiScreenUtils.dp2px(getContext(),5);
            }
        }
        layoutParams.bottomMargin = edBottom;
        nlayoutParams.bottomMargin = nBottom;
        edit.setLayoutParams(layoutParams);
        tvNotice.setLayoutParams(nlayoutParams);
    }

    @Override
    public void doAfterDismiss() {
        MidiImageUtils.recycleImageBitmap(blur);
        EventBus.getDefault().unregister(this);
        super.doAfterDismiss();
    }

    public final void saveAndQuite() {
        String text = edit.getText().toString();
        if(listener != null) {
            // Only spaces are stripped, so a name made only of spaces is rejected.
            if(TextUtils.isEmpty(text) || TextUtils.isEmpty(text.replaceAll(" ",""))) {
                tvNotice.setText(getResources().getString(R.string.midi_name_can_not_be_empty));
                showNotice();
                return;
            }

            if(text.equals(displayName)) {
                listener.onCancel();
                dismiss();
                return;
            }

            // Exact, case-sensitive match through List.contains.
            if(isExist(text)) {
                tvNotice.setText(getResources().getString(R.string.midi_name_already_exists));
                showNotice();
                return;
            }
            // Only a nonblank, changed, unused name reaches onDone; with no listener set, saving
            // does nothing.
            listener.onDone(text);
            dismiss();
        }
    }

    public final boolean isExist(String text) {
        return exitNames != null && exitNames.contains(text);
    }

    public final void showNotice() {
        // Only animates in from GONE, sliding up 100px while fading in; repeated calls while
        // visible do nothing.
        if(tvNotice.getVisibility() == View.GONE) {
            tvNotice.setTranslationY(100);
            tvNotice.setAlpha(0);
            ViewCompat.animate(tvNotice).setDuration(200).setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                    tvNotice.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(View view) {

                }

                @Override
                public void onAnimationCancel(View view) {

                }
            }).translationY(0).alpha(1).start();

        }
    }

    public final void hideNotice() {
        // Reverse of showNotice: slides down 200px, fades, and becomes GONE when the animation
        // ends.
        if(tvNotice.getVisibility() == View.VISIBLE) {
            ViewCompat.animate(tvNotice).setDuration(200).setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                }

                @Override
                public void onAnimationEnd(View view) {
                    tvNotice.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(View view) {

                }
            }).translationY(200).alpha(0).start();

        }

    }

    public final void quite() {
        // Cancels before dismissing; dismiss itself is ignored before onShow.
        if(listener != null)
            listener.onCancel();
        dismiss();
    }

    /**
     * Setters return this so they can be chained before showing.
     */
    public MidiFullScreenEditPop setPools(List<String> exitNames) {
        this.exitNames = exitNames;
        return this;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }

    public MidiFullScreenEditPop setDiaplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.midi_pop_fullscreen_edit;
    }

    public MidiFullScreenEditPop listen(InputStatusListener listener) {
        this.listener = listener;
        return this;
    }
}
