// Stand-in for PictureSelector (not served): a preview player's states.
package com.luck.picture.lib.interfaces;

public interface OnPlayerListener {
    void onPlayerError();

    void onPlayerReady();

    void onPlayerLoading();

    void onPlayerEnd();
}
