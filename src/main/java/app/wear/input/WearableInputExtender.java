/*
 * Collects wearable input options in a Bundle and adds it to a RemoteInput.Builder when build is
 * called. Setters return this so calls can be chained inside the builder block.
 */
package app.wear.input;

import android.app.RemoteInput;
import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WearableInputExtender {
    /**
     * Shared, stateless converter used by setInputActionType.
     */
    public static final InputActionTypes actionTypes;

    private RemoteInput.Builder builder;
    private Bundle extras;

    public WearableInputExtender(RemoteInput.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "remoteInput");
        this.builder = builder;
        extras = new Bundle();
    }

    public final RemoteInput.Builder build() {
        RemoteInput.Builder result = this.builder.addExtras(this.extras);
        Intrinsics.checkNotNullExpressionValue(result, "remoteInput.addExtras(extras)");
        return result;
    }

    public final WearableInputExtender setEmojiAllowed(boolean isEmojiAllowed) {
        // Stored inverted because the key disallows emoji: allowed true writes false.
        extras.putBoolean("android.support.wearable.input.extra.DISALLOW_EMOJI", !isEmojiAllowed);
        return this;
    }

    public final WearableInputExtender setInputActionType(int inputActionType) {
        this.extras.putInt("android.support.wearable.input.extra.INPUT_ACTION_TYPE",
                WearableInputExtender.actionTypes.toPlatformActionType(inputActionType));
        return this;
    }

    public static final class InputActionTypes {
        private InputActionTypes() {
        }

        public InputActionTypes(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Maps caller action codes to the values stored under the action-type key: 2, 3 and 6 give
         * 3, 1 and 2, while 4, 5 and any other code give 0.
         */
        public final int toPlatformActionType(int i) {
            switch (i) {
                case 2:
                    return 3;
                case 3:
                    return 1;
                case 4:
                    return 0;
                case 5:
                    return 0;
                case 6:
                    return 2;
                default:
                    return 0;
            }
        }
    }

    static {
        actionTypes = new InputActionTypes(null);
    }
}
