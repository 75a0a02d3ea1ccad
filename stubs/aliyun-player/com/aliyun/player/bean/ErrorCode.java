/* Stand-in for the Aliyun Player SDK (com.aliyun.player, not served): error codes. */
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_UNKNOWN,
    ERROR_SERVER_VOD_INVALIDAUTH_MEDIAID,
    ERROR_SERVER_POP_UNKNOWN,
    ERROR_SERVER_VOD_INVALIDAUTHINFO_EXPIRETIME
}
