package com.melberix.lunar.event

/**
 * 跳转到bcm
 *
 */
class GoBcmEV
