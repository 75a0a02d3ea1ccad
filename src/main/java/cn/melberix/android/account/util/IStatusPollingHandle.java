/*
 * Lets a listener end an ongoing QR status poll through dispose.
 */
package cn.melberix.android.account.util;

public interface IStatusPollingHandle {
    /**
     * 结束当前轮询
     */
    void dispose();
}
