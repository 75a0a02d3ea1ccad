package com.melberix.lunar.event

/**
 * 记录是否处于前台
 *
 */
class HomeEV(var isForeground: Boolean)
