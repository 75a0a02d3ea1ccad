/*
 * Axis that LinearItemDecoration uses to pick top or left spacing.
 */
package com.prinetia.xzz.adapter.rv.decoration;

public enum Orientation {
    VERTICAL,
    HORIZONTAL,
}
