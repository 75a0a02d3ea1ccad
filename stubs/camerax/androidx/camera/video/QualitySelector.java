// Stand-in for CameraX (not served): the qualities to try, in order.
package androidx.camera.video;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class QualitySelector {
    /**
     * Stored only; nothing here picks a quality or applies the fallback.
     */
    final List<Quality> qualities;
    final FallbackStrategy fallback;

    private QualitySelector(List<Quality> qualities, FallbackStrategy fallback) {
        this.qualities = qualities;
        this.fallback = fallback;
    }

    public static QualitySelector from(Quality quality) {
        return new QualitySelector(Collections.singletonList(quality), null);
    }

    public static QualitySelector fromOrderedList(List<Quality> qualities, FallbackStrategy fallback) {
        return new QualitySelector(new ArrayList<>(qualities), fallback);
    }
}
