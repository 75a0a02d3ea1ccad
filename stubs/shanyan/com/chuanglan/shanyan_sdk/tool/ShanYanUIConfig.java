// Stand-in for the Shanyan one-key login SDK (vendor only, not served): the look of the login page.
// The stand-in page (ShanYanOneKeyActivity) shows the texts, images, colours, privacy line and
// custom views set here; offsets and sizes of the vendor layout are accepted and not used.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

public class ShanYanUIConfig {
    public Drawable authBGImgPath;
    public int numberColor;
    public int numberSize;
    public Drawable logBtnImgPath;
    public int logBtnTextColor;
    public boolean checkBoxHidden;
    public boolean privacyState;
    public Toast privacyCustomToast;
    public String[] privacyText = {"", "", "", "", ""};
    public final List<String[]> appPrivacy = new ArrayList<>();
    public final List<CustomView> customViews = new ArrayList<>();

    /**
     * A view the app put on the page; finish closes the page on a click.
     */
    public static class CustomView {
        public final View view;
        public final boolean finish;
        public final ShanYanCustomInterface listener;

        CustomView(View view, boolean finish, ShanYanCustomInterface listener) {
            this.view = view;
            this.finish = finish;
            this.listener = listener;
        }
    }

    public static class Builder {
        private final ShanYanUIConfig config = new ShanYanUIConfig();

        public ShanYanUIConfig build() {
            return config;
        }

        public Builder setAuthBGImgPath(Drawable value) {
            config.authBGImgPath = value;
            return this;
        }

        /**
         * The nav text is dropped, as are the nav return image, the logo, the slogan colour and
         * the status bar settings below; the real page applies each of them.
         */
        public Builder setNavText(String value) {
            return this;
        }

        public Builder setNavReturnImgPath(Drawable value) {
            return this;
        }

        public Builder setLogoHidden(boolean value) {
            return this;
        }

        public Builder setLogoImgPath(Drawable value) {
            return this;
        }

        public Builder setNumberColor(int value) {
            config.numberColor = value;
            return this;
        }

        public Builder setNumberSize(int value) {
            config.numberSize = value;
            return this;
        }

        public Builder setSloganTextColor(int value) {
            return this;
        }

        public Builder setLogBtnImgPath(Drawable value) {
            config.logBtnImgPath = value;
            return this;
        }

        public Builder setLogBtnTextColor(int value) {
            config.logBtnTextColor = value;
            return this;
        }

        public Builder setLogBtnTextSize(int value) {
            return this;
        }

        public Builder setCheckBoxHidden(boolean value) {
            config.checkBoxHidden = value;
            return this;
        }

        public Builder setPrivacyState(boolean value) {
            config.privacyState = value;
            return this;
        }

        public Builder setPrivacyCustomToast(Toast value) {
            config.privacyCustomToast = value;
            return this;
        }

        public Builder setStatusBarColor(int value) {
            return this;
        }

        public Builder setLightColor(boolean value) {
            return this;
        }

        public Builder setStatusBarHidden(boolean value) {
            return this;
        }

        public Builder setNavReturnBtnOffsetX(int value) {
            return this;
        }

        public Builder setNavReturnBtnOffsetY(int value) {
            return this;
        }

        public Builder setNavReturnBtnWidth(int value) {
            return this;
        }

        public Builder setNavReturnBtnHeight(int value) {
            return this;
        }

        public Builder setAuthNavHidden(boolean value) {
            return this;
        }

        public Builder setLogoWidth(int value) {
            return this;
        }

        public Builder setLogoHeight(int value) {
            return this;
        }

        public Builder setLogoOffsetY(int value) {
            return this;
        }

        /**
         * This setter and the other bold, underline, check-box image and text-unit setters below
         * change nothing, whereas the real page applies each one.
         */
        public Builder setNumberBold(boolean value) {
            return this;
        }

        public Builder setNumFieldOffsetY(int value) {
            return this;
        }

        public Builder setSloganTextSize(int value) {
            return this;
        }

        public Builder setSloganOffsetY(int value) {
            return this;
        }

        public Builder setLogBtnTextBold(boolean value) {
            return this;
        }

        public Builder setLogBtnHeight(int value) {
            return this;
        }

        public Builder setLogBtnOffsetY(int value) {
            return this;
        }

        public Builder setLogBtnWidth(int value) {
            return this;
        }

        public Builder setPrivacyOffsetY(int value) {
            return this;
        }

        public Builder setPrivacyTextBold(boolean value) {
            return this;
        }

        public Builder setPrivacyTextSize(int value) {
            return this;
        }

        public Builder setPrivacyNameUnderline(boolean value) {
            return this;
        }

        public Builder setUncheckedImgPath(Drawable value) {
            return this;
        }

        public Builder setCheckedImgPath(Drawable value) {
            return this;
        }

        public Builder setOperatorPrivacyAtLast(boolean value) {
            return this;
        }

        public Builder setTextSizeIsdp(boolean value) {
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int value) {
            return this;
        }

        public Builder setcheckBoxOffsetXY(int x, int y) {
            return this;
        }

        public Builder setCheckBoxMargin(int left, int top, int right, int bottom) {
            return this;
        }

        /**
         * Agreement colours are not kept, so the privacy line keeps the default text colour; the
         * real page tints the text and the agreement names.
         */
        public Builder setAppPrivacyColor(int color, int linkColor) {
            return this;
        }

        public Builder setPrivacyText(String s0, String s1, String s2, String s3, String s4) {
            // The page reads only the first part, whereas the real page places the parts around
            // the agreement names.
            config.privacyText = new String[]{s0, s1, s2, s3, s4};
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return addPrivacy(0, name, url);
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return addPrivacy(1, name, url);
        }

        public Builder setAppPrivacyThree(String name, String url) {
            return addPrivacy(2, name, url);
        }

        private Builder addPrivacy(int index, String name, String url) {
            while (config.appPrivacy.size() <= index) {
                config.appPrivacy.add(null);
            }
            config.appPrivacy.set(index, new String[]{name, url});
            return this;
        }

        public Builder addCustomView(View view, boolean finish, boolean type, ShanYanCustomInterface listener) {
            config.customViews.add(new CustomView(view, finish, listener));
            return this;
        }
    }
}
