// Stand-in for Android-PickerView (not served): builds an OptionsPickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.Gravity;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    public static class Options {
        public Context context;
        public OnOptionsSelectListener listener;
        public int layoutRes;
        public CustomListener customListener;
        public int bgColor = 0xFFFFFFFF, textColorCenter = 0xFF2A2A2A, centerBgColor = 0, textColorOut = 0xFFA8A8A8;
        public boolean alphaGradient;
        public float lineSpacingMultiplier = 1.6f;
        public int itemVisibleCount = 9;
        public int gravity = Gravity.BOTTOM;
    }

    private final Options o = new Options();

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        o.context = context;
        o.listener = listener;
    }

    public OptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
        o.layoutRes = res;
        o.customListener = listener;
        return this;
    }

    /**
     * The colors, gradient, line spacing and visible count set below are stored, but
     * OptionsPickerView here ignores them, unlike Android-PickerView, which styles its wheels with
     * them.
     */
    public OptionsPickerBuilder setTextColorCenter(int color) { o.textColorCenter = color; return this; }

    public OptionsPickerBuilder setBgColor(int color) { o.bgColor = color; return this; }

    public OptionsPickerBuilder setCenterBgColor(int color) { o.centerBgColor = color; return this; }

    public OptionsPickerBuilder setTextColorOut(int color) { o.textColorOut = color; return this; }

    public OptionsPickerBuilder isAlphaGradient(boolean on) { o.alphaGradient = on; return this; }

    public OptionsPickerBuilder setLineSpacingMultiplier(float m) { o.lineSpacingMultiplier = m; return this; }

    public OptionsPickerBuilder setItemVisibleCount(int n) { o.itemVisibleCount = n; return this; }

    public OptionsPickerBuilder setGravity(int gravity) { o.gravity = gravity; return this; }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(o);
    }
}
