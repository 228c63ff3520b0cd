package ui.view;

import android.view.View;

import l9.n_2;

/**
 * Holds the given view for j1.a_2. The field is set once and never read by this class.
 */
public final class ViewWrapper implements j1.a_2 {
    private final View view;

    public ViewWrapper(View view) {
        n_2.g(view, "view");
        this.view = view;
    }
}
