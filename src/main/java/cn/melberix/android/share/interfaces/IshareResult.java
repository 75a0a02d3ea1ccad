package cn.melberix.android.share.interfaces;

/**
 * Outcome of a share, with a message to show.
 */
public interface IshareResult {
    void onSuccess(String msg);

    void onCancel(String msg);

    void onFailure(String msg);
}
