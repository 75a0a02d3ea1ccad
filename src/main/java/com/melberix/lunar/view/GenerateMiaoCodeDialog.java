/*
 * A centered dialog that shows at most one of several status panels (loading, success, failure,
 * opening, download success, network error, not supported), chosen by an integer type, and passes
 * its button taps to callback interfaces set by the caller. Callers set the type, title and
 * callbacks, then show the dialog. onCreate inflates the phone or pad layout, binds the views,
 * wires the listeners and applies the stored type. After that, showByType switches panels in place
 * and setProgress moves the bar. Only the close icon dismisses the dialog itself; every other
 * button leaves that to its callback.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melberix.live.R;
import com.melberix.lunar.util.GlideUtils;
import com.melberix.lunar.util.PadUtil;

/**
 * The type codes below are what showByType accepts; they are not contiguous. Any other value,
 * including the default 0 of type, hides every panel.
 */
public class GenerateMiaoCodeDialog extends Dialog implements View.OnClickListener {
    //小程序即将打开
    public static final int OPEN_MIAO_CODE_WAITING = 5;
    //小程序二维码生成成功
    public static final int OPEN_MIAO_CODE_SUCCESS = 2;
    //跳转至第三方应用
    public static final int OPEN_MIAO_CODE_THIRD_APP = 1;
    //不支持的类型
    public static final int OPEN_MIAO_CODE_NOT_SUPPORTED = 8;
    //二维码生成失败
    public static final int OPEN_MIAO_CODE_FAIL = 3;
    //小程序二维码下载已经成功
    public static final int OPEN_MIAO_CODE_DOWNLOAD_SUCCESS = 4;
    //网络错误
    public static final int OPEN_MIAO_NET_ERROR = 6;
    public Context mContext;
    /**
     * init applies this once, when the dialog is first created, so set it through setType before
     * show; later changes need showByType.
     */
    public int type;
    /**
     * init writes this into both the success-name and the not-supported-name views; a null or
     * empty value leaves the layout's own text.
     */
    public String titleText;
    public ImageView iv_opening, iv_close;
    public TextView tv_name, tv_try, bt_parse, tv_net_try, bt_open, tv_later, tv_later_opening,
            tv_not_support_name, not_support_show_later, tv_not_support_later;
    public ProgressBar progress_bar;
    public RelativeLayout rv_not_support, rv_success, rv_loading, rv_fail, rv_opening, rv_net_fail;
    public ConstraintLayout rv_download_success;

    /**
     * Each callback may stay null, because every listener checks for null first; an unset callback
     * makes its button do nothing.
     */
    public GenerateMiaoCodeCallback mGenerateMiaoCodeCallback;
    public GenerateMiaoCodeErrorCallback mGenerateMiaoCodeErrorCallback;
    public ShowMiaoCodeCallback mShowMiaoCodeErrorCallback;
    public CloseCallback closeCallback;
    public NotSupportCallback notSupportCallback;

    public GenerateMiaoCodeDialog(Context context) {
        super(context, 2131952611);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before init, because init attaches listeners to the views initView
        // looks up and showByType writes into them.
        super.onCreate(savedInstanceState);
        initView();
        init();
    }

    public final void initView() {
        // Inflates a pad or a phone layout depending on PadUtil.isPad; both layouts need every id
        // looked up below, or the later listener and visibility calls hit null views.
        setContentView(LayoutInflater.from(mContext).inflate(PadUtil.isPad(mContext) ? 2131558969 : 2131558966, null, false));
        iv_close = findViewById(R.id.iv_close);
        rv_loading = findViewById(R.id.rv_loading);
        rv_success = findViewById(R.id.rv_success);
        rv_fail = findViewById(R.id.rv_fail);
        rv_opening = findViewById(R.id.rv_opening);
        rv_download_success = findViewById(R.id.rv_download_success);
        rv_not_support = findViewById(R.id.rv_not_support);
        bt_parse = findViewById(R.id.bt_parse);
        rv_net_fail = findViewById(R.id.rv_net_fail);
        tv_net_try = findViewById(R.id.tv_net_try);
        tv_try = findViewById(R.id.tv_try);
        bt_open = findViewById(R.id.bt_open);
        tv_later = findViewById(R.id.tv_later);
        tv_later_opening = findViewById(R.id.tv_later_opening);
        iv_opening = findViewById(R.id.iv_opening);
        tv_name = findViewById(R.id.tv_name);
        tv_not_support_name = findViewById(R.id.tv_not_support_name);
        not_support_show_later = findViewById(R.id.not_support_show_later);
        tv_not_support_later = findViewById(R.id.tv_not_support_later);
        progress_bar = findViewById(R.id.progress_bar);
    }

