/*
 * Immutable pair of floats, fixed by the constructor and read back through a() and b().
 */
package wear.timetext;

public final class z_2 {
    private final float a;
    private final float b;

    public z_2(float a, float b) {
        this.a = a;
        this.b = b;
    }

    public final float a() {
        return a;
    }

    public final float b() {
        return b;
    }
}
