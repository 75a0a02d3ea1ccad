package cn.melberix.android.account.bean;

/**
 * A WeChat official-account QR code that binds the account, as for login.
 */
public class BindWechatCodeVO extends OfficialAccountLoginResult {
}
