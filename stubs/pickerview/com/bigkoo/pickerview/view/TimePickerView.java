// Stand-in for Android-PickerView (not served): a date picker with cancel and submit, limited to
// the builder's range; submit hands the picked date to the listener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final TimePickerBuilder.Options o;
    private DatePicker picker;

    public TimePickerView(TimePickerBuilder.Options options) {
        super(options.context);
        this.o = options;
        bgColor = o.bgColor;
    }

    @Override
    protected View createContent() {
        Context c = context;
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(c);
        bar.setBackgroundColor(o.titleBgColor);
        TextView cancel = button(o.cancelText, o.cancelColor);
        TextView submit = button(o.submitText, o.submitColor);
        View gap = new View(c);
        bar.addView(cancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        picker = new DatePicker(c);
        if (o.startDate != null) picker.setMinDate(o.startDate.getTimeInMillis());
        if (o.endDate != null) picker.setMaxDate(o.endDate.getTimeInMillis());
        Calendar d = o.date != null ? o.date : Calendar.getInstance();
        picker.updateDate(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH));
        root.addView(bar);
        root.addView(picker);
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        return root;
    }

    private TextView button(String text, int color) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad / 2, pad, pad / 2);
        return t;
    }

    public void returnData() {
        if (o.listener == null || picker == null) return;
        Calendar picked = Calendar.getInstance();
        // Hours, minutes and seconds are cleared to zero, so only a date is picked, whereas
        // Android-PickerView can also show time wheels.
        picked.clear();
        picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        o.listener.onTimeSelect(picked.getTime(), picker);
    }
}
