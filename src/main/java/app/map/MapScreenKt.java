/*
 * Draws a full-screen map inside a centred Box. The map camera state survives recreation and
 * starts at 1.35, 103.87 with zoom 10, and the map holds one marker there. When onClick is
 * non-null, a compact chip at the bottom centre calls it. MapScreen builds a dirty bitmask from
 * changed and defaults and skips its whole body when that mask shows nothing changed. Its
 * replaceable groups, the layout node and the restart group are opened and closed in strictly
 * nested order. A Recompose lambda is registered so the runtime can call MapScreen again with the
 * same arguments.
 */
package app.map;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.saveable.RememberSaveableKt;
import androidx.compose.runtime.saveable.Saver;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.wear.compose.material.ChipColors;
import androidx.wear.compose.material.ChipDefaults;
import androidx.wear.compose.material.ChipKt;
import androidx.wear.compose.material.MaterialTheme;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.compose.CameraPositionState;
import com.google.maps.android.compose.GoogleMapKt;
import com.google.maps.android.compose.MarkerKt;
import com.google.maps.android.compose.MarkerState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/* compiled from: MapScreen.kt */
public final class MapScreenKt {
    /**
     * Bit 1 of defaults means the modifier was omitted and bit 2 means onClick was omitted. The
     * changed argument carries the caller's flags: the modifier's flags sit under mask 14 and
     * onClick's under mask 112.
     */
    public static final void MapScreen(Modifier modifier, Function0<Unit> onClick, Composer composer, int changed, int defaults) {
        int dirty = changed;
        Composer restartComposer = composer.startRestartGroup(9661698);
        // Record which parameters are defaulted or changed since the last composition.
        int modifierDefault = defaults & 1;
        Modifier currentModifier = modifier;
        if (modifierDefault != 0) {
            // For an omitted modifier the slot under mask 14 is set to 6. Otherwise the composer
            // is asked only when the caller left that slot at zero, and the result records 4 if
            // the value changed or 2 if it is the same.
            dirty = changed | 6;
        } else if ((changed & 14) == 0) {
            dirty = (restartComposer.changed(modifier) ? 4 : 2) | changed;
        }
        int onClickDefault = defaults & 2;
        Function0<Unit> currentOnClick = onClick;
        if (onClickDefault != 0) {
            // onClick is handled the same way one slot higher: 48 when omitted, 32 when changed,
            // 16 when unchanged.
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= restartComposer.changed(onClick) ? 32 : 16;
        }
        // Worked example: with changed 0, the modifier omitted and onClick unchanged, dirty is 6 |
        // 16 = 22, and 22 & 91 is 18, so the body is skipped if the composer allows it. If onClick
        // changed instead, dirty is 6 | 32 = 38, and 38 & 91 is 2, so the body runs.
        if ((dirty & 91) != 18 || !restartComposer.getSkipping()) {
            // Defaults are filled in only when the body runs. The restart lambda captures
            // currentModifier and currentOnClick as they stand at the end of the method.
            if (modifierDefault != 0) {
                currentModifier = Modifier.Companion;
            }
            if (onClickDefault != 0) {
                currentOnClick = null;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(9661698, dirty, -1, "com.example.android.apps.liferingwatch.map.MapScreen (MapScreen.kt:40)");
            }
            Alignment.Companion alignment = Alignment.Companion;
            Alignment contentAlignment = alignment.getCenter();
            // Passes the modifier's flags on to the Box layout and ORs in 48.
            int boxChanged = (dirty & 14) | 48;
            restartComposer.startReplaceableGroup(733328855);
            int policyChanged = boxChanged >> 3;
            // The Box centres its children, and its measure policy is remembered under this
            // alignment. The false argument turns off propagation of minimum constraints.
            MeasurePolicy measurePolicy = BoxKt.rememberBoxMeasurePolicy(contentAlignment, false, restartComposer, (policyChanged & 112) | (policyChanged & 14));
            restartComposer.startReplaceableGroup(-1323940314);
            // Density, layout direction and view configuration are read from composition locals,
            // then written onto the node so its layout follows the current environment.
            Density density = restartComposer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection layoutDirection = restartComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration viewConfiguration = restartComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0<ComposeUiNode> constructor = node.getConstructor();
            Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> materialized = LayoutKt.materializerOf(currentModifier);
            // layoutChanged always equals 6. The modifier bits are shifted above mask 7168, so
            // nothing from dirty survives the masking.
            int layoutChanged = ((((boxChanged << 3) & 112) << 9) & 7168) | 6;
            // The node can only be built when the composer's applier is an Applier. Otherwise
            // invalidApplier is called before any node work.
            if (!(restartComposer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.startReusableNode();
            // The first composition creates the layout node, and later compositions reuse it. The
            // node stays open until endNode below.
            if (restartComposer.getInserting()) {
                restartComposer.createNode(constructor);
            } else {
                restartComposer.useNode();
            }
            // Reuse is disabled while the measure policy and environment values are written to the
            // node, and re-enabled before the modifier is applied.
            restartComposer.disableReusing();
            Composer updater = Updater.constructorImpl(restartComposer);
            Updater.setImpl(updater, measurePolicy, node.getSetMeasurePolicy());
            Updater.setImpl(updater, density, node.getSetDensity());
            Updater.setImpl(updater, layoutDirection, node.getSetLayoutDirection());
            Updater.setImpl(updater, viewConfiguration, node.getSetViewConfiguration());
            restartComposer.enableReusing();
            // Applies the modifier chain to the node. Because layoutChanged is 6, the flags passed
            // here are (6 >> 3) & 112, which is 0.
            materialized.invoke(SkippableUpdater.boxImpl(SkippableUpdater.constructorImpl(restartComposer)), restartComposer, Integer.valueOf((layoutChanged >> 3) & 112));
            restartComposer.startReplaceableGroup(2058660585);
            restartComposer.startReplaceableGroup(-2137368960);
            // With layoutChanged fixed at 6, this test reduces to 0 != 2, so the Box content is
            // composed whenever MapScreen's body runs.
            if (((layoutChanged >> 9) & 14 & 11) != 2 || !restartComposer.getSkipping()) {
                BoxScope boxScope = BoxScopeInstance.INSTANCE;
                // boxChanged never exceeds 62, so shifting it right by 6 gives 0 and scopeChanged
                // is 6. The check below is then skipped, and 6 & 91 = 2, so the content is always
                // composed.
                int scopeChanged = ((boxChanged >> 6) & 112) | 6;
                if ((scopeChanged & 14) == 0) {
                    scopeChanged |= restartComposer.changed(boxScope) ? 4 : 2;
                }
                if ((scopeChanged & 91) != 18 || !restartComposer.getSkipping()) {
                    restartComposer.startReplaceableGroup(-917367274);
                    LatLng singapore = new LatLng(1.35d, 103.87d);
                    restartComposer.startReplaceableGroup(-1911106014);
                    // The Saver lets rememberSaveable store the camera position in saved state, so
                    // panning and zooming survive recreation. The empty key array means no input
                    // ever resets it.
                    Saver<CameraPositionState, CameraPosition> saver = CameraPositionState.Companion.getSaver();
                    // Runs only when there is no saved camera state. It builds a fresh state and
                    // moves it to the fixed point at zoom 10.
                    final class InitialCameraPosition extends Lambda<CameraPositionState> implements Function0<CameraPositionState> {
                        InitialCameraPosition() {
                            super(0);
                        }

                        @Override
                        public final CameraPositionState invoke() {
                            CameraPositionState state = new CameraPositionState(null, 1, null);
                            CameraPosition position = CameraPosition.fromLatLngZoom(singapore, 10.0f);
                            Intrinsics.checkNotNullExpressionValue(position, "fromLatLngZoom(singapore, 10f)");
                            state.setPosition(position);
                            return state;
                        }
                    }
                    CameraPositionState cameraPositionState = RememberSaveableKt.rememberSaveable(new Object[0], saver, null, new InitialCameraPosition(), restartComposer, 72, 0);
                    restartComposer.endReplaceableGroup();
                    Modifier.Companion companion = Modifier.Companion;
                    // Map content lambda that places a single marker at the same point, with the
                    // two label strings given in the call.
                    final class SingaporeMarker extends Lambda<Unit> implements Function2<Composer, Integer, Unit> {
                        SingaporeMarker() {
                            super(2);
                        }

                        @Override
                        public /* bridge */ /* synthetic */ Unit invoke(Composer markerComposer, Integer num) {
                            invoke(markerComposer, num.intValue());
                            return Unit.INSTANCE;
                        }

                        public final void invoke(Composer markerComposer, int markerChanged) {
                            if ((markerChanged & 11) != 2 || !markerComposer.getSkipping()) {
                                if (ComposerKt.isTraceInProgress()) {
                                    ComposerKt.traceEventStart(-1501340024, markerChanged, -1, "com.example.android.apps.liferingwatch.map.MapScreen.<anonymous>.<anonymous> (MapScreen.kt:59)");
                                }
                                MarkerKt.Marker(new MarkerState(singapore), 0.0f, 0L, false, false, null, 0L, 0.0f, "Marker in Singapore", null, "Singapore", false, 0.0f, null, null, null, null, markerComposer, MarkerState.$stable | 100663296, 6, 129790);
                                if (ComposerKt.isTraceInProgress()) {
                                    ComposerKt.traceEventEnd();
                                }
                            } else {
                                markerComposer.skipToGroupEnd();
                            }
                        }
                    }
                    // The map fills the Box and uses the saved camera state. The marker lambda is
                    // remembered in restartComposer under the key it also uses for tracing.
                    GoogleMapKt.GoogleMap(SizeKt.fillMaxSize$default(companion, 0.0f, 1, null), cameraPositionState, null, null, null, null, null, null, null, null, null, null, null, null, null, ComposableLambdaKt.composableLambda(restartComposer, -1501340024, true, new SingaporeMarker()), restartComposer, CameraPositionState.$stable << 3 | 6, 196608, 32764);
                    // The chip exists only when a callback is present. An omitted onClick becomes
                    // null above, so the map then shows no chip.
                    if (currentOnClick != null) {
                        // The chip has 5 dp of bottom padding outside a 50 by 24 dp size and is
                        // aligned to the bottom centre of the Box.
                        Modifier chipModifier = boxScope.align(SizeKt.size(PaddingKt.padding$default(companion, 0.0f, 0.0f, 0.0f, Dp.constructorImpl(5), 7, null), Dp.constructorImpl(50), Dp.constructorImpl(24)), alignment.getBottomCenter());
                        // The chip background is the theme's primary colour, and every other chip
                        // colour keeps its default.
                        ChipColors chipColors = ChipDefaults.INSTANCE.chipColors(MaterialTheme.INSTANCE.getColors(restartComposer, 8).getPrimary(), 0L, 0L, 0L, 0L, 0L, 0L, 0L, restartComposer, 134217728, 254);
                        float vertical = Dp.constructorImpl(0);
                        // Keeps the default horizontal content padding and sets the vertical
                        // padding to zero, so the label fits the 24 dp height.
                        PaddingValues contentPadding = PaddingKt.PaddingValues$default(0.0f, vertical, 1, null);
                        MapScreenSingletons instance = MapScreenSingletons.INSTANCE;
                        // Shifting dirty right by 3 moves onClick's flags into the first parameter
                        // slot of CompactChip. The label comes from the shared lambda in
                        // MapScreenSingletons.
                        ChipKt.CompactChip(currentOnClick, chipModifier, instance.getCompactChipLambda(), null, chipColors, false, null, contentPadding, restartComposer, ((dirty >> 3) & 14) | 12583296, 104);
                    }
                    restartComposer.endReplaceableGroup();
                } else {
                    restartComposer.skipToGroupEnd();
                }
            } else {
                restartComposer.skipToGroupEnd();
            }
            // Closes what was opened above in reverse order: the two content groups, the node,
            // then the groups opened before the measure policy and before the Box.
            restartComposer.endReplaceableGroup();
            restartComposer.endReplaceableGroup();
            restartComposer.endNode();
            restartComposer.endReplaceableGroup();
            restartComposer.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        // The restart group is closed even when the body was skipped. A Recompose lambda is
        // attached only when the runtime returns a scope.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            Modifier restartModifier = currentModifier;
            Function0<Unit> restartOnClick = currentOnClick;
            final class Recompose extends Lambda<Unit> implements Function2<Composer, Integer, Unit> {
                Recompose() {
                    super(2);
                }

                @Override
                public /* bridge */ /* synthetic */ Unit invoke(Composer nextComposer, Integer num) {
                    invoke(nextComposer, num.intValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(Composer nextComposer, int ignored) {
                    // Calls MapScreen with the resolved values and the original defaults, so
                    // omitted parameters are filled in again. It ORs 1 into the caller's changed
                    // flags.
                    MapScreenKt.MapScreen(restartModifier, restartOnClick, nextComposer, changed | 1, defaults);
                }
            }
            scope.updateScope(new Recompose());
        }
    }
}
