/*
 * Defaults for anchored dragging: a fixed dismiss distance, a spring spec, and a builder for a
 * ResistanceConfig. The builder bases the config on the distance between the largest and smallest
 * anchor. Callers that omit threshold arguments go through createThresholds$default, which
 * substitutes 10 for each omitted one and then delegates to createThresholds.
 */
package ui.material;

import androidx.compose.animation.core.SpringSpec;
import androidx.compose.material.ResistanceConfig;
import androidx.compose.ui.unit.Dp;
import kotlin.collections.CollectionsKt;
import java.util.Set;

public final class AnchoredDraggableDefaults {
    private static final float dismissDistance;
    public static final AnchoredDraggableDefaults INSTANCE = new AnchoredDraggableDefaults();
    private static final SpringSpec<Float> anchorSpec = new SpringSpec<>(0.0f, 0.0f, null, 7, null);

    private AnchoredDraggableDefaults() {
    }

    static {
        dismissDistance = Dp.j(125);
    }

    /**
     * The value 2 in mask marks firstThreshold as omitted and the value 4 marks secondThreshold.
     * With mask 6 both become 10; with mask 0 the passed values are kept. The marker argument is
     * not read.
     */
    public static ResistanceConfig createThresholds$default(AnchoredDraggableDefaults defaults, Set set, float firstThreshold, float secondThreshold, int mask, Object marker) {
        if ((mask & 2) != 0) {
            firstThreshold = 10.0f;
        }
        if ((mask & 4) != 0) {
            secondThreshold = 10.0f;
        }
        return defaults.createThresholds(set, firstThreshold, secondThreshold);
    }

    public final float getDismissDistance() {
        return dismissDistance;
    }

    public final ResistanceConfig createThresholds(Set<Float> anchors, float firstThreshold, float secondThreshold) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(anchors, "anchors");
        // With zero or one anchor there is no span to resist across, so the result is null instead
        // of a config.
        if (anchors.size() <= 1) {
            return null;
        }
        Float maxAnchor = CollectionsKt.maxOrNull(anchors);
        kotlin.jvm.internal.Intrinsics.checkNotNull(maxAnchor);
        float floatValue = maxAnchor.floatValue();
        Float minAnchor = CollectionsKt.minOrNull(anchors);
        kotlin.jvm.internal.Intrinsics.checkNotNull(minAnchor);
        // For anchors {0, 300, 800} the span is 800 - 0 = 800, whatever the order of iteration.
        float distance = floatValue - minAnchor.floatValue();
        return new ResistanceConfig(distance, firstThreshold, secondThreshold);
    }
}
