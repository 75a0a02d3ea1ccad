/*
 * Decodes one camera frame and reports a typed result or a failure through a listener instead of a
 * return value.
 */
package com.melberix.cvscan.analyze;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageProxy;

/**
 * 扫描解析器
 */
public interface Analyzer<T> {

    void analyze(@NonNull ImageProxy image, @NonNull OnAnalyzeListener<T> listener);

    interface OnAnalyzeListener<T> {
        void onSuccess(@NonNull AnalyzeResult<T> result);

        void onFailure(Exception e);
    }
}
