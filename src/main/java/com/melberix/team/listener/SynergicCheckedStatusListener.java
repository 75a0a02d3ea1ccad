/*
 * Callback that receives a single boolean toggle state.
 */
package com.melberix.team.listener;

public interface SynergicCheckedStatusListener {
    void toggle(boolean b);
}
