/*
 * Centered exit-confirm dialog with rounded corners. Cancel dismisses it. Confirm calls out() on
 * the host when the context is a SketchActivity2 and does not dismiss the dialog itself.
 */
package cn.melberix.android.sketch.view.dialog;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.SketchActivity2;
import cn.melberix.android.sketch.utils.UiUtil;
import com.lanreza.commonui.xpopup.core.CenterPopupView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class QuiteSketchDialog extends CenterPopupView {
    /**
     * Kept so the confirm handler can reach SketchActivity2.
     */
    public Context mContext;
    public TextView tvCancel;
    public TextView tvConfirm;
    public View root;
    /**
     * Cancel handler: dismisses the dialog, then records the click.
     */
    public View.OnClickListener onClickListener = view -> {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };


    public QuiteSketchDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_exit_sketch;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);

        tvCancel.setOnClickListener(onClickListener);

        tvConfirm.setOnClickListener(view -> {
            // With any other host context, confirm only records the click.
            if (mContext instanceof SketchActivity2) {
                ((SketchActivity2) mContext).out();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        root = findViewById(R.id.root);
        clipViewCornerByDp(root);
    }

    /**
     * dp设置圆角
     */
    public final void clipViewCornerByDp(View view) {
        // Same rounded clipping as in QuiteEditDialog: a 16 dp radius recomputed from the view's
        // current size.
        view.setClipToOutline(true);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        UiUtil.dp2px(view.getContext(), 16));
            }
        });
    }
}
