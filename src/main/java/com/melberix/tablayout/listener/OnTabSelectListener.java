/*
 * Callback that receives an int tab argument on selection and on reselection.
 */
package com.melberix.tablayout.listener;

public interface OnTabSelectListener
{
    void onTabReselect(int p0);
    
    void onTabSelect(int p0);
}
