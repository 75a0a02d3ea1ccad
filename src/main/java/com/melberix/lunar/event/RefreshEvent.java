package com.melberix.lunar.event;

import java.io.Serializable;

/**
 * 刷新用户信息(等级)
 */

public class RefreshEvent implements Serializable {
}
