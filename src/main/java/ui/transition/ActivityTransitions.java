/*
 * Loads one of the platform's four activity open and close animations from the Animation_Activity
 * style. On request, it scales the loaded animation's duration by the global transition animation
 * scale setting.
 */
package ui.transition;

import android.content.Context;
import android.content.res.TypedArray;
import android.provider.Settings;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public final class ActivityTransitions {
    /**
     * Index 0 selects close-enter, 1 close-exit, 2 open-enter and 3 open-exit; callers pass one of
     * these as which.
     */
    private static final int[] transitionAttrs;

    static {
        int[] values = {android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation,
                android.R.attr.activityOpenEnterAnimation, android.R.attr.activityOpenExitAnimation};
        transitionAttrs = values;
    }

    public static Animation loadTransitionAnimation(Context context, int which, boolean scaleDuration) {
        // An index outside 0..3 throws ArrayIndexOutOfBoundsException before any attributes are
        // obtained.
        TypedArray result = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{transitionAttrs[which]});
        // When the style has no value for the attribute, the result is null and no scaling is
        // done.
        Animation animation = result.getIndexCount() > 0 ? AnimationUtils.loadAnimation(context, result.getResourceId(0, 0)) : null;
        if (animation != null) {
            if (scaleDuration) {
                // Falls back to 1 when the setting is absent, leaving the duration unchanged; a
                // setting of 0.5 halves it.
                float scaleFactor = Settings.Global.getFloat(context.getContentResolver(), "transition_animation_scale", 1f);
                animation.scaleCurrentDuration(scaleFactor);
            }
        }
        result.recycle();
        return animation;
    }
}
