package com.melberix.lunar.event;

/**
 *@Description: 传一个空事件，收到就跳转
 */
public class NullEV {
}
