/*
 * Shows a full-screen blurred popup where the user types a name or a string value, and reports the
 * result to an InputStatusListener. The int type passed to the constructor drives almost every
 * branch: the input filters or reverting watcher set up in onCreate, the hint and scope bar shown
 * by initView, the layout chosen in onGetImagePathResult, and the checks in saveAndQuite and
 * isExist. The builder setters (setDisplayName, setPools, setCurActorUrl, setCloudInfo, listen)
 * store state that onCreate and later callbacks read, so they belong before the popup is shown.
 * The popup registers on the default EventBus in onCreate and unregisters in doAfterDismiss. While
 * registered it moves the edit box above the keyboard, using RectEvents for the matching work uid.
 */
package com.melberix.creativecenter.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.customview.CmEditText;
import com.melberix.creativecenter.event.CreateViewLevelVisibleEvent;
import com.melberix.creativecenter.event.RectEvent;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.utils.CreativeGlideUtils;
import com.melberix.creativecenter.utils.CreativeImageUtils;
import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.melberix.creativecenter.utils.CreativeToastUtil;
import com.melberix.creativestore.CreativeStoreConstants;
import com.melberix.creativestore.bean.CloudInfo;
import com.melberix.creativestore.utils.CreativeStringUtil;
import com.lanreza.commonui.NemoUIConfigManager;
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FullScreenEditPop extends FullScreenPopupView {
    public CmEditText edit;
    public TextView tv1;
    public TextView tv1_hint;
    public TextView tv2;
    public TextView tv2_hint;
    public View ll_tv2;
    public View ll_tv1;
    public ImageView iv_actor;
    public View ivClose;
    public ConstraintLayout clBottom;
    public Guideline viewById;
    public TextView tvNotice;
    /**
     * Receives the outcome; when it is null, saveAndQuite does nothing at all and the close button
     * only dismisses.
     */
    public InputStatusListener listener;
    /**
     * Mode selector; types 0 and 10 to 13 get the reverting text watcher, all others get length
     * filters, and types 0, 5, 6 and 13 bypass validation in saveAndQuite.
     */
    public int type = 0;
    /**
     * Names already taken in global scope; isExist adds each name that passes its check, so the
     * caller's set grows as names are accepted.
     */
    public HashSet<String> poolGlobal;
    public HashSet<String> poolEntity;
    /**
     * Taken names used only by isExist for type 12; it is read, never changed here.
     */
    public List<String> exitNames;
    /**
     * Current name: prefilled and selected by initView, let through by the reverting watcher even
     * if invalid, and treated as "no change" by saveAndQuite.
     */
    public String displayName;
    public String curActorUrl;
    public ImageView blur;
    public View viewCover;
    /**
     * Set in onShow and read by dismiss and both root click handlers, so taps and dismiss calls
     * before the popup has shown are ignored.
     */
    public volatile boolean show = false;
    public CloudInfo cloudInfo;
    /**
     * Budget of RectEvent relayouts, decremented on every matching event; starting at 5, the first
     * five events may relayout and from the sixth on (count -1) all are ignored.
     */
    public int layoutCount = 5;
    public String curWorkUid;
    /**
     * Keyboard height last applied by onGetImagePathResult; 0 until the first relayout.
     */
    public int lastBottom;

    /**
     * curWorkUid must match RectEvent.workUid (ignoring case) for keyboard events to move the
     * layout.
     */
    public FullScreenEditPop(@NonNull Context context, String curWorkUid, int type) {
        super(context);
        this.type = type;
        this.curWorkUid = curWorkUid;
    }

    @Override
    public void onShow() {
        // Flag is raised before the base class runs its show logic, so dismiss and clicks work
        // from this point on.
        show = true;
        super.onShow();
    }

    @Override
    public void dismiss() {
        // Skips the base dismiss until onShow has run.
        if (show)
            super.dismiss();
    }

    /**
     * Cleared when the public cloud quota is full; the ll_tv1 click handler then shows a limit
     * toast instead of selecting, and saveAndQuite refuses to save there.
     */
    public boolean leftEnable = true;
    public boolean rightEnable = true;

    @Override
    public void onCreate() {
        super.onCreate();
        clBottom = findViewById(R.id.ll_bottom);
        blur = findViewById(R.id.blur);
        viewCover = findViewById(R.id.v_cover);
        tv1 = findViewById(R.id.tv1);
        ll_tv2 = findViewById(R.id.ll_tv2);
        ll_tv1 = findViewById(R.id.ll_tv1);
        ivClose = findViewById(R.id.close);
        iv_actor = findViewById(R.id.iv_actor);
        tv2 = findViewById(R.id.tv2);
        tv2_hint = findViewById(R.id.tv2_hint);
        tv1_hint = findViewById(R.id.tv1_hint);
        tvNotice = findViewById(R.id.tv_notice);
        viewById = findViewById(R.id.line);
        edit = findViewById(R.id.edit);
        initsize();
        // Multi-line with horizontal scrolling off, so long text wraps inside the centered box
        // instead of scrolling sideways.
        edit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        edit.setSingleLine(false);
        edit.setHorizontallyScrolling(false);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Any edit hides a visible error notice, so a message from saveAndQuite disappears as
            // soon as the user corrects the text.
            @Override
            public void afterTextChanged(Editable s) {
                hideNotice();
            }
        });
        // Must precede the first RectEvent; the matching unregister is in doAfterDismiss.
        EventBus.getDefault().register(this);
        // The actor image appears only if setCurActorUrl was called before onCreate.
        if (!TextUtils.isEmpty(curActorUrl)) {
            iv_actor.setVisibility(VISIBLE);
            CreativeGlideUtils.loadFitCenter(curActorUrl, iv_actor);
        }
        // Soft keyboard actions arrive with a null event, and a hardware Enter arrives as both
        // down and up; saving only on null or ACTION_DOWN keeps the key-up from saving twice, and
        // returning true consumes both.
        edit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    saveAndQuite();
                }
                return true;
            }
            return false;
        });

        // These types restrict input with InputFilters; the excluded types instead validate the
        // whole text after each change and revert it.
        if (type != 0 && type != 10 && type != 11 && type != 12 && type != 13) {
            if (type == 4) {
                InputFilter symbolFilter = new InputFilter() {
                    // matches() needs the whole inserted chunk to fit the pattern, so a paste with
                    // one rejected character is dropped entirely.
                    final Pattern symbolFilterPattern = Pattern.compile(CmEditText.bbb);

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (symbolFilterPattern.matcher(source).matches()) {
                            return source;
                        } else {
                            return "";
                        }
                    }
                };

                // Filters run in array order, so the symbol check sees the inserted text after it
                // has been cut to fit 20 characters.
                InputFilter[] filters = {new InputFilter.LengthFilter(20), symbolFilter};
                edit.setFilters(filters);
            } else if (type == 6) {
                // Type 6 holds longer string values, so it allows up to 500 characters.
                InputFilter[] filters = {new InputFilter.LengthFilter(500)};
                edit.setFilters(filters);
            } else {
                InputFilter[] filters = {new InputFilter.LengthFilter(20)};
                edit.setFilters(filters);
            }

        } else {
            edit.setNeedIntercept(false);
            edit.setHasFiter(false);
            // Reverts any edit that turns the text into an invalid name
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (s == null) {
                        return;
                    }
                    // Snapshot of text and selection before each change, so onTextChanged can
                    // restore them exactly if the new text fails validation.
                    beforeStr = s.toString();
                    beforeStart = edit.getSelectionStart();
                    beforeEnd = edit.getSelectionEnd();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s == null) {
                        return;
                    }
                    // Picks the validator by type; types outside 0 and 10 to 13 never install this
                    // watcher.
                    boolean needfalse = false;
                    if (type == 10 || type == 11 || type == 12) {
                        needfalse = !CreativeStringUtil.isHanshu(s.toString());
                    } else if (type == 13) {
                        needfalse = !CreativeStringUtil.isBlockFoldName(s.toString());
                    } else if (type == 0) {
                        needfalse = !CreativeStringUtil.isAcotorName(s.toString());
                    }

                    if (needfalse) {
                        // The prefilled name is let through even if it fails the rule, so an
                        // existing name can still be shown and edited from.
                        if (displayName != null) {
                            if (displayName.equals(s.toString())) {
                                return;
                            }
                        }
                        // The watcher is detached while restoring, otherwise setText would call
                        // onTextChanged again with the restored text; it is re-attached right
                        // after.
                        edit.removeTextChangedListener(textWatcher);
                        edit.setText(beforeStr);
                        // If the saved range is rejected, the cursor falls back to the end of the
                        // restored text.
                        try {
                            edit.setSelection(beforeStart, beforeEnd);
                        } catch (Exception e) {
                            edit.setSelection(beforeStr.length());
                        }
                        edit.addTextChangedListener(textWatcher);

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            edit.addTextChangedListener(textWatcher);
        }

        // Close cancels and tapping the root saves, both only once the popup is shown; the click
        // is then reported to the analytics helper.
        findViewById(R.id.close).setOnClickListener(v -> {
            if (show)
                quite();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.cl_root).setOnClickListener(v -> {
            if (show)
                saveAndQuite();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ll_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!leftEnable) {
                    // Without cloud info the toast reports a limit of 10 public variables; the
                    // private side uses 4.
                    int limitCount = cloudInfo == null ? 10 : cloudInfo.public_cv_total;
                    String toast = getContext().getString(R.string.creative_nemo_max_cloud_public_variables_tips, limitCount);
                    CreativeToastUtil.showTopCenterShortToast(getContext(), toast);
                } else {
                    // The two options act as one choice: selecting one deselects the other, and
                    // ll_tv1.isSelected() later becomes the isGlobal flag and picks the pool in
                    // isExist.
                    ll_tv1.setSelected(true);
                    ll_tv2.setSelected(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ll_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!rightEnable) {
                    int limitCount = cloudInfo == null ? 4 : cloudInfo.private_cv_total;
                    String toast = getContext().getString(R.string.creative_nemo_max_cloud_private_variables_tips, limitCount);
                    CreativeToastUtil.showTopCenterShortToast(getContext(), toast);
                } else {
                    ll_tv2.setSelected(true);
                    ll_tv1.setSelected(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Global is the default choice; the cloud quota checks below may move it to the private
        // side.
        ll_tv1.setSelected(true);
        ll_tv2.setSelected(false);
        edit.setFocusableInTouchMode(true);
        edit.setFocusable(true);
        edit.requestFocus();
        edit.requestFocusFromTouch();
        // With the low animation setting a flat color replaces the blurred screenshot and the
        // cover is hidden; the screenshot path needs the context to be an Activity because of the
        // cast.
        if (NemoUIConfigManager.INSTANCE.getLowAnimationLevel()) {
            viewCover.setVisibility(GONE);
            blur.setBackgroundColor(Color.parseColor("#FA221D4E"));
        } else {
            viewCover.setVisibility(VISIBLE);
            CreativeImageUtils.takeBlurScreenShot((Activity) getContext(), blur);
        }


        edit.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        edit.setGravity(Gravity.CENTER);
        // Until a RectEvent arrives, margins assume the keyboard takes a third of the screen
        // height.
        caculateMagin(CreativeStoreConstants.SYSTEM_LAND_HEIGHT / 3);
        if (cloudInfo != null) {

            tv1_hint.setText(" " + cloudInfo.public_cv + "/" + cloudInfo.public_cv_total);
            tv2_hint.setText(" " + cloudInfo.private_cv + "/" + cloudInfo.private_cv_total);
            // A total of 0 never disables; with public_cv 10 of 10 the public side is disabled and
            // the private side selected. If both are full neither stays selected, so a type 7 save
            // takes the private branch and cancels.
            if (cloudInfo.public_cv_total > 0 && cloudInfo.public_cv == cloudInfo.public_cv_total) {
                leftEnable = false;
                setLeftUnable();
                ll_tv2.setSelected(true);

            }
            if (cloudInfo.private_cv_total > 0 && cloudInfo.private_cv == cloudInfo.private_cv_total) {
                rightEnable = false;
                setRightUnable();
            }
        }
        initView();
        // Paired with the same event posted with false in doAfterDismiss.
        EventBus.getDefault().post(new CreateViewLevelVisibleEvent(952788, type, true));
    }

    /**
     * Only changes the look and selection; callers set leftEnable themselves.
     */
    public final void setLeftUnable() {
        ll_tv1.setSelected(false);
        ll_tv1.setBackgroundResource(R.drawable.creative_bg_create_rename_unable);
        tv1.setTextColor(getResources().getColor(R.color.creative_text_unable));
        tv1_hint.setTextColor(getResources().getColor(R.color.creative_text_unable));
    }

    public final void setRightUnable() {
        ll_tv2.setSelected(false);
        ll_tv2.setBackgroundResource(R.drawable.creative_bg_create_rename_unable);
        tv2.setTextColor(getResources().getColor(R.color.creative_text_unable));
        tv2_hint.setTextColor(getResources().getColor(R.color.creative_text_unable));
    }

    // Moves the edit box above the keyboard, whose top is given by the rect of this work
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetImagePathResult(RectEvent event) {
        if (event == null || event.rect == null) {
            return;
        }
        // Events for other works are ignored so that only this popup's work moves its layout.
        if (TextUtils.isEmpty(event.workUid) || !event.workUid.equalsIgnoreCase(curWorkUid)) {
            return;
        }
        // Keyboard height is the screen height minus the reported bottom, e.g. 1080 − 700 = 380.
        int globalBottom = event.rect.bottom;
        int systemH = CreativeStoreConstants.SYSTEM_LAND_HEIGHT;
        int kbH = 0;
        kbH = systemH - globalBottom;

        layoutCount--;
        // Once a height inside the band between a fifth and a half of the screen has been applied,
        // it replaces each new measurement, and the equality check below then returns. With 1080
        // px the band is 217 to 539, so after 380 is applied later events change nothing.
        if (lastBottom > systemH / 5 && lastBottom < systemH / 2)
            kbH = lastBottom;
        if (lastBottom == kbH || layoutCount < 0)
            return;
        lastBottom = kbH;
        // Heights outside the band fall back to a third of the screen, e.g. 1080 / 3 = 360.
        if (kbH > systemH / 5 && kbH < systemH / 2) {
            viewById.setGuidelineBegin(kbH);
        } else {
            viewById.setGuidelineBegin(systemH / 3);
        }
        ConstraintLayout.LayoutParams editParms = (ConstraintLayout.LayoutParams) edit.getLayoutParams();
        editParms.bottomToTop = R.id.line;
        // Types 0, 5 and 6 stretch the edit box from the parent top down to the guideline (height
        // 0 means match constraints). Other types drop the top constraint, keep their own height,
        // and take bottom margins from caculateMagin.
        if (type == 0
                || type == 5
                || type == 6) {
            editParms.height = 0;
            editParms.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            editParms.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            editParms.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            editParms.bottomMargin = 0;
            edit.setLayoutParams(editParms);
        } else {
            // -1 equals ConstraintLayout's UNSET, which removes the top constraint.
            editParms.topToTop = -1;
            edit.setLayoutParams(editParms);
            if (kbH > systemH / 5 && kbH < systemH / 2) {
                caculateMagin(kbH);
            } else {
                caculateMagin(systemH / 3);
            }
        }
    }

    public final void initView() {
        // Runs 1200 ms later, after the popup has shown, so the prefilled text, selection and hint
        // are applied to the laid-out edit box.
        edit.postDelayed(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                // The popup may be gone by the time the delay ends.
                if (edit == null) {
                    return;
                }
                edit.setCursorVisible(true);
                if (!TextUtils.isEmpty(displayName)) {
                    edit.setText(displayName);
                    // Selects the name so typing replaces it; min keeps the end within the text,
                    // e.g. "score" selects 0 to 5, and a longer name selects only its first 20
                    // characters.
                    edit.setSelection(0, Math.min(displayName.length(), 20));
                }
                // Only types 1, 2 and 7 show the bottom scope bar with two options; the other
                // types set just a hint, and type 0 gets none.
                switch (type) {
                    case 4:
                        edit.setHint(getResources().getString(R.string.creative_nemo_enter_broadcast_name));
                        edit.setHasFiter(false);
                        break;
                    case 5:
                    case 6:
                        edit.setHasFiter(false);
                        edit.setHint(getResources().getString(R.string.creative_nemo_enter_string));
                        break;

                    case 3:
                        edit.setHint(getResources().getString(R.string.creative_nemo_enter_variable_name));
                        break;
                    case 1:
                        edit.setHint(getResources().getString(R.string.creative_nemo_enter_variable_name));
                        clBottom.setVisibility(VISIBLE);
                        // Padded with three spaces on each side.
                        String name = "   " + getResources().getString(R.string.creative_nemo_global_variable) + "   ";
                        tv1.setText(name);
                        tv2.setText(getResources().getString(R.string.creative_nemo_sprite_variable));
                        break;
                    case 7:
                        clBottom.setVisibility(VISIBLE);
                        tv1.setText(R.string.creative_nemo_cloud_public_variables);
                        tv2.setText(R.string.creative_nemo_cloud_private_variables);
                        edit.setHint(R.string.creative_nemo_cloud_variables);
                        break;
                    case 9:
                        edit.setHint(R.string.creative_nemo_cloud_variables);

                        break;
                    case 8:
                        edit.setHint(getResources().getString(R.string.creative_nemo_enter_list_name));
                        break;
                    case 2:
                        clBottom.setVisibility(VISIBLE);
                        String nameList = "   " + getResources().getString(R.string.creative_nemo_global_list) + "   ";
                        tv1.setText(nameList);
                        tv2.setText(getResources().getString(R.string.creative_nemo_sprite_list));
                        edit.setHint(getResources().getString(R.string.creative_nemo_enter_list_name));
                        break;

                    case 10:
                        edit.setHint(getResources().getString(R.string.creative_nemo_enter_function_name));
                        break;
                    case 11:
                        edit.setHint(getResources().getString(R.string.creative_nemo_enter_parameter_name));
                        break;
                    case 12:
                        edit.setHint(getResources().getString(R.string.creative_nemo_enter_recording_name));
                        break;
                    case 13:
                        edit.setHint(getResources().getString(R.string.creative_nemo_enter_folding_block_name));
                        break;
                    default:
                        break;

                }
            }
        }, 1200);

    }

    public final void initsize() {
    }

    /**
     * Sets the bottom margins of the edit box, the notice and the bottom bar for the given height.
     *
     * @param ms available height below the edit box
     */
    public final void caculateMagin(int ms) {
        // Worked example at 2 px per dp with ms = 360: editMin = 180 − 10 = 170 and otherMin = 30;
        // 170 is not below 30 + 60 + 10 = 100, so those margins are kept.
        int editHeight = CreativeScreenUtils.dp2px(getContext(), 30);
        int lineHeight = CreativeScreenUtils.dp2px(getContext(), 20);
        int editMin = ms / 2 - CreativeScreenUtils.dp2px(getContext(), 5);
        int otherMin = CreativeScreenUtils.dp2px(getContext(), 15);
        ConstraintLayout.LayoutParams editParms = (ConstraintLayout.LayoutParams) edit.getLayoutParams();
        ConstraintLayout.LayoutParams hintParms = (ConstraintLayout.LayoutParams) tvNotice.getLayoutParams();
        ConstraintLayout.LayoutParams bottomParms = (ConstraintLayout.LayoutParams) clBottom.getLayoutParams();
        // With ms = 150: editMin 65 is below 100, so otherMin becomes 20 and editMin 20 + 60 + 20
        // = 100. Then 100 + 60 = 160 exceeds 150, so otherMin becomes 10 and editMin 10 + 60 + 10
        // = 80.
        if (editMin < otherMin + editHeight + CreativeScreenUtils.dp2px(getContext(), 5)) {
            // Not enough room: shrink the margins
            otherMin = CreativeScreenUtils.dp2px(getContext(), 10);
            editMin = otherMin + editHeight + CreativeScreenUtils.dp2px(getContext(), 10);
            if (editMin + editHeight > ms) {
                otherMin = CreativeScreenUtils.dp2px(getContext(), 5);
                editMin = otherMin + editHeight + CreativeScreenUtils.dp2px(getContext(), 5);
            }
        }
        // The edit box sits editMin above the guideline; the notice and the scope bar share
        // otherMin.
        editParms.bottomMargin = editMin;
        hintParms.bottomMargin = otherMin;
        bottomParms.bottomMargin = otherMin;
        edit.setLayoutParams(editParms);
        clBottom.setLayoutParams(bottomParms);
        tvNotice.setLayoutParams(hintParms);
    }

    @Override
    public void doAfterDismiss() {
        // Frees the blurred screenshot, announces that the popup is hidden, and stops receiving
        // RectEvents before the base cleanup.
        CreativeImageUtils.recycleImageBitmap(blur);
        EventBus.getDefault().post(new CreateViewLevelVisibleEvent(952788, type, false));
        EventBus.getDefault().unregister(this);
        super.doAfterDismiss();
    }

    /**
     * Types 0, 13, 5 and 6 skip every check and pass the raw, untrimmed text to onDone. Other
     * types must pass a blank or name check, then the unchanged-name, cloud quota, leading digit
     * and duplicate checks, and only then receive the trimmed text via onDoneVariable. Each failed
     * check shows a notice and keeps the popup open; the unchanged and quota cases cancel and
     * dismiss instead.
     */
    public final void saveAndQuite() {
        String name = edit.getText().toString();
        if (listener != null) {
            if (type == 0 || type == 13 || type == 5 || type == 6) {
                dismiss();
                // The popup is dismissed before the listener runs.
                listener.onDone(name);
                return;
            }

            if (type == 4) {
                // Removing spaces catches names made only of spaces, e.g. "   " becomes "" and is
                // rejected as empty.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.replaceAll(" ", "")) ||!CreativeStringUtil.isBroadcastName(name)) {
                    tvNotice.setText(getResources().getString(R.string.creative_nemo_broadcast_name_cannot_empty));
                    showNotice();
                    return;
                }
            } else if (type == 10) {
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.replaceAll(" ", ""))) {
                    tvNotice.setText(getResources().getString(R.string.creative_nemo_function_name_cannot_be_empty));
                    showNotice();
                    return;
                }
            } else if (type == 11) {
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.replaceAll(" ", ""))) {
                    tvNotice.setText(getResources().getString(R.string.creative_nemo_parameter_name_cannot_be_empty));
                    showNotice();
                    return;
                }
            } else if (type == 12) {
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.replaceAll(" ", ""))) {
                    tvNotice.setText(getResources().getString(R.string.creative_nemo_recording_name_cannot_be_empty));
                    showNotice();
                    return;
                }
            } else {
                // Types not handled above, such as 1, 2, 3, 7, 8 and 9, must pass isVariableName.
                if (TextUtils.isEmpty(name) || !CreativeStringUtil.isVariableName(name)) {
                    tvNotice.setText(getResources().getString(R.string.creative_nemo_invalid_name));
                    showNotice();
                    return;
                }
            }
            // An unchanged name is reported as a cancel rather than a new name.
            if (name.equals(displayName)) {
                // Name unchanged
                listener.onCancel();
                dismiss();
                return;
            }
            if (type == 7) {
                if (ll_tv1.isSelected()) {
                    // Checked again at save time, since the quota may have been set through
                    // setCloudInfo after the user chose a side.
                    if ((cloudInfo != null && cloudInfo.public_cv >= cloudInfo.public_cv_total) || !leftEnable) {
                        int limitCount = cloudInfo == null ? 10 : cloudInfo.public_cv_total;
                        String toast = getContext().getString(R.string.creative_nemo_max_cloud_public_variables_tips, limitCount);
                        CreativeToastUtil.showTopCenterShortToast(getContext(), toast);
                        listener.onCancel();
                        dismiss();
                        return;
                    }
                } else {
                    if ((cloudInfo != null && cloudInfo.private_cv >= cloudInfo.private_cv_total) || !rightEnable) {
                        int limitCount = cloudInfo == null ? 4 : cloudInfo.private_cv_total;
                        String toast = getContext().getString(R.string.creative_nemo_max_cloud_private_variables_tips, limitCount);
                        CreativeToastUtil.showTopCenterShortToast(getContext(), toast);
                        listener.onCancel();
                        dismiss();
                        return;
                    }
                }
            }
            if (type == 10) {
                // The earlier blank check makes charAt(0) safe; a name like "1abc" is refused.
                if (Character.isDigit(name.charAt(0))) {
                    tvNotice.setText(getResources().getString(R.string.creative_nemo_function_name_cannot_be_number));
                    showNotice();
                    return;
                }
            } else if (type == 11) {
                if (Character.isDigit(name.charAt(0))) {
                    tvNotice.setText(getResources().getString(R.string.creative_nemo_parameter_name_cannot_be_number));
                    showNotice();
                    return;
                }
            }
            // On success isExist has already added the name to the pool, so a second save of the
            // same name in this pool is reported as existing.
            if (isExist(name)) {
                if (type == 4) {
                    tvNotice.setText(getResources().getString(R.string.creative_nemo_named_broadcast_exist));
                } else if (type == 10) {
                    tvNotice.setText(getResources().getString(R.string.creative_nemo_named_function_exist));
                } else if (type == 11) {
                    tvNotice.setText(getResources().getString(R.string.creative_nemo_named_parameter_exist));
                } else if (type == 12) {
                    tvNotice.setText(getResources().getString(R.string.creative_nemo_named_recording_exist));
                } else {
                    tvNotice.setText(getResources().getString(R.string.creative_nemo_named_variable_list_exist));
                }
                showNotice();
            } else {
                // The toggle state becomes isGlobal; for types without the scope bar, ll_tv1 keeps
                // its default selection from onCreate.
                listener.onDoneVariable(edit.getText().toString().trim(), ll_tv1.isSelected());
                dismiss();
            }
        }
    }


    /**
     * For type 12 only the list is searched. For other types HashSet.add returns false when the
     * name is already present, so !add means duplicate, and a new name is added to the pool as a
     * side effect. Type 7 always uses the global pool whatever the toggle says; without setPools
     * the answer is false.
     */
    public final boolean isExist(String variableName) {
        if (type == 12) {
            if (exitNames != null) {
                return exitNames.contains(variableName);
            } else return false;
        } else {
            if (poolGlobal == null) {
                return false;
            }
            if (type == 7) {
                return !poolGlobal.add(variableName);
            } else {
                if (ll_tv1.isSelected()) {
                    return !poolGlobal.add(variableName);
                } else {
                    return !poolEntity.add(variableName);
                }
            }
        }
    }

    /**
     * Runs only when the notice is GONE, so repeated errors do not restart the animation. The
     * notice starts 100 px lower and transparent and slides up over 200 ms, hiding the scope
     * options as the animation starts since both share the space below the edit box.
     */
    public final void showNotice() {
        if (tvNotice.getVisibility() != GONE) {
            return;
        }
        tvNotice.setTranslationY(100);
        tvNotice.setAlpha(0);
        ViewCompat.animate(tvNotice)
                .setDuration(200)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        ll_tv1.setVisibility(GONE);
                        ll_tv2.setVisibility(GONE);
                        tvNotice.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(View view) {

                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                })
                .translationY(0)
                .alpha(1f)
                .start();
    }

    /**
     * Runs only while the notice is VISIBLE. It slides 200 px down and fades; at the end the scope
     * options return only for types 1, 2 and 7, the types whose scope bar initView shows.
     */
    public final void hideNotice() {
        if (tvNotice.getVisibility() != VISIBLE) {
            return;
        }
        ViewCompat.animate(tvNotice)
                .setDuration(200)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        if (type == 1
                                || type == 2
                                || type == 7) {
                            ll_tv1.setVisibility(VISIBLE);
                            ll_tv2.setVisibility(VISIBLE);
                        }
                        tvNotice.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                })
                .translationY(200)
                .alpha(0f)
                .start();
    }

    /**
     * onDone serves types 0, 13, 5 and 6; onDoneVariable serves the validated types and carries
     * the scope; onCancel covers close, an unchanged name and a full cloud quota.
     */
    public interface InputStatusListener {
        void onDone(String value);

        void onDoneVariable(String value, boolean isGlobal);

        void onCancel();
    }

    /**
     * The listener is told about the cancel even if dismiss is skipped because onShow has not run
     * yet.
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
        // Tablets get their own layout; both layouts must contain every view id that onCreate
        // looks up.
        return CreateConfigManager.getInstance().isPad ? R.layout.creative_pop_fullscreen_edit_pad : R.layout.creative_pop_fullscreen_edit;
    }

    /**
     * Read by the watcher, initView and saveAndQuite, so set it before the popup is shown.
     */
    public FullScreenEditPop setDisplayName(String value) {
        displayName = value;
        return this;
    }

    /**
     * The sets are kept by reference and changed by isExist.
     */
    public FullScreenEditPop setPools(HashSet<String> global, HashSet<String> entity) {
        poolGlobal = global;
        poolEntity = entity;
        return this;
    }

    /**
     * Used only for type 12.
     */
    public FullScreenEditPop setPools(List<String> pools) {
        this.exitNames = pools;
        return this;
    }

    public FullScreenEditPop setCurActorUrl(String url) {
        curActorUrl = url;
        return this;
    }

    /**
     * Before onCreate the hint views are still null, so only the field is stored and onCreate
     * applies it. Afterwards the counters and disabled states are updated here, e.g. private_cv 4
     * of total 4 disables the private side.
     */
    public FullScreenEditPop setCloudInfo(CloudInfo cloudInfo) {
        this.cloudInfo = cloudInfo;
        if (tv1_hint != null && tv2_hint != null) {
            tv1_hint.setText(" " + cloudInfo.public_cv + "/" + cloudInfo.public_cv_total);
            tv2_hint.setText(" " + cloudInfo.private_cv + "/" + cloudInfo.private_cv_total);
            if (cloudInfo.public_cv_total > 0 && cloudInfo.public_cv >= cloudInfo.public_cv_total) {
                leftEnable = false;
                setLeftUnable();
                ll_tv2.setSelected(true);
            }
            if (cloudInfo.private_cv_total > 0 && cloudInfo.private_cv >= cloudInfo.private_cv_total) {
                rightEnable = false;
                setRightUnable();
            }
        }
        return this;
    }


    public FullScreenEditPop listen(InputStatusListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Kept in a field so the watcher can detach and reattach itself while restoring text.
     */
    public TextWatcher textWatcher;
    // Text and selection before the last change, used to revert invalid input
    public String beforeStr = "";
    public int beforeStart = 0;
    public int beforeEnd = 0;
}
