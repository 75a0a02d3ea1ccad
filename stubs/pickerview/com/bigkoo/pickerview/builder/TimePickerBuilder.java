// Stand-in for Android-PickerView (not served): builds a TimePickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    public static class Options {
        public Context context;
        public OnTimeSelectListener listener;
        public int bgColor = 0xFFFFFFFF, titleBgColor = 0xFFF5F5F5;
        public int textColorOut = 0xFFA8A8A8, textColorCenter = 0xFF2A2A2A, centerBgColor = 0;
        public int cancelColor = 0xFF057DFF, submitColor = 0xFF057DFF;
        public String cancelText = "Cancel", submitText = "OK";
        public boolean alphaGradient;
        public float lineSpacingMultiplier = 1.6f;
        public int itemVisibleCount = 9;
        public Calendar date, startDate, endDate;
    }

    private final Options o = new Options();

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        o.context = context;
        o.listener = listener;
    }

    public TimePickerBuilder setBgColor(int color) { o.bgColor = color; return this; }

    public TimePickerBuilder setTitleBgColor(int color) { o.titleBgColor = color; return this; }

    /**
     * Text colors, center background, alpha gradient, line spacing and visible count are kept but
     * have no effect here, since this stub draws a platform DatePicker instead of
     * Android-PickerView's styled wheels.
     */
    public TimePickerBuilder setTextColorOut(int color) { o.textColorOut = color; return this; }

    public TimePickerBuilder setCenterBgColor(int color) { o.centerBgColor = color; return this; }

    public TimePickerBuilder setTextColorCenter(int color) { o.textColorCenter = color; return this; }

    public TimePickerBuilder isAlphaGradient(boolean on) { o.alphaGradient = on; return this; }

    public TimePickerBuilder setLineSpacingMultiplier(float m) { o.lineSpacingMultiplier = m; return this; }

    public TimePickerBuilder setItemVisibleCount(int n) { o.itemVisibleCount = n; return this; }

    public TimePickerBuilder setCancelText(String text) { o.cancelText = text; return this; }

    public TimePickerBuilder setCancelColor(int color) { o.cancelColor = color; return this; }

    public TimePickerBuilder setSubmitText(String text) { o.submitText = text; return this; }

    public TimePickerBuilder setSubmitColor(int color) { o.submitColor = color; return this; }

    public TimePickerBuilder setRangDate(Calendar start, Calendar end) { o.startDate = start; o.endDate = end; return this; }

    public TimePickerBuilder setDate(Calendar date) { o.date = date; return this; }

    public TimePickerView build() {
        return new TimePickerView(o);
    }
}
