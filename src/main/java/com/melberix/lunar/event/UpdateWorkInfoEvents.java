package com.melberix.lunar.event;

/**
 * 更新作品信息事件
 *
 */

public class UpdateWorkInfoEvents {
}
