/*
 * Edits a short name of at most 20 characters with an in-app CustomKeyboard in place of the system
 * keyboard. onCreate builds the backdrop, prepares the field with the old name selected, then
 * attaches the keyboard. The keyboard's done key and taps on the backdrop both commit through
 * onDone, while the close button reports onCancel. It registers with EventBus in onCreate;
 * onDismiss posts the hidden visibility event and unregisters. Results go to a
 * FullScreenEditPopLongText.InputStatusListener set with setListener.
 */
package com.melberix.creativecenter.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.customview.keyboard.CustomKeyboard;
import com.melberix.creativecenter.event.CreateViewLevelVisibleEvent;
import com.melberix.creativecenter.event.EmptyEvent;
import com.melberix.creativecenter.utils.CreativeImageUtils;
import com.lanreza.commonui.NemoUIConfigManager;
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FullScreenEditWithCustomKeyboardPop extends FullScreenPopupView {
    public FullScreenEditWithCustomKeyboardPop(Context context, String oldName) {
        super(context);
        this.content = oldName;
    }

    public FullScreenEditWithCustomKeyboardPop setListener(FullScreenEditPopLongText.InputStatusListener listener) {
        this.listener = listener;
        return this;
    }


    public EditText edit;
    public String content;
    /**
     * True from the preload until the next text change, which then moves the cursor to the end.
     */
    public boolean isTextChanged = false;
    public FullScreenEditPopLongText.InputStatusListener listener;
    public ImageView blur;
    public View viewCover;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration succeeds only because holder below is annotated with @Subscribe.
        EventBus.getDefault().register(this);
        edit = findViewById(R.id.edit);
        blur = findViewById(R.id.blur);
        viewCover = findViewById(R.id.v_cover);
        initBlurBackground();
        initEditText(edit);
        initKeyboard(edit);
        findViewById(R.id.close).setOnClickListener(v -> {
            quite();
        });
        blur.setOnClickListener(v -> {
            // Tapping the backdrop commits the text rather than cancelling.
            onDone(edit);
        });
        EventBus.getDefault().post(new CreateViewLevelVisibleEvent(952790, true));
    }


    public final void initBlurBackground() {
        if (NemoUIConfigManager.INSTANCE.getLowAnimationLevel()) {
            viewCover.setVisibility(View.GONE);
            blur.setBackgroundColor(Color.parseColor("#FA221D4E"));
        } else {
            viewCover.setVisibility(View.VISIBLE);
            CreativeImageUtils.takeBlurScreenShot((Activity) getContext(), blur);
        }
    }


    @Override
    public void onShow() {
        super.onShow();
    }

    public final void initKeyboard(EditText edit) {
        // The keyboard's views are placed inside keyboardParent.
        CustomKeyboard keyboard = new CustomKeyboard(getContext(), this, (ViewGroup) findViewById(R.id.keyboardParent));
        keyboard.register(edit, 1);
        keyboard.setOnKeyDoneListener((keyCode, c) -> {
            onDone(edit);
        });
    }

    /**
     * Reports the text even when it equals content, and dismisses whether or not a listener is
     * set.
     */
    public final void onDone(EditText edit) {
        if (listener != null) {
            listener.onDone(edit.getText().toString());
        }
        dismiss();
    }

    @Subscribe
    public void holder(EmptyEvent event) {
        // do nothing
    }

    public final void initEditText(EditText edit) {
        edit.setSingleLine(false);
        edit.setHorizontallyScrolling(false);
        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
        edit.setFilters(filters);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edit.getLineCount() > 1) {
                    edit.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                } else {
                    edit.setGravity(Gravity.CENTER);
                }
                // The flag is set only after setText, so the preload's own change does not consume
                // it. The first later change, such as typing over the selection, puts the cursor
                // at the end.
                if (isTextChanged) {
                    edit.setSelection(s.length());
                    isTextChanged = false;
                }
            }
        });
        // Posted so that it runs once the field is attached; empty content leaves the field blank
        // with the cursor shown.
        edit.post(() -> {
            edit.setCursorVisible(true);
            if (TextUtils.isEmpty(content)) {
                return;
            }
            edit.setText(content);
            //To make the edittext contents visible，this is used to calculate the edittext layout，it is don't display actually.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY);
            // Measures against the popup width, with height capped at 3000 px, so getLineCount
            // sees the wrapped preload before the gravity is chosen.
            int heightSpec = View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST);
            edit.measure(widthSpec, heightSpec);
            if (edit.getLineCount() > 1) {
                edit.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            } else {
                edit.setGravity(Gravity.CENTER);
            }
            edit.setSelection(0, content.length());
            isTextChanged = true;
        });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.creative_pop_fullscreen_edit_with_custom_keyboard;
    }


    @Override
    public void doAfterDismiss() {
        super.doAfterDismiss();
        // Frees the blur bitmap after the base teardown; the EventBus cleanup happens in onDismiss
        // instead.
        CreativeImageUtils.recycleImageBitmap(blur);
    }

    public final void quite() {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Pairs with the visible event from onCreate.
        EventBus.getDefault().post(new CreateViewLevelVisibleEvent(952790, false));
        EventBus.getDefault().unregister(this);
    }


}
