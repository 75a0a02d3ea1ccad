/*
 * Carries the captcha settings: app id, background, mode, size ratios, window behavior and retry
 * count. The constructor is private, so instances come from Builder, whose setters write straight
 * into the one config object that build() returns. Calls on the builder after build() therefore
 * still change the object already returned.
 */
package cn.melberix.android.account.nextdata.bean;

import android.view.Gravity;

import java.io.Serializable;

public class NextDataConfig implements Serializable {
    /**
     * A color resource id, not a color value; the captcha screen applies it with
     * setBackgroundResource.
     */
    private static final int DEFAULT_COLOR_ID = android.R.color.transparent;

    private String mAppId;
    private int mBgColorId = DEFAULT_COLOR_ID;
    private String mCaptchaMode = "slide";
    /**
     * An empty tip or channel is not passed to the captcha options, so these defaults leave those
     * options unset.
     */
    private String mTip = "";
    private String mChannel = "";
    /**
     * The fraction of the screen width in portrait, or of the screen height in landscape, that the
     * captcha takes up.
     */
    private float mCaptchaWidthRatio = 0.9f;
    /**
     * Width divided by height: 1.5 turns a 972-pixel width into a 648-pixel height.
     */
    private float mWHRatio = 1.5f;
    private boolean isCloseByTouchOutside = true;
    /**
     * Applied as the window gravity of the captcha screen.
     */
    private int mShowGravity = Gravity.CENTER;
    private boolean needShowClose = true;
    /**
     * Failures allowed before the screen closes; 0 or a negative value closes it on the first
     * failure, because the check is count <= 0.
     */
    private int mReCheckNum = 3;

    private NextDataConfig() {

    }

    /**
     * Lets the app id change after build(), so a built config is not fixed.
     */
    public void setAppId(String appId) {
        mAppId = appId;
    }

    public int getReCheckNum() {
        return mReCheckNum;
    }

    public boolean isNeedShowClose() {
        return needShowClose;
    }

    public String getAppId() {
        return mAppId;
    }

    public int getBgColorId() {
        return mBgColorId;
    }

    public String getCaptchaMode() {
        return mCaptchaMode;
    }

    public String getTip() {
        return mTip;
    }

    public String getChannel() {
        return mChannel;
    }

    public float getCaptchaWidthRatio() {
        return mCaptchaWidthRatio;
    }

    public float getWHRatio() {
        return mWHRatio;
    }

    public boolean isCloseByTouchOutside() {
        return isCloseByTouchOutside;
    }

    public int getShowGravity() {
        return mShowGravity;
    }

    public static class Builder {
        private final NextDataConfig mConfig;

        public Builder() {
            // Without an id the config starts with an empty app id, which goes unchanged into the
            // server check unless setAppId is called.
            this("");
        }

        public Builder(String appId) {
            mConfig = new NextDataConfig();
            mConfig.mAppId = appId;
        }

        public NextDataConfig build() {
            return mConfig;
        }

        /**
         * 验证码占屏幕的比例
         *
         * @param widthRatio 宽度比例
         */
        public Builder setCaptchaWidth(float widthRatio) {
            mConfig.mCaptchaWidthRatio = widthRatio;
            return this;
        }

        /**
         * 宽高比，根据这个比例来调整另一边的尺寸
         *
         * @param ratio 宽高比
         */
        public Builder setRatio(float ratio) {
            mConfig.mWHRatio = ratio;
            return this;
        }

        /**
         * 提示信息
         *
         * @param tip 提示信息
         */
        public Builder setTip(String tip) {
            mConfig.mTip = tip;
            return this;

        }

        /**
         * 模式
         *
         * @param mode 模式
         */
        public Builder setMode(String mode) {
            mConfig.mCaptchaMode = mode;
            return this;

        }

        /**
         * 渠道
         *
         * @param channel 渠道
         */
        public Builder setChannel(String channel) {
            mConfig.mChannel = channel;
            return this;

        }

        /**
         * 设置背景颜色
         *
         * @param bgColorId 颜色 id
         */
        public Builder setBgColor(int bgColorId) {
            mConfig.mBgColorId = bgColorId;
            return this;

        }

        /**
         * 点击窗口外围是否能关闭数美弹窗
         *
         * @param closeByTouch 是否能关闭
         */
        public Builder setCloseByTouchOutside(boolean closeByTouch) {
            mConfig.isCloseByTouchOutside = closeByTouch;
            return this;

        }

        /**
         * 显示位置
         *
         * @param showGravity 显示位置
         */
        public Builder setGravity(int showGravity) {
            mConfig.mShowGravity = showGravity;
            return this;

        }

        /**
         * 是否需要展示关闭按钮
         *
         * @param showClose 是否展示
         */
        public Builder setShowClose(boolean showClose) {
            mConfig.needShowClose = showClose;
            return this;

        }

        /**
         * 校验不通过时的重试次数
         */
        public Builder setReCheckNum(int reCheckNum) {
            // Also sent to the captcha SDK as its retry option.
            mConfig.mReCheckNum = reCheckNum;
            return this;
        }

        /**
         * app id
         */
        public Builder setAppId(String appId) {
            mConfig.mAppId = appId;
            return this;
        }

    }

}
