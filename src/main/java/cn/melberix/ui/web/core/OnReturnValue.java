package cn.melberix.ui.web.core;

/**
 * Receives the value a page's JS handler returned to a native call.
 */
public interface OnReturnValue<T> {

    void onValue(T retValue);
}
