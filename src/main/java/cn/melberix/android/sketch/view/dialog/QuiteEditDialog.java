/*
 * Centered dialog with cancel and confirm buttons and a checkbox, drawn with rounded corners. Each
 * button reports to the OnDissMissListener with the negated checkbox state and then dismisses. On
 * dismissal the same negated value is written to preferences under "show_quite", so a checked box
 * stores false.
 */
package cn.melberix.android.sketch.view.dialog;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.utils.SpUtil;
import cn.melberix.android.sketch.utils.UiUtil;
import com.lanreza.commonui.xpopup.core.CenterPopupView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class QuiteEditDialog extends CenterPopupView {
    public TextView tvCancel;
    public TextView tvConfirm;
    public CheckBox chk;
    public View root;
    /**
     * Optional; taps still dismiss when it is null.
     */
    public OnDissMissListener onDissMissListener;

    public QuiteEditDialog(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_exit_edit;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Written on dismissal rather than per button, so the stored value is the checkbox state
        // when the dialog closes.
        SpUtil.putBoolean(getContext(), "show_quite", !chk.isChecked());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        chk = findViewById(R.id.chk);

        tvCancel.setOnClickListener(view -> {
            if (onDissMissListener != null) {
                // The listener is called before dismiss runs; isShow is true when the box is
                // unchecked.
                onDissMissListener.onClose(!chk.isChecked());
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        tvConfirm.setOnClickListener(view -> {
            if (onDissMissListener != null) {
                onDissMissListener.onConfirm(!chk.isChecked());
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        root = findViewById(R.id.root);
        clipViewCornerByDp(root);
    }

    /**
     * Stores the button callback and returns this for chaining.
     */
    public QuiteEditDialog setOnDismissListener(OnDissMissListener listener) {
        this.onDissMissListener = listener;
        return this;
    }

    /**
     * dp设置圆角
     */
    public final void clipViewCornerByDp(View view) {
        // Clipping to the outline makes child views draw inside the rounded shape too.
        view.setClipToOutline(true);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is recomputed from the view's current size, with a 16 dp radius
                // converted to pixels.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        UiUtil.dp2px(view.getContext(), 16));
            }
        });
    }

    /**
     * Each method receives the negated checkbox state as isShow.
     */
    public interface OnDissMissListener {
        void onClose(boolean isShow);

        void onConfirm(boolean isShow);
    }

}
