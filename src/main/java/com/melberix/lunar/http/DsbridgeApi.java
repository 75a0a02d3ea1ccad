/*
 * Exposes native Android features to a WebView page: each @JavascriptInterface method takes one
 * argument from the page, usually a JSON string, reads a few keys and either returns a string or
 * boolean at once or hands the work to the host through the JsListener callback. The host builds
 * the bridge with its Activity, then supplies the listener with setJsListener and the course data
 * with setCourseWebBean; both are stored in fields the bridge methods read later. Sharing, saving
 * images, opening a browser and in-app routing run on the UI thread through runOnUiThread. Most
 * other calls reach the listener on the thread the WebView uses for bridge calls, which is not the
 * main thread.
 */
package com.melberix.lunar.http;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.melberix.android.share.interfaces.IshareResult;

import com.callera.cutils.util.AppUtils;
import com.callera.cutils.util.ClipboardManagerUtils;
import com.callera.cutils.util.LogUtils;
import com.melberix.lunar.R;
import com.melberix.lunar.RouterKt;
import com.melberix.lunar.activity.BaseCourseWebViewActivity;
import com.melberix.lunar.bean.CourseAtta;
import com.melberix.lunar.bean.CourseWebBean;
import com.melberix.lunar.bean.JsBridgeBaseBean;
import com.melberix.lunar.bean.WebTitleConfig;
import com.melberix.lunar.catcoin.CatCoinManager;
import com.melberix.lunar.componentbase.log.MLog;
import com.melberix.lunar.sdk.screenrecorder.SrUtils;
import com.melberix.lunar.sdk.stat.CmHelper;
import com.melberix.lunar.util.MelbeRixHelper;
import com.melberix.lunar.util.CompatUtilKt;
import com.melberix.lunar.util.GsonUtil;
import com.melberix.lunar.util.RequestPermissionHelper;
import com.melberix.lunar.util.RxToastKt;
import com.melberix.lunar.util.ToastUtil;
import com.melberix.lunar.util.UtilKt;
import com.melberix.lunar.util.punch.RecordPunchUtils;
import com.melberix.lunar.webview.BackPos;
import com.melberix.share.NewWxShareUtil;
import com.melberix.share.ShareUtil;
import com.prinetia.xzz.utils.SPUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.tencent.tauth.Tencent;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DsbridgeApi {
    public static String TAG = "DsbridgeApi";
    /**
     * Host activity. It is the context for toasts, intents, permission requests and SDK calls.
     * Most bridge methods first check it with UtilKt.isDestroy and do nothing if that check
     * returns true.
     */
    public Activity mActivity;
    /**
     * Receives the parsed requests. It stays null until setJsListener runs. Some methods
     * null-check it and others call it directly, so it must be set before the page starts calling
     * the bridge.
     */
    public JsListener jsListener;
    //权限
    public String[] permissions = CompatUtilKt.buildImagePermissions();
    /**
     * Course data set through setCourseWebBean. The two WeChat share success callbacks read its
     * link type.
     */
    public CourseWebBean curseWebBean;

    /**
     * Stores only the activity. The listener and the course bean must be supplied afterwards
     * through their setters.
     */
    public DsbridgeApi(Activity activity) {
        this.mActivity = activity;

    }

    public void setJsListener(JsListener jsListener) {
        this.jsListener = jsListener;
    }

    /**
     * The page argument is ignored. The call only routes to the login screen through
     * RouterKt.goLogin.
     */
    @JavascriptInterface
    public void native_login(Object msg) {
        LogUtils.d("native_login");
        RouterKt.goLogin(mActivity, null);
    }

    public void setCourseWebBean(CourseWebBean courseWebBean) {
        this.curseWebBean = courseWebBean;
    }

    /**
     * Synchronous query: the listener's BackPos is serialised to a JSON string and returned
     * straight to the page's call.
     */
    @JavascriptInterface
    public String get_back_pos(Object msg) {
        BackPos backPos = jsListener.getBackPos();
        String json = GsonUtil.getInstance().toJson(backPos, BackPos.class);
        return json;
    }

    /**
     * 打开微信公众号
     */
    @JavascriptInterface
    public String open_wechat_official_account(Object msg) {
        // The whole argument text is copied to the clipboard before the install check, so it is
        // copied even when the method then returns "false". Results are the strings "false" or
        // "success", not booleans.
        ClipboardManagerUtils.clipText(mActivity, msg.toString(), "");
        if (!isWechatInstalled()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RxToastKt.toastError(R.string.video_no_wx);
                }
            });
            return "false";
        }
        ToastUtil.showCenterShortToast(mActivity, "复制成功，正在为你打开微信");
        // The app launch is posted 2000 ms after the toast, so the toast is on screen before the
        // app switches.
        new Handler().postDelayed(() -> AppUtils.startWechat(mActivity), 2000);
        return "success";
    }
    /**
     * 判断是否微信是否安装
     */
    @JavascriptInterface
    public String is_wechat_installed(Object msg){
        // Answers with the strings "true" or "false" so the page gets a plain string result. The
        // argument is unused.
        if (isWechatInstalled()) {
            return "true";
        }else{
            return "false";
        }
    }
    /**
     * 判断是否qq是否安装
     */
    @JavascriptInterface
    public String is_qq_installed(Object msg){
        // A null activity answers "false" without touching the Tencent SDK. Otherwise a new
        // Tencent instance is created on every call, only to ask isQQInstalled.
        if(mActivity == null){
            return "false";
        }
        //判断是否安装QQ
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity, "com.melberix.lunar.qq.fileprovider");
        if (mTencent.isQQInstalled(mActivity)){
            return "true";
        }else{
            return "false";
        }
    }
    /**
     * 获取userId
     */
    @JavascriptInterface
    public  String get_user_id(Object msg){
        // Returns "0" when no user is cached. Otherwise it returns the numeric id turned into a
        // string, for example id 42 gives "42".
        if(MelbeRixHelper.INSTANCE.getCachedUserInfo() == null){
            return "0";
        }else{
            return MelbeRixHelper.INSTANCE.getCachedUserInfo().getId()+"";
        }
    }

    /**
     * 判断是否微信是否安装
     */
    public final boolean isWechatInstalled() {
        // Shared by the bridge methods that check the package com.tencent.mm before they share or
        // open WeChat.
        return AppUtils.isAppInstalled(mActivity, "com.tencent.mm", false);
    }

    @JavascriptInterface
    public String postMessageSyn(Object msg) {
        // Deserialises the message into a JsBridgeBaseBean and returns "error" only when that
        // result is null. Every parsed message, including unknown types, answers "ok".
        JsBridgeBaseBean jsBridgeData = GsonUtil.getInstance().fromJson(msg.toString(), JsBridgeBaseBean.class);
        if (jsBridgeData == null) {
            return "error";
        }

        // Dispatches on the type string. The four TOGGLE/HAS_ types carry a boolean payload. Types
        // not listed fall through to default and do nothing.
        switch (jsBridgeData.getType()) {
            case "ON_INIT_SUCCESS":
                if (jsListener != null) {
                    jsListener.initH5Success();
                }
                break;
            case "HAS_VIRTUAL_KEY_BOARD":
                // The cast requires the payload to deserialise as a Boolean. The same holds for
                // the three toggle cases below.
                boolean hasVirtualKeyBoard = (Boolean) jsBridgeData.getPayload();
                if (jsListener != null) {
                    jsListener.toggleVirtualKeyboard(hasVirtualKeyBoard);
                }
                break;
            case "TOGGLE_PHONE_SHAKE_DETECTION":
                boolean detectionPhoneShake = (Boolean) jsBridgeData.getPayload();
                if (jsListener != null) {
                    jsListener.toggleAccelerometer(detectionPhoneShake);
                }
                break;
            case "TOGGLE_VOICE_DETECTION":
                boolean detectionVoice = (Boolean) jsBridgeData.getPayload();
                if (jsListener != null) {
                    jsListener.toggleRecorder(detectionVoice);
                }
                break;
            case "TOGGLE_TILT":
                boolean isTilt = (Boolean) jsBridgeData.getPayload();
                if (jsListener != null) {
                    jsListener.toggleTilt(isTilt);
                }
                break;
            default:
                break;
        }

        return "ok";
    }


    /**
     * h5 路由跳转到native
     *
     * @param msg JSONObject类型
     */
    @JavascriptInterface
    public void routerNavigateTo(final Object msg) {
        // Expects {"router": "..."}. A missing key or bad JSON makes getString or the constructor
        // throw inside the UI-thread runnable, where it is only printed. The router string goes
        // unchanged to RouterKt.router.
        if (UtilKt.isDestroy(mActivity)) return;
        mActivity.runOnUiThread(() -> {
            try {
                JSONObject object = new JSONObject(msg.toString());
                String router = object.getString("router");
                RouterKt.router(mActivity, router, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 分享到朋友圈
     *
     * @param msg JSONObject类型
     */
    @JavascriptInterface
    public void share_wechat_timeline(Object msg) {
        // The WeChat check and the parse both run inside the UI-thread runnable, so the error
        // toast is shown from the main thread. Nothing happens when the image_base64 key is
        // absent.
        if (UtilKt.isDestroy(mActivity)) return;
        mActivity.runOnUiThread(() -> {
            if (!isWechatInstalled()) {
                RxToastKt.toastError(R.string.share_no_wx_moments_hint);
                return;
            }
            try {
                JSONObject object = new JSONObject(msg.toString());
                // optString is used here, so a JSON null or a non-string value becomes a string,
                // and an empty one is logged and dropped by the isEmpty check.
                if (object.has("image_base64")) {
                    String base64String = object.optString("image_base64");
                    if (TextUtils.isEmpty(base64String)) {
                        MLog.e(TAG, String.format(Locale.CHINESE, "share wechat onFailure :" +
                                "bitmap is null"));
                        return;
                    }
                    new ShareUtil(mActivity).shareImage2Moment(mActivity, base64String, new IshareResult() {
                        @Override
                        public void onSuccess(String temp) {
                            // Class.equals matches only BaseCourseWebViewActivity itself, not
                            // subclasses. Shares from any other activity never request the reward.
                            if (mActivity.getClass().equals(BaseCourseWebViewActivity.class)) {
                                CourseWebBean course = mActivity.getIntent().getParcelableExtra("courseWebBean");
                                // The link type comes from the curseWebBean field, but the course
                                // id comes from the activity's "courseWebBean" intent extra. A
                                // link type of 3 skips the "share" request.
                                if (curseWebBean.getLinkType() != 3) {
                                    CatCoinManager.getInstance().requestCatCoin(mActivity, "share", course.getCourseId(), 0, null);
                                }
                            }
                        }

                        @Override
                        public void onCancel(String temp) {
                            MLog.e(TAG, String.format(Locale.CHINESE, "share wechat onCancel = %s", temp));
                        }

                        @Override
                        public void onFailure(String temp) {
                            MLog.e(TAG, String.format(Locale.CHINESE, "share wechat onFailure = %s", temp));
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                MLog.e(TAG, "share wechat1 = " + e.getLocalizedMessage());
            }
        });
    }


    /**
     * 分享到微信
     *
     * @param msg JSONObject类型
     */
    @JavascriptInterface
    public void share_wechat_session(Object msg) {
        if (UtilKt.isDestroy(mActivity)) return;
        mActivity.runOnUiThread(() -> {
            if (!isWechatInstalled()) {
                RxToastKt.toastError(R.string.share_no_wx_friend_hint);
                return;
            }

            try {
                JSONObject object = new JSONObject(msg.toString());
                // Unlike the timeline share, getString is used here. Inside the image_base64
                // branch an empty value is logged and the share is dropped.
                if (object.has("image_base64")) {
                    String base64String = object.getString("image_base64");
                    if (TextUtils.isEmpty(base64String)) {
                        MLog.e(TAG, String.format(Locale.CHINESE, "share wechat onFailure :" +
                                "bitmap is null"));
                        return;
                    }
                    // Same reward rule as the timeline share. Success is also logged through
                    // MLog.e under "share wechat success".
                    new ShareUtil(mActivity).shareImage2Person(mActivity, base64String, new IshareResult() {
                        @Override
                        public void onSuccess(String temp) {
                            MLog.e(TAG, "share wechat success");
                            if (mActivity.getClass().equals(BaseCourseWebViewActivity.class)) {
                                CourseWebBean course = mActivity.getIntent().getParcelableExtra("courseWebBean");
                                if (curseWebBean.getLinkType() != 3) {
                                    CatCoinManager.getInstance().requestCatCoin(mActivity, "share", course.getCourseId(), 0, null);
                                }
                            }
                        }

                        @Override
                        public void onCancel(String temp) {
                            MLog.e(TAG, String.format(Locale.CHINESE, "share wechat onCancel = %s", temp));
                        }

                        @Override
                        public void onFailure(String temp) {
                            MLog.e(TAG, String.format(Locale.CHINESE, "share wechat onFailure = %s", temp));
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                MLog.e(TAG, "share wechat friend  = " + e.getLocalizedMessage());
            }
        });
    }

    /**
     * 分享到QQ
     *
     * @param msg JSONObject类型
     */

    @JavascriptInterface
    public void qq(Object msg) {
        // No install check is made here. A non-empty base64 image is handed to the listener's
        // executeShareQq on the UI thread, and a missing listener silently drops it.
        if (UtilKt.isDestroy(mActivity)) return;
        mActivity.runOnUiThread(() -> {

            try {
                JSONObject object = new JSONObject(msg.toString());
                if (object.has("image_base64")) {
                    String base64String = object.getString("image_base64");
                    if (TextUtils.isEmpty(base64String)) {
                        MLog.e(TAG, String.format(Locale.CHINESE, "share qq onFailure: bitmap is " +
                                "null"));
                        return;
                    }
                    if (jsListener == null) {
                        return;
                    }
                    jsListener.executeShareQq(base64String);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MLog.d(TAG, "share qq = " + e.getLocalizedMessage());
            }
        });
    }

    /**
     * 保存图片
     *
     * @param msg JSONObject类型
     */
    @JavascriptInterface
    public void save_photo(final Object msg) {
        // The JSON is parsed only inside the permission callback, so bad input is noticed only
        // after the permission flow finishes. A denied request, signalled by false, ends with no
        // save and no message.
        if (UtilKt.isDestroy(mActivity)) return;

        //保存图片
        RequestPermissionHelper.INSTANCE.checkPermission(mActivity, "需要读写文件权限", "分享图片需要文" +
                        "件读写权限哦", permissions, false, true,

                new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean) {

                        // The callback must return Unit; returning null from Java is accepted by
                        // the Kotlin Function1 caller. Each exit path does this.
                        if (aBoolean) {
                            try {
                                JSONObject object = new JSONObject(msg.toString());
                                if (object.has("image_base64")) {
                                    String base64String = object.getString("image_base64");
                                    if (TextUtils.isEmpty(base64String)) {
                                        MLog.e(TAG,
                                                String.format(Locale.CHINESE, "save photo " +
                                                        "onFailure: bitmap is null"));
                                        return null;
                                    }
                                    if (jsListener == null) {
                                        return null;
                                    }
                                    jsListener.executeSaveImg(base64String);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                MLog.d(TAG, "save photo = " + e.getLocalizedMessage());
                            }
                        }
                        return null;

                    }
                });
    }


    /**
     * 显示标题
     *
     * @param msg JSONObject类型
     */
    @JavascriptInterface
    public void show_title_bar(Object msg) {
        // Runs on the bridge thread without runOnUiThread, so executeShowTitleBar is called off
        // the main thread. getBoolean accepts true/false or the strings "true"/"false".
        if (UtilKt.isDestroy(mActivity)) return;

        try {
            JSONObject object = new JSONObject(msg.toString());
            if (object.has("isSuperLine")) {
                boolean isSuperLine = object.getBoolean("isSuperLine");
                if (jsListener != null) {
                    jsListener.executeShowTitleBar(isSuperLine);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.d(TAG, "show title bar = " + e.getLocalizedMessage());
        }
    }

    /**
     * 关闭前安展示返回
     *
     * @param msg JSONObject类型
     */
    @JavascriptInterface
    public void show_back(Object msg) {
        // Only the presence of the "hello" key matters; its value is never read. For example
        // {"hello":0} triggers executeShowBack.
        if (UtilKt.isDestroy(mActivity)) return;

        try {
            JSONObject object = new JSONObject(msg.toString());
            if (object.has("hello")) {
                jsListener.executeShowBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.d(TAG, "show back = " + e.getLocalizedMessage());
        }
    }

    /**
     * 关闭前关闭按钮
     *
     * @param msg JSONObject类型
     */
    @JavascriptInterface
    public void show_close(Object msg) {
        if (UtilKt.isDestroy(mActivity)) return;

        try {
            JSONObject object = new JSONObject(msg.toString());
            if (object.has("hello")) {
                if (jsListener == null) {
                    return;
                }
                jsListener.executeShowClose();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.d(TAG, "show close = " + e.getLocalizedMessage());
        }
    }

    /**
     * 更新video第一帧的宽高
     *
     * @param msg  JSONObject类型
     */
    @JavascriptInterface
    public void update_video_wh(Object msg) {
        // Both width and height must be present. Otherwise, or when no listener is set, the call
        // is dropped without a log.
        if (UtilKt.isDestroy(mActivity)) return;

        try {
            JSONObject object = new JSONObject(msg.toString());
            if (object.has("width") && object.has("height")) {
                if (jsListener == null) {
                    return;
                }
                // getInt converts numbers and numeric strings. For example 720.9 or "720.9" both
                // become 720 because the fractional part is cut off.
                int videoW = object.getInt("width");
                int videoH = object.getInt("height");
                jsListener.executeUpdateVideoWh(videoW, videoH);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.d(TAG, "update video wh = " + e.getLocalizedMessage());
        }
    }

    /**
     * 调用app端统一分享侧边栏
     *
     * @param msg  JSONObject类型
     */
    @JavascriptInterface
    public void show_native_share(Object msg) {
        if (UtilKt.isDestroy(mActivity)) return;

        try {
            JSONObject object = new JSONObject(msg.toString());
            // All nine keys must be present, or the share sheet is not requested at all, even when
            // only one optional-looking key such as comment is missing.
            if (object.has("userAvatar") &&
                    object.has("comment") &&
                    object.has("courseName") &&
                    object.has("countStar") &&
                    object.has("shareLink") &&
                    object.has("userName") &&
                    object.has("previewUrl") &&
                    object.has("totalBlocks") &&
                    object.has("totalRoles")) {
                if (jsListener == null) {
                    return;
                }
                String userAvatar = (TextUtils.isEmpty(object.getString("userAvatar"))) ? "" : object.getString("userAvatar");
                String comment = (TextUtils.isEmpty(object.getString("comment"))) ? "" : object.getString("comment");
                String courseName = (TextUtils.isEmpty(object.getString("courseName"))) ? "" : object.getString("courseName");
                String userName = (TextUtils.isEmpty(object.getString("userName"))) ? "" : object.getString("userName");
                String shareLink = (TextUtils.isEmpty(object.getString("shareLink"))) ? "" : object.getString("shareLink");
                int countStar = object.getInt("countStar");
                String previewUrl = (TextUtils.isEmpty(object.getString("previewUrl"))) ? "" : object.getString("previewUrl");
                int totalBlocks = object.getInt("totalBlocks");
                int totalRoles = object.getInt("totalRoles");
                // Only the nine page values are real. The five trailing CourseAtta arguments are
                // fixed at 0L, 0L, "", 0L and 0.
                CourseAtta courseAtta = new CourseAtta(userAvatar, comment, courseName, userName,
                        shareLink, countStar, previewUrl, totalBlocks, totalRoles, 0L, 0L, "", 0L, 0);
                jsListener.executeShowNativeShare(courseAtta);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.d(TAG, "show native share = " + e.getLocalizedMessage());
        }
    }


    /**
     * 打开外部浏览器
     *
     * @param json JSONObject类型
     */
    @JavascriptInterface
    public void toBrowser(final Object json) {
        // The URL is parsed before the switch to the UI thread. Malformed JSON shows the failure
        // toast and returns; a missing url key becomes "" through optString and fails the scheme
        // check below.
        if (UtilKt.isDestroy(mActivity)) return;

        final String s;
        try {
            s = new JSONObject(json.toString()).optString("url");
        } catch (JSONException e) {
            RxToastKt.toastError(R.string.failed_open_url);
            return;
        }
        mActivity.runOnUiThread(() -> {
            try {
                if (!TextUtils.isEmpty(s) && (s.startsWith("http:") || s.startsWith("https:") || s.startsWith("file:"))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    // First targets the stock com.android.browser activity by explicit class name.
                    // NEW_TASK lets it start as its own task.
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                } else {
                    RxToastKt.toastError(R.string.failed_open_url);
                }
            } catch (ActivityNotFoundException e) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    mActivity.startActivity(intent);
                } catch (Exception ex) {
                    // do nothing.
                }
            } catch (RuntimeException e) {
                // do nothing.
            }
        });
    }

    /**
     * 网页埋点用接口
     * @param msg JSONObject类型
     */
    @JavascriptInterface
    public void web_report_lunar(final Object msg) {
        // Sends an analytics event only when event_id is present. There is no destroyed-activity
        // check here, so it runs even for a finished activity.
        try {
            JSONObject object = new JSONObject(msg.toString());
            if (object.has("event_id")) {
                String event_id = object.getString("event_id");
                HashMap<String, String> property = null;
                if (object.has("map")) {
                    // The map may come as a JSON string or as a nested object, because getString
                    // returns a nested object's text. Either way it is read into a HashMap<String,
                    // String> through Gson.
                    String payload = object.getString("map");
                    if(!TextUtils.isEmpty(payload)){
                        JsonReader jsonReader = new JsonReader(new StringReader(payload));

                        Type resultType = new TypeToken<HashMap<String, String>>() {}.getType();
                        property = new Gson().fromJson(jsonReader, resultType);
                    }
                }
                // property stays null when "map" is missing or empty. For example
                // {"event_id":"e1"} reports e1 with a null property map.
                CmHelper.INSTANCE.sendWebReport(mActivity, event_id, property, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 小程序回调通知学习报告页面
     */
    public void studyReportShareBack() {
        // Uses instanceof, so subclasses also qualify, unlike the share reward checks. The flag
        // isShareBack is stored in SPUtil only when viewName() is exactly "学习报告".
        if (mActivity instanceof BaseCourseWebViewActivity && ((BaseCourseWebViewActivity) mActivity).viewName().equals("学习报告")) {
            SPUtil.getInstance().put("isShareBack", true);
        }
    }

    /**
     * 分享小程序
     *
     * @param msg JSONObject类型
     */
    @JavascriptInterface
    public void share_mini_program(Object msg) {
        // The flow uses the same WeChat check as the other shares and reuses the moments hint
        // string when WeChat is missing.
        if (UtilKt.isDestroy(mActivity)) return;
        mActivity.runOnUiThread(() -> {
            if (!isWechatInstalled()) {
                RxToastKt.toastError(R.string.share_no_wx_moments_hint);
                return;
            }
            try {
                // Runs before the JSON is parsed or validated, so the isShareBack flag can be set
                // even when the share then does not happen.
                studyReportShareBack();
                JSONObject object = new JSONObject(msg.toString());
                // username, path, title, desc, url
                if (object.has("url") && object.has("path") && object.has("title") &&
                        object.has("desc") && object.has("username")) {

                    // The url value is sorted into one of two arguments. If it contains "http" it
                    // becomes the image URL and the following argument is ""; otherwise the image
                    // URL is "" and the raw value goes in the following argument. For example
                    // "abc" gives ("", "abc").
                    String imgUrl = getImgUrl(object.getString("url"));

                    // The argument order given to shareMiniProgram is username, path, title, desc,
                    // the image URL, the fallback value, then an empty string.
                    NewWxShareUtil.INSTANCE.shareMiniProgram(object.getString("username"),
                            object.getString("path"), object.getString("title"),
                            object.getString("desc"), imgUrl,
                            TextUtils.isEmpty(imgUrl) ? object.getString("url") : "", "",
                            (Function1<Boolean, Unit>) success -> {
                                // Only failure gives feedback, as a toast. Success is silent, and
                                // the lambda must return Unit.INSTANCE to satisfy Function1.
                                if (!success) {
                                    RxToastKt.toastError(R.string.share_failed);
                                }

                                return Unit.INSTANCE;
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * 修改title
     */
    @JavascriptInterface
    public void modifyNativeTitle(Object object){
        // The "payload" value is a JSON string decoded with Gson into WebTitleConfig. A message
        // without it does nothing.
        if (UtilKt.isDestroy(mActivity)) return;
        try {
            JSONObject object1 = new JSONObject(object.toString());
            String payload;
            if (object1.has("payload")){
                payload = object1.getString("payload");
                jsListener.modifyNativeTitle(new Gson().fromJson(payload, WebTitleConfig.class));
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * 不是url的字符串返回空字符串
     */
    public final String getImgUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("http")) {
            return url;
        } else {
            return "";
        }
    }

    /* ============ 视频打卡 ============= */

    /**
     * 返回是否支持录屏
     */
    @JavascriptInterface
    public boolean videoPunchCardScreenRecording(Object msg){
        // Screen-recording support is computed before the destroyed check. A destroyed activity
        // still answers false, while any live call returns the support flag even if the navigation
        // part is skipped.
        boolean isSupportScreenRecord = SrUtils.isSupportScreenRecord(mActivity);
        MLog.d("tempTAG", "isSupportScreenRecord = " + isSupportScreenRecord);

        if (UtilKt.isDestroy(mActivity)) return false;

        try {
            // Both a Java null and the literal text "null" skip navigation, so the page can call
            // with no argument just to ask for support.
            if(msg != null && !msg.toString().equals("null")){
                JSONObject object = new JSONObject(msg.toString());
                if (object.has("termId")
                 && object.has("periodId")
                 && object.has("courseId")
                 && object.has("reloadUrl")){

                    // All four keys are required, with three read as longs. The reloadUrl value is
                    // passed in the listener parameter named syncFeed.
                    jsListener.executeGoToScreenRecord(object.getLong("termId"),
                            object.getLong("periodId"),
                            object.getLong("courseId"),
                            object.getString("reloadUrl"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSupportScreenRecord;
    }

    @JavascriptInterface
    public boolean videoPunchCardUploadSuccess(Object msg){
        // Same answer as the screen-recording query. The upload-success notice goes to the
        // listener only while the activity is alive.
        boolean isSupportScreenRecord = SrUtils.isSupportScreenRecord(mActivity);
        MLog.d("tempTAG", "isSupportScreenRecord = " + isSupportScreenRecord);

        if (UtilKt.isDestroy(mActivity)) return false;

        jsListener.onVideoPunchCardUploadSuccess();
        return isSupportScreenRecord;
    }

    @JavascriptInterface
    public void videoPunchCardLeftBack(Object msg){
        // needShowTips and backUrl are optional and stay null when absent. closeAll is required.
        try {
            JSONObject object = new JSONObject(msg.toString());
            String needShowVideoUploadFailedText = null;
            if(object.has("needShowTips")){
                needShowVideoUploadFailedText = object.getString("needShowTips");
            }
            String syncFeeds = null;
            if(object.has("backUrl")){
                syncFeeds = object.getString("backUrl");
            }
            // A missing closeAll key throws JSONException from getBoolean, which is caught, so the
            // listener is never called.
            jsListener.closeAll(object.getBoolean("closeAll"),needShowVideoUploadFailedText, syncFeeds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void videopunchCardNeedOpenWechat(Object msg){
        // The argument text is forwarded unchanged to RecordPunchUtils with no parsing or
        // destroyed-activity check.
        RecordPunchUtils.INSTANCE.reportMessageWithWechat(mActivity, msg.toString());
    }

    @JavascriptInterface
    public boolean videoPunchCardNewOpen(Object msg) {

        // Like the screen-recording query, it answers the support flag, returns false for a
        // destroyed activity, and skips the listener for a null or "null" argument.
        boolean isSupportScreenRecord = SrUtils.isSupportScreenRecord(mActivity);
        MLog.d("tempTAG", "isSupportScreenRecord = " + isSupportScreenRecord);

        if (UtilKt.isDestroy(mActivity)) return false;

        try {
            if(msg != null && !"null".equals(msg.toString())){
                JSONObject object = new JSONObject(msg.toString());
                ArrayList<String> loadingTexts = new ArrayList<>();
                boolean showLoading;
                String backgroundMusicUrl = null;
                if (object.has("loading")) {
                    showLoading = object.getBoolean("loading");
                } else {
                    showLoading = false;
                }
                // loadingText and loadingVoice are read only when loading is true. For example
                // {"loading":false,"loadingText":["a"]} passes an empty list and a null music URL.
                if (showLoading) {
                    if (object.has("loadingText")) {
                        JSONArray jsonArray = object.getJSONArray("loadingText");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            loadingTexts.add(jsonArray.getString(i));
                        }
                    }
                    if (object.has("loadingVoice")) {
                        backgroundMusicUrl = object.getString("loadingVoice");
                    }
                }

                // When keys are absent the defaults are fileCount 0 and type 1, with
                // backgroundImageUrl "" below. The three guide URLs default to null instead.
                int fileCount;
                if (object.has("fileCount")) {
                    fileCount = object.getInt("fileCount");
                } else {
                    fileCount = 0;
                }

                int type;
                if (object.has("type")) {
                    type = object.getInt("type");
                } else {
                    type = 1;
                }

                String backgroundImageUrl;
                if (object.has("backgroundImageUrl")) {
                    backgroundImageUrl = object.getString("backgroundImageUrl");
                } else {
                    backgroundImageUrl = "";
                }

                String videoGuideUrl = null;
                if(object.has("videoGuideUrl")){
                    videoGuideUrl = object.getString("videoGuideUrl");
                }
                String audioGuideUrl = null;
                if(object.has("audioGuideUrl")){
                    audioGuideUrl = object.getString("audioGuideUrl");
                }
                String picGuideUrl = null;
                if(object.has("picGuideUrl")){
                    picGuideUrl = object.getString("picGuideUrl");
                }

                // Any JSON error above, such as a non-array loadingText, is caught before this
                // call, so the listener gets either all parsed values or nothing.
                jsListener.executeGoToUploadPictureVideo(loadingTexts,
                        backgroundMusicUrl,
                        fileCount,
                        type,
                        backgroundImageUrl,
                        videoGuideUrl,
                        audioGuideUrl,
                        picGuideUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSupportScreenRecord;
    }

    /* ============ 视频打卡 ============= */
    @JavascriptInterface
    public void modifyHorizontalPadding(Object msg) {
        // Forwards the raw argument text unchanged to the listener. It is never parsed here.
        jsListener.modifyHorizontalPadding(msg.toString());
    }

    @JavascriptInterface
    public String specialLinkNextButtonText(Object msg) {
        // This and the next two methods pass through to the listener, whose default
        // implementations answer "".
        return jsListener.specialLinkNextButtonText();
    }

    @JavascriptInterface
    public String specialLinkJump(Object msg) {
        return jsListener.specialLinkJump();
    }

    @JavascriptInterface
    public String getCourseData(Object data) {
        return jsListener.getCourseData();
    }

    @JavascriptInterface
    public String openVideoPunchPage(Object data) {
        // The page gets "" whatever the listener does, and the argument text is forwarded
        // unparsed.
        jsListener.openVideoPunchPage(data.toString());
        return "";
    }

    /* ============ 学习报告 ============= */

    /**
     * 学习报告中打开图片作品
     */
    @JavascriptInterface
    public void studyReportOpenPictureWork(Object object) {
        // stepId stays null and linkId stays 0 when their keys are absent, so the listener must
        // accept those defaults.
        if (UtilKt.isDestroy(mActivity)) return;
        try {
            if(object != null && !"null".equals(object.toString())){
                JSONObject jsonObject = new JSONObject(object.toString());
                String stepId = null;
                if (jsonObject.has("stepId")) {
                    stepId = jsonObject.getString("stepId");
                }
                long linkId = 0;
                if (jsonObject.has("linkId")) {
                    linkId = jsonObject.getLong("linkId");
                }
                jsListener.studyReportOpenPictureWork(stepId, linkId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //开始埋点
    @JavascriptInterface
    public void begin_native_track(Object object){
        // The argument is ignored. It is a plain signal to the listener.
        jsListener.beginNativeTrack();
    }

    /* ============ 学习报告 ============= */

    @JavascriptInterface
    public String get_app_mobile_request(Object data) {
        // Both this and get_app_info return the listener's string. They are "" under the default
        // implementations.
        return jsListener.getAppMobileRequest();
    }

    @JavascriptInterface
    public String get_app_info(Object msg){
        return jsListener.getAppInfo();
    }

    /**
     * native 刷新
     */
    @JavascriptInterface
    public void needRefreshWebview(Object data) {
        // Only an argument that arrives as a Boolean is forwarded. Any other type, such as the
        // string "true", is ignored.
        if (data instanceof Boolean) {
            jsListener.needRefreshWebView((Boolean) data);
        }
    }


    /**
     * 获取当前 app 的版本号
     */
    @JavascriptInterface
    public String get_app_version(Object msg){
        // Returns a fixed string literal; the argument is not read.
        return "5.1.7";
    }



    /**
     * Host side of the bridge. Twelve methods have no default and must be implemented: getBackPos,
     * the six execute* UI actions, closeAll, needRefreshWebView, beginNativeTrack and
     * modifyNativeTitle. The rest default to no-ops or "". Unless noted in the bridge, calls
     * arrive on the WebView's bridge thread.
     */
    public interface JsListener {
        BackPos getBackPos();

        void executeShowNativeShare(CourseAtta ca);
        void executeShowTitleBar(boolean isShow);
        void executeShowClose();

        void executeShowBack();

        void executeUpdateVideoWh(int videoW, int videoH);

        void executeShareQq(String base64Img);

        void executeSaveImg(String base64Img);

        default void toggleAccelerometer(boolean open) {}

        default void toggleRecorder(boolean open) {}

        default void toggleVirtualKeyboard(boolean hasVirtualKeyBoard) {}

        default void initH5Success() {}

        default void toggleTilt(boolean isPlay) {}

        /**
         * The bridge passes the page's reloadUrl in the syncFeed parameter.
         */
        default void executeGoToScreenRecord(long termId,long periodId,long courseId,String syncFeed){}

        default void executeGoToUploadPictureVideo(ArrayList<String> loadingText,
                                           String backgroundMusicUrl,
                                           int fileCound,
                                           int type,
                                           String backgroundImageUrl,
                                           String videoGuideUrl,
                                           String audioGuideUrl,
                                           String picGuideUrl) {
        }

        default void onVideoPunchCardUploadSuccess() {

        }

        /**
         * needRefresh is the page's required closeAll boolean. needShowTips and backUrl may be
         * null when the page omits them.
         */
        void closeAll(Boolean needRefresh,
                      String needShowTips,
                      String backUrl);

        default void modifyHorizontalPadding(String horizontalPadding) {
        }

        default String specialLinkNextButtonText() {
            return "";
        }

        default String specialLinkJump() {
            return "";
        }

        default String getCourseData() {
            return "";
        }

        default void openVideoPunchPage(String type) {
        }

        default void studyReportOpenPictureWork(String stepId, long linkId) {

        }

        default String getAppMobileRequest(){return "";}

        default String getAppInfo(){return "";}

        // native 刷新
        void needRefreshWebView(boolean needRefresh);

        //开始埋点
        void beginNativeTrack();

        /**
         * Receives the Gson-decoded payload from modifyNativeTitle, called on the bridge thread.
         */
        void modifyNativeTitle(WebTitleConfig config);
    }
}
