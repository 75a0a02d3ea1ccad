/*
 * Describes one tab by its title and its selected and unselected icon IDs.
 */
package com.melberix.tablayout.listener;

public interface CustomTabEntity
{
    int getTabSelectedIcon();
    
    String getTabTitle();
    
    int getTabUnselectedIcon();
}
