/*
 * Holds the pull-to-refresh header as a composable lambda built once around the shared header
 * instance, and exposes it through a getter.
 */
package com.melberix.lunar.util;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.king.ultraswiperefresh.UltraSwipeRefreshState;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$UltraSwipeRefreshUtilKt {
    public static final ComposableSingletons$UltraSwipeRefreshUtilKt INSTANCE = new ComposableSingletons$UltraSwipeRefreshUtilKt();
    /**
     * The lambda is registered under the same key that the header's trace event uses, and it is
     * created once when the class initializes.
     */
    public static Function3<UltraSwipeRefreshState, Composer, Integer, Unit> lambda_1 = (Function3<UltraSwipeRefreshState, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.composableLambdaInstance(1623202889,
            false, ComposableSingletons$UltraSwipeRefreshUtilKt$1.INSTANCE);

    public final Function3<UltraSwipeRefreshState, Composer, Integer, Unit> getLambda_1$app_generalRelease() {
        return lambda_1;
    }
}
