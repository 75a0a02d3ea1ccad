/*
 * Holds the settings for a custom one-key login screen: subclasses implement getUIConfig and
 * return a filled Builder, and whatever receives it reads the Builder's public fields. The Builder
 * is a plain mutable holder with no validation. Most numeric fields start at -1, most drawables at
 * null and most flags at false. Its setter methods write related fields together, and
 * addCustomView collects CustomViewModel entries into a list that is created lazily.
 */
package cn.melberix.android.onekeylogin.config

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Toast

/**
 * 如果需要自定义登陆界面，需要调用者实现该类
 * 1.状态栏部分：
 * statusBarColor: 状态栏颜色；
 * navText：导航栏文字；
 * navReturnImgPath：导航栏返回图标；
 * authNavHidden：导航栏是否隐藏；
 * 2.logo部分：
 * logoHidden：logo图标是否隐藏；
 * logoImgPath：logo图标；
 * logoOffsetY：logo图标的Y方向偏移量；
 * 3.手机号部分：
 * numberColor：手机号码的文字颜色；
 * numberSize：手机号码的文字字体大小；
 * numFieldOffsetY：手机号码的Y方向偏移量；
 * 4.logo标语部分：
 * sloganTextColor：logo标语的文字颜色；
 * sloganTextSize：logo标语的文字字体大小；
 * sloganOffsetY：logo标语的Y方向偏移量；
 * 5.登陆按钮部分：
 * logBtnImgPath：登陆按钮的背景图片；
 * logBtnTextColor：登陆按钮的文字颜色；
 * logBtnTextSize：登陆按钮的文字字体大小；
 * logBtnOffsetY：登陆按钮的Y方向偏移量；
 * logBtnWidth：登陆按钮的宽度；
 * logBtnHeight：登陆按钮的高度；
 * 6.隐私条款部分：
 * checkBoxHidden：checkBox是否隐藏；
 * uncheckedImgPath：checkBox没有选中时的背景图片；
 * checkedImgPath：checkBox选中时的背景图片；
 * privacyState：checkBox默认是否选中；
 * privacyOffsetY：隐私条款的Y方向偏移量；
 * privacyTextSize：隐私条款的文字字体大小；
 * privacyCustomToast：隐私条款的提示Toast对象；
 * otherWayView：其他登陆方式的View对象；
 * 7.背景部分：
 * authBGImgPath：登陆界面背景图片；
 */
abstract class OneKeyUIConfig {

	/**
	 * Implementations get a Context and a nullable LinkedHashMap of String to String, and may
	 * return null instead of a Builder, so callers must handle a null result.
	 */
	abstract fun getUIConfig(context: Context, clickListener: LinkedHashMap<String, String>?): Builder?


    class Builder {
        //1.状态栏
        var statusBarColor = -1 //状态栏的颜色
        var lightColor = false
        var statusBarHidden = false //状态栏是否隐藏
        var navText = "" //导航栏上中间的文字内容
        var navReturnImgPath: Drawable? = null //导航栏上图标的图片内容
        var authNavHidden = false //导航栏的隐藏
        var navReturnBtnOffsetX = -1 //导航栏图标的X偏移量
        var navReturnBtnOffsetY = -1 //导航栏图标的Y偏移量
        // This field is nullable but defaults to -1, so a reader may find either null or -1 here
        // and has to handle both; the same holds for the other nullable Int fields.
        var navReturnBtnWidth: Int? = -1 //导航图标的宽度
        var navReturnBtnHeight: Int? = -1

        //2.logo
        var logoWidth: Int? = -1  //logo图标的宽度
        var logoHeight: Int? = -1 //logo图标的高度
        var logoHidden = false  //logo是否隐藏
        var logoImgPath: Drawable? = null //logo图标的图片资源
        var logoOffsetY: Int? = -1 //logo图标的Y偏移量

        //3.手机号
        var numberColor: Int? = -1 //号码的颜色
        var numberSize: Int? = -1 //号码的字体大小
        var numberBold: Boolean? = false
        var numFieldOffsetY: Int? = -1 //手机号的Y偏移量

        //4.logo的标语
        var sloganTextColor: Int? = -1 //标语的颜色
        var sloganTextSize: Int? = -1 //标语的字体大小
        var sloganOffsetY: Int? = -1 //标语的Y偏移量

        //5.登陆按钮
        var logBtnImgPath: Drawable? = null //一键登陆按钮的背景图片资源
        var logBtnTextBold: Boolean? = true //一键登陆按钮的文字是否加粗
        var logBtnHeight: Int? = -1 //一键登陆时候的按钮高度
        var logBtnOffsetY: Int? = -1 //一键登陆时候的按钮Y偏移量
        var logBtnTextColor: Int? = -1 //一键登陆时候的按钮文字颜色
        var logBtnTextSize: Int? = -1 //一键登陆时候的按钮文字大小
        var logBtnWidth: Int? = -1 //一键登陆时候的按钮的宽度

