package ui.view;

import android.view.View;

import androidx.compose.ui.hapticfeedback.HapticFeedback;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the given view for HapticFeedback. The field is set once and never read by this class.
 */
public final class ViewWrapper implements HapticFeedback {
    private final View view;

    public ViewWrapper(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }
}
