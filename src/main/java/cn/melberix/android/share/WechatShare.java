/*
 * Shares a web page to a WeChat chat or to the timeline through the WeChat open SDK. onShare
 * checks that WeChat is installed and that its supported API level is high enough, then share
 * starts a ShareAsyncTask. The task builds the message on the UI thread, fetches and scales the
 * thumbnail on a background thread, and sends the request back on the UI thread. Only one task is
 * kept at a time, and onDestroy cancels it and drops the Activity. The result only hears about the
 * two failure cases; success and cancellation are not reported here.
 */
package cn.melberix.android.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.melberix.android.share.bean.ShareConfig;
import cn.melberix.android.share.bean.ShareMedia;
import cn.melberix.android.share.interfaces.Ishare;
import cn.melberix.android.share.interfaces.IshareInfo;
import cn.melberix.android.share.interfaces.IshareResult;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;

public class WechatShare implements Ishare{

    public IWXAPI mWeixinAPI;
    public Activity mActivity;
    public ShareAsyncTask mShareAsyncTask;

    public WechatShare(Activity activity){
        // A null or empty ID throws before the API object exists, so build must run first.
        if (TextUtils.isEmpty(ShareConfig.wechatId)){
            throw new NullPointerException("wechatId is null!");
        }

        mActivity = activity;
        mWeixinAPI = WXAPIFactory.createWXAPI(activity, ShareConfig.wechatId);
    }

    @Override
    public void onShare(IshareInfo info, IshareResult result) {

        if (!mWeixinAPI.isWXAppInstalled()){
            if (result!=null){
                result.onFailure("您的设备尚未安装微信");
            }
            return;
        }

        int wxSdkVersion = mWeixinAPI.getWXAppSupportAPI();
        // Below this fixed threshold the share is refused with a failure message and no task
        // starts.
        if (wxSdkVersion >= 553779201) {
            share(info);
        } else {
            if (result!=null){
                result.onFailure("您的微信版本太低，暂不支持分享");
            }
        }
    }

    /**
     * Does nothing; this handler ignores forwarded activity results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public final void share(IshareInfo info){

        // Cancels an earlier task still in flight so only the newest share is sent. After
        // cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so no request goes
        // out for the old task.
        if (mShareAsyncTask!=null){
            mShareAsyncTask.cancel(true);
            mShareAsyncTask =null;
        }
        mShareAsyncTask = new ShareAsyncTask(info);
        // The image URL arrives as strings[0] in doInBackground; a null URL makes new URL throw,
        // and getBitmap catches that.
        mShareAsyncTask.execute(info.getShareImgURL());
    }

    public class ShareAsyncTask extends AsyncTask<String,Void,Bitmap>{
        public IshareInfo mInfo;
        public WXMediaMessage msg;

        public ShareAsyncTask(IshareInfo info){
            mInfo = info;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = mInfo.getShareLink();
            msg = new WXMediaMessage(webpage);
            msg.title = mInfo.getShareTitle();
            // The text is trimmed until its encoded form is under 1024 bytes.
            msg.description = doLimitString(mInfo.getShareText(),1024);
        }

        @Override
        public Bitmap doInBackground(String... strings) {

            // Runs off the UI thread, which is why the network download and scaling happen here.
            return getBitmap(strings[0]);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // With no bitmap, the message is sent without a thumbnail.
            if (bitmap!=null){

                // JPEG is squeezed to at most 32 KB and those bytes are used as the thumbnail.
                msg.thumbData = compressToJpegBytes(bitmap, 32);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is the type followed directly by the current time in
            // milliseconds, with no separator.
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // WECHATCIRCLE goes to the timeline; every other media value goes to a single chat.
            req.scene = mInfo.getShareMedia()== ShareMedia.WECHATCIRCLE? SendMessageToWX.Req.WXSceneTimeline: SendMessageToWX.Req.WXSceneSession;

            mWeixinAPI.sendReq(req);
        }
    }

    /**
     * Removes two chars from the end each pass while the default-charset encoding is limitCount
     * bytes or more, so the result ends strictly under the limit. For example, a 1024-byte ASCII
     * string drops to 1022 chars. A null str throws NullPointerException.
     */
    public final String doLimitString(String str,int limitCount){
        byte[] bytes = str.getBytes();

        while (bytes.length >= limitCount){
            str = str.substring(0, str.length() - 2);
            bytes = str.getBytes();
        }

        return new String(bytes);
    }

    /**
     * 解析图片链接
     *
     */
    public final Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        // Failures in URL parsing, download or decoding are caught and leave bitmap null; a null
        // decode result also fails inside createScaledBitmap and lands here.
        try {
            URL fileUrl;
            fileUrl = new URL(url);
            // Scaled to a fixed 120x120 regardless of aspect ratio, with filtering on.
            bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(fileUrl.openStream()),
                    120, 120, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Activity activity = mActivity;
        // Falls back to the drawable named by ShareConfig.defDrawableId. After onDestroy mActivity
        // is null, so the result stays null.
        if(bitmap == null && activity != null){
            bitmap = BitmapFactory.decodeResource(activity.getResources(),
                    ShareConfig.defDrawableId);
        }
        return bitmap;
    }

    /**
     * Quality drops by 10 per pass until the output is at most size KB or quality reaches 0; size 32
     * means 32768 bytes.
     * The result is decoded as RGB_565, so alpha is lost.
     */
    public final Bitmap compressImage(Bitmap bitmap,int size) {

        // Uses the same quality loop as the thumbnail path, then decodes those JPEG bytes back
        // into a Bitmap.
        ByteArrayInputStream isBm = new ByteArrayInputStream(compressToJpegBytes(bitmap, size));
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bm = BitmapFactory.decodeStream(isBm, null, newOpts);

        return bm;

    }

    /**
     * Encodes at most eleven times, at qualities 100 down to 0. Output from quality 0 is returned
     * even if it is still above size * 1024 bytes.
     */
    private byte[] compressToJpegBytes(Bitmap bitmap, int size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length > size * 1024 && options > 0) {
            // compress appends to the stream, so without reset each pass would also count the
            // bytes of earlier attempts.
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        return baos.toByteArray();
    }

    /**
     * Encodes as full-size lossless PNG. With needRecycle set, the source bitmap is recycled
     * afterwards and must not be used again.
     */
    public final byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public final String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        // Cancelling keeps a pending task from sending a request after teardown; clearing
        // mActivity also disables the default-drawable fallback in getBitmap.
        if (mShareAsyncTask!=null){
            mShareAsyncTask.cancel(true);
            mShareAsyncTask =null;
        }
        mActivity = null;
    }
}
