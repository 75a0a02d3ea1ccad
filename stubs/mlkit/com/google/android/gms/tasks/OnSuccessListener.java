// Stand-in for Google Play services Tasks (not served), as ML Kit returns them.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
