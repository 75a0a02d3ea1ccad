/*
 * Supplies the pull-to-refresh header content as one shared lambda that takes the refresh state,
 * the composer and a change mask. The generic invoke unboxes its arguments and forwards them to
 * the typed invoke. The typed invoke either skips the group or draws a Lottie refresh header that
 * plays the bundled refresh animation. The header's top and bottom padding and its size come from
 * dimension resources that differ on pad devices.
 */
package com.melberix.lunar.util;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.PrimitiveResources_androidKt;

import com.airbnb.lottie.compose.LottieCompositionSpec;
import com.melberix.live.R;
import com.melberix.utils.util.PadUtilKt;
import com.king.ultraswiperefresh.UltraSwipeRefreshState;
import com.king.ultraswiperefresh.indicator.lottie.LottieRefreshHeaderKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * 下拉刷新的 Lottie 头部
 */
public final class ComposableSingletons$UltraSwipeRefreshUtilKt$1 extends Lambda implements Function3 {
    /**
     * A single instance is reused by every caller, since the lambda captures nothing.
     */
    public static final ComposableSingletons$UltraSwipeRefreshUtilKt$1 INSTANCE = new ComposableSingletons$UltraSwipeRefreshUtilKt$1();

    @Override
    public Object invoke(Object state, Object composer, Object changed) {
        // Unboxing through Number accepts any boxed integer, and Unit is returned because the
        // generic signature needs a result.
        invoke((UltraSwipeRefreshState) state, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(UltraSwipeRefreshState state, Composer composer, int changed) {
        // Compose 变更标记：状态未变化且可跳过时直接跳过重组
        if ((changed & 0xe) == 0) {
            // Only when the caller left the state bits unset does the composer compare the state,
            // recording 4 if it changed and 2 if it did not.
            changed |= composer.changed(state) ? 4 : 2;
        }
        // The group is skipped only when the mask reports no change and the composer allows
        // skipping.
        if ((changed & 0x5b) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1623202889, changed, -1,
                        "com.melberix.lunar.util.ComposableSingletons$UltraSwipeRefreshUtilKt.lambda-1.<anonymous> (UltraSwipeRefreshUtil.kt:22)");
            }
            // Each dimension lookup picks the pad_dp resource on a pad device and the phone
            // resource otherwise, and the state bits of the mask are passed on with fixed extra
            // bits.
            LottieRefreshHeaderKt.LottieRefreshHeader__b7W0Lw(state,
                    PaddingKt.padding_qDBjuR0$default(Modifier.Companion_2, 0.0F,
                    PrimitiveResources_androidKt.dimensionResource(PadUtilKt.isPadDevice$default(null, 1, null)
                    ? R.dimen.pad_dp_28 : R.dimen.dp_50, composer, 0), 0.0F,
                    PrimitiveResources_androidKt.dimensionResource(PadUtilKt.isPadDevice$default(null, 1, null)
                    ? R.dimen.pad_dp_3 : R.dimen.dp_3, composer, 0), 5, null),
                    LottieCompositionSpec.Asset.box_impl(LottieCompositionSpec.Asset.constructor_impl("lottie/lottie_common_refresh.json")),
                    PrimitiveResources_androidKt.dimensionResource(PadUtilKt.isPadDevice$default(null, 1, null)
                    ? R.dimen.pad_dp_121 : R.dimen.dp_163, composer, 0), null, 0.0F,
                    null, composer, changed & 0xe | 0x180, 112);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    public ComposableSingletons$UltraSwipeRefreshUtilKt$1() {
        super(3);
    }
}
