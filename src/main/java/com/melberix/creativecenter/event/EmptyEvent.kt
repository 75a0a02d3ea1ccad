package com.melberix.creativecenter.event

/**
 * 空事件
 */
class EmptyEvent
