package ui.material;

import java.util.Set;

public final class AnchoredDraggableDefaults {
    private static final float dismissDistance;
    public static final AnchoredDraggableDefaults INSTANCE = new AnchoredDraggableDefaults();
    private static final x.t0_2<Float> anchorSpec = new x.t0_2<>(0.0f, 0.0f, null, 7, null);

    private AnchoredDraggableDefaults() {
    }

    static {
        dismissDistance = n2.g_2.j(125);
    }

    /**
     * Mask bit 2 replaces firstThreshold with 10, and bit 4 replaces secondThreshold with 10.
     * Other bits are ignored.
     */
    public static j0.i0_2 createThresholds$default(AnchoredDraggableDefaults defaults, Set set, float firstThreshold, float secondThreshold, int mask, Object marker) {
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

    public final j0.i0_2 createThresholds(Set<Float> anchors, float firstThreshold, float secondThreshold) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(anchors, "anchors");
        // An empty or single-anchor set has no span to measure, so the result is null.
        if (anchors.size() <= 1) {
            return null;
        }
        Float maxAnchor = z8.s_2.Z(anchors);
        kotlin.jvm.internal.Intrinsics.checkNotNull(maxAnchor);
        float floatValue = maxAnchor.floatValue();
        Float minAnchor = z8.s_2.b0(anchors);
        kotlin.jvm.internal.Intrinsics.checkNotNull(minAnchor);
        // With maxAnchor 600 and minAnchor 0, distance is 600. The size check guarantees both
        // lookups see at least two anchors.
        float distance = floatValue - minAnchor.floatValue();
        return new j0.i0_2(distance, firstThreshold, secondThreshold);
    }
}
