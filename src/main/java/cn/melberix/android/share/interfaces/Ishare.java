package cn.melberix.android.share.interfaces;

import android.content.Intent;

/**
 * One share target (QQ or WeChat): shares, takes the host's activity result, lets go of it.
 */
public interface Ishare {
    void onShare(IshareInfo info, IshareResult result);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
