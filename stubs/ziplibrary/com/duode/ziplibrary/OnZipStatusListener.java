// Stand-in for com.duode.ziplibrary (not served, no public coordinate): the unzip progress listener
// that the app's zip helper reports to.
package com.duode.ziplibrary;

public interface OnZipStatusListener {
    void onStart();

    void onProgress(int progress);

    void onCompleted(String path);

    void onError(Exception exception);
}
