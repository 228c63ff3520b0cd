/*
 * Wraps an int position, with 0 for Center and 1 for End. The static *_impl methods work on the
 * raw int, so callers can use the position without creating an object. The instance equals,
 * hashCode and toString delegate to those methods, box_impl wraps an int when an object is needed,
 * and Companion exposes End.
 */
package ui.material;

public final class FabPosition {
    private static final int Center = constructor_impl(0);
    private static final int End = constructor_impl(1);
    public static final Companion Companion = new Companion(null);
    private final int value;

    /**
     * Static accessor through which Companion.getEnd reads the private End constant.
     */
    public static final int access$getEnd$cp() {
        return End;
    }

    public static final FabPosition box_impl(int value) {
        return new FabPosition(value);
    }

    /**
     * Returns the int unchanged with no range check, so any int becomes a position.
     */
    public static int constructor_impl(int value) {
        return value;
    }

    /**
     * Equal only to another FabPosition; a plain Integer 0 does not equal a FabPosition holding 0.
     */
    public static boolean equals_impl(int value, Object other) {
        if (!(other instanceof FabPosition)) {
            return false;
        }
        if (value != ((FabPosition) other).getValue()) {
            return false;
        }
        return true;
    }

    public static final boolean equals_impl0(int value, int value2) {
        return value == value2;
    }

    public static int hashCode_impl(int value) {
        return Integer.hashCode(value);
    }

    /**
     * Any value other than Center's 0 prints as End, so 5 gives "FabPosition.End".
     */
    public static String toString_impl(int value) {
        if (equals_impl0(value, Center)) {
            return "FabPosition.Center";
        }
        return "FabPosition.End";
    }

    @Override
    public boolean equals(Object other) {
        return equals_impl(this.value, other);
    }

    public final int getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        return hashCode_impl(this.value);
    }

    @Override
    public String toString() {
        return toString_impl(this.value);
    }

    private FabPosition(int value) {
        this.value = value;
    }

    public static final class Companion {
        private Companion() {
        }

        public final int getEnd() {
            return FabPosition.access$getEnd$cp();
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
