// Stand-in for Android-PickerView (not served): up to three linked option wheels (NumberPickers)
// under the caller's own layout; the second and third lists follow the positions above them, and
// returnData hands the three positions to the listener.
package com.bigkoo.pickerview.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OptionsPickerBuilder.Options o;
    private List<T> items1 = Collections.emptyList();
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private final int[] selected = new int[3];
    private final NumberPicker[] wheels = new NumberPicker[3];

    public OptionsPickerView(OptionsPickerBuilder.Options options) {
        super(options.context);
        this.o = options;
        bgColor = o.bgColor;
        gravity = o.gravity;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        items1 = options1 == null ? Collections.emptyList() : options1;
        items2 = options2;
        items3 = options3;
        selected[0] = selected[1] = selected[2] = 0;
    }

    @Override
    protected View createContent() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The caller's layout sits above separate NumberPicker wheels, unlike Android-PickerView,
        // where the custom layout must itself hold the wheel views.
        if (o.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(o.layoutRes, root, false);
            root.addView(custom);
            if (o.customListener != null) o.customListener.customLayout(custom);
        }
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setOnValueChangedListener((p, oldV, newV) -> {
                selected[level] = newV;
                for (int j = level + 1; j < 3; j++) selected[j] = 0;
                refresh();
            });
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(row);
        refresh();
        return root;
    }

    private List<T> level(int i) {
        if (i == 0) return items1;
        if (i == 1) return items2 == null || selected[0] >= items2.size() ? null : items2.get(selected[0]);
        if (items3 == null || selected[0] >= items3.size()) return null;
        List<List<T>> l = items3.get(selected[0]);
        return l == null || selected[1] >= l.size() ? null : l.get(selected[1]);
    }

    private void refresh() {
        for (int i = 0; i < 3; i++) {
            NumberPicker w = wheels[i];
            if (w == null) continue;
            List<T> items = level(i);
            if (items == null || items.isEmpty()) {
                w.setVisibility(View.GONE);
                continue;
            }
            String[] names = new String[items.size()];
            // Labels always come from String.valueOf, unlike Android-PickerView, which uses
            // getPickerViewText for items implementing IPickerViewData.
            for (int k = 0; k < names.length; k++) names[k] = String.valueOf(items.get(k));
            w.setVisibility(View.VISIBLE);
            w.setDisplayedValues(null);
            w.setMinValue(0);
            w.setMaxValue(names.length - 1);
            w.setDisplayedValues(names);
            w.setValue(Math.min(selected[i], names.length - 1));
        }
    }

    public void returnData() {
        // Passes null as the clicked view, unlike Android-PickerView, which passes the view that
        // was tapped.
        if (o.listener != null) o.listener.onOptionsSelect(selected[0], selected[1], selected[2], null);
    }
}
