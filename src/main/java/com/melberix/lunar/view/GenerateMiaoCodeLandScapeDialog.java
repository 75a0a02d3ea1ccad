/*
 * A centered dialog that cannot be cancelled by the user; its only panel is the not-supported
 * notice, shown when the type is 8, with a close icon and a "later" button that call the caller's
 * callbacks. Callers set the type, title and callbacks before show. onCreate inflates the pad or
 * phone layout, binds the views, wires the listeners and applies the type through showByType.
 */
package com.melberix.lunar.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melberix.live.R;
import com.melberix.lunar.util.PadUtil;

public class GenerateMiaoCodeLandScapeDialog extends Dialog implements View.OnClickListener {

    //不支持的类型
    public static final int OPEN_MIAO_CODE_NOT_SUPPORTED = 8;
    public Context mContext;
    public CloseCallback closeCallback;
    public NotSupportCallback notSupportCallback;
    public int type;
    public String titleText;
    public ImageView iv_close;
    public TextView not_support_show_later, tv_not_support_later, tv_not_support_name;
    public RelativeLayout rv_not_support;

    public GenerateMiaoCodeLandScapeDialog(Context context) {
        super(context, 2131952611);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        init();

    }

    public final void initView() {
        // Picks the pad or the phone landscape layout through PadUtil.isPad; both need the five
        // ids looked up below.
        setContentView(LayoutInflater.from(mContext).inflate(PadUtil.isPad(mContext) ? 2131558968 : 2131558967, null, false));
        iv_close = findViewById(R.id.iv_close);
        rv_not_support = findViewById(R.id.rv_not_support);
        tv_not_support_name = findViewById(R.id.tv_not_support_name);
        not_support_show_later = findViewById(R.id.not_support_show_later);
        tv_not_support_later = findViewById(R.id.tv_not_support_later);
    }

    public final void init() {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(wl);
        // Neither a back press nor a touch outside closes this dialog, so the close icon or the
        // owner's own call is the only way to dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Dismisses before notifying closeCallback; a null callback still closes the dialog.
        iv_close.setOnClickListener(v -> {
            dismiss();
            if (closeCallback != null) closeCallback.close();
        });
        tv_not_support_later.setOnClickListener(
                view -> {
                    // The dialog stays open here; closing it, if wanted, is up to the callback.
                    if (notSupportCallback != null) notSupportCallback.showLater();
                }
        );
        // A null or empty title leaves the layout's own text.
        if (!TextUtils.isEmpty(titleText)) {
            tv_not_support_name.setText(titleText);
        }
        // Any type other than OPEN_MIAO_CODE_NOT_SUPPORTED, including the default 0, leaves the
        // dialog with no visible content panel.
        showByType(type);
    }

    public void setCloseCallback(CloseCallback closeCallback) {
        this.closeCallback = closeCallback;
    }

    public void setNotSupportCallback(NotSupportCallback notSupportCallback) {
        this.notSupportCallback = notSupportCallback;
    }

    /**
     * Only stored; it takes effect when onCreate runs init, so set it before show.
     */
    public GenerateMiaoCodeLandScapeDialog setType(int type) {
        this.type = type;
        return this;
    }

    public GenerateMiaoCodeLandScapeDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    /**
     * Hides the panel first, so a type that matches nothing clears a notice shown earlier. It uses
     * views bound in onCreate, so call it only after the dialog is created.
     */
    public GenerateMiaoCodeLandScapeDialog showByType(int type) {
        this.type = type;
        rv_not_support.setVisibility(View.GONE);
        switch (type) {
            case OPEN_MIAO_CODE_NOT_SUPPORTED:
                String text = "当前页不支持直接打开，稍后可在" + "\"<font color=\"#6F60DD\">我的-草稿箱 </font>" + "\"查看";
                not_support_show_later.setText(Html.fromHtml(text));
                rv_not_support.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public interface CloseCallback {
        void close();
    }

    public interface NotSupportCallback {
        void showLater();
    }

}
