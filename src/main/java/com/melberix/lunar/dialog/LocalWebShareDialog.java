/*
 * Presents a bottom-anchored share sheet that sends a ShareModel to WeChat or QQ through
 * MelbeRixShare, or copies its link to the clipboard. The constructor derives a second model,
 * shareModelWX, for WeChat Moments and creates the WeChat and QQ SDK handles. onCreate then
 * inflates the layout, wires the buttons and places the window. Each click goes through
 * share(int), which tags a model with a ShareMedia and hands it, with the optional result
 * listener, to MelbeRixShare. The WeChat and QQ buttons are hidden while the matching app is not
 * installed, checked on creation and on every show.
 */
package com.melberix.lunar.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.melberix.android.share.MelbeRixShare;
import cn.melberix.android.share.bean.ShareMedia;
import cn.melberix.android.share.interfaces.IshareResult;

import com.melberix.live.R;
import com.melberix.lunar.bean.ShareModel;
import com.melberix.lunar.hook.PrivacyProxyCall;
import com.melberix.lunar.util.RxToastKt;
import com.melberix.lunar.util.ToastUtil;
import com.prinetia.xzz.utils.NetworkHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class LocalWebShareDialog extends Dialog {

    public Activity mContext;
    public ShareModel shareModel;
    public ShareModel shareModelWX;
    public IWXAPI api;
    public Tencent mTencent;

    public int type;
    public ArrayList<String> myImgs = new ArrayList<>();

    /**
     * These final fields with constant initializers are constant variables, which is what lets
     * share() use them as switch case labels; dropping final would break that switch.
     */
    public final int SHARE_WECHAT = 0;
    public final int SHARE_MOMENT = 1;
    public final int SHARE_QQ = 2;
    public final int SHARE_QZONE = 3;
    public final int SHARE_LINK = 4;
    public final int SHARE_QRCODE = 5;


    public LinearLayout ll_Share_wechat;// 微信
    public LinearLayout ll_Share_qq;// QQ
    public LinearLayout ll_Share_link;// 复制连接
    public ImageView tv_cancel;

    /**
     * Passed unchanged to every MelbeRixShare.share call, and stays null unless setShareListener
     * is called before a click.
     */
    public IshareResult listener;


    public ClipboardManager clipManager;

    public LocalWebShareDialog setShareListener(IshareResult shareListener) {
        this.listener = shareListener;

        return this;
    }

    public LocalWebShareDialog(Activity mContext, ShareModel shareModel, int type) {
        super(mContext, 2131952636);
        this.mContext = mContext;
        this.type = type;
        this.shareModel = shareModel;
        // Copy of the model for Moments, with the same content type, images, bitmap, link and
        // descriptions, but with the title taken from getTitleWX(). It is built once here, so
        // later setShareModel calls do not change it.
        shareModelWX = new ShareModel(shareModel.getContentType());
        shareModelWX.setImgUrls(shareModel.getImgUrls());
        shareModelWX.setImgUrl(shareModel.getImgUrl());
        shareModelWX.setTitle(shareModel.getTitleWX());
        shareModelWX.setBitmap(shareModel.getBitmap());
        shareModelWX.setCopyLink(shareModel.getCopyLink());
        shareModelWX.setDescription(shareModel.getDescription());
        shareModelWX.setDescriptionMoment(shareModel.getDescriptionMoment());

        // Both SDK handles are created here because init() and show() query them for installation
        // before any button is shown.
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.mContext.getApplicationContext(),
                "com.melberix.lunar.qq.fileprovider");

    }

    /**
     * Replaces only the model used for WeChat friends, QQ, Qzone and link copying; Moments keeps
     * using shareModelWX from the constructor.
     */
    public LocalWebShareDialog setShareModel(ShareModel shareModel) {
        this.shareModel = shareModel;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run first, because initListener and init dereference the view fields it
        // assigns and would throw a NullPointerException before it.
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        init();

    }

    public final void initView() {
        setContentView(LayoutInflater.from(mContext).inflate(2131559801, null, false));
        tv_cancel = findViewById(R.id.tv_cancel);
        ll_Share_wechat = findViewById(R.id.ll_Share_wechat);
        ll_Share_qq = findViewById(R.id.ll_Share_qq);
        ll_Share_link = findViewById(R.id.ll_Share_link);


    }

    public final void init() {
        Window m = getWindow();
        WindowManager.LayoutParams p = m.getAttributes();

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Same visibility rule as show(). It is repeated here because the first show() runs before
        // onCreate, while the view fields are still null.
        boolean qqInstalled = mTencent.isQQInstalled(mContext.getApplicationContext());
        boolean wxAppInstalled = api.isWXAppInstalled();

        if (!qqInstalled) {
            ll_Share_qq.setVisibility(View.GONE);
        } else {
            ll_Share_qq.setVisibility(View.VISIBLE);
        }
        if (!wxAppInstalled) {
            ll_Share_wechat.setVisibility(View.GONE);
        } else {
            ll_Share_wechat.setVisibility(View.VISIBLE);
        }

    }

    /**
     * position is one of the SHARE_ constants; a value that matches no case does nothing.
     */
    public final void share(int position) {
        switch (position) {
            case SHARE_WECHAT: {//微信好友
                // setShareMedia changes the shared model in place, so the last chosen target stays
                // set on shareModel after the call.
                shareModel.setShareMedia(ShareMedia.WECHAT);
                MelbeRixShare.share(mContext, shareModel, listener);
                break;
            }

            case SHARE_QQ: {
                shareModel.setShareMedia(ShareMedia.QQ);
                MelbeRixShare.share(mContext, shareModel, listener);

                break;
            }
            case SHARE_MOMENT: {
                shareModelWX.setShareMedia(ShareMedia.WECHATCIRCLE);
                MelbeRixShare.share(mContext, shareModelWX, listener);
                break;
            }
            case SHARE_QZONE: {
                shareModel.setShareMedia(ShareMedia.QQZONE);
                MelbeRixShare.share(mContext, shareModel, listener);
                break;
            }
            case SHARE_QRCODE: {

                break;
            }


            case SHARE_LINK: {
                // Copying the link needs neither an installed app nor a network, which is why its
                // click handler skips the connectivity check.
                ClipData textCd = ClipData.newPlainText("simple text", shareModel.getCopyLink());
                ClipboardManager clipboardMgr = (ClipboardManager) mContext.getApplicationContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                this.clipManager = clipboardMgr;
                // A null manager gives an error toast instead of a crash. Otherwise the clip is
                // set through PrivacyProxyCall.Proxy and a success toast follows.
                if (clipboardMgr != null) {
                    PrivacyProxyCall.Proxy.setPrimaryClip(clipboardMgr, textCd);
                    RxToastKt.toastSuccess("链接已复制到剪贴板");
                } else {
                    RxToastKt.toastError("复制失败");
                }
                break;
            }
        }


    }


    public final void initListener() {
        ll_Share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // QQ sharing requires connectivity. When offline, a network error toast is shown
                // and share() is skipped, but the click is still tracked before returning, so
                // every tap is recorded.
                if (!NetworkHelper.isConnect(mContext)) {
                    ToastUtil.showNetErrorToast(mContext);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                share(SHARE_QQ);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        ll_Share_link.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                share(SHARE_LINK);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ll_Share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!NetworkHelper.isConnect(mContext)) {
                    ToastUtil.showNetErrorToast(mContext);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                share(SHARE_WECHAT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public void show() {

        // Dialog.show() triggers onCreate on its first call, so on that call the views are still
        // null and the null check skips this block, leaving init() to apply the rule. Later calls
        // refresh visibility in case an app was installed or removed while the dialog was hidden.
        boolean qqInstalled = mTencent.isQQInstalled(mContext.getApplicationContext());
        boolean wxAppInstalled = api.isWXAppInstalled();

        if (ll_Share_qq != null && ll_Share_wechat != null) {
            if (!qqInstalled) {
                ll_Share_qq.setVisibility(View.GONE);
            } else {
                ll_Share_qq.setVisibility(View.VISIBLE);
            }
            if (!wxAppInstalled) {
                ll_Share_wechat.setVisibility(View.GONE);
            } else {
                ll_Share_wechat.setVisibility(View.VISIBLE);
            }
        }
        super.show();
    }


    /**
     * Dialog has no onDestroy callback, so this runs only when the owner calls it explicitly.
     */
    public void onDestroy() {
        MelbeRixShare.destory();
    }


}
