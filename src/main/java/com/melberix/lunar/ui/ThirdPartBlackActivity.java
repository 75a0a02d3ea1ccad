/*
 * Reads a share type and a ShareVO from the launching intent and starts one share, either through
 * the Tencent QQ SDK or through a WXShare helper. QQ results come back through onActivityResult
 * into mIUiListener, which posts a WXShareResultEvent. The activity subscribes to that event on
 * the main thread, because it is registered with EventBus from onCreate until onDestroy. Every
 * onResume after the first schedules finish one second later, so the activity closes once the user
 * comes back from the share target.
 */
package com.melberix.lunar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import cn.melberix.android.account.MelbeRixAccount;

import cn.melberix.cv.imview.R;
import com.melberix.lunar.bean.ShareVO;
import com.melberix.lunar.event.WXShareResultEvent;
import com.melberix.lunar.util.ActivityUtils;
import com.melberix.lunar.util.ToolUtils;
import com.melberix.lunar.wxapi.WXShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分享
 */

public class ThirdPartBlackActivity extends AppCompatActivity {

    /**
     * Taken from the "template_type" extra, defaulting to 0. Only 3, 4, 5 and 6 start a share; any
     * other value shows the layout and does nothing else.
     */
    public int mType;
    public ShareVO mShareVO;
    public WXShare wxShare;
    public boolean isWeChatShare;
    /**
     * Stays false until the first onResume. That first call follows onCreate, so only later
     * resumes, such as coming back from the share app, schedule delayFinish.
     */
    public boolean onResume;

    /**
     * Shared by both QQ share methods and by onActivityResult. Complete, error and cancel post
     * result codes 0, 1 and 2, which this activity receives in onWXShareResultEvent. onWarning
     * posts nothing.
     */
    public IUiListener mIUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            EventBus.getDefault().post(new WXShareResultEvent(0));
        }

        @Override
        public void onError(UiError uiError) {
            EventBus.getDefault().post(new WXShareResultEvent(1));
        }

        @Override
        public void onCancel() {
            EventBus.getDefault().post(new WXShareResultEvent(2));
        }

        @Override
        public void onWarning(int i) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolUtils.hideBottomUIMenu(this);
        EventBus.getDefault().register(this);
        initData();
    }

    public final void initData() {
        mType = getIntent().getIntExtra("template_type", 0);
        mShareVO = (ShareVO) getIntent().getSerializableExtra("share");
        // 5: WeChat page share, 6: WeChat image share
        isWeChatShare = (mType == 5 || mType == 6);
        // WeChat types leave the window translucent and without content until a result event
        // arrives. Every other type sets the layout here.
        if (isWeChatShare) {
            ActivityUtils.convertActivityToTranslucent(this);
        } else {
            setContentView(R.layout.activity_third_part_black);
        }
        switch (mType) {
            case 3:
                shareToQQ(mShareVO);
                break;
            case 4:
                shareImageToQQ(mShareVO);
                break;
            case 5:
                shareToWX(mShareVO);
                break;
            case 6:
                shareImageToWX(mShareVO);
                break;
            default:
                break;

        }
    }

    public final void shareToQQ(ShareVO shareVO) {
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        final Bundle bundle = new Bundle();
        bundle.putString("title", shareVO.getTitle());
        bundle.putString("summary", shareVO.getDescription());
        bundle.putString("targetUrl", shareVO.getUrlString());
        bundle.putString("imageUrl", shareVO.getImageUrl());

        // Share type 0 calls shareToQQ with req_type 1. Type 1 calls shareToQzone with the image
        // as a list. Any other type calls shareToQQ without a req_type.
        switch (shareVO.getShareType()) {
            case 0:
                bundle.putInt("req_type", 1);
                mTencent.shareToQQ(ThirdPartBlackActivity.this, bundle, mIUiListener);
                break;
            case 1:
                bundle.putInt("req_type", 1);
                ArrayList<String> imageList = new ArrayList<String>();
                imageList.add(shareVO.getImageUrl());
                // Replaces the "imageUrl" string put above with a one-element list holding the
                // same URL.
                bundle.putStringArrayList("imageUrl", imageList);
                mTencent.shareToQzone(ThirdPartBlackActivity.this, bundle, mIUiListener);
                break;
            default:
                mTencent.shareToQQ(ThirdPartBlackActivity.this, bundle, mIUiListener);
                break;
        }
    }

    public final void shareImageToQQ(ShareVO shareVO) {
        // This overload also passes a file-provider authority. The image URL is sent as
        // "imageLocalUrl" only for share type 0; other types send an empty bundle.
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext(), "com.melberix.lunar.qq.fileprovider");
        final Bundle bundle = new Bundle();
        switch (shareVO.getShareType()) {
            case 0:
                bundle.putInt("req_type", 5);
                bundle.putString("imageLocalUrl", shareVO.getImageUrl());
                mTencent.shareToQQ(this, bundle, mIUiListener);
                break;
            default:
                mTencent.shareToQQ(this, bundle, mIUiListener);
                break;
        }
    }

    public final void shareToWX(ShareVO shareVO) {
        // A new WXShare is created and registered on each call. It is unregistered in
        // onWXShareResultEvent.
        wxShare = new WXShare(this);
        wxShare.register();
        wxShare.sharePage(shareVO.getShareType(), shareVO.getUrlString(), shareVO.getTitle(), shareVO.getDescription(), shareVO.getImageUrl());
    }

    public final void shareImageToWX(ShareVO shareVO) {
        wxShare = new WXShare(this);
        wxShare.register();
        wxShare.shareImage(shareVO.getShareType(), shareVO.getImageUrl());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXShareResultEvent(WXShareResultEvent wxShareResultEvent) {
        // Only WeChat shares left the window translucent and without content, so only they need
        // the conversion and the layout here.
        if (isWeChatShare) {
            ActivityUtils.convertActivityFromTranslucent(this);
            setContentView(R.layout.activity_third_part_black);
        }
        // Null for QQ shares, which never create a WXShare.
        if (wxShare != null) {
            wxShare.unregister();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two request codes go to Tencent's handler; every other code is passed to
        // MelbeRixAccount.
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        } else {
            MelbeRixAccount.onActivityResult(requestCode, resultCode, data);
        }


    }

    public final void delayFinish() {
        // Uses the no-argument Handler, which binds to the looper of the calling thread. That is
        // the main thread here, because the only caller is onResume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }


    @Override
    public void finish() {
        super.finish();
        // Covers both the delayed finish and any other finish: there is no enter animation (0),
        // and the activity leaves with anim_bottom_out.
        overridePendingTransition(0, R.anim.anim_bottom_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (onResume) {
            delayFinish();
        }
        onResume = true;
    }
}
