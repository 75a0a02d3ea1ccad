package com.melberix.lunar.bean

/**
 * 确保类和类成员不被混淆
 */
interface NoProguard
