// Stand-in for JPush (not served): the result of an alias or tag operation.
package cn.jpush.android.api;

public class JPushMessage {
    public String alias;
    public int sequence;
    public int errorCode;

    @Override
    public String toString() {
        return "JPushMessage{alias='" + alias + "', sequence=" + sequence + ", errorCode=" + errorCode + "}";
    }
}
