/*
 * Holds one shared label lambda for the map's compact chip. lambda1 wraps the stateless
 * CompactChipLabel once, when the class loads, and getCompactChipLambda hands that same object to
 * MapScreen on every composition. Because the label is a single object, the chip is given an
 * identical content argument each time. The label runs the same node protocol as MapScreen's Box:
 * it opens groups, creates or reuses a layout node, writes the measure policy and environment
 * values, applies the modifier, emits Text, and closes everything in reverse order.
 */
package app.map;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.wear.compose.material.MaterialTheme;
import androidx.wear.compose.material.TextKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MapScreenSingletons {
    public static final MapScreenSingletons INSTANCE = new MapScreenSingletons();
    /**
     * Created once with the false argument and keyed by the same number that the label passes to
     * traceEventStart. It takes its content from the singleton CompactChipLabel.
     */
    public static Function3<RowScope, Composer, Integer, Unit> lambda1 = (Function3<RowScope, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.composableLambdaInstance(1794293121, false, CompactChipLabel.INSTANCE);

    /**
     * Returns the static field itself. The field is public and not final, so any assignment to it
     * changes the label for later compositions.
     */
    public final Function3<RowScope, Composer, Integer, Unit> getCompactChipLambda() {
        return lambda1;
    }

    /* Label of the map's compact chip: a full-width row showing "X". */
    static final class CompactChipLabel extends Lambda<Unit> implements Function3<RowScope, Composer, Integer, Unit> {
        /**
         * The label captures no state, so one instance serves every chip.
         */
        public static final CompactChipLabel INSTANCE = new CompactChipLabel();

        CompactChipLabel() {
            super(3);
        }

        @Override
        public Unit invoke(RowScope scope, Composer composer, Integer num) {
            invoke(scope, composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(RowScope $this$CompactChip, Composer composer, int changed) {
            // The receiver is checked first, and a null scope fails fast with the parameter name
            // before any composition work starts.
            Intrinsics.checkNotNullParameter($this$CompactChip, "$this$CompactChip");
            // The body runs unless the flags masked with 81 equal 16 and the composer is skipping.
            // In that case the previous label output is kept.
            if ((changed & 81) != 16 || !composer.getSkipping()) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1794293121, changed, -1, "com.example.android.apps.liferingwatch.map.ComposableSingletons$MapScreenKt.lambda-1.<anonymous> (MapScreen.kt:73)");
                }
                Modifier modifier = SizeKt.fillMaxWidth$default(Modifier.Companion, 0.0f, 1, null);
                Arrangement.HorizontalOrVertical arrangement = Arrangement.INSTANCE.getCenter();
                composer.startReplaceableGroup(693286680);
                // The row centres its children horizontally and vertically. The 6 passed here is
                // the changed-flag value for the arrangement and alignment.
                MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(arrangement, Alignment.Companion.getCenterVertically(), composer, 6);
                composer.startReplaceableGroup(-1323940314);
                Density density = composer.consume(CompositionLocalsKt.getLocalDensity());
                LayoutDirection layoutDirection = composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
                ViewConfiguration viewConfiguration = composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
                ComposeUiNode.Companion node = ComposeUiNode.Companion;
                Function0<ComposeUiNode> constructor = node.getConstructor();
                Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> materialized = LayoutKt.materializerOf(modifier);
                // Same node sequence as MapScreen's Box: check the applier, create the node on
                // first insertion or reuse it later, then write the settings with reuse turned
                // off.
                if (!(composer.getApplier() instanceof Applier)) {
                    ComposablesKt.invalidApplier();
                }
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(constructor);
                } else {
                    composer.useNode();
                }
                composer.disableReusing();
                Composer updater = Updater.constructorImpl(composer);
                Updater.setImpl(updater, measurePolicy, node.getSetMeasurePolicy());
                Updater.setImpl(updater, density, node.getSetDensity());
                Updater.setImpl(updater, layoutDirection, node.getSetLayoutDirection());
                Updater.setImpl(updater, viewConfiguration, node.getSetViewConfiguration());
                composer.enableReusing();
                // Applies the full-width modifier to the row node, passing changed flags of 0.
                materialized.invoke(SkippableUpdater.boxImpl(SkippableUpdater.constructorImpl(composer)), composer, 0);
                composer.startReplaceableGroup(2058660585);
                composer.startReplaceableGroup(-678309503);
                RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
                MaterialTheme theme = MaterialTheme.INSTANCE;
                // Draws "X" in the theme's onPrimary colour with button typography, so it
                // contrasts with the primary background that MapScreen gives the chip.
                TextKt.Text("X", null, theme.getColors(composer, 8).getOnPrimary(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, theme.getTypography(composer, 8).getButton(), composer, 6, 0, 32762);
                // Closes the content groups, the node and the outer groups in the reverse of the
                // order they were opened.
                composer.endReplaceableGroup();
                composer.endReplaceableGroup();
                composer.endNode();
                composer.endReplaceableGroup();
                composer.endReplaceableGroup();
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            } else {
                composer.skipToGroupEnd();
            }
        }
    }
}
