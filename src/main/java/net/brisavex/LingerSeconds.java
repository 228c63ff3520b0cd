/*
 * Holds a linger time in whole seconds as an immutable Number. Values above 65535 are rejected,
 * and zero or negative values are stored as 0. Equality, hash and every numeric conversion use
 * that one stored int.
 */
package net.brisavex;

public class LingerSeconds extends Number implements Comparable<LingerSeconds> {
    public static final LingerSeconds zero = new LingerSeconds(0);
    final int seconds;

    public LingerSeconds(int lingerSeconds) throws IllegalArgumentException {
        if (65535 < lingerSeconds) {
            throw new IllegalArgumentException("lingerSeconds is out of range: 0 <= linger <= 65535");
        }
        // The upper bound is checked first, so only the low end is clamped here: -5 and 0 both
        // store 0 and compare equal.
        this.seconds = lingerSeconds <= 0 ? 0 : lingerSeconds;
    }

    @Override // java.lang.Comparable
    public int compareTo(LingerSeconds o) {
        // The other value minus this one, so 10.compareTo(30) gives 20. Because stored values stay
        // within 0..65535, the subtraction cannot overflow.
        return o.seconds - this.seconds;
    }

    @Override // java.lang.Number
    public double doubleValue() {
        return this.seconds;
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        boolean equal = true;
        if (!(o instanceof LingerSeconds) || ((LingerSeconds) o).seconds != this.seconds) {
            equal = false;
        }
        return equal;
    }

    @Override // java.lang.Number
    public float floatValue() {
        return this.seconds;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return this.seconds;
    }

    @Override // java.lang.Number
    public int intValue() {
        return this.seconds;
    }

    @Override // java.lang.Number
    public long longValue() {
        return this.seconds;
    }

    @Override // java.lang.Object
    public String toString() {
        return String.valueOf(this.seconds);
    }
}
