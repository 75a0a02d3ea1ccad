/*
 * Builds a centred list of texts with an optional bold title, all in code, with light or dark
 * colours and rounded corners. setStringData and setOnSelectListener must come before the content
 * is initialised, since the views are made from them then. Tapping an item passes its index and
 * text to the listener. With autoDismiss it also closes the popup.
 */
package com.lanreza.commonui.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanreza.commonui.xpopup.core.CenterPopupView;
import com.lanreza.commonui.xpopup.interfaces.OnSelectListener;
import com.lanreza.commonui.xpopup.util.XPopupUtils;

/**
 * A centred list of texts under a title; tapping one tells the listener and, with autoDismiss,
 * closes the popup.
 */
public class CenterListPopupView extends CenterPopupView {
    private CharSequence title;
    private String[] data;
    private OnSelectListener selectListener;

    public CenterListPopupView(@NonNull Context context) {
        super(context);
    }

    public CenterListPopupView setStringData(CharSequence title, String[] data) {
        this.title = title;
        this.data = data;
        return this;
    }

    public CenterListPopupView setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        // The base step may already have inflated a layout, or this method may have run before.
        // Either way the container has a child, so the list is built only once and only when no
        // layout took its place.
        if (centerPopupContainer.getChildCount() > 0) return;
        Context context = getContext();
        int pad = XPopupUtils.dp2px(context, 16);
        // Without popupInfo the light colours are used.
        boolean dark = popupInfo != null && popupInfo.isDarkTheme;
        int textColor = dark ? Color.WHITE : Color.parseColor("#222222");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(dark ? Color.parseColor("#333333") : Color.WHITE);
        bg.setCornerRadius(XPopupUtils.dp2px(context, 10));
        root.setBackground(bg);
        // A null or empty title leaves the title row out entirely.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(textColor);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(pad, pad, pad, pad);
            root.addView(titleView);
        }
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                // A final copy of the index, because the click lambda cannot capture the changing
                // loop variable.
                final int position = i;
                TextView item = new TextView(context);
                item.setText(data[i]);
                item.setTextColor(textColor);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                item.setGravity(Gravity.CENTER);
                // Integer maths: a pad of 48 px gives a top and bottom padding of 36 px.
                item.setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);
                item.setOnClickListener(v -> {
                    // Reports the index into data together with that entry's text.
                    if (selectListener != null) selectListener.onSelect(position, data[position]);
                    // With autoDismiss off the popup stays open and closing it is left to the
                    // listener.
                    if (popupInfo != null && popupInfo.autoDismiss) dismiss();
                });
                list.addView(item);
            }
        }
        // The scroll view lets a list taller than the space available be scrolled.
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Once added, root is the container's only child, so getPopupImplView returns it.
        centerPopupContainer.addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
