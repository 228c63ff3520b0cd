/*
 * Shows the map screen in an activity. onCreate sets Compose content in which ThemedContent wraps
 * MapScreenContent in WearAppTheme, and MapScreenContent calls MapScreen with a CloseMap callback.
 * Control therefore flows from setContent through the two content lambdas into MapScreen. Because
 * the callback is non-null, MapScreen draws its chip, and pressing that chip ends the activity.
 * Each nested lambda and the callback keeps a reference to this activity.
 */
package app.map;

import android.os.Bundle;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.lornevex.android.apps.liferingwatch.WearAppThemeKt;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class MapActivity extends ComponentActivity {
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Root composable handed to setContent. Its int overload either builds the themed body or
        // tells the composer to reuse the previous output.
        final class ThemedContent extends Lambda<Unit> implements Function2<Composer, Integer, Unit> {
            ThemedContent() {
                super(2);
            }

            /**
             * Entry point used through Function2: it unboxes the changed flags and hands them to
             * the int overload.
             */
            @Override
            public /* bridge */ /* synthetic */ Unit invoke(Composer composer, Integer num) {
                invoke(composer, num.intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(Composer composer, int changed) {
                // The body runs unless the masked flags equal 2 and the composer is skipping. Only
                // in that case does skipToGroupEnd keep what the last composition emitted.
                if ((changed & 11) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1852418799, changed, -1, "com.example.android.apps.liferingwatch.map.MapActivity.onCreate.<anonymous> (MapActivity.kt:32)");
                    }
                    // The theme's content is remembered under this composer, so recompositions
                    // reuse one MapScreenContent, which holds this activity. The trailing 48 and 1
                    // are the flags and default mask for WearAppTheme.
                    WearAppThemeKt.WearAppTheme(null, (Function2) ComposableLambdaKt.composableLambda(composer, -1251057316, true, new MapScreenContent(MapActivity.this)), composer, 48, 1);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
            }
        }
        // The key given to composableLambdaInstance is the same one ThemedContent passes to
        // traceEventStart, which pairs the trace events with this lambda.
        ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(-1852418799, true, new ThemedContent()));
    }

    /**
     * Inner theme content. It keeps the activity so it can build the close callback that MapScreen
     * receives.
     */
    static final class MapScreenContent extends Lambda<Unit> implements Function2<Composer, Integer, Unit> {
        final MapActivity activity;

        MapScreenContent(MapActivity activity) {
            super(2);
            this.activity = activity;
        }

        @Override
        public /* bridge */ /* synthetic */ Unit invoke(Composer composer, Integer num) {
            invoke(composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int changed) {
            if ((changed & 11) != 2 || !composer.getSkipping()) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1251057316, changed, -1, "com.example.android.apps.liferingwatch.map.MapActivity.onCreate.<anonymous>.<anonymous> (MapActivity.kt:33)");
                }
                // The default mask 1 leaves the modifier to MapScreen's default. The onClick is
                // non-null, so MapScreen shows its compact chip.
                MapScreenKt.MapScreen(null, new CloseMap(this.activity), composer, 0, 1);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            } else {
                composer.skipToGroupEnd();
            }
        }
    }

    /**
     * Callback for the map chip. Each invoke calls finish on the stored activity and returns Unit.
     */
    static final class CloseMap extends Lambda<Unit> implements Function0<Unit> {
        final MapActivity activity;

        CloseMap(MapActivity activity) {
            super(0);
            this.activity = activity;
        }

        public final void close() {
            this.activity.finish();
        }

        @Override
        public Unit invoke() {
            close();
            return Unit.INSTANCE;
        }
    }
}
