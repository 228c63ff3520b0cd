package ui.view;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the given view for j1.a_2. The field is set once and never read by this class.
 */
public final class ViewWrapper implements j1.a_2 {
    private final View view;

    public ViewWrapper(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }
}
