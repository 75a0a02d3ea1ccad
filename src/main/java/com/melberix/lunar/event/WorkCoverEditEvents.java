package com.melberix.lunar.event;

/**
 * 作品封面编辑事件
 *
 */

public class WorkCoverEditEvents {
}
