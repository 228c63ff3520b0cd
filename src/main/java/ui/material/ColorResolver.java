package ui.material;

/**
 * Maps a color and an elevation to the color to use. composer and changed come from the caller.
 */
public interface ColorResolver {
    long resolveColor(long color, float elevation, n0.i_2 composer, int changed);
}
