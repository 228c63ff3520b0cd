/*
 * Reports whether the context's theme enables windowSwipeToDismiss. It returns false when the
 * theme does not set the attribute at all, and true when the attribute is set but its value cannot
 * be read as a boolean.
 */
package ui.transition;

import android.content.Context;
import android.content.res.TypedArray;

public final class SwipeToDismissSupport {
    public static boolean isSwipeToDismissEnabled(Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.windowSwipeToDismiss});
        boolean result = array.getIndexCount() > 0 ? array.getBoolean(0, true) : false;
        array.recycle();
        return result;
    }
}
