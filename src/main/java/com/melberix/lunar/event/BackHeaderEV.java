package com.melberix.lunar.event;

/**
 *@Description: 点击导航栏返回按钮事件
 */
public class BackHeaderEV {
}
