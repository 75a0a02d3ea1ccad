/*
 * Two presenter lifecycle hooks, taking no arguments and returning nothing.
 */
package com.melberix.lunar.mvp;

public interface BasePresenter {
    void onResume();
    void onDestroy();
}
