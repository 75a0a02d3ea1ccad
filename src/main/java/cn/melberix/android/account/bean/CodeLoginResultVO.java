package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Result of an SMS-code login or a registration.
 */
public class CodeLoginResultVO extends LoginUserInfoVO {
}
