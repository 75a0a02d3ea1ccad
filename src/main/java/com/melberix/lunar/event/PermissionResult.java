package com.melberix.lunar.event;

/**
 * 权限相关
 *
 */

public class PermissionResult {
}
