// Stand-in for Google Play services Tasks (not served), as ML Kit returns them.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
