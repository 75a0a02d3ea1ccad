/*
 * Tab selection callback with a single method and no reselection notice.
 */
package com.melberix.tablayout.listener;

public interface OnTabSelectV2Listener
{
    void onTabSelect(int p0);
}