        //6.隐私条款
        var checkBoxHidden: Boolean? = false //隐私的checkbox是否隐藏
        var uncheckedImgPath: Drawable? = null //隐私条款中checkbox未选中时的背景图片
        var checkedImgPath: Drawable? = null //隐私条款中checkbox选中时的背景图片
        var privacyState: Boolean? = false //隐私里checkbox是否默认选中
        var privacyOffsetY: Int? = -1 //隐私条的Y偏移量
        var operatorPrivacyAtLast: Boolean? = false //隐私的协议是否放在最后
        var privacyTextBold: Boolean? = false //运营商协议是否设置为粗体
        var privacyTextSize: Int? = -1  //隐私条款的字体大小
        var appPrivacyColor1: Int? = -1 //app的隐私条款的颜色1
        var appPrivacyColor2: Int? = -1 //app的隐私条款的颜色2
        // These five fields default to empty strings and are only written together, through
        // setPrivacyText.
        var s0: String? = ""
        var s1: String? = ""
        var s2: String? = ""
        var s3: String? = ""
        var s4: String? = ""
        var checkBoxOffsetX: Int? = -1
        var checkBoxOffsetY: Int? = -1
        var checkBoxMarginLeft: Int? = -1
        var checkBoxMarginTop: Int? = -1
        var checkBoxMarginRight: Int? = -1
        var checkBoxMarginBottom: Int? = -1
        var privacyNameUnderline: Boolean? = false
        // This defaults to true, unlike most of the Boolean flags in this class, which default to
        // false.
        var skipPrivacy: Boolean = true
        // The three key/value pairs start empty and are written in pairs by setAppPrivacyOne,
        // setAppPrivacyTwo and setAppPrivacyThree.
        var privacyOneKey: String = ""
        var privacyOneValue: String = ""
        var privacyTwoKey: String = ""
        var privacyTwoValue: String = ""
        var privacyThreeKey: String = ""
        var privacyThreeValue: String = ""
        var privacyCustomToast: Toast? = null //隐私的Toast提示
        var textSizeIsdp: Boolean? = false
        var privacyOffsetBottomY: Int? = -1

        //其他登录方式的View及自定义View
        var otherWayView: View? = null
        // This list stays null until the first addCustomView call, so a reader must treat null as
        // having no custom views.
        var customViewList: MutableList<CustomViewModel>? = null


        //8.背景
        var authBGImgPath: Drawable? = null //授权界面的背景图片

        //10.设置隐私协议中文字颜色
        fun setAppPrivacyColor(private1: Int?, private2: Int) {
            // The first parameter is nullable and the second is not, so appPrivacyColor1 can be
            // reset to null while appPrivacyColor2 always gets a value.
            appPrivacyColor1 = private1
            appPrivacyColor2 = private2
        }

        //11.设置隐私协议中文字内容
        fun setPrivacyText(s0: String, s1: String, s2: String, s3: String, s4: String) {
            // All five segments are overwritten on every call, and they only take non-null
            // arguments even though the fields themselves are nullable.
            this.s0 = s0
            this.s1 = s1
            this.s2 = s2
            this.s3 = s3
            this.s4 = s4
        }

        //改变checkbox的偏移量
        fun setcheckBoxOffsetXY(offsetX: Int, offsetY: Int) {
            // Both offsets are stored as given with no range check, so passing -1 gives the same
            // values as the defaults.
            this.checkBoxOffsetX = offsetX
            this.checkBoxOffsetY = offsetY
        }

        //设置checkbox边框的扩展量
        fun setCheckBoxMargin(left: Int, top: Int, right: Int, bottom: Int) {
            // The margins are taken in left, top, right, bottom order, matching the parameter
            // order.
            this.checkBoxMarginLeft = left
            this.checkBoxMarginTop = top
            this.checkBoxMarginRight = right
            this.checkBoxMarginBottom = bottom
        }

        //隐私协议中的可点击内容1
        fun setAppPrivacyOne(key: String, value: String) {
            // A second call replaces the earlier key and value, so only one pair is kept for each
            // slot.
            this.privacyOneKey = key
            this.privacyOneValue = value
        }

        //隐私协议中的可点击内容2
        fun setAppPrivacyTwo(key: String, value: String) {
            this.privacyTwoKey = key
            this.privacyTwoValue = value
        }

        //隐私协议中的可点击内容3
        fun setAppPrivacyThree(key: String, value: String) {
            this.privacyThreeKey = key
            this.privacyThreeValue = value
        }

        //设置其他登录方式的View
        fun addOtherWayView(otherWayView: View) {
            // Only one view is held; each call replaces any view set earlier.
            this.otherWayView = otherWayView
        }

        //自定义View
        fun addCustomView(aimView: View?, isFinish: Boolean, type: Boolean, listener: View.OnClickListener) {
            // The list is created on first use. Each later call appends, so entries keep their
            // insertion order and duplicates are kept. aimView may be null.
            if (customViewList == null) customViewList = ArrayList()
            // The ?. is needed because a mutable property cannot be smart-cast after the null
            // check above, even though the list is non-null at this point.
            customViewList?.add(CustomViewModel(aimView, isFinish, type, listener))
        }

        /**
         * @param isFinish true  表示点击就finish，false表示点击后跟着登陆
         * @param type true  表示偏移参考上面，false偏移参考条款
         */
        data class CustomViewModel(var aimView: View? = null,
                                   var isFinish: Boolean? = false,
                                   var type: Boolean? = false,
                                   var listener: View.OnClickListener? = null
        )
    }

}
