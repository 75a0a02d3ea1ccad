/*
 * Builds a centred input dialog in code: a bold title, an optional message, a one-line field and
 * two buttons, all colored by the dark-theme flag. The setters only store values, and
 * initPopupContent reads them once while it builds the views, so they must be set before the
 * content is created. The listener is read at click time instead, so it can be set or changed
 * later.
 */
package com.lanreza.commonui.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanreza.commonui.xpopup.core.CenterPopupView;
import com.lanreza.commonui.xpopup.interfaces.OnInputConfirmListener;
import com.lanreza.commonui.xpopup.util.XPopupUtils;

/**
 * A centred dialog with a title, an optional message and one text field; confirm hands the
 * entered text to the listener, and with autoDismiss closes the popup, as cancel always does.
 */
public class InputConfirmPopupView extends CenterPopupView {
    /**
     * Title, message, prefilled text and hint are read only while initPopupContent builds the
     * views, so changing them later does not reach a dialog that is already built.
     */
    private CharSequence title;
    private CharSequence content;
    private CharSequence inputContent;
    private CharSequence hint;
    private OnInputConfirmListener confirmListener;
    public EditText et_input;
    public TextView tv_cancel;
    public TextView tv_confirm;

    public InputConfirmPopupView(@NonNull Context context) {
        super(context);
    }

    public InputConfirmPopupView setTitleContent(CharSequence title, CharSequence content, CharSequence inputContent, CharSequence hint) {
        this.title = title;
        this.content = content;
        this.inputContent = inputContent;
        this.hint = hint;
        return this;
    }

    public InputConfirmPopupView setListener(OnInputConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    /**
     * Sets the size in sp, so the label scales with the user's font setting.
     */
    private TextView text(Context context, CharSequence value, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        // Content is built once: a container that already has children is left as it is, which
        // keeps a second init from stacking a second dialog.
        if (centerPopupContainer.getChildCount() > 0) return;
        Context context = getContext();
        int pad = XPopupUtils.dp2px(context, 16);
        // A null popupInfo falls back to the light colors.
        boolean dark = popupInfo != null && popupInfo.isDarkTheme;
        int textColor = dark ? Color.WHITE : Color.parseColor("#222222");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding is half the others, and the buttons carry their own vertical padding;
        // at density 2.0 this gives 32px on three sides and 16px at the bottom.
        root.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(dark ? Color.parseColor("#333333") : Color.WHITE);
        bg.setCornerRadius(XPopupUtils.dp2px(context, 10));
        root.setBackground(bg);
        TextView titleView = text(context, title, 17, textColor);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        // The message row is added only for non-null, non-empty content; otherwise the field sits
        // directly under the title.
        if (!TextUtils.isEmpty(content)) root.addView(text(context, content, 14, textColor));
        et_input = new EditText(context);
        et_input.setHint(hint);
        et_input.setText(inputContent);
        et_input.setTextColor(textColor);
        et_input.setSingleLine(true);
        root.addView(et_input);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        tv_cancel = text(context, context.getString(android.R.string.cancel), 15, Color.parseColor("#888888"));
        tv_confirm = text(context, context.getString(android.R.string.ok), 15, Color.parseColor("#FF5B57"));
        tv_cancel.setPadding(pad, pad / 2, pad, pad / 2);
        tv_confirm.setPadding(pad, pad / 2, pad, pad / 2);
        tv_cancel.setOnClickListener(v -> dismiss());
        tv_confirm.setOnClickListener(v -> {
            // The text is trimmed, so "  abc " arrives as "abc", and the listener runs before any
            // dismiss.
            if (confirmListener != null) confirmListener.onConfirm(et_input.getText().toString().trim());
            // A null popupInfo counts as auto-dismiss.
            if (popupInfo == null || popupInfo.autoDismiss) dismiss();
        });
        buttons.addView(tv_cancel);
        buttons.addView(tv_confirm);
        root.addView(buttons);
        centerPopupContainer.addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
