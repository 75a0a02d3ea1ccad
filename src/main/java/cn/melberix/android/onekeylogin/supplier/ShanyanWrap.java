/*
 * Adapts the Shanyan one-key login SDK to the SupplierWrap contract, turning each SDK callback
 * code into this library's own result codes and passing them to listeners with the supplier tag
 * "SHANYAN". The usual flow is init, then getPhoneInfo, then configUi, then openLoginAuth, which
 * refuses to touch the SDK unless init reported success. configUi builds the page from the
 * caller's OneKeyUIConfig when QuickLoginManager.uiConfig is set, or from a fixed default layout
 * otherwise. The click handlers built there share state with the rest of the class: they report
 * through openAuthListener, which openLoginAuth stores, and the custom other-way button reads
 * isCheckboxSelect, which the SDK action listener keeps current.
 */
package cn.melberix.android.onekeylogin.supplier;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melberix.android.account.R;
import cn.melberix.android.account.util.PlatformConfig;
import cn.melberix.android.onekeylogin.QuickLoginManager;
import cn.melberix.android.onekeylogin.config.OneKeyUIConfig;
import cn.melberix.android.onekeylogin.listener.QuickLoginInitListener;
import cn.melberix.android.onekeylogin.listener.QuickOpenAuthListener;
import cn.melberix.android.onekeylogin.listener.QuickPreLoginListener;
import cn.melberix.android.onekeylogin.log.QuickLoginLog;
import cn.melberix.android.onekeylogin.utils.ExceptionUploadUtils;
import cn.melberix.android.onekeylogin.utils.QLScreenUtils;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShanyanWrap extends SupplierWrap {

    /**
     * Must be non-empty by the time init runs, or init throws a RuntimeException before the SDK is
     * called.
     */
    public String appId;
    /**
     * Set by init and notified from initListener; may be null, and each callback checks for that.
     */
    public QuickLoginInitListener quickLoginInitListener;
    /**
     * Null until openLoginAuth stores its listener; the SDK callbacks and the other-way click
     * handlers built in configUi all report through this field, so they reach the listener from
     * the most recent openLoginAuth call.
     */
    public QuickOpenAuthListener openAuthListener = null;
    /**
     * 1022 is the only SDK code treated as success: it sets the init state true and reports 10000.
     * Any other code, for example 1023, sets the state false, reports 10001 with the raw SDK code
     * and message, and uploads the error.
     */
    public InitListener initListener = new InitListener() {
        @Override
        public void getInitStatus(int code, String result) {
            if (code == 1022) {
                setInitState(true);
                if (quickLoginInitListener != null) {
                    quickLoginInitListener.initResult("SHANYAN", 10000, code, result);
                }
                QuickLoginLog.getInstance().e("闪验初始化成功，闪验返回code：" + code + "，result：" + result);
            } else {
                setInitState(false);
                if (quickLoginInitListener != null) {
                    quickLoginInitListener.initResult("SHANYAN", 10001, code, result);
                }
                QuickLoginLog.getInstance().e("闪验初始化失败，闪验返回code：" + code + "，result：" + result);
                ExceptionUploadUtils.uploadErr(10001, code, result);
            }
        }
    };
    /**
     * Mirrors the privacy checkbox on a page built by getCustomUiConfig; only that page's
     * other-way click handler reads it.
     */
    public boolean isCheckboxSelect = false;
    /**
     * Kept so init can apply it to the SDK again, letting setDebug be called before or after init.
     */
    private boolean debugMode = false;

    public ShanyanWrap(String appId) {
        this.appId = appId;
    }

    @Override
    public void setDebug(boolean isDebug) {
        QuickLoginLog.getInstance().e("闪验正在设置调试模式！");
        debugMode = isDebug;
        OneKeyLoginManager.getInstance().setDebug(isDebug);
    }

    @Override
    public void init(Context context, QuickLoginInitListener listener) {
        this.quickLoginInitListener = listener;
        QuickLoginLog.getInstance().e("闪验正在进行初始化！");
        if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("闪验初始化需要 appId，请在ShanyanWrap的构造函数中传入正确的信息");
        }
        // Re-applies the stored debug flag right before SDK init, so a setDebug made earlier still
        // takes effect.
        OneKeyLoginManager.getInstance().setDebug(debugMode);
        OneKeyLoginManager.getInstance().init(context, appId, initListener);
    }

    @Override
    public void getPhoneInfo(Context context, QuickPreLoginListener listener) {
        QuickLoginLog.getInstance().e("闪验正在进行预取号！");
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                // 1022 maps to 11000 and any other code to 11001 plus an error upload. The
                // listener is called before setPreLoginState, so code inside preLoginResult runs
                // before the pre-login state changes.
                if (code == 1022) {
                    if (listener != null) {
                        listener.preLoginResult("SHANYAN", 11000, code, result);
                    }
                    setPreLoginState(true);
                    QuickLoginLog.getInstance().e("闪验预取号成功，code：" + code + "，result：" + result);
                } else {
                    if (listener != null) {
                        listener.preLoginResult("SHANYAN", 11001, code, result);
                    }
                    setPreLoginState(false);
                    QuickLoginLog.getInstance().e("闪验预取号失败，code：" + code + "，result：" + result);
                    ExceptionUploadUtils.uploadErr(11001, code, result);
                }
            }
        });
    }

    @Override
    public void configUi(Context context, String supplierName, LinkedHashMap<String, String> privacyNameMap) {
        ShanYanUIConfig shanYanUIConfig;
        if (QuickLoginManager.uiConfig != null) {
            shanYanUIConfig = getCustomUiConfig(context, QuickLoginManager.uiConfig, privacyNameMap);
        } else {
            shanYanUIConfig = getDefaultUiConfig(context, supplierName, privacyNameMap);
        }
        OneKeyLoginManager.getInstance().setAuthThemeConfig(shanYanUIConfig, shanYanUIConfig);
    }

    /**
     * Copies each option from the caller's builder onto the SDK builder. For ints -1, and for
     * objects null, mean unset and leave the SDK default in place, while booleans are always
     * copied. It also wires the other-way view, the caller's custom views and the checkbox action
     * listener.
     */
    public final ShanYanUIConfig getCustomUiConfig(final Context context, final OneKeyUIConfig quickOneKeyUiConfig, LinkedHashMap<String, String> privacyNameMap) {
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder();
        final OneKeyUIConfig.Builder quickLoginUIConfig = quickOneKeyUiConfig.getUIConfig(context, privacyNameMap);
        // Set on every build from the box's initial state, so a tick from an earlier page cannot
        // let the other-way button skip the privacy check.
        isCheckboxSelect = quickLoginUIConfig.getPrivacyState();
        if (quickLoginUIConfig.getAuthBGImgPath() != null)
            // 设置授权页的背景图片
            builder.setAuthBGImgPath(quickLoginUIConfig.getAuthBGImgPath());
        // -1 is the unset marker; as an int it equals opaque white 0xFFFFFFFF, so that colour is
        // skipped by this check and by the other colour checks below.
        if (quickLoginUIConfig.getStatusBarColor() != -1)
            // 设置状态栏颜色
            builder.setStatusBarColor(quickLoginUIConfig.getStatusBarColor());
        builder.setLightColor(quickLoginUIConfig.getLightColor());
        builder.setStatusBarHidden(quickLoginUIConfig.getStatusBarHidden());
        if (quickLoginUIConfig.getNavReturnImgPath() != null)
            // 设置导航栏返回按钮图标
            builder.setNavReturnImgPath(quickLoginUIConfig.getNavReturnImgPath());
        builder.setNavText(quickLoginUIConfig.getNavText());
        if (quickLoginUIConfig.getNavReturnBtnOffsetX() != -1)
            //设置导航栏返回按钮的X轴偏移量
            builder.setNavReturnBtnOffsetX(quickLoginUIConfig.getNavReturnBtnOffsetX());
        if (quickLoginUIConfig.getNavReturnBtnOffsetY() != -1)
            //设置导航栏返回按钮的Y轴偏移量
            builder.setNavReturnBtnOffsetY(quickLoginUIConfig.getNavReturnBtnOffsetY());
        if (quickLoginUIConfig.getNavReturnBtnWidth() != -1)
            //设置导航栏返回按钮宽
            builder.setNavReturnBtnWidth(quickLoginUIConfig.getNavReturnBtnWidth());
        if (quickLoginUIConfig.getNavReturnBtnHeight() != -1)
            //设置导航栏返回按钮高
            builder.setNavReturnBtnHeight(quickLoginUIConfig.getNavReturnBtnHeight());
        //设置导航栏是否隐藏，true为隐藏，false为显示
        builder.setAuthNavHidden(quickLoginUIConfig.getAuthNavHidden());
        //设置logo隐藏，true为隐藏，false为显示
        builder.setLogoHidden(quickLoginUIConfig.getLogoHidden());
        if (quickLoginUIConfig.getLogoImgPath() != null)
            //设置logo图片
            builder.setLogoImgPath(quickLoginUIConfig.getLogoImgPath());
        if (quickLoginUIConfig.getLogoWidth() != -1)
            //设置logo宽
            builder.setLogoWidth(quickLoginUIConfig.getLogoWidth());
        if (quickLoginUIConfig.getLogoHeight() != -1)
            //设置logo高
            builder.setLogoHeight(quickLoginUIConfig.getLogoHeight());
        if (quickLoginUIConfig.getLogoOffsetY() != -1)
            //设置logo的Y轴偏移量
            builder.setLogoOffsetY(quickLoginUIConfig.getLogoOffsetY());
        if (quickLoginUIConfig.getNumberColor() != -1)
            //设置号码的颜色
            builder.setNumberColor(quickLoginUIConfig.getNumberColor());
        if (quickLoginUIConfig.getNumberSize() != -1)
            //设置号码字号
            builder.setNumberSize(quickLoginUIConfig.getNumberSize());
        //设置号码字体加粗
        builder.setNumberBold(quickLoginUIConfig.getNumberBold());
        if (quickLoginUIConfig.getNumFieldOffsetY() != -1)
            builder.setNumFieldOffsetY(quickLoginUIConfig.getNumFieldOffsetY());
        if (quickLoginUIConfig.getSloganTextColor() != -1)// 设置slogan字体颜色
            builder.setSloganTextColor(quickLoginUIConfig.getSloganTextColor());
        if (quickLoginUIConfig.getSloganTextSize() != -1)// 设置slogan字号
            builder.setSloganTextSize(quickLoginUIConfig.getSloganTextSize());
        if (quickLoginUIConfig.getSloganOffsetY() != -1)// 设置slogan字体Y轴偏移量
            builder.setSloganOffsetY(quickLoginUIConfig.getSloganOffsetY());
        //设置登录按钮的文字加粗
        builder.setLogBtnTextBold(quickLoginUIConfig.getLogBtnTextBold());
        // 设置一键登录按钮的高
        if (quickLoginUIConfig.getLogBtnHeight() != -1)
            builder.setLogBtnHeight(quickLoginUIConfig.getLogBtnHeight());
        //设置按钮的Y轴偏移量
        if (quickLoginUIConfig.getLogBtnOffsetY() != -1)
            builder.setLogBtnOffsetY(quickLoginUIConfig.getLogBtnOffsetY());
        //设置登录按钮的文字颜色
        if (quickLoginUIConfig.getLogBtnTextColor() != -1)
            builder.setLogBtnTextColor(quickLoginUIConfig.getLogBtnTextColor());
        // 设置一键登录按钮的文字大小
        if (quickLoginUIConfig.getLogBtnTextSize() != -1)
            builder.setLogBtnTextSize(quickLoginUIConfig.getLogBtnTextSize());
        // 设置一键登录的背景图片
        if (quickLoginUIConfig.getLogBtnImgPath() != null)
            builder.setLogBtnImgPath(quickLoginUIConfig.getLogBtnImgPath());
        //设置一键登录按钮的宽
        if (quickLoginUIConfig.getLogBtnWidth() != -1)
            builder.setLogBtnWidth(quickLoginUIConfig.getLogBtnWidth());
        //设置复选框是否隐藏
        builder.setCheckBoxHidden(quickLoginUIConfig.getCheckBoxHidden());
        // The initial checkbox state goes to the SDK here and is also copied into isCheckboxSelect
        // above, so the page and the other-way check start out in agreement.
        builder.setPrivacyState(quickLoginUIConfig.getPrivacyState());
        if (quickLoginUIConfig.getPrivacyOffsetY() != -1)
            builder.setPrivacyOffsetY(quickLoginUIConfig.getPrivacyOffsetY());
        builder.setPrivacyTextBold(quickLoginUIConfig.getPrivacyTextBold());
        if (quickLoginUIConfig.getPrivacyTextSize() != -1)
            builder.setPrivacyTextSize(quickLoginUIConfig.getPrivacyTextSize());
        // Only the X offset is tested for -1; once X is set, Y is passed as given, even when it is
        // -1.
        if (quickLoginUIConfig.getCheckBoxOffsetX() != -1)
            //设置复选框的XY轴偏移量
            builder.setcheckBoxOffsetXY(quickLoginUIConfig.getCheckBoxOffsetX(), quickLoginUIConfig.getCheckBoxOffsetY());
        // Only the left margin is tested; when it is set, the other three margins are passed as
        // given.
        if (quickLoginUIConfig.getCheckBoxMarginLeft() != -1)
            //设置复选框四周边距
            builder.setCheckBoxMargin(quickLoginUIConfig.getCheckBoxMarginLeft(), quickLoginUIConfig.getCheckBoxMarginTop(), quickLoginUIConfig.getCheckBoxMarginRight(), quickLoginUIConfig.getCheckBoxMarginBottom());
        // A null or empty key skips that privacy slot, and the slot's value is then never read.
        if (!TextUtils.isEmpty(quickLoginUIConfig.getPrivacyOneKey()))
            //协议一
            builder.setAppPrivacyOne(quickLoginUIConfig.getPrivacyOneKey(), quickLoginUIConfig.getPrivacyOneValue());
        if (!TextUtils.isEmpty(quickLoginUIConfig.getPrivacyTwoKey()))
            //协议二
            builder.setAppPrivacyTwo(quickLoginUIConfig.getPrivacyTwoKey(), quickLoginUIConfig.getPrivacyTwoValue());
        if (!TextUtils.isEmpty(quickLoginUIConfig.getPrivacyThreeKey()))
            //协议三
            builder.setAppPrivacyThree(quickLoginUIConfig.getPrivacyThreeKey(), quickLoginUIConfig.getPrivacyThreeValue());
        //设置协议名称是否显示下划线
        builder.setPrivacyNameUnderline(quickLoginUIConfig.getPrivacyNameUnderline());
        if (quickLoginUIConfig.getUncheckedImgPath() != null)
            //设置复选框未选中状态时的图片
            builder.setUncheckedImgPath(quickLoginUIConfig.getUncheckedImgPath());
        if (quickLoginUIConfig.getCheckedImgPath() != null)
            //设置复选框选中状态时的图片
            builder.setCheckedImgPath(quickLoginUIConfig.getCheckedImgPath());
        //设置运营商协议是否放在最后
        builder.setOperatorPrivacyAtLast(quickLoginUIConfig.getOperatorPrivacyAtLast());
        //设置隐私栏协议颜色
        if (quickLoginUIConfig.getAppPrivacyColor1() != -1)
            builder.setAppPrivacyColor(quickLoginUIConfig.getAppPrivacyColor1(), quickLoginUIConfig.getAppPrivacyColor2());
        // All five text parts are passed on every build, set or not.
        builder.setPrivacyText(quickLoginUIConfig.getS0(), quickLoginUIConfig.getS1(), quickLoginUIConfig.getS2(), quickLoginUIConfig.getS3(),quickLoginUIConfig.getS4());
        if (quickLoginUIConfig.getPrivacyCustomToast() != null)
            builder.setPrivacyCustomToast(quickLoginUIConfig.getPrivacyCustomToast());
        // This view is added with false in the position the custom-view loop fills from isFinish,
        // and its handler calls closeAuthPage itself once the click is allowed.
        if (quickLoginUIConfig.getOtherWayView() != null)
            builder.addCustomView(quickLoginUIConfig.getOtherWayView(), false, false, new ShanYanCustomInterface() {
                @Override
                public void onClick(Context context, View view) {
                    // The click goes through only when the caller allows skipping privacy or the
                    // box is ticked. It then reports 14001 with SDK code -1 and an empty message,
                    // and closes the page. Otherwise the custom toast is shown if there is one,
                    // and the page stays open.
                    if (quickLoginUIConfig.getSkipPrivacy() || isCheckboxSelect) {
                        QuickLoginLog.getInstance().e("闪验授权失败，用户点击了其他登录方式");
                        if (openAuthListener != null) {
                            openAuthListener.loginAuthFail("SHANYAN", 14001, -1, "");
                        }
                        closeAuthPage();
                    } else {
                        if (quickLoginUIConfig.getPrivacyCustomToast() != null) {
                            quickLoginUIConfig.getPrivacyCustomToast().show();
                        }
                    }
                }
            });
        // Each model supplies its own view, its finish and type flags, and a listener that
        // receives the clicked view.
        if (quickLoginUIConfig.getCustomViewList() != null)
            for (final OneKeyUIConfig.Builder.CustomViewModel customViewModel : quickLoginUIConfig.getCustomViewList()) {
                builder.addCustomView(customViewModel.getAimView(), customViewModel.isFinish(), customViewModel.getType(), new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        customViewModel.getListener().onClick(view);
                    }
                });
            }
        // Action 2 reports a change of the privacy checkbox. Result 1 means ticked and any other
        // result means unticked. Apart from the initial state above, this is the only
        // place isCheckboxSelect is written.
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(int action, int result, String msg) {
                // 2: 协议复选框的勾选状态变化
                if (action == 2) {
                    isCheckboxSelect = result == 1;
                }
            }
        });
        //设置文字大小单位，true为dp，false为sp
        builder.setTextSizeIsdp(quickLoginUIConfig.getTextSizeIsdp());
        // Builds the page config; the action listener above is already registered on the SDK by
        // this point.
        return builder.build();
    }

    /**
     * Lays out a fixed page as a vertical stack measured from startY: number, slogan, login
     * button, other-way button and privacy text, each at a fixed dp offset from the one before.
     */
    public final ShanYanUIConfig getDefaultUiConfig(final Context context, String supplierName, LinkedHashMap<String, String> privacyNameMap) {
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder();
        // 登录界面状态栏的颜色
        builder.setStatusBarColor(0xffffffff)
                .setLightColor(false)
                .setStatusBarHidden(false);
        // 设置标题栏
        builder
                .setNavReturnImgPath(context.getResources().getDrawable(R.mipmap.icon_one_key_close))
                .setNavText("")
                .setNavReturnBtnOffsetX(10);
        builder.setLogoHidden(true);
        // 设置号码栏
        int startY = (QLScreenUtils.getScreenHeight(context) - QLScreenUtils.dp2px(context, 415)) / 2;
        // SDK offsets here are given in dp, so the start is converted once; with 192 the slogan
        // sits at 247dp, the button at 311dp, the other-way view at 381dp and the privacy text at
        // 441dp.
        int startYDp = QLScreenUtils.px2dip(context, startY);
        builder.setNumberColor(Color.parseColor("#1B1F23")).setNumberSize(36).setNumFieldOffsetY(startYDp);
        // slogan
        builder.setSloganTextColor(Color.parseColor("#ABB2BA")).setSloganTextSize(13).setSloganOffsetY(startYDp + 55);
        // 登录按钮
        int screenWidth = QLScreenUtils.px2dip(context, QLScreenUtils.getScreenWidth(context));
        // The button offset is the slogan offset plus 64, and its height is 64, so it ends at
        // startYDp + 183.
        builder.setLogBtnTextBold(true).setLogBtnHeight(64).setLogBtnOffsetY(startYDp + 55 + 64).setLogBtnTextSize(17).setLogBtnImgPath(context.getResources().getDrawable(R.mipmap.icon_one_key_login_btn)).setLogBtnWidth(screenWidth - 20);
        // 其他方式登录按钮
        TextView othView = new TextView(context);
        // Layout params need pixels, so this width stays in px: screen width minus 32dp, for
        // example 1080 - 96 = 984px at density 3.
        int tvWidth = QLScreenUtils.getScreenWidth(context) - QLScreenUtils.dp2px(context, 32);
        othView.setText(context.getString(R.string.str_one_key_login_other_way));
        othView.setTextColor(Color.parseColor("#F11900"));
        othView.setGravity(Gravity.CENTER);
        othView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        othView.setBackgroundResource(R.mipmap.icon_one_key_other_btn);
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewParams.width = tvWidth;
        viewParams.height = QLScreenUtils.dp2px(context, 44);
        // The top margin goes back to px from dp startYDp + 189, which puts the view 6dp below the
        // login button's bottom edge at startYDp + 183.
        viewParams.setMargins(0, QLScreenUtils.dp2px(context, startYDp + 189), 0, 0);
        viewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        othView.setLayoutParams(viewParams);
        //隐私位置
        builder.setCheckBoxHidden(true).setPrivacyState(true).setPrivacyOffsetY(startYDp + 249).setAppPrivacyColor(Color.parseColor("#ABB2BA"), Color.parseColor("#5B85DF"))
                .setPrivacyText(context.getString(R.string.str_shanyan_privacy_tips), ",", ",", ",", "");
        // Only the first three entries are used, in the map's insertion order, and any more are
        // ignored. The bottom privacy offset of 30 is set only when at least one entry exists.
        if (privacyNameMap != null && privacyNameMap.size() > 0) {
            int index = 0;
            for (Map.Entry<String, String> entry : privacyNameMap.entrySet()) {
                if (index == 0) {
                    //协议一
                    builder.setAppPrivacyOne(entry.getKey(), entry.getValue());
                } else if (index == 1) {
                    //协议二
                    builder.setAppPrivacyTwo(entry.getKey(), entry.getValue());
                } else if (index == 2) {
                    //协议三
                    builder.setAppPrivacyThree(entry.getKey(), entry.getValue());
                }
                index++;
            }
            builder.setPrivacyOffsetBottomY(30);
        }

        // Unlike the custom page, this view is added with true in the position the custom loop
        // fills from isFinish, and its handler reports 14001 without any privacy check and without
        // calling closeAuthPage.
        builder.addCustomView(othView, true, false, new ShanYanCustomInterface() {
            @Override
            public void onClick(Context context, View view) {
                QuickLoginLog.getInstance().e("闪验授权失败，用户点击了其他登录方式");
                if (openAuthListener != null) {
                    openAuthListener.loginAuthFail("SHANYAN", 14001, -1, "");
                }
            }
        });
        return builder.build();
    }

    @Override
    public void openLoginAuth(final Context context, QuickOpenAuthListener listener) {
        openAuthListener = listener;
        // Without a successful init the SDK is never called: the listener gets the code from
        // QuickLoginManager's getInitStateCode and a failed page-open, and the method returns.
        if (!isInitSuccess()) {
            if (listener != null) {
                listener.loginAuthFail("SHANYAN", QuickLoginManager.getInstance().getInitStateCode(), -1, "");
                listener.onAuthPageOpen(false, false);
            }
            return;
        }
        // Two callbacks follow: the first reports whether the page opened, the second reports the
        // login result from the page.
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // 1000 means the page opened, and is reported as onAuthPageOpen(false, true). Any
                // other code reports 12001 and a failed page-open, then closes the page.
                if (code == 1000) {
                    QuickLoginLog.getInstance().e("闪验授权页面拉取成功，code：" + code + "，result：" + result);
                    if (openAuthListener != null) {
                        openAuthListener.onAuthPageOpen(false, true);
                    }
                } else {
                    QuickLoginLog.getInstance().e("闪验授权页面拉取失败，code：" + code + "，result：" + result);
                    if (openAuthListener != null) {
                        openAuthListener.loginAuthFail("SHANYAN", 12001, code, result);
                        openAuthListener.onAuthPageOpen(false, false);
                    }
                    // Code 1011 is left out of the error upload; the login callback below treats
                    // the same code as the user cancelling.
                    if(code != 1011){
                        ExceptionUploadUtils.uploadErr(12001, code, result);
                    }
                    closeAuthPage();
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // On 1000 the result must be JSON holding a "token" string; a missing key or a bad
                // body throws JSONException and takes the 13003 path. The app id reported on
                // success comes from PlatformConfig, not from the appId field.
                if (code == 1000) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        String token = obj.getString("token");
                        QuickLoginLog.getInstance().e("闪验授权成功，code：" + code);
                        if (openAuthListener != null) {
                            openAuthListener.loginAuthSuccess("SHANYAN", PlatformConfig.getOnekeyShanyanAppId(), token, code, result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        QuickLoginLog.getInstance().e("闪验授权成功，但是json解析失败~");
                        if (openAuthListener != null) {
                            // The listener gets a localized failure text instead of the SDK
                            // message; the raw result goes only to the error upload.
                            openAuthListener.loginAuthFail("SHANYAN", 13003, code, context.getResources().getString(R.string.str_one_key_login_fail));
                            openAuthListener.onAuthPageOpen(false, false);
                        }
                        ExceptionUploadUtils.uploadErr(13003, code, result);
                        closeAuthPage();
                    }
                } else if (code == 1011) {
                    QuickLoginLog.getInstance().e("闪验授权失败，用户主动取消授权，code：" + code + "，message：" + result);
                    if (openAuthListener != null) {
                        openAuthListener.loginAuthFail("SHANYAN", 14000, code, result);
                    }
                    closeAuthPage();
                } else {
                    QuickLoginLog.getInstance().e("闪验授权失败，code：" + code + "，message：" + result);
                    if (openAuthListener != null) {
                        openAuthListener.loginAuthFail("SHANYAN", 13001, code, context.getResources().getString(R.string.str_one_key_login_fail));
                        openAuthListener.onAuthPageOpen(false, false);
                    }
                    ExceptionUploadUtils.uploadErr(13001, code, result);
                    closeAuthPage();
                }
            }
        });
    }

    @Override
    public void closeAuthPage() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    @Override
    public String configSupplierName() {
        return "创蓝闪验一键登录";
    }

    @Override
    public void onDestroy() {

    }

}
