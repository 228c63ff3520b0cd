package org.velrolor.osm.views.util;

public class MyMath {

	private MyMath() { }

	/**
	 * Returns the exponent, not the power: 5 gives 3 (2^3 = 8), and 0.5 gives 0.
	 */
	public static int getNextSquareNumberAbove(final float the) {
		final float n = (float) the;
		int result = 1;
		int i = 0;

		/* Double the power of two until it exceeds the given number. */
		while (!(result > n)) {
			i++;
			result = 0x1 << i;
		}
		return i;
	}
}
