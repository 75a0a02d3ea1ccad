package com.melberix.lunar.event;

/**
 * 用户更换封面事件
 * */
public class UserCoverEditEvents {
}
