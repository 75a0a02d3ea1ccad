package cn.melberix.android.account.listener;

/**
 * Both callbacks of one request in one object.
 */
public interface NetResultListener<T> extends NetSuccessResultListener<T>, NetFailResultListener {
}
