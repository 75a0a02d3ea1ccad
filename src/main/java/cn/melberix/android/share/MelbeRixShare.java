/*
 * Entry point for sharing to QQ, QQ zone and WeChat. The builder copies the app IDs into static
 * ShareConfig fields. share picks a platform handler from the info's media, starts it and keeps it
 * in a static list, and destory and onActivityResult forward to whatever that list holds. build
 * must run before share, because each handler's constructor throws NullPointerException when its
 * ID in ShareConfig is empty.
 */
package cn.melberix.android.share;

import android.app.Activity;
import android.content.Intent;

import cn.melberix.android.account.util.WechatManager;
import cn.melberix.android.share.bean.ShareConfig;
import cn.melberix.android.share.interfaces.Ishare;
import cn.melberix.android.share.interfaces.IshareInfo;
import cn.melberix.android.share.interfaces.IshareResult;

import java.util.ArrayList;
import java.util.List;

public class MelbeRixShare {

    public static List<Ishare> sIshares;

    /**
     * Its only effect is on static ShareConfig, so the instance carries no state and a later build
     * overwrites the IDs for every later share.
     */
    private MelbeRixShare(Builder builder) {
        ShareConfig.QQId = builder.QQId;
        ShareConfig.wechatId = builder.wechatId;
        ShareConfig.defDrawableId = builder.drawableId;
    }

    public static void share(Activity activity, IshareInfo info, IshareResult result){

        // Each share call discards the earlier handlers, so the list holds at most one and
        // forwarded activity results reach only the latest handler.
        if (sIshares!=null){
            sIshares.clear();
            sIshares = null;
        }
        sIshares = new ArrayList<>();

        switch (info.getShareMedia()){
            case QQ:
            case QQZONE:{
                Ishare share = new QQshare(activity);
                share.onShare(info,result);
                sIshares.add(share);
            }
            break;

            case WECHAT:
            case WECHATCIRCLE:{

                Ishare share = new WechatShare(activity);
                share.onShare(info,result);

                // WechatShare reports only install and version failures to result itself; the same
                // result is also handed to WechatManager's shared instance.
                WechatManager.getInstance().setIshareResult(result);
                sIshares.add(share);

            }
            break;
        }
    }

    /**
     * Calls onDestroy on the handlers but leaves the list in place until the next share replaces
     * it.
     */
    public static void destory(){
        if (sIshares==null){
            return;
        }
        for (Ishare share : sIshares){
            if (share!=null){
                share.onDestroy();
            }
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data){

        if (sIshares==null){
            return;
        }
        for (Ishare share : sIshares){
            if (share!=null){
                share.onActivityResult(requestCode,resultCode,data);
            }
        }

    }

    public static Builder newBuilder(){
        return new Builder();
    }

    public static class Builder{
        public String QQId;
        public String wechatId;
        public int drawableId;

        public Builder setQQId(String QQId) {
            this.QQId = QQId;
            return this;
        }

        public Builder setWechatId(String wechatId) {
            this.wechatId = wechatId;
            return this;
        }

        public MelbeRixShare build(){

            return new MelbeRixShare(this);
        }
    }
}