    public final void init() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Centers the window and sizes it to its content; the decor padding is removed so the
        // layout reaches the window edges.
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(wl);
        // A back press cancels the dialog, but touches outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        // Dismisses first and then notifies closeCallback, so the callback runs while the dialog
        // is already closing.
        iv_close.setOnClickListener(v -> {
            dismiss();
            if (closeCallback != null) closeCallback.close();
        });
        bt_parse.setOnClickListener(v -> {
            if (mGenerateMiaoCodeCallback != null) {
                mGenerateMiaoCodeCallback.goParse();
            }

        });
        // Both retry buttons, on the network-failure and generation-failure panels, call the same
        // tryAgain; the dialog stays open, so the caller switches panels through showByType.
        tv_net_try.setOnClickListener(view -> {
            if (mGenerateMiaoCodeErrorCallback != null)
                mGenerateMiaoCodeErrorCallback.tryAgain();
        });
        tv_try.setOnClickListener(view -> {
            if (mGenerateMiaoCodeErrorCallback != null)
                mGenerateMiaoCodeErrorCallback.tryAgain();
        });
        bt_open.setOnClickListener(view -> {
            if (mShowMiaoCodeErrorCallback != null) mShowMiaoCodeErrorCallback.open();
        });
        tv_later.setOnClickListener(view -> {
            if (mShowMiaoCodeErrorCallback != null) mShowMiaoCodeErrorCallback.showLater();
        });
        // Calls the callback's dismiss instead of dismissing here, so the owner decides when the
        // dialog closes.
        tv_later_opening.setOnClickListener(view -> {
            if (mShowMiaoCodeErrorCallback != null) mShowMiaoCodeErrorCallback.dismiss();
        });
        tv_not_support_later.setOnClickListener(
                view -> {
                    if (notSupportCallback != null) notSupportCallback.showLater();
                }
        );
        if (!TextUtils.isEmpty(titleText)) {
            tv_name.setText(titleText);
            tv_not_support_name.setText(titleText);
        }
        // Applies the type stored by setType; without a setType call the type is 0, which matches
        // no case and leaves every panel hidden.
        showByType(type);
    }

    public void setGenerateMiaoCodeCallback(GenerateMiaoCodeCallback generateMiaoCodeCallback) {
        this.mGenerateMiaoCodeCallback = generateMiaoCodeCallback;
    }

    public void setCloseCallback(CloseCallback closeCallback) {
        this.closeCallback = closeCallback;
    }

    public void setGenerateMiaoCodeErrorCallback(GenerateMiaoCodeErrorCallback generateMiaoCodeErrorCallback) {
        this.mGenerateMiaoCodeErrorCallback = generateMiaoCodeErrorCallback;
    }

    public void setShowMiaoCodeCallback(ShowMiaoCodeCallback showMiaoCodeErrorCallback) {
        this.mShowMiaoCodeErrorCallback = showMiaoCodeErrorCallback;
    }

    public void setNotSupportCallback(NotSupportCallback notSupportCallback) {
        this.notSupportCallback = notSupportCallback;
    }

    /**
     * Only stores the value, which init applies in onCreate, so calling this after show changes
     * nothing on screen; it returns this for chaining.
     */
    public GenerateMiaoCodeDialog setType(int type) {
        this.type = type;
        return this;
    }

    public GenerateMiaoCodeDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    /**
     * Hides all seven panels first and then reveals the one for type, so repeated calls never
     * leave two panels visible; for example, showByType(6) leaves only rv_net_fail shown. It
     * writes to views bound in onCreate, so call it only after the dialog is created, when those
     * fields are no longer null.
     */
    public GenerateMiaoCodeDialog showByType(int type) {
        this.type = type;
        rv_loading.setVisibility(View.GONE);
        rv_success.setVisibility(View.GONE);
        rv_fail.setVisibility(View.GONE);
        rv_opening.setVisibility(View.GONE);
        rv_download_success.setVisibility(View.GONE);
        rv_net_fail.setVisibility(View.GONE);
        rv_not_support.setVisibility(View.GONE);
        switch (type) {
            //第三方跳转
            case OPEN_MIAO_CODE_THIRD_APP:
                rv_loading.setVisibility(View.VISIBLE);
                break;
            case OPEN_MIAO_CODE_SUCCESS:
                rv_success.setVisibility(View.VISIBLE);
                break;
            case OPEN_MIAO_CODE_FAIL:
                rv_fail.setVisibility(View.VISIBLE);
                break;
            case OPEN_MIAO_CODE_DOWNLOAD_SUCCESS:
                rv_download_success.setVisibility(View.VISIBLE);
                break;
            case OPEN_MIAO_CODE_WAITING:
                // The animated image is loaded again on every call with this type.
                GlideUtils.loadGif(2131233894, iv_opening);
                rv_opening.setVisibility(View.VISIBLE);
                break;
            case OPEN_MIAO_NET_ERROR:
                rv_net_fail.setVisibility(View.VISIBLE);
                break;
            case OPEN_MIAO_CODE_NOT_SUPPORTED:
                // Builds HTML with one colored font span and renders it through Html.fromHtml, so
                // only that segment is tinted.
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

    public interface GenerateMiaoCodeCallback {
        void goParse();
    }

    public interface GenerateMiaoCodeErrorCallback {
        void tryAgain();
    }

    public interface ShowMiaoCodeCallback {
        void open();

        void showLater();

        void dismiss();
    }

    public interface CloseCallback {
        void close();
    }

    public interface NotSupportCallback {
        void showLater();
    }

    /**
     * Maps curIndex out of total to a bar value of 0 to 100. The division is integer, so the
     * result is truncated before the float conversion: 3 of 8 gives 300/8 = 37. total must be
     * nonzero. The null check covers calls made before onCreate binds the bar.
     */
    public void setProgress(int curIndex, int total) {
        if (progress_bar != null) {
            float f = 100 * curIndex / total;
            progress_bar.setProgress((int) f);
        }
    }
}
