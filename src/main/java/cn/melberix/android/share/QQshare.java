/*
 * Shares a link card to QQ or QQ zone through the Tencent SDK. The constructor creates the client
 * from ShareConfig.QQId, and onShare checks that QQ is installed and then dispatches by media.
 * Each share method builds a Bundle and sends it with a fresh MUiListener. That listener is kept
 * in mUiListener so onActivityResult can pass returned data to the SDK, which calls onComplete,
 * onError or onCancel, and those become fixed messages on the result.
 */
package cn.melberix.android.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.melberix.android.share.bean.ShareConfig;
import cn.melberix.android.share.interfaces.Ishare;
import cn.melberix.android.share.interfaces.IshareInfo;
import cn.melberix.android.share.interfaces.IshareResult;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QQshare implements Ishare {

    public Tencent mTencent;
    public Activity mActivity;
    public MUiListener mUiListener;

    public QQshare(Activity activity){
        // A null or empty ID is rejected before any SDK call, so MelbeRixShare.build must have set
        // it first.
        if (TextUtils.isEmpty(ShareConfig.QQId)){
            throw new NullPointerException("QQId is null!");
        }

        mActivity = activity;
        mTencent = Tencent.createInstance(ShareConfig.QQId,activity);
        Tencent.setIsPermissionGranted(true);
    }

    @Override
    public void onShare(IshareInfo info, IshareResult result) {
        if (!mTencent.isQQInstalled(mActivity)){
            if (result!=null){
                result.onFailure("您的设备尚未安装QQ");
            }
            return;
        }

        // Media other than QQ and QQZONE fall through without sending or reporting anything.
        switch (info.getShareMedia()){

            case QQ:{

                shareToQQ(info,result);

            }
            break;

            case QQZONE:{

                shareToQzeon(info,result);
            }
            break;
        }
    }

    public final void shareToQQ(IshareInfo info, IshareResult result){
        final Bundle params = new Bundle();
        mUiListener = new MUiListener(result);
        params.putInt("req_type", 1);
        params.putString("title", info.getShareTitle());
        params.putString("targetUrl", info.getShareLink());
        params.putString("summary",info.getShareText());
        // QQ takes imageUrl as a single string, whereas the zone share passes a list under the
        // same key.
        params.putString("imageUrl", info.getShareImgURL());

        mTencent.shareToQQ(mActivity, params, mUiListener);
    }

    public final void shareToQzeon(IshareInfo info, IshareResult result){
        final Bundle params = new Bundle();
        mUiListener = new MUiListener(result);
        params.putInt("req_type", 1);
        params.putString("title", info.getShareTitle());
        params.putString("targetUrl", info.getShareLink());
        params.putString("summary",info.getShareText());
        ArrayList<String> imgUrlList = new ArrayList<>();
        // A null image URL yields an empty list rather than a list holding null.
        if (info.getShareImgURL() != null) {
            imgUrlList.add(info.getShareImgURL());
        }

        params.putStringArrayList("imageUrl", imgUrlList);

        mTencent.shareToQzone(mActivity, params, mUiListener);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mTencent!=null){
            // The data goes to the listener of the most recent share, since each share method
            // replaces mUiListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, mUiListener);
        }
    }

    @Override
    public void onDestroy() {
        // Drops only the Activity reference; mTencent and mUiListener remain, so a later forwarded
        // result still reaches the listener.
        mActivity = null;
    }

    /**
     * Turns the three SDK outcomes into fixed messages; with a null result every callback does
     * nothing.
     */
    public class MUiListener implements IUiListener{
        public IshareResult mResult;

        public MUiListener(IshareResult result){
            mResult = result;
        }

        @Override
        public void onComplete(Object response) {
            if(mResult!=null){
                mResult.onSuccess("分享成功");
            }
        }

        @Override
        public void onError(UiError e) {
            if(mResult!=null){
                mResult.onFailure("分享失败");
            }
        }

        @Override
        public void onCancel() {
            if(mResult!=null){
                mResult.onCancel("分享取消");
            }
        }

        @Override
        public void onWarning(int code) {

        }
    }
}
