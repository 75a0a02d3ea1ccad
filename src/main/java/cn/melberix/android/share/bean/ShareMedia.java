package cn.melberix.android.share.bean;

/**
 * Share destinations. Adding or reordering constants changes ordinal() values and the values()
 * order.
 */
public enum ShareMedia {
    // 微信好友
    WECHAT,
    // 微信朋友圈
    WECHATCIRCLE,
    // QQ好友
    QQ,
    // QQ空间
    QQZONE
}
